/*
 * Connects FeedbackActivity's EditText and word-count TextView to its fields and sends debounced
 * clicks on the submit view to submit(). unbind nulls the fields and detaches the click listener,
 * and it may be called only once.
 */
package com.ralsaza.umbrella.Views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsaza.umbrella.R;

/**
 * Binds FeedbackActivity's text field, word counter and submit click.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View submitView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the decor view, so the content view has to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.limitWords = Utils.findRequiredViewAsType(source, R.id.limit_words, "field 'limitWords'", TextView.class);
    // The submit view has no field. It is looked up only to attach the listener, which is why it
    // is kept in submitView.
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    submitView = view;
    // Debouncing turns rapid repeat taps into one submit() call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.limitWords = null;

    // Detaches the listener so the view no longer holds the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
