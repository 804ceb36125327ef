/*
 * Forwards analytics events to TCAgent.onEvent. onReturnEvent records an event only when the menu
 * item is the toolbar's home (up) button.
 */
package com.ralsaza.umbrella.Utils;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

/**
 * 统计事件工具类
 */
public class MyMobClickUtils {

    public static void onEvent(Context context, String label) {
        TCAgent.onEvent(context, label);
    }

    /**
     * 只统计左上角返回键
     */
    public static void onReturnEvent(Context context, String label, int itemId) {
        if (itemId == android.R.id.home) {
            onEvent(context, label);
        }
    }
}
