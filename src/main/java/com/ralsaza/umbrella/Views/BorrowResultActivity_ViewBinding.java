/*
 * ButterKnife binding that connects the error_report view's click, through a debouncing listener,
 * to onClickErrorReport. unbind removes the listener and drops both references.
 */
package com.ralsaza.umbrella.Views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsaza.umbrella.R;

public class BorrowResultActivity_ViewBinding implements Unbinder {
  private BorrowResultActivity target;

  private View errorReportView;

  @UiThread
  public BorrowResultActivity_ViewBinding(BorrowResultActivity target) {
    // Uses the window's decor view as the root in which error_report is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BorrowResultActivity_ViewBinding(final BorrowResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no error_report view, so binding fails at startup
    // rather than on click.
    view = Utils.findRequiredView(source, R.id.error_report, "method 'onClickErrorReport'");
    errorReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickErrorReport();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BorrowResultActivity target = this.target;
    // A second unbind throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    errorReportView.setOnClickListener(null);
    errorReportView = null;
  }
}
