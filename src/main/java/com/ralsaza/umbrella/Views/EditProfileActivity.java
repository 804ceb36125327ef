/*
 * Lets the user change their avatar and name, starting from the values in MyUtils.loginData. The
 * submit button turns on only after a change: a non-blank name that differs from the stored one,
 * or a newly picked photo while the name field is not empty. A photo pick arrives as a PhotoEvent;
 * on submit, a new avatar is uploaded through MyQiNiuUtils first and the request is sent when the
 * UploadImageEvent with its key arrives, otherwise the request goes out at once. On success the
 * stored profile is refreshed and the screen closes.
 */
package com.ralsaza.umbrella.Views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.Data.EmptyData;
import com.ralsaza.umbrella.Data.HttpResult;
import com.ralsaza.umbrella.Events.PhotoEvent;
import com.ralsaza.umbrella.Events.UploadImageEvent;
import com.ralsaza.umbrella.HttpUtils.ICallback;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.CircleTransform;
import com.ralsaza.umbrella.Utils.MyPermissionUtils;
import com.ralsaza.umbrella.Utils.MyQiNiuUtils;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Utils.MyWidgetUtils;
import com.ralsaza.umbrella.Utils.ToolbarHelper;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 用户个人信息更改界面
 */
public class EditProfileActivity extends BaseActivity {

    @BindView(R.id.user_head)
    ImageView userHead;
    @BindView(R.id.user_name_value)
    EditText userName;
    @BindView(R.id.code_value)
    TextView inviteCode;
    @BindView(R.id.edit_profile)
    Button editProfile;

    /**
     * Request parameters built up across steps; entries are never removed, so they stay in place
     * between submits while this activity lives.
     */
    private Map<String, String> options = new HashMap<>();

    /**
     * Set only by a PhotoEvent and never reset, so once a photo is picked every submit uploads the
     * avatar.
     */
    private boolean userHeadChanged = false;
    /**
     * Recomputed on each text change and read by sendUpdate to decide whether to send the name.
     */
    private boolean userNameChanged = false;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("修改名片");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.edit_profile_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already true while the base class's onCreate
        // runs.
        eventBus = true;
        super.onCreate(savedInstanceState);

        Picasso.with(this)
            .load(MyUtils.loginData.getAvatar())
            .transform(new CircleTransform())
            .placeholder(ContextCompat.getDrawable(this, R.drawable.main_empty_head))
            .into(userHead);
        userName.setText(MyUtils.loginData.getName());
        // Puts the cursor at the end of the prefilled name.
        userName.setSelection(userName.getText().toString().length());
        inviteCode.setText(MyUtils.loginData.getInvitation_code());

        // 设置提交按钮开关
        MyWidgetUtils.toggleEnableButton(this, editProfile, false);
        // 输入框字符变化监听
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With stored name "Tom", typing "Tom " makes this true because the trailing space
                // counts, while "Tom" or "   " makes it false.
                userNameChanged = !MyUtils.isBlank(s.toString())
                    && !s.toString().equals(MyUtils.loginData.getName());
                // The button also turns on for an unchanged name once a photo is picked, but only
                // while the field is not empty; clearing it to "" turns the button off.
                MyWidgetUtils.toggleEnableButton(
                    EditProfileActivity.this,
                    editProfile,
                    userNameChanged || (EmptyUtils.isNotEmpty(s.toString()) && userHeadChanged)
                );
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to MyPermissionUtils before the base class sees it.
        MyPermissionUtils.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理相册选择事件
     *
     * @param event 携带URI
     */
    @Subscribe
    public void onEvent(PhotoEvent event) {
        // The displayed drawable is what submitChanges uploads, so the image shown here is the
        // image sent.
        Picasso.with(this)
            .load(event.getUri())
            .transform(new CircleTransform())
            .into(userHead);
        userHeadChanged = true;
        // Unlike the text watcher, this check ignores userNameChanged and needs only a non-empty
        // name.
        MyWidgetUtils.toggleEnableButton(
            EditProfileActivity.this,
            editProfile,
            userHeadChanged && EmptyUtils.isNotEmpty(userName.getText().toString())
        );
    }

    /**
     * 编辑名片一步骤二，用户上传头像完成，发送编辑请求
     *
     * @param event 携带七牛云存储文件key
     */
    @Subscribe
    public void onEvent(UploadImageEvent event) {
        // Step two: store the uploaded avatar's key, then send the same request the no-avatar path
        // sends.
        options.put("avatar", event.getKey());
        sendUpdate();
    }

    /**
     * 发送编辑请求
     */
    private void sendUpdate() {
        // The name is sent only when it changed, so after a photo-only edit the request carries
        // just the avatar.
        if (userNameChanged) {
            options.put("name", userName.getText().toString());
        }
        MyHttpUtils.showLoading();
        MyHttpUtils.getMainWebService().updateProfile(options)
            .enqueue(new ICallback<HttpResult<EmptyData>>() {
                @Override
                public void onSuccess(HttpResult<EmptyData> result) throws Exception {
                    // The stored profile is refreshed before the screen closes, so whatever
                    // reopens it reads the new values.
                    MyUtils.updateUserProfile();
                    MyUtils.t("更新成功");
                    EditProfileActivity.this.finish();
                }
            });
    }

    /**
     * 获取相册照片事件
     */
    @OnClick({R.id.user_head, R.id.change_head_text})
    public void changeHead() {
        MyPermissionUtils.openPhoto(this);
    }

    /**
     * 编辑名片一步骤一，提交资料请求（头像经七牛云存储）
     */
    @OnClick(R.id.edit_profile)
    public void submitChanges() {
        // Step one: with a new avatar, upload first and let UploadImageEvent call sendUpdate.
        // Otherwise send at once. The upload path ends with "/" after the user id.
        if (userHeadChanged) {
            // Uploads whatever userHead currently shows; sendUpdate then runs from the
            // UploadImageEvent handler, not here.
            MyQiNiuUtils.upload(userHead.getDrawable(), MyQiNiuUtils.USER_AVATAR_DIR + MyUtils.loginData.getId() + "/");
        } else {
            sendUpdate();
        }
    }


}
