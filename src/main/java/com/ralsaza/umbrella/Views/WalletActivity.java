/*
 * Shows the signed-in user's wallet, reading the figures from the shared MyUtils.loginData. It
 * shows either the pledge or the Zhima credit line, and the ordinary balance. It also routes taps
 * to the recharge, deposit, coupon, transaction-detail and withdraw screens or dialogs.
 * updateDeposit redraws the figures on creation and on every UpdateProfileEvent. Creation, a
 * successful unbind or withdraw, and destruction each call MyUtils.updateUserProfile. Server calls
 * go through MyHttpUtils and act only in onSuccess, and most taps and dialog choices also log an
 * analytics event.
 */
package com.ralsaza.umbrella.Views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.Data.EmptyData;
import com.ralsaza.umbrella.Data.HttpResult;
import com.ralsaza.umbrella.Events.UpdateProfileEvent;
import com.ralsaza.umbrella.HttpUtils.ICallback;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.MyMobClickUtils;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Utils.MyWidgetUtils;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

import org.greenrobot.eventbus.Subscribe;

public class WalletActivity extends BaseActivity {

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("我的钱包");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.wallet_layout;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Logs the toolbar item id under the mob_click_25 event first, so the tap is recorded
        // whatever the base class then does with the item.
        MyMobClickUtils.onReturnEvent(this,getString(R.string.mob_click_25),id);
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so the base creation step already sees it as
        // true; the @Subscribe handler below depends on that.
        eventBus = true;
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which must have bound the deposit, balance and withdraw
        // views. It draws whatever loginData holds now, then asks for a fresh profile.
        updateDeposit();
        MyUtils.updateUserProfile();
    }

    @Subscribe
    public void onEvent(UpdateProfileEvent event) {
        updateDeposit();
    }

    @BindView(R.id.deposit)
    TextView deposit;
    @BindView(R.id.balance)
    TextView balance;
    // Shows the pledge amount, the Zhima credit (tap to unbind) or a prompt to pay the pledge
    public void updateDeposit() {
        double pledge = MyUtils.loginData.getBalance_pledge();
        int zhimaScore = MyUtils.loginData.getZhima_score();
        // Pledge wins over credit. Pledge 99.0 with score 650 shows "99.0", because a double
        // concatenation keeps the decimal. Pledge 0 with score 650 shows the credit text, and zero
        // or below in both takes the recharge branch.
        if (pledge > 0 || zhimaScore > 0){
            if(pledge > 0) {
                deposit.setText(pledge + "");
            }else{
                deposit.setText("芝麻信用" + zhimaScore + "，免押金");
                // Tapping the credit line asks for confirmation before unbinding; the cancel
                // button does nothing.
                deposit.setOnClickListener((v)->{
                    new AlertDialog.Builder(this)
                            .setMessage("确定解绑芝麻信用吗？")
                            .setPositiveButton("解绑", (dialog, which) -> {
                                MyHttpUtils.getMainWebService()
                                        .zhimaCreditUnbind()
                                        .enqueue(new ICallback<HttpResult<EmptyData>>() {
                                            @Override
                                            public void onSuccess(HttpResult<EmptyData> result) throws Exception {
                                                MyUtils.t("解绑成功");
                                                deposit.setText("充押金" );
                                                // The local score is zeroed before redrawing, so the
                                                // redraw no longer takes the credit branch and need
                                                // not wait for the profile refresh.
                                                MyUtils.loginData.setZhima_score(0);
                                                updateDeposit();
                                                MyUtils.updateUserProfile();
                                            }
                                        });
                            })
                            .setNegativeButton("取消", (dialog, which) -> {})
                            .create()
                            .show();
                });
            }
        }else{
            // needCheck becomes true the first time the user has neither pledge nor credit. From
            // then on, every redraw enables withdraw only when pledge > 0. Before that, the button
            // state is left untouched.
            MyWidgetUtils.toggleEnableButton(this,withdraw,pledge > 0);
            needCheck = true;
            deposit.setText(getString(R.string.wallet_do_recharge));
            // A View holds one click listener, so this replaces the click() binding for
            // R.id.deposit while the recharge prompt is shown.
            deposit.setOnClickListener((v)->{
                startActivity(new Intent(this,DepositActivity.class));
            });
        }
        if(needCheck)
            MyWidgetUtils.toggleEnableButton(this,withdraw,pledge > 0);
        // The ordinary balance is shown the same way as the pledge, via string concatenation of
        // the raw number.
        balance.setText(MyUtils.loginData.getBalance_normal() + "");
    }

    @BindView(R.id.transaction_detail)
    Button transaction_detail;
    @BindView(R.id.withdraw)
    Button withdraw;
    private boolean needCheck =false;
    /**
     * The empty deposit case handles taps while updateDeposit has not installed its own listener,
     * for example when pledge > 0.
     */
    @OnClick({R.id.recharge,R.id.item1,R.id.transaction_detail,R.id.withdraw,R.id.deposit})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.recharge:
                MyMobClickUtils.onEvent(this,getString(R.string.mob_click_28));
                double pledge = MyUtils.loginData.getBalance_pledge();
                int zhimaScore = MyUtils.loginData.getZhima_score();
                // Same test as updateDeposit's recharge branch: zero or below in both pledge and
                // credit counts as no deposit, so the user is sent to DepositActivity instead of
                // the balance top-up.
                if (pledge <= 0 && zhimaScore <= 0) {
                    new AlertDialog.Builder(this)
                            .setMessage("您还未充值押金")
                            .setPositiveButton("去充值", (dialog, which) -> {
                                MyMobClickUtils.onEvent(this,getString(R.string.mob_click_31));
                                startActivity(new Intent(this, DepositActivity.class));
                            })
                            .setNegativeButton("取消", (dialog, which) -> {
                                MyMobClickUtils.onEvent(this,getString(R.string.mob_click_30));
                            })
                            .create()
                            .show();
                }else{
                    startActivity(new Intent(this,WalletRechargeBalanceActivity.class));
                }
                break;
            case R.id.item1:
                MyMobClickUtils.onEvent(this,getString(R.string.mob_click_27));
                startActivity(new Intent(this,CouponActivity.class));
                break;
            case R.id.transaction_detail:
                MyMobClickUtils.onEvent(this,getString(R.string.mob_click_26));
                startActivity(new Intent(this,WalletConsumerDetailsActivity.class));
                break;
            case R.id.withdraw:
                MyMobClickUtils.onEvent(this,getString(R.string.mob_click_29));
                // Withdrawing is confirmed first, because after it the user cannot borrow an
                // umbrella.
                new AlertDialog.Builder(this)
                        .setMessage("提取押金后无法借伞，是否继续？")
                        .setPositiveButton("确定", (dialog, which) -> {
                            MyMobClickUtils.onEvent(this,getString(R.string.mob_click_56));
                            MyHttpUtils.getMainWebService().
                                    pledgeWithdraw().enqueue(new ICallback<HttpResult<EmptyData>>() {
                                @Override
                                public void onSuccess(HttpResult<EmptyData> result) throws Exception {
                                    MyUtils.t("提现成功");
                                    // Unlike unbind, no loginData field changes locally, so the
                                    // shown pledge stays until a later UpdateProfileEvent redraws
                                    // it.
                                    MyUtils.updateUserProfile();
                                }
                            });
                        })
                        .setNegativeButton("取消", (dialog, which) -> {
                            MyMobClickUtils.onEvent(this,getString(R.string.mob_click_55));
                        })
                        .create()
                        .show();
                break;
            case R.id.deposit:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests a profile refresh once more, after the base teardown, as the screen goes away.
        MyUtils.updateUserProfile();
    }
}
