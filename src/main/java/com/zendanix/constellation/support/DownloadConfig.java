/*
 * Builds a downloaded APK's file path: the apk folder, the URL's MD5 hex, then .apk.
 */
package com.zendanix.constellation.support;

import android.content.Context;

public class DownloadConfig {

    public static int spaceTime = 1000;

    public static String getApkNameFilePath(Context context, String url) {
        String postfix = ".apk";
        return MyHelper.getApkPath(context) + MD5.hexdigest(url) + postfix;
    }

}
