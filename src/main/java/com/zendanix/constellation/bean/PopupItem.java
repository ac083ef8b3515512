package com.zendanix.constellation.bean;

/**
 * 星座选择弹窗的一项：名字、日期范围和图片
 */
public class PopupItem {
    private String text;
    private String text_date;
    private int pic;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText_date() {
        return text_date;
    }

    public void setText_date(String text_date) {
        this.text_date = text_date;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }
}
