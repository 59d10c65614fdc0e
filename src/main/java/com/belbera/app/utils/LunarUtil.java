/*
 * Converts between Gregorian and lunar dates using per-year JieqiBean rows loaded through xUtils
 * DbUtils. Each row holds that lunar year's new-year date as yyyy-MM-dd, twelve month lengths, and
 * optionally a leap month number with its length. parseLunarMonthDaysToList turns a row into an
 * ordered list of 12 or 13 month lengths with the leap month placed after its base month. Both
 * conversions walk that list by day offset from the new-year date. Lunar values travel as strings
 * of the form yyyyMMddHHmm, with 闰 after the year for a leap month.
 */
package com.belbera.app.utils;

import android.util.Log;

import com.belbera.app.module.JieqiBean;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LunarUtil {
	
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * 获取农历指定月份的天数
	 * @param bean
	 * @param month
	 * @return
	 */
	public static int getLunarMonthDays(JieqiBean bean, int month) {
		Log.i("getLunarMonthDays", "----jieqiBean:" + 
				(bean == null ? "null" : "not null") + "---month:" + month);
		if(bean == null) return 0;
		if(bean.getMonth_run() > 0) {
			if(month <= bean.getMonth_run()) {//闰月之前和闰月本身
				return getMonthDays(bean, month);
			} else {//闰月之后的月份要加一
				if(month == bean.getMonth_run() + 1) {//闰月就取闰月天数
					return bean.getMonth_run_days();
				}
				return getMonthDays(bean, month - 1);
			}
		}
		return getMonthDays(bean, month);
	}
	
	/**
	 * 获取农历月份对应的索引
	 * @param bean
	 * @param month 闰月月份的格式: 闰3代表闰三月
	 * @return
	 */
	public static int getLunarMonthIndex(JieqiBean bean, String month) {
		if(bean == null) return 0;
		if(bean.getMonth_run() <= 0) {//没有闰月
			return Integer.parseInt(month);
		} else if(month.indexOf("闰") > -1) {
			return Integer.parseInt(month.substring(1)) + 1;
		}
		int monthNumber = Integer.parseInt(month);
		return monthNumber <= bean.getMonth_run() ? monthNumber : monthNumber + 1;
	}
	
	/**
	 * 格式是这样: yyyyMMddHHmm<br>
	 * 闰月：yyyy闰MMddHHmm
	 * @param db
	 * @param calendar
	 * @return
	 */
	public static String convertGongliToNongli(DbUtils db, Calendar calendar) {
		if(db == null || calendar == null) return null;
		int year = calendar.get(Calendar.YEAR);
		int month = 0;
		int day = 0;
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		boolean isRunMonth = false;//是否是闰月
		JieqiBean bean = null;
		try {
			bean = db.findFirst(Selector.from(JieqiBean.class).where("year", "=", year));
		} catch (DbException e) {
			e.printStackTrace();
		}
			
		String firstDayStr = bean == null ? null : bean.getNew_year();
		if(firstDayStr == null) return null;
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		try {
			Date date = sdf.parse(firstDayStr);
			if(date.getTime() <= calendar.getTime().getTime()) {
				//在当前农历年内
				List<Integer> monthDays = parseLunarMonthDaysToList(bean);
				// Rounding the millisecond difference absorbs an hour gained or lost across a
				// daylight-saving change.
				int dayCount = (int) Math.round((calendar.getTime().getTime() - date.getTime()) / (1000 * 60 * 60 * 24.0));
				int days = 0;
				if(monthDays != null) {
					for (int i = 0; i < monthDays.size(); i++) {
						// Finds the first month whose end lies past the offset. Example: with
						// lengths 30, 29 and an offset of 45, month index 1 matches after 30 days,
						// giving month 2, day 45 - 30 + 1 = 16.
						if(monthDays.get(i) + days > dayCount) {
							month = i;
							break;
						}
						days += monthDays.get(i);
					}
				}
				month ++;
				// Positions after the leap month shift back by one, and the position right after
				// month_run is the leap month itself. Example: with month_run 4, position 5 is
				// leap month 4, and position 6 is month 5.
				if(bean.getMonth_run() > 0) {
					if(bean.getMonth_run() + 1 == month) {//闰月
						isRunMonth = true;
						month --;
					} else if(bean.getMonth_run() + 1 < month ) {//非闰月
						month --;
					}
				}
				day = dayCount - days + 1;
				
			} else {
				//还在农历上一年内
				JieqiBean lastBean = null;
				try {
					lastBean = db.findFirst(Selector.from(JieqiBean.class).where("year", "=", year - 1));
				} catch (DbException e) {
					e.printStackTrace();
				}
				if(lastBean == null) return null;
				year --;
				List<Integer> monthDays = parseLunarMonthDaysToList(lastBean);
				// The date falls before this year's lunar new year, so counting runs backwards
				// from the previous lunar year's end. dayCount is the number of days remaining
				// until the new year.
				int dayCount = (int) Math.round((date.getTime() - calendar.getTime().getTime()) / (1000 * 60 * 60 * 24.0));
				Log.i("convertGongliToNongli", "-----offsetDays:" + dayCount);
				int days = 0;
				month = monthDays.size() - 1;
				if(monthDays != null) {
					for (int i = monthDays.size() - 1; i >= 0; i--) {
						// Example: with a last month of 30 days and an offset of 1, the first
						// month checked matches, giving day 30 - 1 + 1 = 30, the last day of the
						// year.
						if(monthDays.get(i) + days >= dayCount) {
							month = i;
							break;
						}
						days += monthDays.get(i);
						Log.i("convertGongliToNongli", "------month:" + (i+1) + "---monthDays:" + String.valueOf(monthDays.get(i)));
					}
				}
				Log.i("convertGongliToNongli", "-------current month1:" + month);
				Log.i("convertGongliToNongli", "-------current month1 days:" + String.valueOf(monthDays.get(month)));
				day = monthDays.get(month) - (dayCount - days) + 1;
				month ++;
				if(lastBean.getMonth_run() > 0) {
					if(lastBean.getMonth_run() + 1 == month) {//闰月
						isRunMonth = true;
						month --;
					} else if(lastBean.getMonth_run() + 1 < month ) {//非闰月
						month --;
					}
				}
				Log.i("convertGongliToNongli", "-------current month2:" + month);
			}
			
			// Pads month, day, hour and minute to two digits. Example: leap month 4, day 5 at 9:07
			// gives the year followed by 闰04050907.
			String rlt = year + (isRunMonth ? "闰" : "");
			if(month < 10) {
				rlt += "0";
			}
			rlt += month;
			if(day < 10) {
				rlt += "0";
			}
			rlt += day;
			
			if(hour < 10) {
				rlt += "0";
			}
			rlt += hour;
			
			if(minute < 10) {
				rlt += "0";
			}
			rlt += minute;
			
			return rlt;
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * @param db
	 * @param strTime 格式: yyyyMMddHHmm<br>
	 * 闰月：yyyy闰MMddHHmm
	 * @return
	 */
	public static Calendar convertNongliToGongli(DbUtils db, String strTime) {
		if(db == null || strTime == null) return null;
		boolean isRunMonth = false;//是否是闰月
		if(strTime.contains("闰")) {
			isRunMonth = true;
			strTime = strTime.replace("闰", "");
		}
		int year = Integer.parseInt(strTime.substring(0, 4));
		int month = Integer.parseInt(strTime.substring(4, 6));
		int day = Integer.parseInt(strTime.substring(6, 8));
		int hour = Integer.parseInt(strTime.substring(8, 10));
		int minute = Integer.parseInt(strTime.substring(10, 12));
		
		JieqiBean bean = null;
		try {
			bean = db.findFirst(Selector.from(JieqiBean.class).where("year", "=", year));
		} catch (DbException e) {
			e.printStackTrace();
		}
			
		String firstDayStr = bean == null ? null : bean.getNew_year();
		if(firstDayStr == null) return null;
		
		if(isRunMonth && bean.getMonth_run() != month) {
			return null;//说明该年没有这个闰月
		}
		
		List<Integer> monthDays = parseLunarMonthDaysToList(bean);
		int dayCount = 0;
		if(monthDays != null) {
			int monthIndex = month;
			// Maps the lunar month to its list position. Example: with month_run 4, leap 4 gives
			// position 5, month 4 gives 4, and month 6 gives 7.
			if(bean.getMonth_run() > 0) {
				if(!isRunMonth && month <= bean.getMonth_run()) {
					monthIndex = month;
				} else {
					monthIndex = month + 1;
				}
			}
			// Sums the lengths of all months before the target position. Adding day - 1 then gives
			// the offset from new year's day.
			for (int i = 0; i < monthDays.size(); i++) {
				if(i+1 == monthIndex) {
					break;
				}
				if(i+1 < monthIndex) {
					dayCount += monthDays.get(i);
					continue;
				}
			}
			dayCount += day - 1;
		}
		Log.i("offsetDays", "----offsetDays:" + dayCount);
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(sdf.parse(firstDayStr));
			calendar.add(Calendar.DAY_OF_MONTH, dayCount);
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minute);
			return calendar;
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Inserting at index month_run places the leap month directly after its base month. Example:
	 * month_run 4 puts it at index 4, the fifth entry.
	 */
	private static List<Integer> parseLunarMonthDaysToList(JieqiBean bean) {
		if(bean == null) return null;
		List<Integer> ary = new ArrayList<Integer>();
		ary.add(bean.getMonth1());
		ary.add(bean.getMonth2());
		ary.add(bean.getMonth3());
		ary.add(bean.getMonth4());
		ary.add(bean.getMonth5());
		ary.add(bean.getMonth6());
		ary.add(bean.getMonth7());
		ary.add(bean.getMonth8());
		ary.add(bean.getMonth9());
		ary.add(bean.getMonth10());
		ary.add(bean.getMonth11());
		ary.add(bean.getMonth12());
		if(bean.getMonth_run() > 0) {
			ary.add(bean.getMonth_run(), bean.getMonth_run_days());//把闰月加到指定位置
		}
		return ary;
	}
	
	/**
	 * Any month outside 1 to 12 yields 0.
	 */
	private static int getMonthDays(JieqiBean bean, int month) {
		switch (month) {
		case 1:
			return bean.getMonth1();
		case 2:
			return bean.getMonth2();
		case 3:
			return bean.getMonth3();
		case 4:
			return bean.getMonth4();
		case 5:
			return bean.getMonth5();
		case 6:
			return bean.getMonth6();
		case 7:
			return bean.getMonth7();
		case 8:
			return bean.getMonth8();
		case 9:
			return bean.getMonth9();
		case 10:
			return bean.getMonth10();
		case 11:
			return bean.getMonth11();
		case 12:
			return bean.getMonth12();
		}
		return 0;
	}
}
