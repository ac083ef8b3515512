/*
 * Plain data holder for one analysis record: thirteen String fields, each with a getter and setter
 * that store and return the value unchanged. Nothing is parsed or validated, so values such as
 * LUCK_NUM or LUCK_DAY stay as the text they were given, and every field is null until set.
 */
package com.zendanix.constellation.bean;

/**
 * 运势解析的bean
 *
 */

public class AnalysisItem {
    /**
     * Fields have no access modifier, so classes in the bean package can read and write them
     * directly without going through the accessors.
     */
    String CONSTELLATION ;
    String MASCOT ;
    String LUCK_DAY ;
    String LOVE_COLOR ;
    /**
     * Held as text; a caller needing a number must parse it and deal with null or non-numeric
     * input.
     */
    String LUCK_NUM ;
    String ADVANTAGE ;
    String DISADVANTAGE ;
    String MALE ;
    String FEMALE ;
    String KID ;
    String PERSONALITY ;
    String FAMOUS_PERSON ;
    String SUMMARY ;

    public String getCONSTELLATION() {
        return CONSTELLATION;
    }

    /**
     * Setters accept null and empty strings alike and store the reference as given.
     */
    public void setCONSTELLATION(String CONSTELLATION) {
        this.CONSTELLATION = CONSTELLATION;
    }

    public String getMASCOT() {
        return MASCOT;
    }

    public void setMASCOT(String MASCOT) {
        this.MASCOT = MASCOT;
    }

    public String getLUCK_DAY() {
        return LUCK_DAY;
    }

    public void setLUCK_DAY(String LUCK_DAY) {
        this.LUCK_DAY = LUCK_DAY;
    }

    public String getLOVE_COLOR() {
        return LOVE_COLOR;
    }

    public void setLOVE_COLOR(String LOVE_COLOR) {
        this.LOVE_COLOR = LOVE_COLOR;
    }

    public String getLUCK_NUM() {
        return LUCK_NUM;
    }

    public void setLUCK_NUM(String LUCK_NUM) {
        this.LUCK_NUM = LUCK_NUM;
    }

    public String getADVANTAGE() {
        return ADVANTAGE;
    }

    public void setADVANTAGE(String ADVANTAGE) {
        this.ADVANTAGE = ADVANTAGE;
    }

    public String getDISADVANTAGE() {
        return DISADVANTAGE;
    }

    public void setDISADVANTAGE(String DISADVANTAGE) {
        this.DISADVANTAGE = DISADVANTAGE;
    }

    public String getMALE() {
        return MALE;
    }

    public void setMALE(String MALE) {
        this.MALE = MALE;
    }

    public String getFEMALE() {
        return FEMALE;
    }

    public void setFEMALE(String FEMALE) {
        this.FEMALE = FEMALE;
    }

    public String getKID() {
        return KID;
    }

    public void setKID(String KID) {
        this.KID = KID;
    }

    public String getPERSONALITY() {
        return PERSONALITY;
    }

    public void setPERSONALITY(String PERSONALITY) {
        this.PERSONALITY = PERSONALITY;
    }

    public String getFAMOUS_PERSON() {
        return FAMOUS_PERSON;
    }

    public void setFAMOUS_PERSON(String FAMOUS_PERSON) {
        this.FAMOUS_PERSON = FAMOUS_PERSON;
    }

    public String getSUMMARY() {
        return SUMMARY;
    }

    public void setSUMMARY(String SUMMARY) {
        this.SUMMARY = SUMMARY;
    }
}
