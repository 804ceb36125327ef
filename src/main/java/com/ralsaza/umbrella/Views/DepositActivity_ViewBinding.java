/*
 * Routes taps on DepositActivity's deposit_free and recharge views to onClickFree and
 * onClickRecharge through debounced listeners. Both views are kept in fields so that unbind can
 * detach their listeners, and unbind may run only once.
 */
package com.ralsaza.umbrella.Views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsaza.umbrella.R;

public class DepositActivity_ViewBinding implements Unbinder {
  private DepositActivity target;

  private View view2131624145;

  private View view2131624146;

  @UiThread
  public DepositActivity_ViewBinding(DepositActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepositActivity_ViewBinding(final DepositActivity target, View source) {
    this.target = target;

    View view;
    // Throws if deposit_free is absent; the quoted text names the handler in that error.
    view = Utils.findRequiredView(source, R.id.deposit_free, "method 'onClickFree'");
    view2131624145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFree();
      }
    });
    // Same rule for recharge: it must exist in the layout.
    view = Utils.findRequiredView(source, R.id.recharge, "method 'onClickRecharge'");
    view2131624146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecharge();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // No local copy is needed here, since there are no view fields on the activity to clear; a
    // second call still throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops their captured reference to the activity.
    view2131624145.setOnClickListener(null);
    view2131624145 = null;
    view2131624146.setOnClickListener(null);
    view2131624146 = null;
  }
}
