// Plain stand-in for the ShareSDK sharing service's entry point, written from the app's calls:
// initSDK keeps the context, getPlatform hands out a platform by its NAME.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static Context sContext;

    public static void initSDK(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Platform getPlatform(String name) {
        return new Platform(sContext, name);
    }
}
