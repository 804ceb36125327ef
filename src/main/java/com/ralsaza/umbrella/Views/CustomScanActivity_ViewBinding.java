/*
 * Connects a CustomScanActivity to its layout: it looks up three views and stores them in the
 * activity's fields, and gives seven views debounced click listeners that call the activity's
 * switchLight, back or typeIn. Three views (btn_switch, btn_switch_text, right) lead to
 * switchLight, three (btn_type_in, btn_type_in_text, left) lead to typeIn, and back leads to back.
 * Each clickable view is also kept in a field of this class so that unbind can detach its
 * listener. The constructor must run first, and unbind may be called only once after it.
 */
package com.ralsaza.umbrella.Views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.ClickableImageView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class CustomScanActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views and handles the clicks; it is set to null by unbind, which is
   * how a second unbind is detected.
   */
  private CustomScanActivity target;

  /**
   * The view fields below exist only so that unbind can reach each clicked view again to remove
   * its listener; nothing else reads them.
   */
  private View view2131624219;

  private View view2131624264;

  private View view2131624282;

  private View view2131624030;

  private View view2131624280;

  private View view2131624281;

  private View view2131624029;

  @UiThread
  public CustomScanActivity_ViewBinding(CustomScanActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or the
    // required lookups below will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomScanActivity_ViewBinding(final CustomScanActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout or the view has another type;
    // the quoted text names the field in that error.
    target.lightLayout = Utils.findRequiredViewAsType(source, R.id.lightLayout, "field 'lightLayout'", LinearLayout.class);
    target.dbvCustom = Utils.findRequiredViewAsType(source, R.id.dbv_custom, "field 'dbvCustom'", DecoratedBarcodeView.class);
    // btn_switch is both a field and a click target, so it is fetched once as a plain View and
    // then cast, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_switch, "field 'switchBtn' and method 'switchLight'");
    target.switchBtn = Utils.castView(view, R.id.btn_switch, "field 'switchBtn'", ClickableImageView.class);
    view2131624219 = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables, so a fast
    // double tap on the switch calls switchLight only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchLight();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131624264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The text label and the right view also call switchLight, so any of the three toggles the
    // light the same way.
    view = Utils.findRequiredView(source, R.id.btn_switch_text, "method 'switchLight'");
    view2131624282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchLight();
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "method 'switchLight'");
    view2131624030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchLight();
      }
    });
    // typeIn is likewise reachable from three views: btn_type_in, its text label and left.
    view = Utils.findRequiredView(source, R.id.btn_type_in, "method 'typeIn'");
    view2131624280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_type_in_text, "method 'typeIn'");
    view2131624281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.left, "method 'typeIn'");
    view2131624029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeIn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomScanActivity target = this.target;
    // The target is copied to a local before the field is cleared so its view fields can still be
    // nulled below; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these keeps the activity from holding its views after unbinding.
    target.lightLayout = null;
    target.dbvCustom = null;
    target.switchBtn = null;

    // Each listener captures target, so removing it lets the views stop referencing the activity.
    view2131624219.setOnClickListener(null);
    view2131624219 = null;
    view2131624264.setOnClickListener(null);
    view2131624264 = null;
    view2131624282.setOnClickListener(null);
    view2131624282 = null;
    view2131624030.setOnClickListener(null);
    view2131624030 = null;
    view2131624280.setOnClickListener(null);
    view2131624280 = null;
    view2131624281.setOnClickListener(null);
    view2131624281 = null;
    view2131624029.setOnClickListener(null);
    view2131624029 = null;
  }
}
