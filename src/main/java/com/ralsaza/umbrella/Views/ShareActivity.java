/*
 * Shows the share screen. It sets the toolbar title, uses share_layout as the content, and sets up
 * the share panel through MyShareUtils after the base activity's creation has run. Each toolbar
 * menu selection is reported with its item id through MyMobClickUtils.onReturnEvent before being
 * passed to the superclass.
 */
package com.ralsaza.umbrella.Views;

import android.os.Bundle;
import android.view.MenuItem;

import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.MyMobClickUtils;
import com.ralsaza.umbrella.Utils.MyShareUtils;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

/**
 * 分享页面
 */
public class ShareActivity extends BaseActivity {

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("分享");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.share_layout;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The report always runs, whichever item was chosen, and the superclass result is returned
        // unchanged.
        MyMobClickUtils.onReturnEvent(this, getString(R.string.mob_click_44), id);
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化分享面板信息
        MyShareUtils.initSharePanel(this);
    }

}
