/*
 * Builds a wheel-based date and time picker that can be embedded as a view or shown in a
 * full-screen dialog. The mod value decides how many wheels, counted from year down to seconds,
 * are visible. invokeDatePickerView fills the wheels from a timestamp or from fields, loading the
 * year's JieqiBean record from fortune.db when isGongli is false. A shared scroll listener reloads
 * that record and rebuilds the month and day wheels whenever any wheel stops, so day counts follow
 * the selected year and month. The OK button turns wheel positions back into a yyyyMMddHHmm-style
 * string for the OnWheelButtonClickListener.
 */
package com.belbera.app.ui.widget.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belbera.app.MainApplication;
import com.belbera.app.R;
import com.belbera.app.module.JieqiBean;
import com.belbera.app.ui.widget.wheelview.adapter.NumericWheelAdapter;
import com.belbera.app.utils.LunarUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.Calendar;

public class DatePicker implements View.OnClickListener{

	/**
	 * Values for mod. A wheel shows when mod exceeds its position (year 0, month 1, day 2, hour 3,
	 * minute 4, second 5), so 5 shows year through minute and 6 adds seconds.
	 */
	public static int YEAR_MON_DAY_HOUR_MIN = 5; //显示年-月-日-时-分
	public static int YEAR_MON_DAY_HOUR_MIN_SEC = 6; //显示年-月-日-时-分-秒

	private int mod = 0; //显示方式：
	/**
	 * Set once the year, hour, minute or second adapters are built, so repeated
	 * invokeDatePickerView calls only move those wheels; month and day adapters are rebuilt on
	 * every call.
	 */
	private boolean isYearViewInit = false;
	private boolean isMonthViewInit = false;
	private boolean isDayViewInit = false;
	private boolean isHourViewInit = false;
	private boolean isMinViewInit = false;
	private boolean isSecViewInit = false;

	/**
	 * Bounds of the year wheel, where index 0 is mMinYear. Set them before the first
	 * invokeDatePickerView, because the year adapter is built only once while later indices still
	 * subtract the current mMinYear.
	 */
	private int mMinYear = 1901; //已年为单位
	private int mMaxYear = 2099; //已年为单位

	private int defaultRows = 7;
	private WheelView yearView;
	private WheelView monthView;
	private WheelView dayView;
	private WheelView hourView;
	private WheelView minView;
	private WheelView secView;
	private Button okBtn;
	private Button cancelBtn;

	private View contentView = null; //视图内容

	private OnWheelButtonClickListener wheelButtonClickListener;

	private Context mContext;
	private LayoutInflater inflater;

	private Dialog dialog = null;

	/**
	 * Mode read by getSelectedDate and the scroll listener, and set only at the end of
	 * invokeDatePickerView.
	 */
	private boolean mIsGongli = true;//记录是公历还是阴历

