/*
 * Binds ReturnSuccessActivity's two text views from the given root, or from the window's decor
 * view with the one-argument constructor, and clears them in unbind.
 */
package com.ralsaza.umbrella.Views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsaza.umbrella.R;

public class ReturnSuccessActivity_ViewBinding implements Unbinder {
  private ReturnSuccessActivity target;

  @UiThread
  public ReturnSuccessActivity_ViewBinding(ReturnSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReturnSuccessActivity_ViewBinding(ReturnSuccessActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not a TextView, so the layout must
    // contain both.
    target.couponTips = Utils.findRequiredViewAsType(source, R.id.coupon_tips, "field 'couponTips'", TextView.class);
    target.inviteTips = Utils.findRequiredViewAsType(source, R.id.invite_tips, "field 'inviteTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnSuccessActivity target = this.target;
    // A second call finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponTips = null;
    target.inviteTips = null;
  }
}
