/*
 * Looks up the screen's web view and progress bar by id, stores them in the activity's fields and
 * clears those fields again on unbind. The one-argument constructor searches the window's decor
 * view, and unbind may run only once per binding.
 */
package com.ralsaza.umbrella.Views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsaza.umbrella.R;

import im.delight.android.webview.AdvancedWebView;

/**
 * Binds the web view and progress bar of MyWebActivity.
 */
public class MyWebActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind. A null here marks the binding as cleared, which is what a second unbind
   * call checks.
   */
  private MyWebActivity target;

  @UiThread
  public MyWebActivity_ViewBinding(MyWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWebActivity_ViewBinding(MyWebActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", AdvancedWebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.progressBar = null;
  }
}
