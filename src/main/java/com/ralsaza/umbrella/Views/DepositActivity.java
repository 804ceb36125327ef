/*
 * Shows the deposit screen and, on a tap, opens either SesameCreditCertificationActivity
 * (deposit_free) or WalletRechargeDepositActivity (recharge).
 */
package com.ralsaza.umbrella.Views;

import android.content.Intent;

import butterknife.OnClick;

import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

public class DepositActivity extends BaseActivity {
    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("缴纳押金");
    }

    @Override
    protected int getContentViewId() {
        // The layout must contain deposit_free and recharge, because the binding looks both up as
        // required views.
        return R.layout.deposit_layout;
    }

    @OnClick(R.id.deposit_free)
    public void onClickFree() {
        // Each tap starts a new screen; this activity stays on the back stack under it.
        startActivity(new Intent(this, SesameCreditCertificationActivity.class));
    }

    @OnClick(R.id.recharge)
    public void onClickRecharge() {
        startActivity(new Intent(this, WalletRechargeDepositActivity.class));
    }
}
