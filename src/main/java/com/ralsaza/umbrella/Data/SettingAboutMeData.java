/*
 * Immutable name/value pair fixed in the constructor; SettingAboutMeAdapter writes them into a
 * row's name and value TextViews.
 */
package com.ralsaza.umbrella.Data;

/**
 * 关于我们页的一行
 */
public class SettingAboutMeData {
    private String name;
    private String value;

    public SettingAboutMeData(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
