/*
 * Runs the screen that tops up the wallet balance: it shows the current balance, tracks a payment
 * method and an amount, and starts a balance payment. Radio-group listeners keep rechargeType and
 * value in step with the checked buttons. The recharge0 option takes a custom amount through a
 * dialog, with lastValue keeping the last amount accepted. The pay button either sends value to
 * PayUtils.payBalance or reopens the dialog when value is below minValue.
 */
package com.ralsaza.umbrella.Views;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.Events.UpdateProfileEvent;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.MyMobClickUtils;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Utils.PayUtils;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

import org.greenrobot.eventbus.Subscribe;

public class WalletRechargeBalanceActivity extends BaseActivity {

    @BindView(R.id.payType)
    RadioGroup payType;
    @BindView(R.id.rechargeValueGroup)
    RadioGroup rechargeValueGroup;
    @BindView(R.id.recharge0)
    RadioButton recharge0;
    @BindView(R.id.rechargeValue)
    TextView rechargeValue;

    /**
     * Smallest amount the pay button will send. The dialog's hint and its error toast both show
     * it.
     */
    private int minValue = 1;
    /**
     * Amount passed to payBalance. It starts at 20, matching the recharge20 option; 0 means there
     * is no usable custom amount.
     */
    private int value = 20;

    /**
     * Set to 1 for the Alipay button and 2 for the WeChat button by the payType listener, and
     * passed unchanged to PayUtils.payBalance.
     */
    private int rechargeType = 1;
    /**
     * Last custom amount the dialog accepted; it stays 0 until one is accepted. It is copied back
     * into value when recharge0 is checked again or when a later entry is rejected.
     */
    private int lastValue = 0;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle(getResources().getString(R.string.wallet_recharge_balance_title));
    }

    /**
     * Refreshes the balance text whenever an UpdateProfileEvent is delivered to this activity.
     */
    @Subscribe
    public void onEvent(UpdateProfileEvent event) {
        updateDeposit();
    }

    public void updateDeposit() {
        // Concatenating with an empty string turns the balance number into text for the TextView.
        rechargeValue.setText("" + MyUtils.loginData.getBalance_normal());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.wallet_recharge_balance;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        MyMobClickUtils.onReturnEvent(this, getString(R.string.mob_click_36), id);
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class creates
        // the activity.
        eventBus = true;
        super.onCreate(savedInstanceState);

        // Fills the balance text at once, instead of waiting for the first UpdateProfileEvent.
        updateDeposit();

        payType.setOnCheckedChangeListener((group, checkedId) -> {
            switch (group.getCheckedRadioButtonId()) {
                case R.id.radioButtonAlipay:
                    MyMobClickUtils.onEvent(this, getString(R.string.mob_click_41));
                    rechargeType = 1;
                    break;
                case R.id.radioButtonWeChat:
                    MyMobClickUtils.onEvent(this, getString(R.string.mob_click_42));
                    rechargeType = 2;
                    break;
                default:
                    break;
            }
        });

        rechargeValueGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (group.getCheckedRadioButtonId()) {
                case R.id.recharge20:
                    MyMobClickUtils.onEvent(this, getString(R.string.mob_click_37));
                    value = 20;
                    break;
                case R.id.recharge10:
                    MyMobClickUtils.onEvent(this, getString(R.string.mob_click_38));
                    value = 10;
                    break;
                case R.id.recharge5:
                    MyMobClickUtils.onEvent(this, getString(R.string.mob_click_39));
                    value = 5;
                    break;
                case R.id.recharge0:
                    // custom amount entered through the dialog
                    MyMobClickUtils.onEvent(this, getString(R.string.mob_click_40));
                    // With no custom amount accepted yet, lastValue is 0. Checking recharge0 then
                    // sets value to 0, so the pay button opens the dialog instead of paying.
                    value = lastValue;
                    break;
                default:
                    break;
            }
        });
    }

    @OnClick(R.id.recharge0)
    public void clickOther(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入充值金额");
        final EditText input = new EditText(this);
        // Number input accepts digits only, at most 9 so that it fits an int, so the text is empty
        // or a digit string.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        input.setHint("最低充值" + minValue + "元");
        builder.setView(input);
        builder.setPositiveButton("完成", (dialog, which) -> {
            // An empty entry, or one below minValue, is rejected. For example, with lastValue 15,
            // entering "0" falls back to 15. With lastValue 0 it shows a toast and leaves value at
            // 0.
            if (EmptyUtils.isEmpty(input.getText().toString()) || Integer.parseInt(input.getText().toString()) < minValue) {
                value = 0;
                if (lastValue < minValue) {
                    MyUtils.t("最低充值" + minValue + "元");
                    return;
                } else value = lastValue;
            } else {
                // A valid entry such as "50" becomes both the current amount and the remembered
                // lastValue.
                value = Integer.parseInt(input.getText().toString());
                lastValue = value;
            }
            // Runs only when value ended up at minValue or above, so the button label always shows
            // a payable amount.
            recharge0.setText("充" + value + "元");
        });
        // Cancelling leaves value and lastValue as they were.
        builder.setNegativeButton("取消", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    @OnClick(R.id.withdraw)
    public void click(View view) {
        // Covers recharge0 being checked with no accepted custom amount; the user is asked for one
        // before any payment starts.
        if (value < minValue) {
            clickOther(null);
            return;
        }

        MyMobClickUtils.onEvent(this, getString(R.string.mob_click_43));
        PayUtils.payBalance(this, rechargeType, value);
    }
}
