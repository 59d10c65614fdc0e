/*
 * Collects a name, a sex and a birth date and time, in either the Gregorian (公历) or the lunar (农历)
 * calendar, and starts ResultActivity with them. The five date fields are TextViews filled by a
 * shared DatePicker dialog through onOK, which splits a 12-digit yyyyMMddHHmm string, with an
 * optional 闰 leap marker, into the fields. isGongli records which calendar the fields hold.
 * Switching the calendar radio group converts the shown fields through LunarUtil and the
 * fortune.db handle opened in onCreate. doPaipan sends ResultActivity a Gregorian yyyyMMddHHmm
 * string and converts from lunar first when needed.
 */
package com.belbera.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belbera.app.R;
import com.belbera.app.module.JieqiBean;
import com.belbera.app.ui.widget.wheelview.DatePicker;
import com.belbera.app.ui.widget.wheelview.OnWheelButtonClickListener;
import com.belbera.app.utils.LunarUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HomeActivity extends BaseActivity implements OnWheelButtonClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * The compact 12-digit form used between the fields, LunarUtil and ResultActivity; for example
	 * 198305071430 is 7 May 1983 at 14:30.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
	/**
	 * The display form for the birthday extra; 198305071430 becomes 1983年05月07号14时30分.
	 */
	private static final SimpleDateFormat birthday_sdf = new SimpleDateFormat("yyyy" + "年"
			+ "MM" + "月" + "dd" + "号" + "HH" + "时" + "mm" + "分");

	private EditText nameEv;
	private RadioGroup sexGroup;
	private RadioGroup glnlGroup;
	private TextView yearEv;
	private TextView monthEv;
	private TextView dayEv;
	private TextView hourEv;
	private TextView minEv;
	private Button paipanBtn;
	private Button historyBtn;
	private TextView runyueTv;

	/**
	 * Created on the first tap of a date field and reused after that, so its listener is set only
	 * once.
	 */
	private DatePicker datePicker = null;

	/**
	 * Queried for the JieqiBean row of a year and passed to every LunarUtil conversion.
	 */
	private DbUtils db = null;

	InputMethodManager imm;

	/**
	 * True while the fields hold Gregorian values; only onCheckedChanged flips it. It decides
	 * whether the picker opens in Gregorian or lunar mode and whether doPaipan converts.
	 */
	private boolean isGongli = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// The click and radio handlers all use this handle, so it is opened here, before any
		// interaction.
		db = DbUtils.create(this, "fortune.db");
	}

	/**
	 * Finds the views, sends every button and date-field click to onClick, and sends both radio
	 * groups to onCheckedChanged.
	 */
	@Override
	public void initView(View contentView) {
		imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

		nameEv = (EditText) contentView.findViewById(R.id.name);
		sexGroup = (RadioGroup) contentView.findViewById(R.id.sex_group);
		glnlGroup = (RadioGroup) contentView.findViewById(R.id.glnl_group);
		yearEv = (TextView) contentView.findViewById(R.id.age_year);
		monthEv = (TextView) contentView.findViewById(R.id.age_month);
		dayEv = (TextView) contentView.findViewById(R.id.age_day);
		hourEv = (TextView) contentView.findViewById(R.id.age_hour);
		minEv = (TextView) contentView.findViewById(R.id.age_min);
		paipanBtn = (Button) contentView.findViewById(R.id.paipan_btn);
		historyBtn = (Button) contentView.findViewById(R.id.history_btn);

		runyueTv = (TextView) contentView.findViewById(R.id.runyue_tx);

		sexGroup.setOnCheckedChangeListener(this);
		glnlGroup.setOnCheckedChangeListener(this);

		yearEv.setOnClickListener(this);
		monthEv.setOnClickListener(this);
		dayEv.setOnClickListener(this);
		hourEv.setOnClickListener(this);
		minEv.setOnClickListener(this);
		paipanBtn.setOnClickListener(this);
		historyBtn.setOnClickListener(this);
	}

	/**
	 * The back action starts TwobarScanActivity; this activity is not finished here.
	 */
	@Override
	protected void doBack(View v) {
		Intent intent = new Intent(this, TwobarScanActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == null) {
			return;
		}

		if (v == paipanBtn) {// 排盘
			doPaipan();
		} else if (v == historyBtn) {
			Intent intent = new Intent(this, HistoryActivity.class);
			startActivity(intent);
		} else if (v == yearEv || v == monthEv || v == dayEv
				|| v == hourEv || v == minEv) {
			// The picker is built lazily and registers this activity, so its result comes back
			// through onOK.
			if (datePicker == null) {
				datePicker = new DatePicker(this);
				datePicker.setWheelButtonClickListener(this);
			}

			// The current time, used only as a default when the fields are empty.
			Calendar calendar = Calendar.getInstance();

			String yearStr = yearEv.getText().toString();
			String monthStr = monthEv.getText().toString();
			String dayStr = dayEv.getText().toString();
			String hourStr = hourEv.getText().toString();
			String minStr = minEv.getText().toString();

			int year = 0;
			int month = 0;
			int day = 0;
			int hour = 0;
			int min = 0;
			// In lunar mode a filled year means every field was filled together by onOK. The month
			// text, which may carry 闰, becomes its position in that lunar year, looked up through
			// the year's JieqiBean row. If the lookup throws, month stays 0.
			if (!isGongli) {
				if (yearStr != null && !"".equals(yearStr)) {
					year = Integer.parseInt(yearStr);
					day = Integer.parseInt(dayStr);
					hour = Integer.parseInt(hourStr);
					min = Integer.parseInt(minStr);

					try {
						JieqiBean jieqiBean = db.findFirst(Selector.from(JieqiBean.class).where("year", "=", yearStr));
						month = LunarUtil.getLunarMonthIndex(jieqiBean, monthStr);
					} catch (DbException e) {
						e.printStackTrace();
					}
				} else {// 默认选择当前年月日时
					// With no date chosen yet, today's lunar date from the converter is the
					// default.
					boolean isRun = false;
					String currentNongli = LunarUtil.convertGongliToNongli(db, calendar);
					// The converter marks a leap month with "闰". It is stripped so the 12-digit
					// offsets line up, and the month becomes its index in the year as below.
					if (currentNongli.contains("闰")) {
						isRun = true;
						currentNongli = currentNongli.replace("闰", "");
					}
					// For example "202304151030" gives year 2023, month 4, day 15, hour 10 and
					// minute 30.
					year = Integer.parseInt(currentNongli.substring(0, 4));
					month = Integer.parseInt(currentNongli.substring(4, 6));
					day = Integer.parseInt(currentNongli.substring(6, 8));
					hour = Integer.parseInt(currentNongli.substring(8, 10));
					min = Integer.parseInt(currentNongli.substring(10, 12));
					try {
						JieqiBean jieqiBean = db.findFirst(Selector.from(JieqiBean.class).where("year", "=", year));
						month = LunarUtil.getLunarMonthIndex(jieqiBean, (isRun ? "闰" : "") + month);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			} else {
				// Each empty Gregorian field falls back to the current time on its own.
				// Calendar.MONTH counts from zero, so it gets +1.
				if (yearStr != null && !"".equals(yearStr)) {
					year = Integer.parseInt(yearStr);
				} else {
					year = calendar.get(Calendar.YEAR);
				}

				if (monthStr != null && !"".equals(monthStr)) {
					month = Integer.parseInt(monthStr);
				} else {
					month = calendar.get(Calendar.MONTH) + 1;
				}

				if (dayStr != null && !"".equals(dayStr)) {
					day = Integer.parseInt(dayStr);
				} else {
					day = calendar.get(Calendar.DAY_OF_MONTH);
				}

				if (hourStr != null && !"".equals(hourStr)) {
					hour = Integer.parseInt(hourStr);
				} else {
					hour = calendar.get(Calendar.HOUR_OF_DAY);
				}

				if (minStr != null && !"".equals(minStr)) {
					min = Integer.parseInt(minStr);
				} else {
					min = calendar.get(Calendar.MINUTE);
				}
			}

			// The picker opens on the computed date in the current calendar mode.
			datePicker.invokeDatePickerView(isGongli, year, month, day, hour, min, null);
			datePicker.showDatePickerDialog();
		}
	}

	/**
	 * Only the name and the year are checked. Any sex choice other than sex_man, including no
	 * choice, is sent as 女.
	 */
	private void doPaipan() {
		String name = nameEv.getText().toString();
		String sex = null;
		if (sexGroup.getCheckedRadioButtonId() == R.id.sex_man) {
			sex = "男";
		} else {
			sex = "女";
		}
		String year = yearEv.getText().toString();
		if (name == null || "".equals(name.trim())) {
			tip("请输入姓名");
			return;
		}
		if (year == null || "".equals(year.trim())) {
			tip("请输入生日");
			return;
		}

		String gongli = null;
		String birthday = null;
		// In Gregorian mode the joined fields already form the 12-digit string. In lunar mode they
		// are converted to a Gregorian Calendar first, and the birthday is built from the raw
		// lunar field text instead.
		if (isGongli) {
			gongli = getDateString();
			birthday = getBirthday(gongli);
		} else {
			Calendar calendar = LunarUtil.convertNongliToGongli(db, getDateString());
			gongli = sdf.format(calendar.getTime());
			birthday = getBirthday(null);
		}

		Intent intent = new Intent(this, ResultActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("sex", sex);
		intent.putExtra("birthday", birthday);
		intent.putExtra("gongli", gongli);
		startActivity(intent);
	}

	@Override
	public void onOK(String selectedDate) {
		boolean isRunMonth = selectedDate.contains("闰");
		String digits = selectedDate.replace("闰", "");
		String year = digits.substring(0, 4);
		String month = digits.substring(4, 6);
		String day = digits.substring(6, 8);
		String hour = digits.substring(8, 10);
		String min = digits.substring(10, 12);
		yearEv.setText(year);
		monthEv.setText((isRunMonth ? "闰" : "") + month);
		dayEv.setText(day);
		hourEv.setText(hour);
		minEv.setText(min);
		// Refreshes the leap-month label for the newly shown year.
		updateRunMonth();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the calendar group triggers conversion; changes to sex are ignored here.
		if (group != sexGroup && group == glnlGroup) {
			// The fields hold lunar values here. They are converted to Gregorian and padded back
			// to two digits (month 3 becomes "03"), so getDateString still yields 12 digits.
			if (checkedId == R.id.gl_radio) {// 公历
				isGongli = true;

				runyueTv.setVisibility(View.GONE);

				String dateStr = getDateString();

				// If no date has been picked, getDateString is empty and the fields stay blank.
				if (dateStr != null && !"".equals(dateStr)) {
					Calendar calendar = LunarUtil.convertNongliToGongli(db, dateStr);
					int year = calendar.get(Calendar.YEAR);
					int month = calendar.get(Calendar.MONTH) + 1;
					int day = calendar.get(Calendar.DAY_OF_MONTH);
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int min = calendar.get(Calendar.MINUTE);
					yearEv.setText("" + year);
					monthEv.setText((month < 10 ? "0" : "") + month);
					dayEv.setText((day < 10 ? "0" : "") + day);
					hourEv.setText((hour < 10 ? "0" : "") + hour);
					minEv.setText((min < 10 ? "0" : "") + min);
				}

			} else if (checkedId == R.id.nl_radio) {// 农历
				// isGongli is cleared before onOK runs, because updateRunMonth inside onOK shows
				// the leap label only in lunar mode.
				isGongli = false;
				String dateStr = getDateString();
				if (dateStr != null && !"".equals(dateStr)) {
					Calendar calendar = Calendar.getInstance();//默认当前时间
					try {
						// The Gregorian fields are parsed with sdf and the lunar result is written
						// back through onOK. On a ParseException the fields stay unchanged.
						calendar.setTime(sdf.parse(dateStr));
						String date = LunarUtil.convertGongliToNongli(db, calendar);
						onOK(date);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * In lunar mode, shows "闰N月" when the year's row has month_run above zero (month_run 4 gives
	 * "闰4月"). It hides the label when month_run is zero or the year is empty, and leaves it as it
	 * is when no row is found.
	 */
	private void updateRunMonth() {
		if (!isGongli) {
			String yearStr = yearEv.getText().toString();
			if (yearStr != null && !"".equals(yearStr)) {
				try {
					JieqiBean jieqiBean = db.findFirst(Selector.from(JieqiBean.class).where("year", "=", yearStr));
					if (jieqiBean != null) {
						if (jieqiBean.getMonth_run() > 0) {
							runyueTv.setText("闰"+ jieqiBean.getMonth_run() + "月");
							runyueTv.setVisibility(View.VISIBLE);
						} else {
							runyueTv.setVisibility(View.GONE);
						}
					}
				} catch (DbException e) {
					e.printStackTrace();
				}

			} else {
				runyueTv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Joins the raw field text. The result is empty when every field is empty, and has 12 digits
	 * (plus 闰 for a leap month) once the fields were set by onOK or by the Gregorian switch.
	 */
	private String getDateString() {
		String year = yearEv.getText().toString();
		String month = monthEv.getText().toString();
		String day = dayEv.getText().toString();
		String hour = hourEv.getText().toString();
		String min = minEv.getText().toString();
		return year + month + day + hour + min;
	}

	/**
	 * A non-null argument is parsed as yyyyMMddHHmm and reformatted; a ParseException leaves null.
	 * A null argument builds the text from the fields as they are, using 日 rather than 号.
	 */
	private String getBirthday(String gongli) {
		String birthday = null;
		if (gongli != null) {
			try {
				birthday = birthday_sdf.format(sdf.parse(gongli));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			String year = yearEv.getText().toString();
			String month = monthEv.getText().toString();
			String day = dayEv.getText().toString();
			String hour = hourEv.getText().toString();
			String min = minEv.getText().toString();
			birthday = year + "年" + month + "月" + day + "日" + hour + "时" + min + "分";
		}
		return birthday;
	}

}