	/**
	 * @param c
	 * @param mod 显示时间模式
	 */
	public DatePicker(Context c,int mod){
		mContext = c;
		this.mod = mod;
		// Opened here because the lunar lookup in invokeDatePickerView and the scroll listener
		// both query it.
		db = DbUtils.create(mContext, "fortune.db");
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.wheel_date_picker, null);
		yearView = (WheelView) contentView.findViewById(R.id.year);
		monthView = (WheelView) contentView.findViewById(R.id.month);
		dayView = (WheelView) contentView.findViewById(R.id.day);
		hourView = (WheelView) contentView.findViewById(R.id.hour);
		minView = (WheelView) contentView.findViewById(R.id.min);
		secView = (WheelView) contentView.findViewById(R.id.sec);
		okBtn = (Button) contentView.findViewById(R.id.ok);
		cancelBtn = (Button) contentView.findViewById(R.id.cancel);
		// Both buttons route to onClick, which tells them apart by identity.
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}
	
	public DatePicker(Context c){
		this(c,YEAR_MON_DAY_HOUR_MIN);
	}

	public void setYearMin(int minYear) {
		this.mMinYear = minYear;
	}

	public void setYearMax(int maxYear) {
		this.mMaxYear = maxYear;
	}

	public OnWheelButtonClickListener getWheelButtonClickListener() {
		return wheelButtonClickListener;
	}

	public void setWheelButtonClickListener(
			OnWheelButtonClickListener wheelButtonClickListener) {
		this.wheelButtonClickListener = wheelButtonClickListener;
	}

	public void showDatePickerDialog(){
		// Built once and reused, so contentView is added to the dialog's container only one time.
		if(dialog==null){
			dialog = new Dialog(mContext, R.style.dialog);
			View mainView = inflater.inflate(R.layout.date_picker_dialog,null);
			dialog.setContentView(mainView);
			LinearLayout ll = (LinearLayout)mainView.findViewById(R.id.ll);
			ll.addView(contentView);

			Window window = dialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			// The window is sized to the full screen dimensions held by MainApplication.
			int width = MainApplication.getIns().getScreenWidth();
			int height = MainApplication.getIns().getScreenHeight();
			params.width = width;
			params.height = height;
			window.setAttributes(params);
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.show();
	}

	public View invokeDatePickerView(){
		return invokeDatePickerView(System.currentTimeMillis());
	}
	
	public View invokeDatePickerView(long timeStamp){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeStamp);
		int year = calendar.get(Calendar.YEAR);
		// Shifted to 1-based to match the field overload, which keeps the current mIsGongli mode.
		int month = calendar.get(Calendar.MONTH)+1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
    	int hour = calendar.get(Calendar.HOUR_OF_DAY);
    	int min = calendar.get(Calendar.MINUTE);
    	int sec = calendar.get(Calendar.SECOND);
    	return invokeDatePickerView(mIsGongli,year,month,day,hour,min,sec);
	}
	
	/**
	 * 公历数据处理&阴历数据处理
	 * @param isGongli
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param min
	 * @param sec
	 * @return 日期选择视图
	 */
	public View invokeDatePickerView(boolean isGongli,Integer year, Integer month,
			Integer day, Integer hour, Integer min, Integer sec){
		//阴历--初始月份处理
		if(!isGongli){
			// Lunar mode needs this year's record before initMonth and initDay run; if the query
			// throws, jieqiBean keeps whatever was loaded before.
			try {
				jieqiBean = db.findFirst(Selector.from(JieqiBean.class).where("year","=",year.toString()));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		if(mod>0){
			if(!isYearViewInit){
				isYearViewInit = true;
				NumericWheelAdapter yearAdapter = new NumericWheelAdapter(mContext, mMinYear, mMaxYear);
				yearAdapter.setLabel("年");
				yearView.setViewAdapter(yearAdapter);
				yearView.setCyclic(true);
				yearView.setVisibleItems(defaultRows);		
				yearView.addScrollingListener(scrollListener);
			}
			// Example: year 2024 with mMinYear 1901 selects index 123.
			yearView.setCurrentItem(year - mMinYear);
		}else{
			yearView.setVisibility(View.GONE);
		}
		// The month adapter is installed before the current item is set below, so the index refers
		// to the new item list.
		initMonth(isGongli);
		if(mod>1){
			monthView.setCyclic(true);
			monthView.setVisibleItems(defaultRows);		
			monthView.addScrollingListener(scrollListener);		
			monthView.setCurrentItem(month - 1);
		}else{
			monthView.setVisibility(View.GONE);
		}
		// The day count here comes from the caller's 1-based month.
		initDay(isGongli,year,month);
		if(mod>2){
			dayView.setCyclic(true);
			dayView.setVisibleItems(defaultRows);
			dayView.addScrollingListener(scrollListener);
			dayView.setCurrentItem(day - 1);
		}else{
			dayView.setVisibility(View.GONE);
		}
		if(mod>3){
			if(!isHourViewInit){
				isHourViewInit = true;
				NumericWheelAdapter hourAdapter = new NumericWheelAdapter(mContext, 0, 23,"%02d");
				hourAdapter.setLabel("时");
				hourView.setViewAdapter(hourAdapter);
				hourView.setCyclic(true);
				hourView.setVisibleItems(defaultRows);
				hourView.addScrollingListener(scrollListener);
			}
			
			// Hour, minute and second adapters start at 0, so each value is its own index.
			hourView.setCurrentItem(hour);	
		}else{
			hourView.setVisibility(View.GONE);
		}
		if(mod>4){
			if(!isMinViewInit){
				isMinViewInit = true;
				NumericWheelAdapter minAdapter = new NumericWheelAdapter(mContext, 0, 59,"%02d");
				minAdapter.setLabel("分");
				minView.setViewAdapter(minAdapter);		
				minView.setCyclic(true);
				minView.setVisibleItems(defaultRows);
				minView.addScrollingListener(scrollListener);
			}
			minView.setCurrentItem(min);	
		}else{
			minView.setVisibility(View.GONE);
		}
		if(mod>5){
			if(!isSecViewInit){
				isSecViewInit = true;
				NumericWheelAdapter secAdapter = new NumericWheelAdapter(mContext, 0, 59,"%02d");
				secAdapter.setLabel("秒");
				secView.setViewAdapter(secAdapter);
				secView.setCyclic(true);
				secView.setVisibleItems(defaultRows);
				secView.addScrollingListener(scrollListener);
			}
			secView.setCurrentItem(sec);	
		}else{
			secView.setVisibility(View.GONE);
		}
		
		// Stored last so later scroll events and getSelectedDate use the mode these wheels were
		// built for.
		mIsGongli = isGongli;
		
		return contentView;
	}
	
	/**
	 * @Title: getSelectedDate 
	 * @Description: 获取当前日期
	 * @return datetime (yyyyMMddHHmm)
	 */
	public String getSelectedDate(){
		// Wheel indices map back to values: the year adds mMinYear, month and day add 1, and hour
		// and minute are used as is. Seconds never enter the result.
		int n_year = yearView.getCurrentItem() + mMinYear;
		int n_month = monthView.getCurrentItem() + 1;
		int n_day = dayView.getCurrentItem() + 1;
		int n_hour = hourView.getCurrentItem();
		int n_min = minView.getCurrentItem();
		boolean isRunMonth = false;//阴历，记录是否是闰月
		// In a 13-month lunar year with leap month m, wheel position m+1 is the leap month and
		// later positions sit one past their month number. Example: m = 4, index 4 gives n_month
		// 5, which becomes 4 with the leap flag; index 5 gives 6, which becomes 5.
		if(!mIsGongli && jieqiBean!=null && jieqiBean.getMonth_run()>0){
			if((jieqiBean.getMonth_run()+1)==n_month){
				n_month--;
				isRunMonth=true;
			}else if(jieqiBean.getMonth_run()+1<n_month){
				n_month--;
			}
		}
		
		// Month, day, hour and minute are zero-padded to two digits, and the year is not padded.
		// Example: 2024, 3, 7, 9, 5 gives 202403070905, and a leap month inserts 闰 after the year.
		String datetime = n_year+(isRunMonth?"闰":"");
		if(n_month<10){
			datetime+="0";
		}
		datetime+=n_month;
		if(n_day<10){
			datetime+="0";
		}
		datetime+=n_day;
		if(n_hour<10){
			datetime+="0";
		}
		datetime+=n_hour;
		if(n_min<10){
			datetime+="0";
		}
		datetime+=n_min;
		return datetime;
	}
	
	/**
	 * Gregorian days per month. Leap years are divisible by 4 but not by 100, or divisible by 400,
	 * so 2000 gives February 29 and 2100 gives 28. Months outside 1 to 12 fall to 30.
	 */
	private  int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
			flag = true;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}
	
	/**
	 * 初始化月份
	 * @param isGongli
	 */
	private void initMonth(boolean isGongli){
		if(mod>1){
			NumericWheelAdapter monthAdapter;
			int numberOfMonths = 12;
			// Lunar mode takes the month count from jieqiBean, which must already hold this year's
			// record.
			if(!isGongli){
				//由于非闰月时有12个月，闰月时有13个月
				if(jieqiBean.getMonth_run()>0){
					numberOfMonths = 13;
					monthAdapter = new NumericWheelAdapter(mContext, 1, numberOfMonths,"%02d");
					String[] itemTexts = new String[numberOfMonths];
					// Labels for leap month m: indices below m show i+1, index m shows 闰 plus m,
					// and later indices show i. Example: m = 4 gives 01 to 04, then 闰04, then 05
					// to 12.
					for(int i=0;i<numberOfMonths;i++){
						if(i==jieqiBean.getMonth_run()){
							itemTexts[i] = "闰"+(i<10?"0":"")+i;
						}else if(i+1<=jieqiBean.getMonth_run()){
							itemTexts[i] = ""+(i+1<10?"0":"")+(i+1);
						}else{
							itemTexts[i] = ""+(i<10?"0":"")+i;
						}
					}
					monthAdapter.setItemTexts(itemTexts);
				}else{
					monthAdapter = new NumericWheelAdapter(mContext, 1, numberOfMonths,"%02d");
				}
			}else{
				monthAdapter = new NumericWheelAdapter(mContext, 1, numberOfMonths,"%02d");
			}
			monthAdapter.setLabel("月");
			monthView.setViewAdapter(monthAdapter);
			// Keeps the previous position when it still fits, otherwise wraps it. Example: index
			// 12 in a 12-month year becomes 0.
			int n_month = monthView.getCurrentItem();
			if(n_month>=numberOfMonths){
				n_month = n_month % (numberOfMonths);
			}
			monthView.setCurrentItem(n_month);
		}else{
			monthView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化日
	 * @param isGongli
	 * @param year
	 * @param month
	 */
	private void initDay(boolean isGongli,int year,int month){
		if(mod>2){
			int numberOfMonthDay;
			if(!isGongli){
				// The lunar day count comes from LunarUtil using the loaded year record.
				numberOfMonthDay = LunarUtil.getLunarMonthDays(jieqiBean, month);
				Log.i("initDay", "----days:"+numberOfMonthDay);
			}else{
				numberOfMonthDay = getDay(year,month);
			}
			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(mContext, 1, numberOfMonthDay,"%02d");
			dayAdapter.setLabel("日");
			dayView.setViewAdapter(dayAdapter);
			// As with months, an index past the new length wraps rather than clamps. Example: day
			// 31 (index 30) in a 30-day month becomes index 0, day 1.
			int n_day = dayView.getCurrentItem();
			if(n_day>=numberOfMonthDay){
				n_day = n_day % (numberOfMonthDay);
			}
			dayView.setCurrentItem(n_day);
		}else{
			dayView.setVisibility(View.GONE);
		}
	}
	
	/**滑动监听*/
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}
		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Runs after any wheel stops and reloads the record for the selected year in either
			// mode. Months are rebuilt before days because initDay needs the wrapped month
			// position. The month passed is the wheel position plus 1, so in a 13-month lunar year
			// the leap slot counts as its own month.
			int n_year = yearView.getCurrentItem() + mMinYear;
			try {
				jieqiBean = db.findFirst(Selector.from(JieqiBean.class).where("year","=",n_year));
			} catch (DbException e) {
				e.printStackTrace();
			}
			initMonth(mIsGongli);
			int n_month = monthView.getCurrentItem() + 1;
			initDay(mIsGongli,n_year, n_month);
		}
	};
	
	@Override
	public void onClick(View v) {
	    // OK reports the selection before dismissing, and with no listener it only closes.
	    // Dismissal applies only after showDatePickerDialog has built the dialog.
	    if (v == okBtn) {
	    	if(wheelButtonClickListener!=null){
				wheelButtonClickListener.onOK(getSelectedDate());
			}
			if (dialog != null) {
				dialog.dismiss();
			}
	    } else if (v == cancelBtn) {
	    	if (dialog != null) {
				dialog.dismiss();
			}
	    }
	}
	
	/**
	 * Shared by the invoke methods, initMonth, initDay and the scroll listener; jieqiBean holds
	 * the record for the year last looked up.
	 */
	private DbUtils db = null;
	private JieqiBean jieqiBean;
	
	
}
