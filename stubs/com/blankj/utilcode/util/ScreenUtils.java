// Plain stand-in for the utilcode library's ScreenUtils (com.blankj.utilcode.util), written from the app's calls:
// the screen size in pixels from the display metrics of the context given to Utils.init.
package com.blankj.utilcode.util;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Utils.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Utils.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
