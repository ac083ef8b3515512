/*
 * Plain data holder for one pairing record of sixteen String fields, each exposed through a getter
 * and setter that pass values through unchanged. Every field is null until set and nothing is
 * converted, so fields such as SPEED_MATCH and PROPORTION remain text.
 */
package com.zendanix.constellation.bean;

/**
 * 星座配对数据的bean
 *
 */

public class MatchItem {
    /**
     * The only field not spelled in all uppercase; like the others it has no access modifier, so
     * code in the bean package can reach it directly.
     */
    String Index;
    String CONSTELLATION_MALE;
    String CONSTELLATION_FEMALE;
    String FRIENDSHIP;
    String LOVE;
    String MARRIAGE;
    String FAMILY;
    String LOVERS;
    String LONGER;
    String SPEED_MATCH;
    /**
     * Kept as a String; any arithmetic on it needs parsing by the caller, with null handled.
     */
    String PROPORTION;
    String RESULT;
    String REQUIRE;
    String ADVICE;
    String NOTICE;
    String MATCHS;

    public String getIndex() {
        return Index;
    }

    public void setIndex(String index) {
        // The parameter is lowercase, so this bare assignment writes the field; renaming the
        // parameter to Index would turn it into a self-assignment that leaves the field unchanged.
        Index = index;
    }

    public String getCONSTELLATION_MALE() {
        return CONSTELLATION_MALE;
    }

    public void setCONSTELLATION_MALE(String CONSTELLATION_MALE) {
        this.CONSTELLATION_MALE = CONSTELLATION_MALE;
    }

    public String getCONSTELLATION_FEMALE() {
        return CONSTELLATION_FEMALE;
    }

    public void setCONSTELLATION_FEMALE(String CONSTELLATION_FEMALE) {
        this.CONSTELLATION_FEMALE = CONSTELLATION_FEMALE;
    }

    public String getFRIENDSHIP() {
        return FRIENDSHIP;
    }

    public void setFRIENDSHIP(String FRIENDSHIP) {
        this.FRIENDSHIP = FRIENDSHIP;
    }

    public String getLOVE() {
        return LOVE;
    }

    public void setLOVE(String LOVE) {
        this.LOVE = LOVE;
    }

    public String getMARRIAGE() {
        return MARRIAGE;
    }

    public void setMARRIAGE(String MARRIAGE) {
        this.MARRIAGE = MARRIAGE;
    }

    public String getFAMILY() {
        return FAMILY;
    }

    public void setFAMILY(String FAMILY) {
        this.FAMILY = FAMILY;
    }

    public String getLOVERS() {
        return LOVERS;
    }

    public void setLOVERS(String LOVERS) {
        this.LOVERS = LOVERS;
    }

    public String getLONGER() {
        return LONGER;
    }

    public void setLONGER(String LONGER) {
        this.LONGER = LONGER;
    }

    public String getSPEED_MATCH() {
        return SPEED_MATCH;
    }

    public void setSPEED_MATCH(String SPEED_MATCH) {
        this.SPEED_MATCH = SPEED_MATCH;
    }

    public String getPROPORTION() {
        return PROPORTION;
    }

    public void setPROPORTION(String PROPORTION) {
        this.PROPORTION = PROPORTION;
    }

    public String getRESULT() {
        return RESULT;
    }

    public void setRESULT(String RESULT) {
        this.RESULT = RESULT;
    }

    public String getREQUIRE() {
        return REQUIRE;
    }

    public void setREQUIRE(String REQUIRE) {
        this.REQUIRE = REQUIRE;
    }

    public String getADVICE() {
        return ADVICE;
    }

    public void setADVICE(String ADVICE) {
        this.ADVICE = ADVICE;
    }

    public String getNOTICE() {
        return NOTICE;
    }

    public void setNOTICE(String NOTICE) {
        this.NOTICE = NOTICE;
    }

    public String getMATCHS() {
        return MATCHS;
    }

    /**
     * As with every setter here, a null argument clears the field.
     */
    public void setMATCHS(String MATCHS) {
        this.MATCHS = MATCHS;
    }
}
