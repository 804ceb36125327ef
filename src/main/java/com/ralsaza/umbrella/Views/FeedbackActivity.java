/*
 * Collects free-text feedback, shows how many of 200 characters remain as the user types, and
 * sends non-empty text to sendFeedbacks. The screen closes after the server reports success. The
 * soft keyboard opens when the screen is created.
 */
package com.ralsaza.umbrella.Views;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.Data.EmptyData;
import com.ralsaza.umbrella.Data.HttpResult;
import com.ralsaza.umbrella.HttpUtils.ICallback;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.editText)
    EditText editText;

    /**
     * Limit shown in the counter. The shown code only uses it to compute the displayed number.
     */
    private final int maxWords = 200;
    @BindView(R.id.limit_words)
    TextView limitWords;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("感谢你的意见");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.setting_suggestion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The remaining count is the limit minus the current length. For example, 15 typed
                // characters show 185.
                limitWords.setText("" + (maxWords - s.toString().length()));
            }
        });

        MyUtils.showSoftInput(editText);

    }

    @OnClick(R.id.submit)
    public void submit() {
        // Only a zero-length string is rejected. Text made of spaces counts as content and is
        // sent.
        if (editText.getText().toString().length() > 0) {

            MyHttpUtils.showLoading();

            MyHttpUtils.getMainWebService().sendFeedbacks(editText.getText().toString()).enqueue(new ICallback<HttpResult<EmptyData>>() {
                @Override
                public void onSuccess(HttpResult<EmptyData> result) throws Exception {
                    MyUtils.t("反馈成功");
                    finish();
                }
            });
        } else {

            MyUtils.t("内容不能为空");
        }
    }
}
