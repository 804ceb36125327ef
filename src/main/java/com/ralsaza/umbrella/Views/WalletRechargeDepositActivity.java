/*
 * Runs the screen where the user pays the deposit: it shows the deposit amount from the login data
 * and lets the user pick a payment method. The payType listener stores 1 for Alipay or 2 for
 * WeChat in rechargeType. The pay button then passes only that type to PayUtils.payPledge, so no
 * amount from this screen goes with it.
 */
package com.ralsaza.umbrella.Views;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.MyMobClickUtils;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Utils.PayUtils;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

public class WalletRechargeDepositActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance. The value 30 is replaced in onCreate before it is
     * ever shown.
     */
    private static double defaultValue = 30;

    @BindView(R.id.payType)
    RadioGroup payType;
    @BindView(R.id.rechargeValue)
    TextView rechargeValue;

    private int rechargeType = 1;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle(getResources().getString(R.string.wallet_recharge_title));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.wallet_recharge_deposit;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        MyMobClickUtils.onReturnEvent(this, getString(R.string.mob_click_32), id);
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read on each creation, so the text reflects the login data at the time the screen opens.
        defaultValue = MyUtils.loginData.getPledge_amount();
        rechargeValue.setText("" + defaultValue);

        payType.setOnCheckedChangeListener((group, checkedId) -> {
            switch (group.getCheckedRadioButtonId()) {
                case R.id.radioButtonAlipay:
                    MyMobClickUtils.onEvent(this, getString(R.string.mob_click_33));
                    rechargeType = 1;
                    break;
                case R.id.radioButtonWeChat:
                    MyMobClickUtils.onEvent(this, getString(R.string.mob_click_34));
                    rechargeType = 2;
                    break;
                default:
                    break;
            }
        });
    }

    @OnClick(R.id.withdraw)
    public void onClick() {
        MyMobClickUtils.onEvent(this, getString(R.string.mob_click_35));
        // Only rechargeType is passed; the amount shown on screen is not part of the call.
        PayUtils.payPledge(this, rechargeType);
    }
}
