/*
 * Collects a name, an ID number and a phone number, and validates the first two. It then opens an
 * authorization web page with all three values in its query string and calls
 * MyUtils.finishActivityBefore(2). The soft keyboard is requested for the name field when the
 * screen is created. Validation stops at the first failure and leaves the screen open.
 */
package com.ralsaza.umbrella.Views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 芝麻信用认证
 */
public class SesameCreditCertificationActivity extends BaseActivity {

    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.identification)
    EditText identification;
    @BindView(R.id.phone)
    EditText phone;

    private Map<String, Object> options;
    /**
     * Accepts exactly 18 characters (17 digits and a final digit or check letter X) or exactly 15
     * digits, anchored at both ends. For example, 15 digits match and 16 do not.
     */
    private String regex = "(^\\d{17}[\\dXx]$)|(^\\d{15}$)";

    @Override
    protected int getContentViewId() {
        return R.layout.sesame_credit_certification;
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("芝麻信用认证");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.showSoftInput(name);
    }

    @OnClick(R.id.submit)
    public void submit() {
        // Checks run in the order name, ID emptiness, then ID format. Each failure passes its
        // message to MyUtils.t and returns before any page is opened.
        String nameValue = name.getText().toString();
        if (MyUtils.isBlank(nameValue)) {
            MyUtils.t("请填写姓名");
            return;
        }
        String identificationValue = identification.getText().toString();
        if (MyUtils.isBlank(identificationValue)) {
            MyUtils.t("请填写身份证号");
            return;
        }
        // matches() requires the whole input to fit the pattern, so an ID with a space or an extra
        // character is rejected. The phone number gets no check and may be empty.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(identificationValue);
        if (!matcher.matches()) {
            MyUtils.t("请输入正确的身份证格式");
            return;
        }
        options = new HashMap<>();
        String phoneValue = phone.getText().toString();
        options.put("phoneNo",phoneValue);

        // 芝麻信用认证页面的URL
        String URL = "https://www.umbrella-app.example/zhima_credit/zhima_outh?name="+nameValue+"&certNo="+identificationValue+"&phoneNo="+phoneValue;
        MyUtils.openWeb(URL,"芝麻授权");

        MyUtils.finishActivityBefore(2);
    }

}
