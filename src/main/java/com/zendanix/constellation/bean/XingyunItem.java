/*
 * Mutable holder for one reading, made of date parts as strings, several per-period text fields
 * and four LIST_ fields, each reached through a plain getter and setter pair. Nothing is parsed,
 * checked or derived. A setter stores exactly what it is given, null included, and every field
 * reads back as null until it is set. Callers fill it field by field and later read the same
 * fields back, so no call order is required.
 */
package com.zendanix.constellation.bean;

public class XingyunItem {
	/**
	 * Date parts are kept as strings, so no range or format check applies: "07" and "7" stay
	 * distinct, and non-numeric text is kept as given.
	 */
	private String year;
	private String month;
	private String date;
	private String enDay;
	private String day;

	/**
	 * Each upper-case field has accessors named get or set plus the exact field name, so renaming
	 * a field means renaming its pair too to keep the property name in step.
	 */
	private String SUMMARY;

	private String LOVE_FORTUNE;

	private String TOTAL_FORTUNE;// 综合运势：

	private String CAREER_FORTUNE;

	private String TREASURE_FORTUNE;

	private String NOBLE_CONSTELLATION;// 贵人星座:

	private String LUCK_NUM;// 幸运数字：

	private String LUCK_COLOR;// 幸运色：

	private String LUCK_LOCATION;

	private String LUCK_TIME;

	private String TODAY_TIP;

	private String UNLUCKY_CONSTELLATION;

	private String YUANFEN_CONSTELLATION;

	private String MONTH_ADVANTAGE;
	private String MONTH_DISADVANTAGE;
	private String YEAR_COMMENT;
	private String WEEK_TIP;

