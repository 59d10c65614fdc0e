/*
 * Plain data holder for one result: many String and int fields plus two lists. Each has a getter
 * and setter that store and return the value unchanged, with no checks, defaults or derived
 * values. Fields group by prefix into year_, month_, day_ and hour_ sets and a narrower current_
 * set, alongside standalone fields and lists of ResultItemBean and TenFleetingYearBean.
 */
package com.belbera.app.module;

import java.util.List;

/**
 * No equals, hashCode or toString are defined, so two beans with the same field values are still
 * unequal and print as an object identity.
 */
public class ResultBean {
	/**
	 * agemonth is a String while current_age is an int; unset Strings read as null, unset ints as
	 * 0.
	 */
	private String agemonth;
	private String bazism;// 八字属命
	private String birthday;
	/**
	 * The day_ set has dizhi, dizhianc, liuqin, nayin, shiergong and tiangan but, unlike year_,
	 * month_ and hour_, no yesno field; day_dzcolor is declared further down with the other colour
	 * ints.
	 */
	private String day_dizhi;
	private String day_dizhianc;
	private String day_liuqin;
	private String day_nayin;
	private String day_shiergong;
	private String day_tiangan;
	private String gongli;// 公历
	/**
	 * Same seven Strings as the year_ and month_ sets, with hour_dzcolor among the ints further
	 * down.
	 */
	private String hour_dizhi;
	private String hour_dizhianc;
	private String hour_liuqin;
	private String hour_nayin;
	private String hour_shiergong;
	private String hour_tiangan;
	private String hour_yesno;
	private String kongwang;
	private String lastgz;
	private String liuqin_1;
	private String liuqin_2;
	private String minggong;
	private String month_dizhi;
	private String month_dizhianc;
	private String month_liuqin;
	private String month_nayin;
	private String month_shiergong;
	private String month_tiangan;
	private String month_yesno;
	private String name;// 姓名
	private String nayin;
	private String nongli;// 农历
	private String sanyunming;// 三元命
	private String sex;// 性别
	private String shengong;
	private String taiyuan;
	private String wuxing;// 五行
	private String xingxiu;
	/**
	 * year_ carries the full set of seven Strings: dizhi, dizhianc, liuqin, nayin, shiergong,
	 * tiangan and yesno.
	 */
	private String year_dizhi;
	private String year_dizhianc;
	private String year_liuqin;
	private String year_nayin;
	private String year_shiergong;
	private String year_tiangan;
	private String year_yesno;
	/**
	 * The four dzcolor fields are ints, so a value never set cannot be told apart from an explicit
	 * 0.
	 */
	private int year_dzcolor;
	private int month_dzcolor;
	private int day_dzcolor;
	private int hour_dzcolor;
	private String bazifenxi;
	/**
	 * current_ fields keep just dizhi, dzcolor and tiangan for each of year, month, day and hour,
	 * plus current_kongwang, so they mirror only part of the prefixed sets above.
	 */
	private int current_age;
	private String current_day_dizhi;
	private int current_day_dzcolor;
	private String current_day_tiangan;
	private String current_hour_dizhi;
	private int current_hour_dzcolor;
	private String current_hour_tiangan;
	private String current_kongwang;
	private String current_month_dizhi;
	private int current_month_dzcolor;
	private String current_month_tiangan;
	private String current_year_dizhi;
	private int current_year_dzcolor;
	private String current_year_tiangan;
	/**
	 * Both lists start null and stay null until a setter runs, so code iterating them must check
	 * for null first.
	 */
	private List<ResultItemBean> itemResults;
	private List<TenFleetingYearBean> tenFleetingYearBeans;

	/**
	 * Each accessor name is the field name with its first letter capitalised and the underscore
	 * kept: current_day_dizhi gives getCurrent_day_dizhi and setCurrent_day_dizhi. Renaming a
	 * field means renaming both.
	 */
	public String getCurrent_day_dizhi() {
		return current_day_dizhi;
	}

	public void setCurrent_day_dizhi(String current_day_dizhi) {
		this.current_day_dizhi = current_day_dizhi;
	}

