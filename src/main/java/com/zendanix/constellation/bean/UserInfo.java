/*
 * Serializable holder for account, session, profile and birth-date strings. Setters store whatever
 * they receive, including null, so the empty-string defaults only hold until a caller overwrites
 * them. getSexString is the one method with logic: it turns the stored sex code into a display
 * word.
 */
package com.zendanix.constellation.bean;

import java.io.Serializable;

/**
 * 用户信息，在 Intent 中传递；字符串字段初始为空串
 */
public class UserInfo implements Serializable {
    /**
     * The class declares no serialVersionUID, so Java derives one from its structure. Adding,
     * removing or renaming fields therefore makes objects serialized with the old shape fail to
     * deserialize.
     */
    private String id = "";
    private String code = "";
    private String sessionId = "";
    private String deviceCode = "";
    private String loginAccount = "";
    private String password = "";
    private String name = "";
    private String icon = "";
    private String phone = "";
    private String email = "";
    /**
     * height and weight are strings, so no unit or numeric range is enforced here.
     */
    private String height = "";
    private String weight = "";
    private String registerIp = "";
    private String registerTime = "";
    private String birth = "";
    private String state = "";
    private String sex = "";
    private String signature = "";
    /**
     * constellation is free text; nothing here checks it against the sign names in Constants.
     */
    private String constellation = "";
    private String browse = "";
    private String tribe = "";
    /**
     * year1, month1 and day1 are stored separately from birth, and nothing here keeps the two
     * consistent.
     */
    private String year1 = "";
    private String month1 = "";
    private String day1 = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setRegisterIp(String registerIp) {
        this.registerIp = registerIp;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setBrowse(String browse) {
        this.browse = browse;
    }

    public void setTribe(String tribe) {
        this.tribe = tribe;
    }

    public String getYear1() {
        return year1;
    }

    public void setYear1(String year1) {
        this.year1 = year1;
    }

    public String getMonth1() {
        return month1;
    }

    public void setMonth1(String month1) {
        this.month1 = month1;
    }

    public String getDay1() {
        return day1;
    }

    public void setDay1(String day1) {
        this.day1 = day1;
    }

    /**
     * 性别：SEX 为 "1" 是男，"2" 是女，其他为空
     */
    public String getSexString() {
        // Calling equals on the literal keeps a null sex, possible after setSex(null), from
        // throwing; null falls through to "". Example: "2" gives 女, while "0" gives an empty
        // string.
        if ("1".equals(sex)) {
            return "男";
        } else if ("2".equals(sex)) {
            return "女";
        }
        return "";
    }
}
