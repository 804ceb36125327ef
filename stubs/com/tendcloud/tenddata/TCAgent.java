// Plain stand-in for the TalkingData analytics agent, written from the app's calls. It sends nothing anywhere;
// with LOG_ON it only writes the calls to the Android log.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

    private static final String TAG = "TCAgent";

    public static boolean LOG_ON = false;

    public static void init(Context context) {
        if (LOG_ON) {
            Log.d(TAG, "init");
        }
    }

    public static void setReportUncaughtExceptions(boolean report) {
        if (LOG_ON) {
            Log.d(TAG, "report uncaught exceptions: " + report);
        }
    }

    public static void onEvent(Context context, String eventId) {
        if (LOG_ON) {
            Log.d(TAG, "event: " + eventId);
        }
    }
}
