/*
 * Shows the "content" extra from a scan. When the text splits on commas into exactly three parts,
 * they are taken as name, sex and a yyyyMMddHHmm Gregorian date. A button then forwards them to
 * ResultActivity with the same extras HomeActivity sends.
 */
package com.belbera.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belbera.app.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TwobarScanResultActivity extends BaseActivity {

	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
	private static final SimpleDateFormat birthday_sdf = new SimpleDateFormat("yyyy" + "年"
			+ "MM" + "月" + "dd" + "号" + "HH" + "时" + "mm" + "分");

	@ViewInject(R.id.capture_result_txt)
	private TextView captureResultTv;

	@ViewInject(R.id.capture_result_btn)
	private Button captureResultBtn;

	private String name;
	private String sex;
	private String gongli;
	private String birthday;

	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_result);
		content = getIntent().getStringExtra("content");
		captureResultTv.setText(content);
		String[] arr = content.split(",");
		// Any other count hides the button, for example "张三,男" or four parts from a name
		// containing a comma.
		if (arr == null || arr.length != 3) {
			captureResultBtn.setVisibility(View.GONE);
			return;
		}

		name = arr[0].trim();
		sex = arr[1].trim();
		gongli = arr[2].trim();

		// For example "198305071430" becomes "1983年05月07号14时30分". If parsing fails, the raw text
		// is used as the birthday and the button is still shown.
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sdf.parse(gongli));
			birthday = birthday_sdf.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			birthday = gongli;
		}

		captureResultBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void initView(View contentView) {
		ViewUtils.inject(this);
	}

	@OnClick(R.id.capture_result_btn)
	public void onCaptureBtnClick(View v) {
		Intent intent = new Intent(this, ResultActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("sex", sex);
		intent.putExtra("birthday", birthday);
		intent.putExtra("gongli", gongli);
		startActivity(intent);
	}

}
