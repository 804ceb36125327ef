/*
 * Connects WalletRechargeDepositActivity's payType and rechargeValue fields and its onClick method
 * to views in its layout. It keeps the withdraw view so that unbind can detach the click listener
 * and clear the fields.
 */
package com.ralsaza.umbrella.Views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsaza.umbrella.R;

public class WalletRechargeDepositActivity_ViewBinding implements Unbinder {
    private WalletRechargeDepositActivity target;

    private View view2131624324;

    @UiThread
    public WalletRechargeDepositActivity_ViewBinding(WalletRechargeDepositActivity target) {
        // Views are looked up under the window's decor view when no source view is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WalletRechargeDepositActivity_ViewBinding(WalletRechargeDepositActivity target, View source) {
        this.target = target;

        View view;
        target.payType = Utils.findRequiredViewAsType(source, R.id.payType, "field 'payType'", RadioGroup.class);
        target.rechargeValue = Utils.findRequiredViewAsType(source, R.id.rechargeValue, "field 'rechargeValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.withdraw, "method 'onClick'");
        view2131624324 = view;
        // Debounced clicks on withdraw call onClick, which takes no view argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletRechargeDepositActivity target = this.target;
        // Guards against a second unbind after target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.payType = null;
        target.rechargeValue = null;

        view2131624324.setOnClickListener(null);
        view2131624324 = null;
    }
}
