/*
 * Puts the tab strip and ViewPager of WalletConsumerDetailsActivity into its fields and clears
 * them on unbind. Binding only finds the views; nothing here links the tab strip to the pager.
 */
package com.ralsaza.umbrella.Views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralsaza.umbrella.R;

/**
 * Binds the tab strip and pager of WalletConsumerDetailsActivity.
 */
public class WalletConsumerDetailsActivity_ViewBinding implements Unbinder {
  private WalletConsumerDetailsActivity target;

  @UiThread
  public WalletConsumerDetailsActivity_ViewBinding(WalletConsumerDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletConsumerDetailsActivity_ViewBinding(WalletConsumerDetailsActivity target, View source) {
    this.target = target;

    // SlidingTabLayout comes from the com.flyco.tablayout package, and the view with this id must
    // be of that type or the lookup throws.
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletConsumerDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.viewPager = null;
  }
}
