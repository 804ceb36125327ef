package com.ralsaza.umbrella.Utils;

import android.support.v7.app.ActionBar;

/**
 * 页面 Toolbar（已设为 ActionBar）的操作
 */
public class ToolbarHelper {

    private ActionBar actionBar;

    public ToolbarHelper(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /**
     * 通过 ActionBar 设置标题，Activity 的 label 不会再覆盖它
     */
    public void setTitle(String title) {
        actionBar.setTitle(title);
    }
}
