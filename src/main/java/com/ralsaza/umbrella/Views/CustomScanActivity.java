/*
 * Hosts the barcode scan screen. onCreate needs super.onCreate to have bound dbvCustom, then hands
 * it to a CaptureManager that reads the launching intent's settings and starts decoding. Lifecycle
 * callbacks, saved state and permission results are all forwarded to the manager, so the camera
 * opens, pauses and closes with the activity. Buttons toggle the torch, close the screen, or open
 * manual code entry.
 */
package com.ralsaza.umbrella.Views;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.ClickableImageView;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

/**
 * 扫码页面，由IntentIntegrator启动；CaptureManager把扫描结果交回MainActivity
 */
public class CustomScanActivity extends BaseActivity {

    @BindView(R.id.lightLayout)
    LinearLayout lightLayout;
    @BindView(R.id.dbv_custom)
    DecoratedBarcodeView dbvCustom;
    @BindView(R.id.btn_switch)
    ClickableImageView switchBtn;

    private CaptureManager captureManager;
    /**
     * Local record of the torch state. It starts off and is flipped only by switchLight.
     */
    private boolean isLightOn = false;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("扫码用伞");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.custom_scan_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, or dbvCustom would still be null here.
        captureManager = new CaptureManager(this, dbvCustom);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        // Starts scanning. The result is handed back to the launcher through CaptureManager.
        captureManager.decode();
    }

    /**
     * An icon, its label and a container share one handler, so a tap on any of them toggles the
     * torch. switchBtn is marked selected while the torch is on.
     */
    @OnClick({R.id.btn_switch, R.id.btn_switch_text, R.id.right})
    public void switchLight() {
        if (isLightOn) {
            dbvCustom.setTorchOff();
        } else {
            dbvCustom.setTorchOn();
        }
        isLightOn = !isLightOn;
        switchBtn.setSelected(isLightOn);
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick({R.id.btn_type_in, R.id.btn_type_in_text, R.id.left})
    public void typeIn() {
        // Manual entry opens on top, and the scanner stays underneath in the back stack.
        startActivity(new Intent(this, ManualInputActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager resumes the camera after the activity is resumed.
        captureManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the manager releases the camera while the screen is not visible.
        captureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the manager keep its own state across recreation, alongside the activity's.
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes on the camera permission result that the manager asked for.
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view sees each key first, and the activity handles it only if the view did
        // not consume it.
        return dbvCustom.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
