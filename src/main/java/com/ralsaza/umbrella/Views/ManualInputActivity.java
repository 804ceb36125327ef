/*
 * Lets the user type a device id and request a borrow for it. On success it opens
 * BorrowResultActivity with the id from the server's response. A button toggles the camera flash
 * as a torch. isLightOn and m_Camera hold the torch state: switching on opens and configures the
 * camera on a background thread, and switching off turns the flash off and releases the camera.
 * The menu item returns to scanning by closing this screen, and each menu action is logged through
 * MyMobClickUtils.
 */
package com.ralsaza.umbrella.Views;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.Data.BorrowingData;
import com.ralsaza.umbrella.Data.HttpResult;
import com.ralsaza.umbrella.HttpUtils.ICallback;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.ClickableImageView;
import com.ralsaza.umbrella.Utils.MyMobClickUtils;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

public class ManualInputActivity extends BaseActivity {

    @BindView(R.id.go)
    ClickableImageView go;
    @BindView(R.id.deviceId)
    TextInputEditText deviceId;
    @BindView(R.id.btn_switch)
    ClickableImageView btn_switch;

    @OnClick(R.id.go)
    public void go() {
        // Logs the analytics event first, then sends the typed id as entered, without trimming or
        // an emptiness check.
        MyMobClickUtils.onEvent(this, getString(R.string.mob_click_16));

        MyHttpUtils.getMainWebService().borrowingDevice(deviceId.getText().toString()).enqueue(new ICallback<HttpResult<BorrowingData>>() {
            @Override
            public void onSuccess(HttpResult<BorrowingData> result) throws Exception {
                Intent targetIntent = new Intent(ManualInputActivity.this, BorrowResultActivity.class);
                Bundle bundle = new Bundle();
                // The id passed on comes from the response body, not from the text field.
                bundle.putString("device_id", result.getBody().getId());
                targetIntent.putExtras(bundle);
                startActivity(targetIntent);
                MyUtils.finishActivityBefore(2);
            }
        });

    }

    @OnClick(R.id.btn_switch)
    public void switchLight() {
        // Opening and configuring the camera runs off the UI thread. The 100 ms pause comes
        // between opening the camera and reading its parameters.
        if (!isLightOn) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        /** 打开Camera **/
                        m_Camera = Camera.open();

                        Thread.sleep(100);

                        final Camera.Parameters mParameters;
                        /** 获得已经打开的Camera的Parameters对象 **/
                        mParameters = m_Camera.getParameters();

                        /** 设置Flash灯模式为Torch **/
                        mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        m_Camera.setParameters(mParameters);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Set after the try block, so the state flips to on even when opening or
                    // configuring the camera threw.
                    isLightOn = true;
                }
            }).start();

        } else {
            // This branch runs on the UI thread. It expects m_Camera to hold the camera opened by
            // the previous switch-on.
            try {
                final Camera.Parameters mParameters;
                /** 获得已经打开的Camera的Parameters对象 **/
                mParameters = m_Camera.getParameters();

                /** 设置Flash灯模式为Off **/
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

                m_Camera.setParameters(mParameters);
                m_Camera.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Set after the catch, so the state returns to off even when switching the flash off
            // failed.
            isLightOn = false;
        }
    }

    private boolean isLightOn = false;
    private Camera m_Camera;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("解锁");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.manual_input_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.right_menu_text, menu);
        // Sets the first menu item's title in code instead of using the resource text.
        menu.getItem(0).setTitle("扫码用伞");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        int id = item.getItemId();
        //右上角扫码用伞
        if (id == R.id.more) {
            // Closing this screen is how the "扫码用伞" item leads back to scanning. The event is
            // logged after finish is called.
            finish();
            MyMobClickUtils.onEvent(this, getString(R.string.mob_click_15));
            flag = true;
        } else {
            //如果关闭当前页，则在统计中添加关闭事件
            MyMobClickUtils.onReturnEvent(this, getString(R.string.mob_click_14), id);
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera if a torch session left it held, then clears the field.
        if (m_Camera != null) {
            m_Camera.release();
            m_Camera = null;
        }
    }
}
