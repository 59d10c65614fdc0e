/*
 * Read-only holder with getters only, so its fields are set by name from outside. The stem and
 * branch are kept as text.
 */
package com.belbera.app.module;

/**
 * One year (流年) of a luck column: the age in that year and its stem and branch; dzcolor 1 shows
 * the branch in red.
 */
public class YearBean {
	private int age;
	private String tiangan;
	private String dizhi;
	private int dzcolor;

	public int getAge() {
		return age;
	}

	public String getTiangan() {
		return tiangan;
	}

	public String getDizhi() {
		return dizhi;
	}

	public int getDzcolor() {
		return dzcolor;
	}
}
