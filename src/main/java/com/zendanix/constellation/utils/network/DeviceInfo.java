/*
 * Plain holder for the four device values that DeviceInfoUtil collects, with no logic of its own.
 * networkType is -1 when there is no active network and a ConnectivityManager type constant
 * otherwise, and imei may be null.
 */
package com.zendanix.constellation.utils.network;

/**
 * 上报服务器的设备信息
 */
public class DeviceInfo {
    private String mac;
    private String imei;
    private int osVersion;
    private int networkType;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(int osVersion) {
        this.osVersion = osVersion;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }
}
