/*
 * Shows the static billing explanation screen: it sets the toolbar title and the layout, and
 * onCreate adds nothing to the base activity.
 */
package com.ralsaza.umbrella.Views;

import android.os.Bundle;

import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

public class UsageDescActivity extends BaseActivity {
    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("计费说明");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.usage_desc_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
