/*
 * Builds a fault-report form, posts it with any attached photos, and closes the screen once the
 * server accepts it. onCreate loads the fault types from the server and adds one radio button per
 * type. It also adds the first empty photo slot. Each picked photo arrives as a PhotoEvent, fills
 * the newest slot, and adds another empty slot, up to four. onSubmit uploads the filled slots.
 * Each UploadImageEvent adds the returned key to options, and sendReport posts options after the
 * last expected upload.
 */
package com.ralsaza.umbrella.Views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.Data.BrokenTypeData;
import com.ralsaza.umbrella.Data.EmptyData;
import com.ralsaza.umbrella.Data.HttpResult;
import com.ralsaza.umbrella.Events.PhotoEvent;
import com.ralsaza.umbrella.Events.UploadImageEvent;
import com.ralsaza.umbrella.HttpUtils.ICallback;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.MyPermissionUtils;
import com.ralsaza.umbrella.Utils.MyQiNiuUtils;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Utils.MyWidgetUtils;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class ErrorReportActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.group_demo)
    RadioGroup groupDemo;

    @BindView(R.id.group_layout)
    LinearLayout groupLayout;

    @BindView(R.id.photo)
    ImageView photo;

    @BindView(R.id.address)
    EditText address;

    @BindView(R.id.comment)
    EditText comment;

    @BindView(R.id.submit)
    Button submit;

    /**
     * Photo slots in screen order; onSubmit uploads every filled one (all but the trailing empty
     * slot, or all four when full).
     */
    private List<ImageView> photoList = new ArrayList<>();

    /**
     * Index of the chosen fault type, or -1 while none is chosen. onClick sets it to the button's
     * position in buttons, which matches the order of types.
     */
    private int selectedIndex = -1;

    /**
     * Fault types returned by getBrokenTypes. It stays null until that request succeeds.
     */
    private List<BrokenTypeData> types;

    private List<RadioButton> buttons = new ArrayList<>();

    @BindView(R.id.photos)
    LinearLayout photos;

    /**
     * Request parameters for brokenReport. onSubmit, the upload handler and sendReport fill it in
     * that order.
     */
    private Map<String, String> options = new HashMap<>();

    /**
     * Number of uploads this submission waits for. The upload handler compares currentIndex
     * against it to know when to send.
     */
    private int imagesNum = 1;

    /**
     * One-based count of upload results received in the current submission.
     */
    private int currentIndex = 1;

    private int maxLength = 4;

    /**
     * True once a fourth photo has been picked, so no empty slot is showing.
     */
    private boolean isFull = false;

    /**
     * Close button and image of the most recently added slot. PhotoEvent fills this slot.
     */
    private ImageView lastCloseImage;

    private ImageView lastPhotoImage;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("故障上报");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.error_reporter_layout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to MyPermissionUtils first, then to the default handling.
        MyPermissionUtils.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEvent(PhotoEvent event) {
        // Shows the close button, puts the picked bitmap in the newest slot, and removes the
        // tap-to-pick listener so a filled slot doesn't reopen the picker. It then appends the
        // next empty slot, or marks the form full.
        lastCloseImage.setVisibility(View.VISIBLE);
        lastPhotoImage.setImageBitmap(event.getBitmap());
        lastPhotoImage.setOnClickListener(null);
        addOnePhoto();
    }

    @OnClick(R.id.submit)
    public void onSubmit() {
        // The button is disabled for 500 ms so a quick second tap doesn't start a second upload
        // round.
        submit.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                submit.setEnabled(true);
            }
        }, 500);
        // A new round of upload results starts counting from 1.
        currentIndex = 1;

        if (selectedIndex < 0) {
            MyUtils.t("请选择上报类型");
        } else {
            options.put("failure_type", types.get(selectedIndex).getFailure_type());

            // A size above 1 means at least one slot is filled. For example, three photos give
            // four slots and isFull false, so imagesNum = 3. Four photos give isFull true, so
            // imagesNum = 4. With no photos, the report is sent at once.
            if (photoList.size() > 1) {
                imagesNum = isFull ? photoList.size() : photoList.size() - 1;
                for (int i = 0; i < imagesNum; i++) {
                    MyQiNiuUtils.upload(photoList.get(i).getDrawable(), MyQiNiuUtils.ERROR_REPORT_DIR);
                }
            } else {
                sendReport();
            }
        }
    }

    @Subscribe
    public void onEvent(UploadImageEvent event) {
        // The first result is always stored as "image". For imagesNum = 3, the results become
        // image, image2 and image3, and the third one triggers sendReport. When imagesNum is 1,
        // the first result sends straight away. The keys follow the order in which the results
        // arrive.
        if (currentIndex == 1) {
            options.put("image", event.getKey());
        }
        if(imagesNum>1)
        {
            if (currentIndex > 1) {
                options.put("image" + currentIndex, event.getKey());
                if (currentIndex == imagesNum) {
                    sendReport();
                }
            }
        }else{
            sendReport();
        }

        currentIndex++;
    }

    private void sendReport() {
        // Remark and address are added only when MyUtils.isBlank reports non-blank text, so empty
        // fields are left out of the request.
        if (!MyUtils.isBlank(comment.getText().toString())) {
            options.put("remark", comment.getText().toString());
        }

        if (!MyUtils.isBlank(address.getText().toString())) {
            options.put("detail_address", address.getText().toString());
        }

        MyHttpUtils.showLoading();

        // On success the screen shows a confirmation and closes.
        MyHttpUtils.getMainWebService().brokenReport(options).enqueue(new ICallback<HttpResult<EmptyData>>() {
            @Override
            public void onSuccess(HttpResult<EmptyData> result) throws Exception {
                MyUtils.t("上报成功");
                finish();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate runs. The two @Subscribe handlers depend on event
        // delivery.
        eventBus = true;
        super.onCreate(savedInstanceState);

        // Clears the layout's placeholder content before the downloaded types are added.
        groupLayout.removeAllViews();

        MyHttpUtils.getMainWebService().getBrokenTypes().enqueue(new ICallback<HttpResult<List<BrokenTypeData>>>() {
            @Override
            public void onSuccess(HttpResult<List<BrokenTypeData>> result) throws Exception {
                types = result.getBody();
                RadioGroup group = null;
                for (int i = 0; i < types.size(); i++) {
                    // Every even index starts a new RadioGroup, so buttons are laid out two per
                    // row. For example, five types give three rows, and the last row holds one
                    // button.
                    if (i % 2 == 0) {

                        group = MyWidgetUtils.newRadioGroup(ErrorReportActivity.this);
                        groupLayout.addView(group);

                    }
                    RadioButton button = MyWidgetUtils.newRadioButton(ErrorReportActivity.this, types.get(i).getFailure_type_alias());
                    button.setOnClickListener(ErrorReportActivity.this);
                    buttons.add(button);
                    group.addView(button);
                }
            }
        });
        photos.removeAllViews();
        addOnePhoto();
    }

    public void addOnePhoto()
    {
        // When four slots already exist, no new slot is added. The form is just marked full.
        if (photoList.size() >= maxLength)
        {
            isFull = true;
        }
        else
        {
            final View v = LayoutInflater.from(this).inflate(R.layout.custom_photo_add, null);
            photos.addView(v);

            lastCloseImage = v.findViewById(R.id.close);
            lastCloseImage.setVisibility(View.INVISIBLE);
            // Removes this slot and its image from photoList. If the form was full, an empty slot
            // is added back so another photo can be picked.
            lastCloseImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    photos.removeView(v);
                    photoList.remove(v.findViewById(R.id.photo));
                    if(isFull)
                    {
                        isFull = false;
                        addOnePhoto();
                    }
                }
            });
            lastPhotoImage = v.findViewById(R.id.photo);
            lastPhotoImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    MyPermissionUtils.openPhoto(ErrorReportActivity.this, false);
                }
            });
            photoList.add(lastPhotoImage);
        }
    }

    /**
     * The buttons sit in separate RadioGroups, so each group only keeps its own buttons exclusive.
     * The loop unchecks every other button, greys its text and clears its group, and records the
     * clicked button's position as selectedIndex.
     */
    @Override
    public void onClick(View v) {
        for (int i = 0; i < buttons.size(); i++) {
            if (!buttons.get(i).equals(v)) {
                buttons.get(i).setChecked(false);
                buttons.get(i).setTextColor(ContextCompat.getColor(this, R.color.transparent_black));
                ((RadioGroup) buttons.get(i).getParent()).clearCheck();
            } else {
                selectedIndex = i;
            }
        }
        ((RadioButton) v).setChecked(true);
        ((RadioButton) v).setTextColor(ContextCompat.getColor(this, R.color.text_white));
    }

}