	/**
	 * Returns 0 when the colour was never set.
	 */
	public int getCurrent_day_dzcolor() {
		return current_day_dzcolor;
	}

	public void setCurrent_day_dzcolor(int current_day_dzcolor) {
		this.current_day_dzcolor = current_day_dzcolor;
	}

	public String getCurrent_day_tiangan() {
		return current_day_tiangan;
	}

	public void setCurrent_day_tiangan(String current_day_tiangan) {
		this.current_day_tiangan = current_day_tiangan;
	}

	public String getCurrent_hour_dizhi() {
		return current_hour_dizhi;
	}

	public void setCurrent_hour_dizhi(String current_hour_dizhi) {
		this.current_hour_dizhi = current_hour_dizhi;
	}

	public int getCurrent_hour_dzcolor() {
		return current_hour_dzcolor;
	}

	public void setCurrent_hour_dzcolor(int current_hour_dzcolor) {
		this.current_hour_dzcolor = current_hour_dzcolor;
	}

	public String getCurrent_hour_tiangan() {
		return current_hour_tiangan;
	}

	public void setCurrent_hour_tiangan(String current_hour_tiangan) {
		this.current_hour_tiangan = current_hour_tiangan;
	}

	public String getCurrent_kongwang() {
		return current_kongwang;
	}

	public void setCurrent_kongwang(String current_kongwang) {
		this.current_kongwang = current_kongwang;
	}

	public String getCurrent_month_dizhi() {
		return current_month_dizhi;
	}

	public void setCurrent_month_dizhi(String current_month_dizhi) {
		this.current_month_dizhi = current_month_dizhi;
	}

	public int getCurrent_month_dzcolor() {
		return current_month_dzcolor;
	}

	public void setCurrent_month_dzcolor(int current_month_dzcolor) {
		this.current_month_dzcolor = current_month_dzcolor;
	}

	public String getCurrent_month_tiangan() {
		return current_month_tiangan;
	}

	public void setCurrent_month_tiangan(String current_month_tiangan) {
		this.current_month_tiangan = current_month_tiangan;
	}

	public String getCurrent_year_dizhi() {
		return current_year_dizhi;
	}

	public void setCurrent_year_dizhi(String current_year_dizhi) {
		this.current_year_dizhi = current_year_dizhi;
	}

	public int getCurrent_year_dzcolor() {
		return current_year_dzcolor;
	}

	public void setCurrent_year_dzcolor(int current_year_dzcolor) {
		this.current_year_dzcolor = current_year_dzcolor;
	}

	public String getCurrent_year_tiangan() {
		return current_year_tiangan;
	}

	public void setCurrent_year_tiangan(String current_year_tiangan) {
		this.current_year_tiangan = current_year_tiangan;
	}

	/**
	 * Reads 0 until set, the same as an explicit age of 0.
	 */
	public int getCurrent_age() {
		return current_age;
	}

	public void setCurrent_age(int current_age) {
		this.current_age = current_age;
	}

	/**
	 * The name, sex, birthday, gongli and nongli accessors return exactly what was last set, null
	 * included; nothing here formats or validates them.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getGongli() {
		return gongli;
	}

	public void setGongli(String gongli) {
		this.gongli = gongli;
	}

	public String getNongli() {
		return nongli;
	}

	public void setNongli(String nongli) {
		this.nongli = nongli;
	}

	public String getSanyunming() {
		return sanyunming;
	}

	public void setSanyunming(String sanyunming) {
		this.sanyunming = sanyunming;
	}

	public String getWuxing() {
		return wuxing;
	}

	public void setWuxing(String wuxing) {
		this.wuxing = wuxing;
	}

	public String getBazism() {
		return bazism;
	}

	public void setBazism(String bazism) {
		this.bazism = bazism;
	}

	public String getAgemonth() {
		return agemonth;
	}

	public void setAgemonth(String agemonth) {
		this.agemonth = agemonth;
	}

	public String getNayin() {
		return nayin;
	}

	public void setNayin(String nayin) {
		this.nayin = nayin;
	}

	public String getTaiyuan() {
		return taiyuan;
	}

	public void setTaiyuan(String taiyuan) {
		this.taiyuan = taiyuan;
	}

	public String getMinggong() {
		return minggong;
	}

	public void setMinggong(String minggong) {
		this.minggong = minggong;
	}

	public String getShengong() {
		return shengong;
	}

	public void setShengong(String shengong) {
		this.shengong = shengong;
	}

	public String getXingxiu() {
		return xingxiu;
	}

	public void setXingxiu(String xingxiu) {
		this.xingxiu = xingxiu;
	}

	public String getLastgz() {
		return lastgz;
	}

	public void setLastgz(String lastgz) {
		this.lastgz = lastgz;
	}

	/**
	 * The year_ accessors run in the order yesno, liuqin, tiangan, dizhi, nayin, dizhianc,
	 * shiergong, and the month_ and hour_ accessors repeat that order below.
	 */
	public String getYear_yesno() {
		return year_yesno;
	}