	public String getSUMMARY() {
		return SUMMARY;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the bare
	 * assignment writes the field and no this. is needed.
	 */
	public void setSUMMARY(String sUMMARY) {
		SUMMARY = sUMMARY;
	}

	public String getTOTAL_FORTUNE() {
		return TOTAL_FORTUNE;
	}

	public void setTOTAL_FORTUNE(String tOTAL_FORTUNE) {
		TOTAL_FORTUNE = tOTAL_FORTUNE;
	}

	public String getLOVE_FORTUNE() {
		return LOVE_FORTUNE;
	}

	public void setLOVE_FORTUNE(String lOVE_FORTUNE) {
		LOVE_FORTUNE = lOVE_FORTUNE;
	}

	public String getCAREER_FORTUNE() {
		return CAREER_FORTUNE;
	}

	public void setCAREER_FORTUNE(String cAREER_FORTUNE) {
		CAREER_FORTUNE = cAREER_FORTUNE;
	}

	public String getTREASURE_FORTUNE() {
		return TREASURE_FORTUNE;
	}

	public void setTREASURE_FORTUNE(String tREASURE_FORTUNE) {
		TREASURE_FORTUNE = tREASURE_FORTUNE;
	}

	public String getNOBLE_CONSTELLATION() {
		return NOBLE_CONSTELLATION;
	}

	public void setNOBLE_CONSTELLATION(String nOBLE_CONSTELLATION) {
		NOBLE_CONSTELLATION = nOBLE_CONSTELLATION;
	}

	public String getLUCK_NUM() {
		return LUCK_NUM;
	}

	public void setLUCK_NUM(String lUCK_NUM) {
		LUCK_NUM = lUCK_NUM;
	}

	public String getLUCK_COLOR() {
		return LUCK_COLOR;
	}

	public void setLUCK_COLOR(String lUCK_COLOR) {
		LUCK_COLOR = lUCK_COLOR;
	}

	public String getLUCK_LOCATION() {
		return LUCK_LOCATION;
	}

	public void setLUCK_LOCATION(String lUCK_LOCATION) {
		LUCK_LOCATION = lUCK_LOCATION;
	}

	public String getLUCK_TIME() {
		return LUCK_TIME;
	}

	public void setLUCK_TIME(String lUCK_TIME) {
		LUCK_TIME = lUCK_TIME;
	}

	public String getTODAY_TIP() {
		return TODAY_TIP;
	}

	public void setTODAY_TIP(String tODAY_TIP) {
		TODAY_TIP = tODAY_TIP;
	}

	public String getUNLUCKY_CONSTELLATION() {
		return UNLUCKY_CONSTELLATION;
	}

	public void setUNLUCKY_CONSTELLATION(String uNLUCKY_CONSTELLATION) {
		UNLUCKY_CONSTELLATION = uNLUCKY_CONSTELLATION;
	}

	public String getYUANFEN_CONSTELLATION() {
		return YUANFEN_CONSTELLATION;
	}

	public void setYUANFEN_CONSTELLATION(String yUANFEN_CONSTELLATION) {
		YUANFEN_CONSTELLATION = yUANFEN_CONSTELLATION;
	}

	public String getMONTH_ADVANTAGE() {
		return MONTH_ADVANTAGE;
	}

	/**
	 * Here the parameter has the field's exact name and shadows it, so this. is required. Without
	 * it the parameter would be assigned to itself and the field would stay null.
	 */
	public void setMONTH_ADVANTAGE(String MONTH_ADVANTAGE) {
		this.MONTH_ADVANTAGE = MONTH_ADVANTAGE;
	}

	public String getMONTH_DISADVANTAGE() {
		return MONTH_DISADVANTAGE;
	}

	public void setMONTH_DISADVANTAGE(String MONTH_DISADVANTAGE) {
		this.MONTH_DISADVANTAGE = MONTH_DISADVANTAGE;
	}

	public String getYEAR_COMMENT() {
		return YEAR_COMMENT;
	}

	public void setYEAR_COMMENT(String YEAR_COMMENT) {
		this.YEAR_COMMENT = YEAR_COMMENT;
	}

	public String getWEEK_TIP() {
		return WEEK_TIP;
	}

	public void setWEEK_TIP(String WEEK_TIP) {
		this.WEEK_TIP = WEEK_TIP;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getEnDay() {
		return enDay;
	}

	public void setEnDay(String enDay) {
		this.enDay = enDay;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	// 综合
	private String LIST_TOTAL_FORTUNE;
	// 爱情
	private String LIST_LOVE_FORTUNE;
	// 事业
	private String LIST_CAREER_FORTUNE;
	// 财富
	private String LIST_TREASURE_FORTUNE;

	/**
	 * The four LIST_ fields follow the bare-assignment setter style. They are separate from
	 * TOTAL_FORTUNE and the other non-LIST fields, so setting one never changes the other.
	 */
	public String getLIST_TOTAL_FORTUNE() {
		return LIST_TOTAL_FORTUNE;
	}

	public void setLIST_TOTAL_FORTUNE(String lIST_TOTAL_FORTUNE) {
		LIST_TOTAL_FORTUNE = lIST_TOTAL_FORTUNE;
	}

	public String getLIST_LOVE_FORTUNE() {
		return LIST_LOVE_FORTUNE;
	}

	public void setLIST_LOVE_FORTUNE(String lIST_LOVE_FORTUNE) {
		LIST_LOVE_FORTUNE = lIST_LOVE_FORTUNE;
	}

	public String getLIST_CAREER_FORTUNE() {
		return LIST_CAREER_FORTUNE;
	}

	public void setLIST_CAREER_FORTUNE(String lIST_CAREER_FORTUNE) {
		LIST_CAREER_FORTUNE = lIST_CAREER_FORTUNE;
	}

	public String getLIST_TREASURE_FORTUNE() {
		return LIST_TREASURE_FORTUNE;
	}

	public void setLIST_TREASURE_FORTUNE(String lIST_TREASURE_FORTUNE) {
		LIST_TREASURE_FORTUNE = lIST_TREASURE_FORTUNE;
	}

}
