/*
 * Supplies a toolbar title and a layout id to the base class; onCreate adds nothing beyond the
 * base class's own setup.
 */
package com.ralsaza.umbrella.Views;

import android.os.Bundle;

import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

/**
 * Static return screen. It only supplies a title and layout to BaseActivity.
 */
public class ReturnPrepareActivity extends BaseActivity {
    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        // The title reads "return umbrella" in Chinese.
        toolbarHelper.setTitle("还伞");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.return_prepare_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