	public void setYear_yesno(String year_yesno) {
		this.year_yesno = year_yesno;
	}

	public String getYear_liuqin() {
		return year_liuqin;
	}

	public void setYear_liuqin(String year_liuqin) {
		this.year_liuqin = year_liuqin;
	}

	public String getYear_tiangan() {
		return year_tiangan;
	}

	public void setYear_tiangan(String year_tiangan) {
		this.year_tiangan = year_tiangan;
	}

	public String getYear_dizhi() {
		return year_dizhi;
	}

	public void setYear_dizhi(String year_dizhi) {
		this.year_dizhi = year_dizhi;
	}

	public String getYear_nayin() {
		return year_nayin;
	}

	public void setYear_nayin(String year_nayin) {
		this.year_nayin = year_nayin;
	}

	public String getYear_dizhianc() {
		return year_dizhianc;
	}

	public void setYear_dizhianc(String year_dizhianc) {
		this.year_dizhianc = year_dizhianc;
	}

	public String getYear_shiergong() {
		return year_shiergong;
	}

	public void setYear_shiergong(String year_shiergong) {
		this.year_shiergong = year_shiergong;
	}

	public String getMonth_yesno() {
		return month_yesno;
	}

	public void setMonth_yesno(String month_yesno) {
		this.month_yesno = month_yesno;
	}

	public String getMonth_liuqin() {
		return month_liuqin;
	}

	public void setMonth_liuqin(String month_liuqin) {
		this.month_liuqin = month_liuqin;
	}

	public String getMonth_tiangan() {
		return month_tiangan;
	}

	public void setMonth_tiangan(String month_tiangan) {
		this.month_tiangan = month_tiangan;
	}

	public String getMonth_dizhi() {
		return month_dizhi;
	}

	public void setMonth_dizhi(String month_dizhi) {
		this.month_dizhi = month_dizhi;
	}

	public String getMonth_nayin() {
		return month_nayin;
	}

	public void setMonth_nayin(String month_nayin) {
		this.month_nayin = month_nayin;
	}

	public String getMonth_dizhianc() {
		return month_dizhianc;
	}

	public void setMonth_dizhianc(String month_dizhianc) {
		this.month_dizhianc = month_dizhianc;
	}

	public String getMonth_shiergong() {
		return month_shiergong;
	}

	public void setMonth_shiergong(String month_shiergong) {
		this.month_shiergong = month_shiergong;
	}

	/**
	 * The day_ accessors start at liuqin because the day_ set has no yesno field.
	 */
	public String getDay_liuqin() {
		return day_liuqin;
	}

	public void setDay_liuqin(String day_liuqin) {
		this.day_liuqin = day_liuqin;
	}

	public String getDay_tiangan() {
		return day_tiangan;
	}

	public void setDay_tiangan(String day_tiangan) {
		this.day_tiangan = day_tiangan;
	}

	public String getDay_dizhi() {
		return day_dizhi;
	}

	public void setDay_dizhi(String day_dizhi) {
		this.day_dizhi = day_dizhi;
	}

	public String getDay_nayin() {
		return day_nayin;
	}

	public void setDay_nayin(String day_nayin) {
		this.day_nayin = day_nayin;
	}

