/*
 * Sets up crash reporting, app constants and an analytics agent once, when the process starts and
 * before any activity runs.
 */
package com.ralsaza.umbrella;

import android.support.multidex.MultiDexApplication;

import com.ralsaza.umbrella.Utils.MyConstantUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TCAgent;

public class MainApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        MyConstantUtils.init();

        // Logging is switched on before init, so the agent's setup output is logged too.
        TCAgent.LOG_ON = true;
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(true);
    }
}
