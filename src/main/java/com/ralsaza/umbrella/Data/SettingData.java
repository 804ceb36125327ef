/*
 * Immutable label and drawable id; SettingAdapter shows them in a row's name TextView and icon
 * ImageView.
 */
package com.ralsaza.umbrella.Data;

/**
 * 设置页的一行
 */
public class SettingData {
    private String name;
    private int iconId;

    public SettingData(String name, int iconId) {
        this.name = name;
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public int getIconId() {
        return iconId;
    }
}
