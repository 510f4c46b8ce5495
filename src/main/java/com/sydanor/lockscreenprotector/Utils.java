/*
 * Platform helpers: SDK-level checks for API 14, 16 and 17 and higher, and a scan of running
 * services to see whether WatcherService is active.
 */
package com.sydanor.lockscreenprotector;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public class Utils {

    public static final String AD_FREE_KEY = "";

    public static boolean isJBMR(){
        return Build.VERSION.SDK_INT >=17;
    }

    public static boolean isICS(){
        return Build.VERSION.SDK_INT >=14;
    }

    public static boolean isJB(){
        return Build.VERSION.SDK_INT >= 16;
    }

    public static boolean isMyServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so the scan is not cut short.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Services are matched by fully qualified class name.
            if (WatcherService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
