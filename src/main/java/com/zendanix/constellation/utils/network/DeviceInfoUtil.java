/*
 * Fills a DeviceInfo by querying the Wi-Fi, telephony and connectivity services of the given
 * context, plus the running SDK level. Each value is read once at call time, so callers must call
 * again to pick up a changed network.
 */
package com.zendanix.constellation.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 读取设备信息：MAC、IMEI、系统版本、网络类型
 */
public class DeviceInfoUtil {

    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        // The Wi-Fi service comes from the application context; the other services come from the
        // context passed in.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        deviceInfo.setMac(wifiManager.getConnectionInfo().getMacAddress());
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        deviceInfo.setImei(getDeviceId(telephonyManager));
        // SDK_INT is the numeric API level, such as 23, not a version name.
        deviceInfo.setOsVersion(Build.VERSION.SDK_INT);
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // 没有网络时为 -1，否则为 ConnectivityManager.TYPE_*
        deviceInfo.setNetworkType(networkInfo == null ? -1 : networkInfo.getType());
        return deviceInfo;
    }

    /** IMEI；未授予读取手机状态权限时为 null */
    public static String getDeviceId(TelephonyManager telephonyManager) {
        try {
            // Catching the exception here means a missing permission only blanks this field;
            // getDeviceInfo still returns the MAC, the SDK level and the network type.
            return telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
