/*
 * Connects SesameCreditCertificationActivity's three text fields and its submit button. The
 * constructor finds the fields by id in the source tree and routes submit clicks to the activity's
 * submit(). Unbind nulls the fields and detaches the listener, using the submit view kept here,
 * which is still reachable after the target is dropped.
 */
package com.ralsaza.umbrella.Views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsaza.umbrella.R;

/**
 * Binds the three input fields of SesameCreditCertificationActivity and its submit click.
 */
public class SesameCreditCertificationActivity_ViewBinding implements Unbinder {
  private SesameCreditCertificationActivity target;

  /**
   * Kept only so unbind can remove the click listener, because the activity has no field for this
   * button.
   */
  private View submitView;

  @UiThread
  public SesameCreditCertificationActivity_ViewBinding(SesameCreditCertificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SesameCreditCertificationActivity_ViewBinding(final SesameCreditCertificationActivity target, View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.identification = Utils.findRequiredViewAsType(source, R.id.identification, "field 'identification'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    submitView = view;
    // The debouncing listener drops further clicks until the main thread runs its re-enable post,
    // so a quick double tap submits once.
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
    SesameCreditCertificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.identification = null;
    target.phone = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
