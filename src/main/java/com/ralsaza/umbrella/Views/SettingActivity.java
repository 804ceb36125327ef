/*
 * Builds the settings screen. It shows the app version and lists three entries from string and
 * drawable resources through SettingAdapter. A tap on each list position records an analytics
 * event and then runs that entry's action. Toolbar menu selections are reported through
 * MyMobClickUtils.onReturnEvent before normal handling. The logout button asks for confirmation,
 * and only the positive answer logs out and finishes the activity.
 */
package com.ralsaza.umbrella.Views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsaza.umbrella.Adapter.SettingAdapter;
import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.Data.SettingData;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.MyMobClickUtils;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.listview)
    ListView settingList;
    @BindView(R.id.app_version)
    TextView appVersion;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle(getResources().getString(R.string.setting_title));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.setting_layout;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Reports every menu selection with its item id, then defers to the superclass, so the
        // default handling still decides the return value.
        MyMobClickUtils.onReturnEvent(this, getString(R.string.mob_click_50), id);
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 显示APP版本
        appVersion.setText(MyUtils.getAppVersionName(this));

        // 设置页listview数据
        List<SettingData> objects = new ArrayList<SettingData>() {{
            add(new SettingData(getResources().getString(R.string.setting1), R.drawable.icon_setting_feedback));
            add(new SettingData(getResources().getString(R.string.setting3), R.drawable.icon_setting_rate));
            add(new SettingData(getResources().getString(R.string.setting4), R.drawable.icon_setting_about));
        }};

        SettingAdapter adapter = new SettingAdapter(this, R.layout.setting_item, objects);

        settingList.setAdapter(adapter);

        // 列表项点击事件监听
        settingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer added below sits at position 3. No case matches it, so tapping it
                // records nothing and opens nothing.
                switch (position) {
                    case 0:
                        // 意见反馈
                        MyMobClickUtils.onEvent(SettingActivity.this, getString(R.string.mob_click_51));
                        startActivity(new Intent(SettingActivity.this,FeedbackActivity.class));
                        break;
                    case 1:
                        // 前往应用市场评分
                        MyMobClickUtils.onEvent(SettingActivity.this, getString(R.string.mob_click_52));
                        MyUtils.gotoMarket(SettingActivity.this);
                        break;
                    case 2:
                        // 关于我们
                        MyMobClickUtils.onEvent(SettingActivity.this, getString(R.string.mob_click_53));
                        startActivity(new Intent(SettingActivity.this,SettingAboutMeActivity.class));
                        break;
                }
            }
        });

        // 设置ListView的Footer
        LayoutInflater inflater_footer = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the footer is inflated on its own. addFooterView then appends it
        // after the three entries.
        View footerView = inflater_footer.inflate(R.layout.empty_footer, null, false);

        settingList.addFooterView(footerView);

    }

    /**
     * 登出
     */
    @OnClick(R.id.logout)
    public void logout() {
        // The event is recorded on tapping logout, before the user confirms or cancels.
        MyMobClickUtils.onEvent(this, getString(R.string.mob_click_54));
        new AlertDialog.Builder(this)
                .setTitle("提醒").setMessage("确定要退出登录吗？")
                .setPositiveButton("确定", (dialogInterface, i) -> {
                    MyUtils.logout();
                    MyUtils.t("已退出登录");
                    finish();
                })
                .setNegativeButton("取消", (dialogInterface, i) -> {})
                .create()
                .show();
    }

}
