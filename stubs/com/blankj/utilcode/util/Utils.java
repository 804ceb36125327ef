// Plain stand-in for the utilcode library's Utils (com.blankj.utilcode.util), written from the app's calls:
// init(Context) keeps the application context for the other stand-in helpers here.
package com.blankj.utilcode.util;

import android.content.Context;

public final class Utils {

    private static Context sContext;

    private Utils() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
