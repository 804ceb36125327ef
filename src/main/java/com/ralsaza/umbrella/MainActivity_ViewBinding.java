/*
 * Looks up MainActivity's views under a root view, stores them in the activity's fields and
 * attaches click listeners that forward to the activity's handlers; unbind reverses both. Every
 * lookup goes through ButterKnife's findRequired helpers, which throw when an id is missing or the
 * view has the wrong type, naming the field or method in the message. Each view given a listener
 * is also kept in a private field here so unbind can remove that listener later.
 */
package com.ralsaza.umbrella;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.ralsaza.umbrella.Utils.ClickableImageView;

/**
 * Binds MainActivity's views and click handlers; unbind() undoes every field and listener set here.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MainActivity target;

  /**
   * This field and the eight below exist only so unbind can reach each clicked view after the
   * activity's own fields are cleared.
   */
  private View mainUpdateInnerView;

  private View mainUpdateView;

  private View tipsView;

  private View mainIssueView;

  private View mainLocationView;

  private View mainIndexView;

  private View mainBorrowView;

  private View zoomInView;

  private View zoomOutView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as root, so it only finds views after MainActivity has called
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view and casts it in one step; plain field bindings need no
    // listener.
    target.current_order_state = Utils.findRequiredViewAsType(source, R.id.current_order_state, "field 'current_order_state'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    // Fetched untyped first because this view serves two roles, field and click target; castView
    // then checks its type for the field.
    view = Utils.findRequiredView(source, R.id.main_update_inner, "field 'mainUpdateInner' and method 'onViewClicked'");
    target.mainUpdateInner = Utils.castView(view, R.id.main_update_inner, "field 'mainUpdateInner'", ImageView.class);
    mainUpdateInnerView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous debounced
    // click has been re-enabled on the main thread, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // One handler serves six views here; the clicked view p0 is passed so MainActivity can
        // tell them apart by id.
        target.onViewClicked(p0);
      }
    });
    // Same pattern as main_update_inner: typed field plus a listener forwarding to onViewClicked.
    view = Utils.findRequiredView(source, R.id.main_update, "field 'mainUpdate' and method 'onViewClicked'");
    target.mainUpdate = Utils.castView(view, R.id.main_update, "field 'mainUpdate'", ImageView.class);
    mainUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mainIssueLayout = Utils.findRequiredViewAsType(source, R.id.main_issue_layout, "field 'mainIssueLayout'", LinearLayout.class);
    target.bottomName = Utils.findRequiredViewAsType(source, R.id.bottom_name, "field 'bottomName'", TextView.class);
    target.bottomDistance = Utils.findRequiredViewAsType(source, R.id.bottom_distance, "field 'bottomDistance'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.borrowLocation = Utils.findRequiredViewAsType(source, R.id.borrow_location, "field 'borrowLocation'", TextView.class);
    target.useTime = Utils.findRequiredViewAsType(source, R.id.use_time, "field 'useTime'", TextView.class);
    target.currentPay = Utils.findRequiredViewAsType(source, R.id.current_pay, "field 'currentPay'", TextView.class);
    target.usingTips = Utils.findRequiredViewAsType(source, R.id.using_tips, "field 'usingTips'", LinearLayout.class);
    target.targetDistance = Utils.findRequiredViewAsType(source, R.id.target_distance, "field 'targetDistance'", LinearLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
    // main_borrow is bound here as a ClickableImageView field and looked up again below for its
    // listener; both lookups return the same view.
    target.main_borrow = Utils.findRequiredViewAsType(source, R.id.main_borrow, "field 'main_borrow'", ClickableImageView.class);
    // tips forwards to clickTips(), which takes no argument.
    view = Utils.findRequiredView(source, R.id.tips, "field 'tips' and method 'clickTips'");
    target.tips = Utils.castView(view, R.id.tips, "field 'tips'", TextView.class);
    tipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTips();
      }
    });
    // main_issue gets only a listener; the field mainIssueLayout is bound from the separate id
    // main_issue_layout.
    view = Utils.findRequiredView(source, R.id.main_issue, "method 'onViewClicked'");
    mainIssueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The main_location, main_index and main_borrow views below all forward to the shared
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.main_location, "method 'onViewClicked'");
    mainLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_index, "method 'onViewClicked'");
    mainIndexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_borrow, "method 'onViewClicked'");
    mainBorrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The zoom buttons call zoomIn() and zoomOut() directly, with no view argument.
    view = Utils.findRequiredView(source, R.id.zoom_in, "method 'zoomIn'");
    zoomInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.zoom_out, "method 'zoomOut'");
    zoomOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomOut();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later call hits the check above.
    this.target = null;

    // Nulling every bound field drops the activity's references to its views; code that runs after
    // unbind sees null in these fields.
    target.current_order_state = null;
    target.mMapView = null;
    target.mainUpdateInner = null;
    target.mainUpdate = null;
    target.mainIssueLayout = null;
    target.bottomName = null;
    target.bottomDistance = null;
    target.mToolbar = null;
    target.borrowLocation = null;
    target.useTime = null;
    target.currentPay = null;
    target.usingTips = null;
    target.targetDistance = null;
    target.frameLayout = null;
    target.main_borrow = null;
    target.tips = null;

    // Removing each listener matters because the anonymous listeners capture target and would
    // otherwise keep the activity reachable through its views.
    mainUpdateInnerView.setOnClickListener(null);
    mainUpdateInnerView = null;
    mainUpdateView.setOnClickListener(null);
    mainUpdateView = null;
    tipsView.setOnClickListener(null);
    tipsView = null;
    mainIssueView.setOnClickListener(null);
    mainIssueView = null;
    mainLocationView.setOnClickListener(null);
    mainLocationView = null;
    mainIndexView.setOnClickListener(null);
    mainIndexView = null;
    mainBorrowView.setOnClickListener(null);
    mainBorrowView = null;
    zoomInView.setOnClickListener(null);
    zoomInView = null;
    zoomOutView.setOnClickListener(null);
    zoomOutView = null;
  }
}
