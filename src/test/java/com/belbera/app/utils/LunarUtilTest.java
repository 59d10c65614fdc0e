/*
 * Checks LunarUtil's conversion between solar dates and lunar strings against the fortune.db
 * tables. A lunar string is the year, the month (with 闰 before a leap month), the day and HHmm, so
 * "2023闰02011005" is 2023, leap month 2, day 1, 10:05. The tests cover leap months, the turn of
 * the lunar year and days shortened by summer time. Before each test TestSupport copies the
 * database and a DbUtils is opened on it; both helpers keep the clock at 10:05, so the time must
 * come through unchanged.
 */
package com.belbera.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belbera.app.MainApplication;
import com.belbera.app.TestSupport;
import com.belbera.app.module.JieqiBean;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LunarUtilTest {

	private DbUtils db;

	@Before
	public void copyLunarData() throws Exception {
		TestSupport.copyFortuneDb();
		db = DbUtils.create(MainApplication.getIns(), "fortune.db");
	}

	/**
	 * month is 1-based here and converted to Calendar's 0-based month; set() leaves the
	 * milliseconds at whatever the current time had.
	 */
	private String toNongli(int year, int month, int day, int second) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, day, 10, 5, second);
		return LunarUtil.convertGongliToNongli(db, calendar);
	}

	/**
	 * A null calendar, as for a leap month the year does not have, is passed through as null;
	 * otherwise the date is formatted as yyyyMMddHHmm in the default zone for comparison.
	 */
	private String toGongli(String nongli) {
		Calendar calendar = LunarUtil.convertNongliToGongli(db, nongli);
		return calendar == null ? null : new SimpleDateFormat("yyyyMMddHHmm").format(calendar.getTime());
	}

	@Test
	public void solarToLunar() {
		assertEquals("202401011005", toNongli(2024, 2, 10, 0)); // 春节
		assertEquals("2023闰02011005", toNongli(2023, 3, 22, 0)); // the leap month's first day
		assertEquals("202303011005", toNongli(2023, 4, 20, 0)); // the month after it
		// before the new year: the previous lunar year, counted back from its end
		assertEquals("202312301005", toNongli(2024, 2, 9, 0));
		assertEquals("202312011005", toNongli(2024, 1, 11, 0)); // the first day of its last month
		// One day before 2024-01-11, the first of the last month, is day 29 of the eleventh month,
		// so that month has 29 days.
		assertEquals("202311291005", toNongli(2024, 1, 10, 0));
		// seconds on the clock change no day
		assertEquals("202312301005", toNongli(2024, 2, 9, 37));
		assertEquals("202401011005", toNongli(2024, 2, 10, 37));
	}

	@Test
	public void lunarToSolar() {
		assertEquals("202402101005", toGongli("202401011005"));
		assertEquals("202303221005", toGongli("2023闰02011005"));
		assertEquals("202304201005", toGongli("202303011005"));
		assertEquals("202402091005", toGongli("202312301005"));
		assertNull(toGongli("2024闰02011005")); // 2024 has no leap month
	}

	@Test
	public void summerTimeDaysCountAsWholeDays() {
		// China kept summer time from 1986 to 1991: its first day had 23 hours
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			assertEquals("198805021005", toNongli(1988, 6, 15, 0));
			assertEquals("199006041005", toNongli(1990, 7, 25, 0));
			assertEquals("199007251005", toGongli("199006041005"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void monthIndexCountsTheLeapMonth() throws Exception {
		JieqiBean leap2023 = db.findFirst(Selector.from(JieqiBean.class).where("year", "=", 2023));
		// 2023 has a leap second month, which takes its own index: 02 is 2, 闰02 is 3 and 03 moves
		// to 4, and getLunarMonthDays takes these indexes, up to 13 for the last month.
		assertEquals(2, LunarUtil.getLunarMonthIndex(leap2023, "02"));
		assertEquals(3, LunarUtil.getLunarMonthIndex(leap2023, "闰02"));
		assertEquals(4, LunarUtil.getLunarMonthIndex(leap2023, "03"));
		assertEquals(30, LunarUtil.getLunarMonthDays(leap2023, 2));
		assertEquals(29, LunarUtil.getLunarMonthDays(leap2023, 3)); // 闰二月
		assertEquals(29, LunarUtil.getLunarMonthDays(leap2023, 4)); // 三月
		assertEquals(30, LunarUtil.getLunarMonthDays(leap2023, 13)); // 腊月
		JieqiBean plain2024 = db.findFirst(Selector.from(JieqiBean.class).where("year", "=", "2024"));
		// Without a leap month the index equals the month number, and the year ends at index 12.
		assertEquals(3, LunarUtil.getLunarMonthIndex(plain2024, "03"));
		assertEquals(29, LunarUtil.getLunarMonthDays(plain2024, 12));
	}
}
