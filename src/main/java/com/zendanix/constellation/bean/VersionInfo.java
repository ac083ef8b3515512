/*
 * Mutable holder for version data from a server: two int codes, a name, a time, a download link,
 * channel text, a title and a description. A missing code reads as 0 and a missing string as null.
 */
package com.zendanix.constellation.bean;

/**
 * 服务器返回的版本信息
 */
public class VersionInfo {
    private int versionCode;
    private String versionName;
    private String versionTime;
    /**
     * downloadUrl is stored unchecked; no format validation happens here.
     */
    private String downloadUrl;
    /**
     * workVersionCode is a second int kept apart from versionCode; nothing here relates the two.
     */
    private int workVersionCode;
    private String channelParam;
    private String title;
    private String descrip;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionTime(String versionTime) {
        this.versionTime = versionTime;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getWorkVersionCode() {
        return workVersionCode;
    }

    public void setWorkVersionCode(int workVersionCode) {
        this.workVersionCode = workVersionCode;
    }

    public void setChannelParam(String channelParam) {
        this.channelParam = channelParam;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }
}
