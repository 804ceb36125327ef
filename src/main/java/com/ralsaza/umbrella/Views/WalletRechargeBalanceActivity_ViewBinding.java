/*
 * Connects WalletRechargeBalanceActivity's annotated fields and click methods to views in its
 * layout, and undoes the connection later. The constructor looks up each required view by id,
 * casts it to the field's type and stores it in the activity. It also keeps the two clickable
 * views so that unbind can remove their listeners.
 */
package com.ralsaza.umbrella.Views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsaza.umbrella.R;

public class WalletRechargeBalanceActivity_ViewBinding implements Unbinder {
    private WalletRechargeBalanceActivity target;

    private View view2131624330;
    private View view2131624324;

    @UiThread
    public WalletRechargeBalanceActivity_ViewBinding(WalletRechargeBalanceActivity target) {
        // With no explicit source, views are searched under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WalletRechargeBalanceActivity_ViewBinding(WalletRechargeBalanceActivity target, View source) {
        this.target = target;

        View view;
        target.payType = Utils.findRequiredViewAsType(source, R.id.payType, "field 'payType'", RadioGroup.class);
        target.rechargeValueGroup = Utils.findRequiredViewAsType(source, R.id.rechargeValueGroup, "field 'rechargeValueGroup'", RadioGroup.class);
        // One lookup serves both the recharge0 field and its clickOther handler, so the same view
        // is cast and also given a listener.
        view = Utils.findRequiredView(source, R.id.recharge0, "field 'recharge0' and method 'clickOther'");
        target.recharge0 = Utils.castView(view, R.id.recharge0, "field 'recharge0'", RadioButton.class);
        view2131624330 = view;
        // The debouncing listener filters out rapid repeated clicks before forwarding the click to
        // the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOther(p0);
            }
        });
        target.rechargeValue = Utils.findRequiredViewAsType(source, R.id.rechargeValue, "field 'rechargeValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.withdraw, "method 'click'");
        view2131624324 = view;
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
        WalletRechargeBalanceActivity target = this.target;
        // A second unbind fails here, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.payType = null;
        target.rechargeValueGroup = null;
        target.recharge0 = null;
        target.rechargeValue = null;

        // Removing the listeners drops the handlers that reference target, then the stored views
        // are released.
        view2131624330.setOnClickListener(null);
        view2131624330 = null;
        view2131624324.setOnClickListener(null);
        view2131624324 = null;
    }
}
