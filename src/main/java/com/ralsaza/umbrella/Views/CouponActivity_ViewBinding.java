/*
 * Butter Knife binder for CouponActivity. The constructor finds the list, refresh layout and
 * timeout button in the source view and assigns them to the activity's fields. It wraps clicks on
 * the button in a DebouncingOnClickListener that calls timeout(). unbind may run only once; it
 * nulls those fields and removes the click listener.
 */
package com.ralsaza.umbrella.Views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsaza.umbrella.R;

/**
 * Binds CouponActivity's list, refresh layout and the timeout button with its click.
 */
public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  private View timeoutView;

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // findRequiredView throws with the quoted description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.timeout, "field 'timeoutButton' and method 'timeout'");
    target.timeoutButton = Utils.castView(view, R.id.timeout, "field 'timeoutButton'", Button.class);
    // Kept so unbind can detach the listener after the activity's field has been cleared.
    timeoutView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap calls timeout() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.timeoutButton = null;

    // Removing the listener drops its reference to the activity held by the view.
    timeoutView.setOnClickListener(null);
    timeoutView = null;
  }
}
