/*
 * Connects RegisterActivity's layout to the activity. The two-argument constructor looks up each
 * required view under the given root and stores four of them in the activity's fields. It also
 * attaches debounced click listeners that forward taps to the activity's handler methods. The
 * one-argument constructor searches from the window's decor view, so the content view must already
 * be set. unbind clears the activity's fields and every listener, and it may run only once.
 */
package com.ralsaza.umbrella.Views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsaza.umbrella.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value marks the bindings as already
   * cleared, which unbind rejects.
   */
  private RegisterActivity target;

  /**
   * These fields hold the views that received click listeners, so unbind can detach them; each is
   * null after unbind.
   */
  private View view2131624163;

  private View view2131624265;

  private View view2131624271;

  private View view2131624264;

  private View view2131624270;

  private View view2131624272;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the whole window from its decor view, so every id used below must be present when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the textView field and its click handler. findRequiredView fails when
    // the id is absent, and the description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.code_text, "field 'textView' and method 'onSendCode'");
    target.textView = Utils.castView(view, R.id.code_text, "field 'textView'", TextView.class);
    view2131624163 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap on the code text calls onSendCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendCode();
      }
    });
    target.phoneValue = Utils.findRequiredViewAsType(source, R.id.phone_value, "field 'phoneValue'", EditText.class);
    target.codeValue = Utils.findRequiredViewAsType(source, R.id.code_value, "field 'codeValue'", EditText.class);
    // The checkbox toggles itself before click listeners run, so onCheckBoxChanged sees the new
    // checked state.
    view = Utils.findRequiredView(source, R.id.checkbox_agree, "field 'checkBox' and method 'onCheckBoxChanged'");
    target.checkBox = Utils.castView(view, R.id.checkbox_agree, "field 'checkBox'", CheckBox.class);
    view2131624271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckBoxChanged();
      }
    });
    // The root layout is looked up only for its click handler and is not stored in the activity,
    // so tapping empty space calls hideKeyboard.
    view = Utils.findRequiredView(source, R.id.register_main_layout, "method 'hideKeyboard'");
    view2131624265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideKeyboard();
      }
    });
    view = Utils.findRequiredView(source, R.id.leftButton, "method 'back'");
    view2131624264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_button, "method 'onViewClicked'");
    view2131624270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_terms, "method 'showTerms'");
    view2131624272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTerms();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before nulling the field. The fields below can still be
    // cleared, while a second call sees null and throws.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.phoneValue = null;
    target.codeValue = null;
    target.checkBox = null;

    // Each listener is detached before its reference is dropped, so the views no longer hold inner
    // listeners that refer to the activity.
    view2131624163.setOnClickListener(null);
    view2131624163 = null;
    view2131624271.setOnClickListener(null);
    view2131624271 = null;
    view2131624265.setOnClickListener(null);
    view2131624265 = null;
    view2131624264.setOnClickListener(null);
    view2131624264 = null;
    view2131624270.setOnClickListener(null);
    view2131624270 = null;
    view2131624272.setOnClickListener(null);
    view2131624272 = null;
  }
}
