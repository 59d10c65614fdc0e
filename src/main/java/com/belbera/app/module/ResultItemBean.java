/*
 * Plain data holder for one entry of ResultBean's item list: seven Strings, one int colour and a
 * nested list of YearBean, each exposed through a getter and setter that store and return values
 * unchanged.
 */
package com.belbera.app.module;

import java.util.List;

public class ResultItemBean {
	/**
	 * age and year are Strings, so any numeric use needs parsing by the caller; both read null
	 * until set.
	 */
	private String age;
	private String dizhi;
	private String liuqin;
	private String nayin;
	private String shiergong;
	private String tiangan;
	private String year;
	/**
	 * An int, so a colour never set reads as 0, the same as an explicit 0.
	 */
	private int dzcolor;// 地支颜色

	private List<YearBean> yearBeans;

	public String getNayin() {
		return nayin;
	}

	public void setNayin(String nayin) {
		this.nayin = nayin;
	}

	public String getLiuqin() {
		return liuqin;
	}

	public void setLiuqin(String liuqin) {
		this.liuqin = liuqin;
	}

	public String getTiangan() {
		return tiangan;
	}

	public void setTiangan(String tiangan) {
		this.tiangan = tiangan;
	}

	public String getDizhi() {
		return dizhi;
	}

	public void setDizhi(String dizhi) {
		this.dizhi = dizhi;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getShiergong() {
		return shiergong;
	}

	public void setShiergong(String shiergong) {
		this.shiergong = shiergong;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public int getDzcolor() {
		return dzcolor;
	}

	public void setDzcolor(int dzcolor) {
		this.dzcolor = dzcolor;
	}

	/**
	 * Returns the stored list itself, or null if never set, so callers must check for null, and
	 * their edits change this bean.
	 */
	public List<YearBean> getYearBeans() {
		return yearBeans;
	}

	public void setYearBeans(List<YearBean> yearBeans) {
		this.yearBeans = yearBeans;
	}

	

	
}
