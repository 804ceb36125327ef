/*
 * Signs a user in or up with a phone number and an SMS code. onSendCode checks the number's
 * length, starts a 60-second countdown on the code button, and requests a sign_up code.
 * onViewClicked checks that the agreement box is ticked and the fields look complete, then sends
 * the number and code to the login endpoint. On success, the returned data becomes
 * MyUtils.loginData, gets a random guest name if it has none, and is saved. An UpdateProfileEvent
 * is then posted and the screen closes. The timer field is shared with onDestroy, which cancels
 * it.
 */
package com.ralsaza.umbrella.Views;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.Data.EmptyData;
import com.ralsaza.umbrella.Data.HttpResult;
import com.ralsaza.umbrella.Data.LoginData;
import com.ralsaza.umbrella.Events.UpdateProfileEvent;
import com.ralsaza.umbrella.HttpUtils.ICallback;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.MyConstantUtils;
import com.ralsaza.umbrella.Utils.MyMobClickUtils;
import com.ralsaza.umbrella.Utils.MyObjectSaveUtil;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.phone_value)
    EditText phoneValue;
    @BindView(R.id.code_value)
    EditText codeValue;
    @BindView(R.id.checkbox_agree)
    CheckBox checkBox;

    @BindView(R.id.code_text)
    TextView textView;

    /**
     * Countdown for the code button. It is replaced on each send and cancelled in onDestroy so it
     * stops updating the view once the activity is gone.
     */
    private MyCountDownTimer time;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("注册");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.register_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.register_main_layout)
    public void hideKeyboard() {
        MyUtils.hideSoftInput(phoneValue);
        MyUtils.hideSoftInput(codeValue);
    }

    @OnClick(R.id.leftButton)
    public void back() {
        this.finish();
    }

    @OnClick(R.id.checkbox_agree)
    public void onCheckBoxChanged() {
        hideKeyboard();
    }

    @OnClick(R.id.register_button)
    public void onViewClicked() {
        hideKeyboard();
        // Requires the ticked agreement box, exactly 11 characters of phone number and a code
        // longer than 3 characters. For example, a 4-digit code passes and a 3-digit one fails.
        if (checkBox.isChecked() && phoneValue.length() == 11 && codeValue.length() > 3) {
            MyHttpUtils.showLoading();
            MyMobClickUtils.onEvent(this, getString(R.string.mob_click_02));

            MyHttpUtils.getMainWebService().login(phoneValue.getText().toString(), codeValue.getText().toString()).enqueue(new ICallback<HttpResult<LoginData>>() {
                @Override
                public void onSuccess(HttpResult<LoginData> response) throws Exception {
                    MyUtils.t("登录成功");
                    // The response body becomes the shared login state; MyWebActivity, for
                    // example, reads its token from here.
                    MyUtils.loginData = response.getBody();

                    if (MyUtils.isBlank(MyUtils.loginData.getName())) {
                        // nextInt(100000) gives 0 to 99999, so a blank name becomes the guest
                        // prefix followed by up to five digits, for example 4821.
                        MyUtils.loginData.setName("游客" + new Random().nextInt(100000));
                    }

                    // The login data is saved first, then announced through EventBus, and only
                    // then does the screen close.
                    MyObjectSaveUtil.saveObject(MyUtils.loginData);
                    EventBus.getDefault().post(new UpdateProfileEvent());
                    RegisterActivity.this.finish();
                }
            });
        }
        else {
            MyUtils.t("请补全信息");
        }
    }

    @OnClick(R.id.about_terms)
    public void showTerms() {
        MyUtils.openWeb(MyConstantUtils.REGISTER_URL, "用户注册协议");
    }

    @OnClick(R.id.code_text)
    public void onSendCode() {
        // Only the length is checked, so any 11-character input is accepted and sent.
        if(phoneValue.length() != 11) {
            new AlertDialog.Builder(this)
                    .setTitle("温馨提醒")
                    .setMessage("您输入的手机号码不正确")
                    .setPositiveButton("知道了", (dialogInterface, which) -> { })
                    .create()
                    .show();
        }
        else {
            // A 60000 ms timer with 1000 ms ticks. It starts before the request, so the button
            // stays locked even if sending the code fails.
            time = new MyCountDownTimer(60000, 1000);
            time.start();

            MyHttpUtils.getMainWebService()
                    .getPhoneVerificationCode(phoneValue.getText().toString(), "sign_up")
                    .enqueue(new ICallback<HttpResult<EmptyData>>() {
                        @Override
                        public void onSuccess(HttpResult<EmptyData> response) throws Exception {
                            MyMobClickUtils.onEvent(RegisterActivity.this, getString(R.string.mob_click_01));
                            MyUtils.t("验证码已发送，请注意查收");
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Locks the code button on every tick, so no second code request can start until
            // onFinish.
            textView.setClickable(false);
            // Integer division shows whole seconds left, padded with spaces; for example, 59400 ms
            // shows 59s.
            textView.setText("    " + millisUntilFinished / 1000 + "s    ");
        }

        @Override
        public void onFinish() {
            // Once the countdown ends, the button gets a retry label and becomes clickable again.
            textView.setText("重新获取");
            textView.setClickable(true);
        }
    }
}
