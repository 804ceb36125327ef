/*
 * Fills UsageActivity's RecyclerView and SwipeRefreshLayout fields from the view tree and nulls
 * them on unbind, throwing on a second unbind. PartyTimeActivity's binding requires the same two
 * ids, recyclerView and refreshLayout, so both layouts must keep them.
 */
package com.ralsaza.umbrella.Views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsaza.umbrella.R;

/**
 * Binds the list and refresh layout of UsageActivity.
 */
public class UsageActivity_ViewBinding implements Unbinder {
  private UsageActivity target;

  @UiThread
  public UsageActivity_ViewBinding(UsageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UsageActivity_ViewBinding(UsageActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first is what makes the null check above reject any later call.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
