/*
 * Holds one list entry's title, add time, image and link URL as Strings. Unlike the other beans
 * its fields are private, so only the accessors reach them, and each stays null until set.
 */
package com.zendanix.constellation.bean;

public class XingwenItem {
    private String TITLE;
    private String ADD_TIME;
    private String IMG;
    private String LINK_URL;

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getADD_TIME() {
        return ADD_TIME;
    }

    public void setADD_TIME(String ADD_TIME) {
        this.ADD_TIME = ADD_TIME;
    }

    public String getIMG() {
        return IMG;
    }

    public void setIMG(String IMG) {
        this.IMG = IMG;
    }

    public String getLINK_URL() {
        return LINK_URL;
    }

    public void setLINK_URL(String LINK_URL) {
        this.LINK_URL = LINK_URL;
    }
}
