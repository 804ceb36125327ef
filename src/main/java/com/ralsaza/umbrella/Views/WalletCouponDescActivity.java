/*
 * Shows a fixed page of coupon usage instructions, supplying BaseActivity with only a toolbar
 * title and the wallet_coupon_desc_layout content.
 */
package com.ralsaza.umbrella.Views;

import android.os.Bundle;

import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

public class WalletCouponDescActivity extends BaseActivity {
    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("使用说明");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.wallet_coupon_desc_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
