/*
 * Mutable holder for an app's name, package, version, icon and signature text. Fields stay null or
 * zero until their setters run.
 */
package com.zendanix.constellation.bean;

import android.graphics.drawable.Drawable;

/**
 * 已安装应用或安装包的信息
 */
public class AppInfo {
    private String appName;
    private String packageName;
    private String versionName;
    private int versionCode;
    /**
     * Keeps a reference to the Drawable passed in rather than a copy, so changes to that Drawable
     * show through here.
     */
    private Drawable icon;
    private String sign;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