	public String getDay_dizhianc() {
		return day_dizhianc;
	}

	public void setDay_dizhianc(String day_dizhianc) {
		this.day_dizhianc = day_dizhianc;
	}

	public String getDay_shiergong() {
		return day_shiergong;
	}

	public void setDay_shiergong(String day_shiergong) {
		this.day_shiergong = day_shiergong;
	}

	public String getHour_yesno() {
		return hour_yesno;
	}

	public void setHour_yesno(String hour_yesno) {
		this.hour_yesno = hour_yesno;
	}

	public String getHour_liuqin() {
		return hour_liuqin;
	}

	public void setHour_liuqin(String hour_liuqin) {
		this.hour_liuqin = hour_liuqin;
	}

	public String getHour_tiangan() {
		return hour_tiangan;
	}

	public void setHour_tiangan(String hour_tiangan) {
		this.hour_tiangan = hour_tiangan;
	}

	public String getHour_dizhi() {
		return hour_dizhi;
	}

	public void setHour_dizhi(String hour_dizhi) {
		this.hour_dizhi = hour_dizhi;
	}

	public String getHour_nayin() {
		return hour_nayin;
	}

	public void setHour_nayin(String hour_nayin) {
		this.hour_nayin = hour_nayin;
	}

	public String getHour_dizhianc() {
		return hour_dizhianc;
	}

	public void setHour_dizhianc(String hour_dizhianc) {
		this.hour_dizhianc = hour_dizhianc;
	}

	public String getHour_shiergong() {
		return hour_shiergong;
	}

	public void setHour_shiergong(String hour_shiergong) {
		this.hour_shiergong = hour_shiergong;
	}

	/**
	 * liuqin_1 and liuqin_2 are independent of the four prefixed liuqin fields; setting one leaves
	 * the others as they were.
	 */
	public String getLiuqin_1() {
		return liuqin_1;
	}

	public void setLiuqin_1(String liuqin_1) {
		this.liuqin_1 = liuqin_1;
	}

	public String getLiuqin_2() {
		return liuqin_2;
	}

	public void setLiuqin_2(String liuqin_2) {
		this.liuqin_2 = liuqin_2;
	}

	/**
	 * A single String with no length or format enforced here.
	 */
	public String getBazifenxi() {
		return bazifenxi;
	}

	public void setBazifenxi(String bazifenxi) {
		this.bazifenxi = bazifenxi;
	}

	public String getKongwang() {
		return kongwang;
	}

	public void setKongwang(String kongwang) {
		this.kongwang = kongwang;
	}

	/**
	 * The four dzcolor setters accept any int, negatives included; no range is checked.
	 */
	public int getYear_dzcolor() {
		return year_dzcolor;
	}

	public void setYear_dzcolor(int year_dzcolor) {
		this.year_dzcolor = year_dzcolor;
	}

	public int getMonth_dzcolor() {
		return month_dzcolor;
	}

	public void setMonth_dzcolor(int month_dzcolor) {
		this.month_dzcolor = month_dzcolor;
	}

	public int getDay_dzcolor() {
		return day_dzcolor;
	}

	public void setDay_dzcolor(int day_dzcolor) {
		this.day_dzcolor = day_dzcolor;
	}

	public int getHour_dzcolor() {
		return hour_dzcolor;
	}

	public void setHour_dzcolor(int hour_dzcolor) {
		this.hour_dzcolor = hour_dzcolor;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to or clearing it changes this bean's
	 * contents.
	 */
	public List<ResultItemBean> getItemResults() {
		return itemResults;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show
	 * through this bean; passing null clears it.
	 */
	public void setItemResults(List<ResultItemBean> itemResults) {
		this.itemResults = itemResults;
	}

	public List<TenFleetingYearBean> getTenFleetingYearBeans() {
		return tenFleetingYearBeans;
	}

	/**
	 * Like setItemResults, this stores the reference as given, null included.
	 */
	public void setTenFleetingYearBeans(List<TenFleetingYearBean> tenFleetingYearBeans) {
		this.tenFleetingYearBeans = tenFleetingYearBeans;
	}
	
	

}
