// Plain stand-in for the Bugly crash-report client, written from the app's calls. It only logs; no report is
// collected or sent anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.d("CrashReport", "initCrashReport appId=" + appId + " debug=" + debug);
    }
}
