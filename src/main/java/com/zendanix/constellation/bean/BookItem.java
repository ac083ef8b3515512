/*
 * Mutable holder for one book entry: an id, title, author, description and image reference, all
 * strings that start as null.
 */
package com.zendanix.constellation.bean;

/**
 * 星座书籍列表的一项
 */
public class BookItem {
    private String bookID;
    private String bookName;
    private String author;
    /**
     * des is kept exactly as given; nothing here trims or limits its length.
     */
    private String des;
    /**
     * bookImg is stored as a plain string; this class does not load or check it.
     */
    private String bookImg;

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getBookImg() {
        return bookImg;
    }

    public void setBookImg(String bookImg) {
        this.bookImg = bookImg;
    }
}
