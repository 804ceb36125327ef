/*
 * Main map screen of an umbrella-lending app: it shows nearby devices on a map, lets the user scan
 * a device code to borrow, and keeps an order panel at the top in step with the server. Two timers
 * start in onCreate. One re-fetches nearby devices until markers appear. The other polls the
 * current order every 1.5 s and slides the order panel in or out through showTop and hideTop.
 * EventBus events drive the login state, drawer header and borrow-button rules, so setUpDrawer
 * must run before the first UpdateProfileEvent is posted.
 */
package com.ralsaza.umbrella;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.Data.BorrowingData;
import com.ralsaza.umbrella.Data.HttpResult;
import com.ralsaza.umbrella.Data.LoginData;
import com.ralsaza.umbrella.Data.OrderData;
import com.ralsaza.umbrella.Events.BorrowEvent;
import com.ralsaza.umbrella.Events.DelayReturnEvent;
import com.ralsaza.umbrella.Events.PayEvent;
import com.ralsaza.umbrella.Events.RotateStopEvent;
import com.ralsaza.umbrella.Events.UpdateProfileEvent;
import com.ralsaza.umbrella.HttpUtils.ICallback;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.Utils.CircleTransform;
import com.ralsaza.umbrella.Utils.ClickableImageView;
import com.ralsaza.umbrella.Utils.LoginDialog;
import com.ralsaza.umbrella.Utils.MyAnimationUtils;
import com.ralsaza.umbrella.Utils.MyConstantUtils;
import com.ralsaza.umbrella.Utils.MyJpushUtils;
import com.ralsaza.umbrella.Utils.MyMapUtils;
import com.ralsaza.umbrella.Utils.MyMobClickUtils;
import com.ralsaza.umbrella.Utils.MyObjectSaveUtil;
import com.ralsaza.umbrella.Utils.MyPermissionUtils;
import com.ralsaza.umbrella.Utils.MySoundUtils;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Utils.MyWidgetUtils;
import com.ralsaza.umbrella.Utils.ToolbarHelper;
import com.ralsaza.umbrella.Views.BorrowResultActivity;
import com.ralsaza.umbrella.Views.CustomScanActivity;
import com.ralsaza.umbrella.Views.DepositActivity;
import com.ralsaza.umbrella.Views.EditProfileActivity;
import com.ralsaza.umbrella.Views.ErrorReportActivity;
import com.ralsaza.umbrella.Views.MyMessageActivity;
import com.ralsaza.umbrella.Views.PartyTimeActivity;
import com.ralsaza.umbrella.Views.ReturnSuccessActivity;
import com.ralsaza.umbrella.Views.SettingActivity;
import com.ralsaza.umbrella.Views.ShareActivity;
import com.ralsaza.umbrella.Views.UsageActivity;
import com.ralsaza.umbrella.Views.WalletActivity;
import com.ralsaza.umbrella.Views.WalletRechargeBalanceActivity;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Map activity that owns the order panel, the side drawer and the scan-to-borrow flow; the field
 * using is shared state read by the polling callback and by the borrow button.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.current_order_state)
    TextView current_order_state;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.main_update_inner)
    ImageView mainUpdateInner;
    @BindView(R.id.main_update)
    ImageView mainUpdate;
    @BindView(R.id.main_issue_layout)
    LinearLayout mainIssueLayout;
    @BindView(R.id.bottom_name)
    TextView bottomName;
    @BindView(R.id.bottom_distance)
    TextView bottomDistance;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.borrow_location)
    TextView borrowLocation;
    @BindView(R.id.use_time)
    TextView useTime;
    @BindView(R.id.current_pay)
    TextView currentPay;
    @BindView(R.id.using_tips)
    LinearLayout usingTips;
    @BindView(R.id.target_distance)
    LinearLayout targetDistance;
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    @BindView(R.id.main_borrow)
    ClickableImageView main_borrow;
    @BindView(R.id.tips)
    TextView tips;
    /**
     * Map instance taken from mMapView in onCreate and wrapped by mapUtils, which every map action
     * here goes through.
     */
    private AMap aMap;
    private Drawer drawer;
    private MyMapUtils mapUtils;
    private AccountHeader header;
    private SecondaryDrawerItem myMessage;
    /**
     * True while the order panel is shown; showTop and hideTop flip it, the poll compares it with
     * the order state, and the borrow button refuses to start a scan while it is true.
     */
    private boolean using = false;
    /**
     * Replaced by a new Timer in checkCurrentOrder and cancelled and nulled in stopTimer when the
     * activity is destroyed.
     */
    private Timer timer = new Timer();
    /**
     * Runs the nearby-device refresh from checkMarkerFresh; it is cancelled and set to null once
     * markers exist or the activity is destroyed.
     */
    private Timer checkFresh = new Timer();
    /**
     * Time of the last back press in milliseconds; the 0 start means the first press always falls
     * outside the 2000 ms window in exit.
     */
    private long exitTime = 0;

    @OnClick({R.id.main_issue, R.id.main_location, R.id.main_index, R.id.main_update, R.id.main_update_inner, R.id.main_borrow})
    public void onViewClicked(View view) {
        //以下方法定义了一个规则 只要点击就去判断是否可以借伞
        updateDeposit();
        // main_borrow has no case here, so clicking it runs only the updateDeposit call above.
        switch (view.getId()) {

            case R.id.main_issue:
                MyMobClickUtils.onEvent(this, getString(R.string.mob_click_05));
                // A null loginData means nobody is signed in, so a login dialog is shown instead
                // of the report screen.
                if (MyUtils.loginData == null) {
                    new LoginDialog(this, R.style.dialog).show();
                } else {
                    Intent intent = new Intent(this, ErrorReportActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.main_location:
                MyMobClickUtils.onEvent(this, getString(R.string.mob_click_07));
                // Moves the camera only when a location fix exists, centring on it at zoom level
                // 16.
                if (mapUtils.getCurrentLatLng() != null) {
                    mapUtils.changeCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapUtils.getCurrentLatLng().latitude, mapUtils.getCurrentLatLng().longitude), 16f), null);
                }
                break;
            case R.id.main_index:
                MyMobClickUtils.onEvent(this, getString(R.string.mob_click_08));
                MyUtils.openWeb(MyConstantUtils.INDEX_URL, "使用指南");
                break;
            case R.id.main_update:
            case R.id.main_update_inner:
                MyMobClickUtils.onEvent(this, getString(R.string.mob_click_09));
                // Starts spinning the refresh icon; the RotateStopEvent subscriber clears that
                // animation later.
                MyAnimationUtils.rotate(this, mainUpdateInner);
                doUpdate();
                break;

        }
    }
    @OnClick(R.id.zoom_in)
    public void zoomIn(){
        mapUtils.zoomIn();
    }
    @OnClick(R.id.zoom_out)
    public void zoomOut(){
        mapUtils.zoomOut();
    }
    /**
     * Slides the order panel out and moves the issue layout up by the panel's height, undoing the
     * move in showTop.
     */
    public void hideTop() {
        //收起订单栏，动画进行中时不处理
        if(using && mainIssueLayout.getAnimation() == null){
            using = false;
            MyAnimationUtils.hide(usingTips, -1);
            MyAnimationUtils.move(mainIssueLayout,-usingTips.getHeight() );
            // The tip is animated out only if it is not already invisible.
            if(View.INVISIBLE != tips.getVisibility()){
                MyAnimationUtils.hideTips(tips, -1);
            }
        }

    }

    /**
     * Shows the order panel and pushes mainIssueLayout down by usingTips' height so it sits below
     * the panel. If an animation is still running, the call does nothing and using keeps its
     * value, so the next poll tries again.
     */
    public void showTop() {
        //展开订单栏，动画进行中时不处理
        if(!using && mainIssueLayout.getAnimation() == null){
            using = true;
            MyAnimationUtils.show(usingTips, -1);
            MyAnimationUtils.move(mainIssueLayout,usingTips.getHeight());
        }
    }
    public void showTips() {
        MyAnimationUtils.showTips(tips, -1);
    }

    public void hideBottom() {
        if(targetDistance.getVisibility() == View.VISIBLE){
            MyAnimationUtils.hide(targetDistance, 1);
        }
    }

    /**
     * Shows the bottom bar for a picked device; mapUtils.showDistance turns the raw distance into
     * the text shown.
     */
    public void showBottom(String name, float distance) {
        MyAnimationUtils.show(targetDistance, 1);
        bottomName.setText(name.toString());

        bottomDistance.setText((mapUtils.showDistance(distance)));
    }


    /**
     * A borrow event reloads the user profile, so balances and the resulting UpdateProfileEvent
     * handling reflect the new order.
     */
    @Subscribe
    public void onEvent(BorrowEvent event) {
        MyUtils.updateUserProfile();
    }

    /**
     * Cancels the device-refresh timer and drops it; the null check makes a second call, such as
     * from onDestroy after the timer already stopped itself, do nothing.
     */
    private void stopMarkerFresh() {
        if (checkFresh != null) {
            checkFresh.cancel();
            checkFresh = null;
        }
    }

    /**
     * Retries the nearby-device fetch until the map has markers: first run after 3000 ms, then
     * every 2000 ms. The task runs on the Timer's background thread.
     */
    private void checkMarkerFresh() {
        checkFresh.schedule(new TimerTask() {
            @Override
            public void run() {
                // No markers yet means the last fetch has not filled the map, so fetch again; once
                // any marker exists the timer stops itself.
                if (mapUtils.getMarkers().size() == 0) {
                    doUpdate();
                } else {
                    MyUtils.f("yzj mapUtils.getMarkers().size() = " + mapUtils.getMarkers().size());
                    stopMarkerFresh();
                }
            }
        }, 3000, 2000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Polls the server's current order every 1500 ms after a 3000 ms delay and moves the order
     * panel to match it. Signed-out users have the panel hidden on the UI thread.
     */
    private void checkCurrentOrder() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(MyUtils.loginData == null){
                    // TimerTask runs off the main thread, so the view change is posted to the UI
                    // thread.
                    runOnUiThread(MainActivity.this::hideTop);
                }else {
                    MyHttpUtils.getMainWebService().getCurrentOrder()
                            .enqueue(new ICallback<HttpResult<OrderData>>() {
                                @Override
                                public void onSuccess(HttpResult<OrderData> result) throws Exception {
                                    OrderData currentOrder = result.getBody();
                                    // An empty body or empty state counts as no open order, and
                                    // the panel is hidden.
                                    if (!EmptyUtils.isEmpty(currentOrder) && !EmptyUtils.isEmpty(currentOrder.getState())) {
                                        // "unbilling" and "billing" are the open-order states. Any
                                        // other state while the panel is showing means the order
                                        // just ended: hide the panel, refresh the profile and open
                                        // the return-success screen with the order. Otherwise the
                                        // panel texts are refreshed.
                                        if (using && (!currentOrder.getState().equals("unbilling") && !currentOrder.getState().equals("billing"))) {
                                            hideTop();
                                            MyUtils.updateUserProfile();
                                            Intent intent = new Intent(MainActivity.this, ReturnSuccessActivity.class);
                                            intent.putExtra("currentOrder", currentOrder);
                                            startActivity(intent);
                                        } else {
                                            updateTimeAndFee(currentOrder);
                                        }

                                        // Open order but panel hidden, for example on first poll
                                        // after launch: show the panel and fill it. The tip is
                                        // shown only for postponed orders whose billing time text
                                        // has no "天" (day), so for "2天3小时" no tip appears.
                                        if ((currentOrder.getState().equals("unbilling") || currentOrder.getState().equals("billing")) && !using) {
                                            showTop();
                                            String billing_time  = currentOrder.getBilling_time();
                                            if(currentOrder.isPostpone() && (!billing_time.contains("天") )){
                                                showTips();
                                            }
                                            updateTimeAndFee(currentOrder);
                                        }

                                    } else {
                                        hideTop();
                                    }
                                }
                            });
                }
            }
        }, 3000,1500);
    }

    /**
     * Fills the order panel with borrow address, billing time and total fee plus the "元" suffix.
     * The label reads "待计费" (pending billing) only for "unbilling"; every other state shows "计费中"
     * (billing).
     */
    public void updateTimeAndFee(OrderData currentOrder) {
        ((TextView) usingTips.findViewById(R.id.borrow_location)).setText("" + currentOrder.getBorrow_address());
        ((TextView) usingTips.findViewById(R.id.use_time)).setText("" + currentOrder.getBilling_time());
        ((TextView) usingTips.findViewById(R.id.current_pay)).setText(currentOrder.getTotal_fee() + "元");
        if (currentOrder.getState().equals("unbilling")) {
            current_order_state.setText("待计费");
        } else {
            current_order_state.setText("计费中");
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle(getResources().getString(R.string.app_name));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.right_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn = true;
        if (item.getItemId() == R.id.more) {
            MyMobClickUtils.onEvent(this, getString(R.string.mob_click_04));
            Intent intent = new Intent(this, PartyTimeActivity.class);
            startActivity(intent);
        } else {
            toReturn = super.onOptionsItemSelected(item);
        }
        return toReturn;
    }

    /**
     * Back presses are routed to exit() and do not reach super.onKeyDown; every other key takes
     * the normal path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean toReturn = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toReturn = false;
            exit();
        } else {
            toReturn = super.onKeyDown(keyCode, event);
        }

        return toReturn;
    }

    /**
     * Double-press to quit: a press more than 2000 ms after the last one only shows the "press
     * again to exit" toast and records the time. A press at, say, 1500 ms after the last one
     * finishes the activity and ends the process.
     */
    public void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            MyUtils.t("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Sets up the SDKs, map, drawer, login state and both timers. The order matters: the map view
     * must get onCreate before getMap, and the drawer and header must exist before
     * UpdateProfileEvent reaches checkLogin.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base class setup
        // runs.
        eventBus = true;
        super.onCreate(savedInstanceState);

        Utils.init(this);
        MyUtils.setContext(this);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        // AMap's MapView needs the lifecycle forwarded to it; onResume, onPause,
        // onSaveInstanceState and onDestroy below complete that set.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        mapUtils = new MyMapUtils(this, aMap);
        setUpDrawer();
        // Posting the event makes checkLogin fill the drawer header and updateDeposit install the
        // borrow-button listener right away, without waiting for a profile reload.
        EventBus.getDefault().post(new UpdateProfileEvent());
        MyUtils.updateUserProfile();
        MyPermissionUtils.permissionForLocation(this);
        ShareSDK.initSDK(this);
        MyUtils.updateUserProfile();
        MyPermissionUtils.detectFileUriExposure();
        MySoundUtils.initSound(this);
        MyWidgetUtils.createAdDialog(this);
        // Both timers start here, once per activity instance; onDestroy cancels them.
        checkMarkerFresh();
        changeTextColor();
        MyUtils.checkVersion(this);
        checkCurrentOrder();
    }

    /**
     * Builds the tip text with part of the second line in the primary color.
     */
    public void changeTextColor(){
        String des = "想获取更多的免费时长吗？\n点我即可免费延时续租";
        SpannableString ssbuilder = new SpannableString(des);
        ForegroundColorSpan mSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary));
        // Span indices 17 to 21 (end exclusive) cover the four characters "免费延时" on the second
        // line; changing the text means recounting these offsets, with the newline at index 12
        // counting as one character.
        ssbuilder.setSpan(mSpan, 17, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setText(ssbuilder);
    }

    /**
     * Syncs the drawer header with the saved login object: signed-in users get avatar, name,
     * phone, edit links and a message badge, and signed-out users get a login button. It also sets
     * MyUtils.loginData, which the other handlers here read to decide if someone is signed in.
     */
    @Subscribe
    public void checkLogin(UpdateProfileEvent event) {
        // The stored object is cast straight to LoginData, so whatever is saved under this store
        // must be that type.
        Object object = MyObjectSaveUtil.readObject();
        if (object != null) {
            LoginData loginData = (LoginData) object;
            MyUtils.loginData = loginData;
            header.getView().findViewById(R.id.after_login).setVisibility(View.VISIBLE);
            header.getView().findViewById(R.id.before_login).setVisibility(View.INVISIBLE);
            View.OnClickListener listener = view -> {
                drawer.closeDrawer();
                MyMobClickUtils.onEvent(this, getString(R.string.mob_click_17));
                Intent intent = new Intent(this, EditProfileActivity.class);
                startActivity(intent);
            };
            header.getView().findViewById(R.id.edit).setOnClickListener(listener);
            header.getView().findViewById(R.id.edit_text).setOnClickListener(listener);
            Picasso.with(this)
                    .load(MyUtils.loginData.getAvatar())
                    .transform(new CircleTransform())
                    .placeholder(ContextCompat.getDrawable(this, R.drawable.main_empty_head))
                    .into((ImageView) header.getView().findViewById(R.id.headImage));
            ((TextView) header.getView().findViewById(R.id.name)).setText("昵称：" + MyUtils.loginData.getName());
            ((TextView) header.getView().findViewById(R.id.phone)).setText("手机号：" + MyUtils.loginData.getPhone());
            // With unread messages the item gets a "New" badge in the primary color; otherwise an
            // empty badge on a transparent color hides it.
            if (MyUtils.loginData.isHave_unread_messages()) {
                myMessage.withBadge("New").withBadgeStyle(new BadgeStyle().withTextColor(Color.WHITE).withColorRes(R.color.colorPrimary));
            } else {
                myMessage.withBadge("").withBadgeStyle(new BadgeStyle().withTextColor(Color.WHITE).withColorRes(R.color.transparent));
            }
            // The drawer does not redraw a changed item by itself; updateItem pushes the new badge
            // to the list.
            drawer.updateItem(myMessage);
            // Registers the user id as the push alias so notifications can target this account.
            MyJpushUtils.setAlias(this, loginData.getId());


        } else {
            header.getView().findViewById(R.id.after_login).setVisibility(View.INVISIBLE);
            header.getView().findViewById(R.id.before_login).setVisibility(View.VISIBLE);
            header.getView().findViewById(R.id.button).setOnClickListener(view -> {
                drawer.closeDrawer();
                LoginDialog loginDialog = new LoginDialog(this, R.style.dialog);
                loginDialog.show();
            });
        }
    }

    /**
     * Handles the ZXing scan result. A valid code sends the device id to the borrow API and opens
     * the borrow result screen on success. A non-scan request goes on to the permission helper and
     * the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null when the request code is not the scanner's, which is
        // how scan results are told apart from other results.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            //处理扫描结果
            if (result.getContents() != null) {
                MySoundUtils.playSound(MySoundUtils.SCAN_ID);
                String desStr = result.getContents();
                // The greedy leading .* makes the match use the last "device_id=", and the group
                // takes the rest of the line: "...?device_id=A12" gives "A12". A code without that
                // key shows the "device does not exist" toast.
                String regex = ".*device_id=(.*)";
                Pattern mPattern = Pattern.compile(regex);
                Matcher mMatcher = mPattern.matcher(desStr);
                // A null getContents means the scan was cancelled, and nothing happens.
                if (mMatcher.find()) {
                    MyHttpUtils.getMainWebService().borrowingDevice(mMatcher.group(1))
                            .enqueue(new ICallback<HttpResult<BorrowingData>>() {
                                @Override
                                public void onSuccess(HttpResult<BorrowingData> result) throws Exception {
                                    Intent targetIntent = new Intent(MainActivity.this, BorrowResultActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The id passed on comes from the server's response body, not
                                    // from the scanned text.
                                    bundle.putString("device_id", result.getBody().getId());
                                    targetIntent.putExtras(bundle);
                                    startActivity(targetIntent);
                                }
                            });
                } else {
                    MyUtils.t("伞桩不存在");
                }
            }
        } else {
            MyPermissionUtils.onActivityResult(requestCode, resultCode, intent);
            super.onActivityResult(requestCode, resultCode, intent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed and both polling timers are cancelled, so no task keeps
        // touching this activity's views afterwards.
        mMapView.onDestroy();
        stopTimer();
        stopMarkerFresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * A manual refresh reloads nearby devices and the user profile; the profile reload is what
     * later refreshes balances for the borrow checks.
     */
    private void doUpdate() {
        mapUtils.freshNearbyDevices();
        MyUtils.updateUserProfile();
    }


    /**
     * Each profile update re-installs the borrow listener; the listener reads loginData at click
     * time, so it uses the newest values.
     */
    @Subscribe
    public void onEvent(UpdateProfileEvent event) {
        updateDeposit();
    }

    /**
     * Installs the borrow-button click rules and logs an analytics event. setOnClickListener
     * replaces any listener main_borrow already has, including the one ButterKnife sets for
     * onViewClicked.
     */
    private void updateDeposit() {
        MyMobClickUtils.onEvent(this, getString(R.string.mob_click_10));
        // The checks run in order, and the first match wins.
        main_borrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtils.loginData == null) {
                    LoginDialog loginDialog = new LoginDialog(MyUtils.getContext(), R.style.dialog);
                    loginDialog.show();
                } else if (using) {
                    MyUtils.t("您有一笔订单尚未结束，暂无法借伞");
                } else if ((MyUtils.loginData.getBalance_pledge() <= 0) && MyUtils.loginData.getZhima_score() <= 0) {
                    MyUtils.t("请先充值押金");
                    startActivity(new Intent(MainActivity.this, DepositActivity.class));
                } else if (MyUtils.loginData.getBalance_normal() < 0) {
                    MyUtils.t("请补足余额");
                    startActivity(new Intent(MainActivity.this, WalletRechargeBalanceActivity.class));
                } else {
                    new IntentIntegrator(MainActivity.this)
                            .setOrientationLocked(false)
                            .setCaptureActivity(CustomScanActivity.class)
                            .initiateScan();
                }
            }
        });
    }

    /**
     * Builds the account header and side drawer, wires the toolbar's navigation button to open it,
     * and adds the settings item as a sticky footer. myMessage is kept in a field so checkLogin
     * can change its badge later.
     */
    private void setUpDrawer() {
        header = new AccountHeaderBuilder()
                .withActivity(this)
                .withAccountHeader(R.layout.header_layout)
                .build();
        myMessage = new SecondaryDrawerItem().withName("我的消息").withIcon(R.drawable.icon_message);
        // Drawer width is three quarters of the screen, computed in integer math: 1080 / 4 * 3 =
        // 810 px.
        drawer = new DrawerBuilder()
                .withActivity(this)
                .withDrawerWidthPx((ScreenUtils.getScreenWidth() / 4) * 3)
                .withToolbar(mToolbar)
                .withAccountHeader(header)
                .addDrawerItems(
                        new SecondaryDrawerItem().withName("我的钱包").withIcon(R.drawable.icon_wallet),
                        new SecondaryDrawerItem().withName("使用记录").withIcon(R.drawable.icon_record),
                        myMessage,
                        new SecondaryDrawerItem().withName("邀请好友").withIcon(R.drawable.icon_invite),
                        new SecondaryDrawerItem().withName("使用指南").withIcon(R.drawable.icon_guide),
                        new SecondaryDrawerItem().withName("客服电话").withIcon(R.drawable.icon_hotline)
                )
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    drawer.closeDrawer();
                    // Clears the highlight so no row stays selected after a tap.
                    drawer.setSelection(-1);
                    // Positions count from 1 below the header: 1 wallet, 2 usage, 3 messages, 4
                    // invite, 5 guide, 6 hotline, and -1 is handled as settings. Only 5 and 6 work
                    // while signed out; tapping messages (3) signed out shows the login dialog.
                    if (position > 4 || MyUtils.loginData != null) {
                        Intent intent;
                        switch (position) {
                            case -1:
                                MyMobClickUtils.onEvent(this, getString(R.string.mob_click_24));
                                intent = new Intent(this, SettingActivity.class);
                                startActivity(intent);
                                break;
                            case 1:
                                MyMobClickUtils.onEvent(this, getString(R.string.mob_click_18));
                                intent = new Intent(this, WalletActivity.class);
                                startActivity(intent);
                                break;
                            case 2:
                                MyMobClickUtils.onEvent(this, getString(R.string.mob_click_19));
                                intent = new Intent(this, UsageActivity.class);
                                startActivity(intent);
                                break;
                            case 3:
                                MyMobClickUtils.onEvent(this, getString(R.string.mob_click_20));
                                intent = new Intent(this, MyMessageActivity.class);
                                startActivity(intent);
                                break;
                            case 4:
                                MyMobClickUtils.onEvent(this, getString(R.string.mob_click_21));
                                intent = new Intent(this, ShareActivity.class);
                                startActivity(intent);
                                break;
                            case 5:
                                MyMobClickUtils.onEvent(this, getString(R.string.mob_click_22));
                                MyUtils.openWeb(MyConstantUtils.INDEX_URL, "使用指南");
                                break;
                            case 6:
                                MyMobClickUtils.onEvent(this, getString(R.string.mob_click_23));
                                new AlertDialog.Builder(this)
                                        .setMessage("呼叫" + MyConstantUtils.KEFU_PHONE)
                                        .setPositiveButton("确定", (di, i) -> MyPermissionUtils.callSomeone(this, MyConstantUtils.KEFU_PHONE))
                                        .setNegativeButton("取消", (di, i) -> {
                                        })
                                        .create()
                                        .show();
                                break;
                        }
                    } else {
                        new LoginDialog(this, R.style.dialog).show();
                    }
                    // Returning true marks the click as handled; the drawer was already closed
                    // above.
                    return true;
                })
                .withSelectedItem(-1)
                .build();

        mToolbar.setNavigationOnClickListener(view -> {
            drawer.openDrawer();
            MyMobClickUtils.onEvent(this, getString(R.string.mob_click_03));
        });
        drawer.addStickyFooterItem(new PrimaryDrawerItem().withName("设置").withIcon(R.drawable.icon_setting));
    }

    /**
     * Stops the refresh-icon spin that the update click started.
     */
    @Subscribe
    public void onMessageEvent(RotateStopEvent event) {
        mainUpdateInner.clearAnimation();
    }

    /**
     * A payment event reloads the profile so balance and deposit checks see the new amounts.
     */
    @Subscribe
    public void onEvent(PayEvent event) {
        MyUtils.updateUserProfile();
    }

    /**
     * Tapping the tip opens the usage screen.
     */
    @OnClick(R.id.tips)
    public void clickTips() {
        Intent intent = new Intent(this, UsageActivity.class);
        startActivity(intent);
    }

    /**
     * Once a delayed return is granted, the tip about getting more free time is animated away.
     */
    @Subscribe
    public void onEvent(DelayReturnEvent event) {
        MyAnimationUtils.hideTips(tips, -1);
    }
}
