/*
 * Exercises the birth-data screen: its five-wheel date picker in solar and lunar modes, conversion
 * of the fields when the calendar radio changes, the checks and extras of the chart button, and
 * two navigation buttons. Wheel indices are zero-based. The year index is the year minus 1901, and
 * the solar month and day indices are one less than their values. In a lunar year with a leap
 * month, that month adds one item directly after its ordinary month. Fields are read as
 * year-month-day hour:min.
 */
package com.belbera.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belbera.app.R;
import com.belbera.app.TestSupport;
import com.belbera.app.ui.widget.wheelview.WheelView;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarYear;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private HomeActivity home;

	@Before
	public void openHome() throws Exception {
		// The fortune database is copied before the activity is built.
		TestSupport.copyFortuneDb();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private TextView view(int id) {
		return (TextView) home.findViewById(id);
	}

	private String fields() {
		// Gives, for example, "1990-05-17 08:30".
		return view(R.id.age_year).getText() + "-" + view(R.id.age_month).getText() + "-" + view(R.id.age_day).getText()
				+ " " + view(R.id.age_hour).getText() + ":" + view(R.id.age_min).getText();
	}

	/**
	 * Writes the fields directly, bypassing the picker, to set up the conversion and submission
	 * cases.
	 */
	private void fill(String year, String month, String day, String hour, String min) {
		view(R.id.age_year).setText(year);
		view(R.id.age_month).setText(month);
		view(R.id.age_day).setText(day);
		view(R.id.age_hour).setText(hour);
		view(R.id.age_min).setText(min);
	}

	/** Taps a date field and returns the picker dialog it opens. */
	private Dialog openPicker(int field) {
		// The new dialog is taken from ShadowDialog, and a click that opens none fails on the
		// showing check.
		view(field).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private WheelView wheel(Dialog dialog, int id) {
		return (WheelView) dialog.findViewById(id);
	}

	private int[] items(Dialog dialog) {
		// Wheel indices in the order year, month, day, hour, minute.
		int[] items = new int[5];
		int[] ids = { R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min };
		for (int i = 0; i < ids.length; i++) {
			items[i] = wheel(dialog, ids[i]).getCurrentItem();
		}
		return items;
	}

	/** Drags a wheel up by the given rows, as a finger would, and lets it settle. */
	private void drag(WheelView wheel, int rows) {
		// A row is taken as 40dp, converted to pixels: at density 2 that is 80 pixels.
		int rowHeight = Math.round(40 * home.getResources().getDisplayMetrics().density);
		long time = SystemClock.uptimeMillis();
		float y = 140;
		// Every event uses the same timestamp. Each MOVE goes one more row up from y = 140, and UP
		// ends at the full offset.
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= rows; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 10, y - i * rowHeight, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10, y - rows * rowHeight, 0));
		// Running the looper lets the wheel finish scrolling and settle before its index is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void solarPickerOpensAtNowOrTheFieldsAndWritesThemBack() {
		Calendar now = Calendar.getInstance();
		Dialog dialog = openPicker(R.id.age_day);
		// Calendar.MONTH is already zero-based, so it equals the month index.
		assertEquals(now.get(Calendar.YEAR) - 1901, items(dialog)[0]);
		assertEquals(now.get(Calendar.MONTH), items(dialog)[1]);
		assertEquals(now.get(Calendar.DAY_OF_MONTH) - 1, items(dialog)[2]);

		// Index 89 is 1990, and month index 4 with day index 16 gives May 17, so the fields become
		// "1990-05-17 08:30".
		wheel(dialog, R.id.year).setCurrentItem(1990 - 1901);
		wheel(dialog, R.id.month).setCurrentItem(4);
		wheel(dialog, R.id.day).setCurrentItem(16);
		wheel(dialog, R.id.hour).setCurrentItem(8);
		wheel(dialog, R.id.min).setCurrentItem(30);
		dialog.findViewById(R.id.ok).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("1990-05-17 08:30", fields());

		dialog = openPicker(R.id.age_year);
		// Reopening starts the wheels from the fields, not from now.
		assertEquals("[89, 4, 16, 8, 30]", Arrays.toString(items(dialog)));
		wheel(dialog, R.id.year).setCurrentItem(0);
		// Cancel drops the wheel change to 1901, and the fields keep the earlier date.
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("1990-05-17 08:30", fields());
	}

	/** How many dark (text) pixels a row of the wheel's picture holds. */
	private static int darkPixels(Bitmap picture, int top, int height) {
		// Counts pixels in rows top to top+height across the full width whose luminance is below
		// 0.3. Fully transparent pixels are skipped, so an empty background does not count as
		// dark.
		int dark = 0;
		for (int y = top; y < top + height; y++) {
			for (int x = 0; x < picture.getWidth(); x++) {
				dark += Color.luminance(picture.getPixel(x, y)) < 0.3f && Color.alpha(picture.getPixel(x, y)) > 0 ? 1 : 0;
			}
		}
		return dark;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void wheelsDrawTheirItemsWhereTheUserSeesThem() {
		WheelView year = wheel(openPicker(R.id.age_year), R.id.year);
		// Running the looper lets the dialog lay out, so the wheel has a nonzero size for
		// createBitmap.
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap picture = Bitmap.createBitmap(year.getWidth(), year.getHeight(), Bitmap.Config.ARGB_8888);
		year.draw(new Canvas(picture));
		int row = Math.round(40 * home.getResources().getDisplayMetrics().density);
		// This is the top of the middle row band. With a height of 400 and a row of 80 it is 160,
		// and the row above spans 80 to 159.
		int centre = (year.getHeight() - row) / 2;
		assertTrue(darkPixels(picture, centre, row) > 0); // the current year between the lines
		assertTrue(darkPixels(picture, centre - row, row) > 0); // the year before it, above
	}

	@Test
	public void lunarPickerFollowsTheYearsLeapMonth() {
		home.findViewById(R.id.nl_radio).performClick();
		Dialog dialog = openPicker(R.id.age_month);
		// at today's lunar date, the month counted with the year's leap month
		Lunar today = Lunar.fromDate(new Date());
		// In this library a leap month is reported as a negative month, hence abs and the < 0
		// check.
		int month = Math.abs(today.getMonth());
		int leap = LunarYear.fromYear(today.getYear()).getLeapMonth();
		// Moves one item down when the year has a leap month and the date is after it or in it.
		// With a leap 2nd month: month 3 gives index 3, the leap 2nd gives 2, and the ordinary 2nd
		// gives 1.
		int monthItem = month - 1 + (leap > 0 && (month > leap || today.getMonth() < 0) ? 1 : 0);
		assertEquals("[" + (today.getYear() - 1901) + ", " + monthItem + ", " + (today.getDay() - 1) + "]",
				Arrays.toString(Arrays.copyOf(items(dialog), 3)));
		// 2022 has no leap month; scrolling to 2023 rebuilds month and day wheels for its 闰二月
		wheel(dialog, R.id.year).setCurrentItem(2022 - 1901);
		// Dragging one row from 2022 lands on 2023, index 122.
		drag(wheel(dialog, R.id.year), 1);
		assertEquals(2023 - 1901, wheel(dialog, R.id.year).getCurrentItem());
		// In 2023, index 2 is the leap 2nd month that follows the ordinary 2nd, and day index 0 is
		// its first day.
		wheel(dialog, R.id.month).setCurrentItem(2);
		wheel(dialog, R.id.day).setCurrentItem(0);
		dialog.findViewById(R.id.ok).performClick();
		assertEquals("2023-闰02-01", fields().substring(0, 11));
		assertEquals(View.VISIBLE, view(R.id.runyue_tx).getVisibility());
		assertEquals("闰2月", view(R.id.runyue_tx).getText().toString());

		// reopened at the leap month: 13 months, and the 29 days of 闰二月
		dialog = openPicker(R.id.age_day);
		// The picker reopens on the leap month item.
		assertEquals(2, items(dialog)[1]);
		// Index 12 exists only because 2023 has thirteen months.
		wheel(dialog, R.id.month).setCurrentItem(12);
		assertEquals(12, wheel(dialog, R.id.month).getCurrentItem());
		wheel(dialog, R.id.day).setCurrentItem(28);
		assertEquals(28, wheel(dialog, R.id.day).getCurrentItem());
		// Index 28 is the last of the 29 days; asking for 29 leaves the wheel at 0.
		wheel(dialog, R.id.day).setCurrentItem(29);
		assertEquals(0, wheel(dialog, R.id.day).getCurrentItem());

		// 2024 has twelve months and no leap month to show
		wheel(dialog, R.id.year).setCurrentItem(2023 - 1901);
		drag(wheel(dialog, R.id.year), 1);
		// After the drag to 2024 the month wheel holds twelve items, so index 12 is out of range
		// and the wheel reads 0.
		wheel(dialog, R.id.month).setCurrentItem(12);
		assertEquals(0, wheel(dialog, R.id.month).getCurrentItem());
		dialog.findViewById(R.id.ok).performClick();
		assertEquals("2024-01", fields().substring(0, 7));
		assertEquals(View.GONE, view(R.id.runyue_tx).getVisibility());
	}

	@Test
	public void switchingCalendarsConvertsTheDate() {
		// Solar 2023-03-22 is the first day of that year's leap 2nd month. The switch keeps the
		// time, and switching back restores the solar date exactly.
		fill("2023", "03", "22", "10", "05");
		home.findViewById(R.id.nl_radio).performClick();
		assertEquals("2023-闰02-01 10:05", fields());
		assertEquals(View.VISIBLE, view(R.id.runyue_tx).getVisibility());
		home.findViewById(R.id.gl_radio).performClick();
		assertEquals("2023-03-22 10:05", fields());
		assertEquals(View.GONE, view(R.id.runyue_tx).getVisibility());
	}

	@Test
	public void paipanNeedsNameAndBirthdayThenOpensTheChart() {
		// The name is checked before the birthday, and no activity starts while either is missing.
		home.findViewById(R.id.paipan_btn).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		view(R.id.name).setText("张三");
		home.findViewById(R.id.paipan_btn).performClick();
		assertEquals("请输入生日", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(home).getNextStartedActivity());

		home.findViewById(R.id.sex_woman).performClick();
		// The birthday extra joins the fields with 年, 月, 号, 时 and 分. gongli is their twelve digits
		// run together.
		fill("1990", "05", "17", "08", "30");
		home.findViewById(R.id.paipan_btn).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("张三", intent.getStringExtra("name"));
		assertEquals("女", intent.getStringExtra("sex"));
		assertEquals("1990年05月17号08时30分", intent.getStringExtra("birthday"));
		assertEquals("199005170830", intent.getStringExtra("gongli"));

		// lunar fields are sent as the solar moment
		home.findViewById(R.id.sex_man).performClick();
		home.findViewById(R.id.nl_radio).performClick();
		// A lunar entry keeps its lunar text, with 日 instead of 号, in the birthday extra. gongli
		// carries the converted solar moment.
		fill("2023", "闰02", "01", "10", "05");
		home.findViewById(R.id.paipan_btn).performClick();
		intent = shadowOf(home).getNextStartedActivity();
		assertEquals("男", intent.getStringExtra("sex"));
		assertEquals("2023年闰02月01日10时05分", intent.getStringExtra("birthday"));
		assertEquals("202303221005", intent.getStringExtra("gongli"));
	}

	@Test
	public void historyButtonAndScanIconOpenTheirScreens() {
		home.findViewById(R.id.history_btn).performClick();
		assertEquals(HistoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// On this screen the title's back button opens the scanner instead of closing the screen.
		home.findViewById(R.id.title_btn_back).performClick();
		assertEquals(TwobarScanActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
