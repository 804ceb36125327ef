/*
 * Binds WalletActivity's balance text and its tappable views, and sends every tap to the one
 * click(View) method, which receives the tapped view as its argument. Deposit, transaction detail
 * and withdraw are stored in activity fields and are also clickable. Recharge and item1 are
 * clickable only, and they are kept in private fields here so unbind can detach them. Unbind nulls
 * the four activity fields and removes all five listeners.
 */
package com.ralsaza.umbrella.Views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsaza.umbrella.R;

/**
 * Binds WalletActivity's views. recharge, item1, transaction_detail, withdraw and deposit all call
 * click(View).
 */
public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  /**
   * The five view fields exist only for unbind, because each listener holds a reference to the
   * activity.
   */
  private View depositView;

  private View transactionDetailView;

  private View withdrawView;

  private View rechargeView;

  private View item1View;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a failure message says which
    // bindings needed the view.
    view = Utils.findRequiredView(source, R.id.deposit, "field 'deposit' and method 'click'");
    // castView checks the type of the view that was already found instead of searching the tree a
    // second time.
    target.deposit = Utils.castView(view, R.id.deposit, "field 'deposit'", TextView.class);
    depositView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Balance gets no listener, so it is the one bound view that is not kept for unbind.
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.transaction_detail, "field 'transaction_detail' and method 'click'");
    target.transaction_detail = Utils.castView(view, R.id.transaction_detail, "field 'transaction_detail'", Button.class);
    transactionDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw, "field 'withdraw' and method 'click'");
    target.withdraw = Utils.castView(view, R.id.withdraw, "field 'withdraw'", Button.class);
    withdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Recharge has no activity field, so the view is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.recharge, "method 'click'");
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item1, "method 'click'");
    item1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deposit = null;
    target.balance = null;
    target.transaction_detail = null;
    target.withdraw = null;

    // Each listener is removed before its reference is dropped; skipping one would leave that view
    // holding the activity through its listener.
    depositView.setOnClickListener(null);
    depositView = null;
    transactionDetailView.setOnClickListener(null);
    transactionDetailView = null;
    withdrawView.setOnClickListener(null);
    withdrawView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    item1View.setOnClickListener(null);
    item1View = null;
  }
}
