/*
 * Reads the installed app's own version code and version name from the package manager.
 */
package com.dalvetor.zuogeshipin.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class NetWorkUtil {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the code is -1 and the name below is empty, so callers can tell
            // a failed read from a real version.
            return -1;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
