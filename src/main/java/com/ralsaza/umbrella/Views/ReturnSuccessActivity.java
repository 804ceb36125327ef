/*
 * Shows the result of returning an umbrella. It reads the order passed in the starting intent and
 * writes the coupon and amount text. It then sets up the share panel and posts a DelayReturnEvent
 * on the default EventBus. initView runs after super.onCreate and writes to the bound couponTips
 * field.
 */
package com.ralsaza.umbrella.Views;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.Data.OrderData;
import com.ralsaza.umbrella.Events.DelayReturnEvent;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.MyShareUtils;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 还伞成功的界面
 */
public class ReturnSuccessActivity extends BaseActivity {
    @BindView(R.id.coupon_tips)
    TextView couponTips;
    @BindView(R.id.invite_tips)
    TextView inviteTips;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("还伞成功");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.return_success_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        // 初始化分享面板信息
        MyShareUtils.initSharePanel(this);

        // 发出提醒检测延时还伞事件
        EventBus.getDefault().post(new DelayReturnEvent());
    }

    private void initView() {
        // Expects the intent to carry a serializable OrderData under the key currentOrder. Without
        // it the result is null and the next line throws.
        OrderData currentOrder = (OrderData) getIntent().getSerializableExtra("currentOrder");
        int usage_days = currentOrder.getUsage_days();
        double total_payment = currentOrder.getTotal_payment();
        // A nonzero day count means a usage coupon covered those days, so the text names the days
        // before the amount. For example, 2 days and 3.0 give a text starting with 2 and ending
        // with 3.0 yuan. With 0 days only the amount is shown.
        if (usage_days != 0) {
            couponTips.setText(usage_days+"天使用券自动抵扣，本次消费金额"+total_payment+"元");
        } else {
            couponTips.setText("本次消费金额"+total_payment+"元");
        }
    }

}
