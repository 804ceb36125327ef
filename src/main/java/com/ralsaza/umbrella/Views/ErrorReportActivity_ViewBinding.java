/*
 * Binds ErrorReportActivity's annotated fields to views found by id under a source view, and
 * routes submit clicks to onSubmit. unbind reverses this. Each lookup is required, so a missing
 * view or a wrong type fails while binding rather than later.
 */
package com.ralsaza.umbrella.Views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsaza.umbrella.R;

public class ErrorReportActivity_ViewBinding implements Unbinder {
    private ErrorReportActivity target;

    private View view2131624177;

    @UiThread
    public ErrorReportActivity_ViewBinding(ErrorReportActivity target) {
        // Uses the window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ErrorReportActivity_ViewBinding(final ErrorReportActivity target, View source) {
        this.target = target;

        View view;
        target.groupDemo = Utils.findRequiredViewAsType(source, R.id.group_demo, "field 'groupDemo'", RadioGroup.class);
        target.groupLayout = Utils.findRequiredViewAsType(source, R.id.group_layout, "field 'groupLayout'", LinearLayout.class);
        target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
        target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", EditText.class);
        // The submit view is looked up once, cast to Button, and kept in view2131624177 so unbind
        // can detach its click listener.
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onSubmit'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
        view2131624177 = view;
        // The debouncing listener drops rapid repeat clicks before they reach onSubmit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmit();
            }
        });
        target.photos = Utils.findRequiredViewAsType(source, R.id.photos, "field 'photos'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ErrorReportActivity target = this.target;
        // The target is cleared first, so a second unbind throws instead of touching views that
        // are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.groupDemo = null;
        target.groupLayout = null;
        target.photo = null;
        target.address = null;
        target.comment = null;
        target.submit = null;
        target.photos = null;

        view2131624177.setOnClickListener(null);
        view2131624177 = null;
    }
}
