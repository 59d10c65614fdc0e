/*
 * Read-only view of one row of the table that FortuneDb builds. The fields carry the column names
 * exactly and only getters exist, so the values are set by name from outside. year has no getter.
 */
package com.belbera.app.module;

/**
 * One lunar year of fortune.db: new_year is its first day (yyyy-MM-dd), month1 to month12 the days
 * of each month, month_run the leap month's number (0 for none) and month_run_days its days.
 */
public class JieqiBean {
	private int year;
	private String new_year;
	private int month1;
	private int month2;
	private int month3;
	private int month4;
	private int month5;
	private int month6;
	private int month7;
	private int month8;
	private int month9;
	private int month10;
	private int month11;
	private int month12;
	/**
	 * Zero means the year has no leap month, and FortuneDb then also leaves month_run_days at 0.
	 * Either way the year's total days are month1 to month12 plus month_run_days.
	 */
	private int month_run;
	private int month_run_days;

	public String getNew_year() {
		return new_year;
	}

	public int getMonth1() {
		return month1;
	}

	public int getMonth2() {
		return month2;
	}

	public int getMonth3() {
		return month3;
	}

	public int getMonth4() {
		return month4;
	}

	public int getMonth5() {
		return month5;
	}

	public int getMonth6() {
		return month6;
	}

	public int getMonth7() {
		return month7;
	}

	public int getMonth8() {
		return month8;
	}

	public int getMonth9() {
		return month9;
	}

	public int getMonth10() {
		return month10;
	}

	public int getMonth11() {
		return month11;
	}

	public int getMonth12() {
		return month12;
	}

	public int getMonth_run() {
		return month_run;
	}

	public int getMonth_run_days() {
		return month_run_days;
	}
}
