/*
 * Binds ManualInputActivity's go button, flash switch and device-id field to views found by id
 * under a source view. It routes the two button clicks to go and switchLight, and unbind detaches
 * the listeners and clears the fields.
 */
package com.ralsaza.umbrella.Views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.ClickableImageView;

public class ManualInputActivity_ViewBinding implements Unbinder {
    private ManualInputActivity target;

    /**
     * view2131624139 and view2131624219 keep the go and switch views so unbind can remove their
     * click listeners.
     */
    private View view2131624139;

    private View view2131624219;

    @UiThread
    public ManualInputActivity_ViewBinding(ManualInputActivity target) {
        // Uses the window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ManualInputActivity_ViewBinding(final ManualInputActivity target, View source) {
        this.target = target;

        View view;
        // Each view is looked up as required and cast to ClickableImageView. A missing view or a
        // wrong type fails here, during binding.
        view = Utils.findRequiredView(source, R.id.go, "field 'go' and method 'go'");
        target.go = Utils.castView(view, R.id.go, "field 'go'", ClickableImageView.class);
        view2131624139 = view;
        // Debouncing listeners drop rapid repeat clicks, so a double tap doesn't send two borrow
        // requests or toggle the torch twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_switch, "field 'btn_switch' and method 'switchLight'");
        target.btn_switch = Utils.castView(view, R.id.btn_switch, "field 'btn_switch'", ClickableImageView.class);
        view2131624219 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchLight();
            }
        });
        target.deviceId = Utils.findRequiredViewAsType(source, R.id.deviceId, "field 'deviceId'", TextInputEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ManualInputActivity target = this.target;
        // The target is cleared first, so calling unbind a second time throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.go = null;
        target.btn_switch = null;
        target.deviceId = null;

        view2131624139.setOnClickListener(null);
        view2131624139 = null;
        view2131624219.setOnClickListener(null);
        view2131624219 = null;
    }
}
