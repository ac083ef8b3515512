/*
 * Mutable holder for one fortune analysis result: nine string fields, each with a getter and
 * setter, and all null until set. Nothing here parses or validates the values, so callers must
 * handle null for any field that was not filled.
 */
package com.zendanix.constellation.bean;

/**
 * 运势解析的bean
 *
 */

public class InquireItem {
    private String overall;
    /**
     * overall and features each sit beside a longer data field, while behaviorData, advantageData
     * and disadvantagesData stand alone.
     */
    private String overallData;
    private String features;
    private String luckyColor;
    /**
     * luckyNumber is a String, so no numeric parsing or range check happens here; a caller that
     * needs a number must parse it and handle failure.
     */
    private String luckyNumber;
    private String featureData;
    private String behaviorData;
    private String advantageData;
    private String disadvantagesData;

    public String getOverall() {
        return overall;
    }

    public void setOverall(String overall) {
        this.overall = overall;
    }

    public String getOverallData() {
        return overallData;
    }

    public void setOverallData(String overallData) {
        this.overallData = overallData;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getLuckyColor() {
        return luckyColor;
    }

    public void setLuckyColor(String luckyColor) {
        this.luckyColor = luckyColor;
    }

    public String getLuckyNumber() {
        return luckyNumber;
    }

    public void setLuckyNumber(String luckyNumber) {
        this.luckyNumber = luckyNumber;
    }

    public String getFeatureData() {
        return featureData;
    }

    public void setFeatureData(String featureData) {
        this.featureData = featureData;
    }

    public String getBehaviorData() {
        return behaviorData;
    }

    public void setBehaviorData(String behaviorData) {
        this.behaviorData = behaviorData;
    }

    public String getAdvantageData() {
        return advantageData;
    }

    public void setAdvantageData(String advantageData) {
        this.advantageData = advantageData;
    }

    public String getDisadvantagesData() {
        return disadvantagesData;
    }

    public void setDisadvantagesData(String disadvantagesData) {
        this.disadvantagesData = disadvantagesData;
    }
}
