/*
 * Checks the screen shown after a scan. Content of the form name, sex, twelve-digit date enables a
 * button that opens the chart with trimmed fields and a formatted birthday. Any other text is only
 * displayed.
 */
package com.belbera.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belbera.app.MainApplication;
import com.belbera.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwobarScanResultActivityTest {

	private static Activity open(String content) {
		// The scanned text arrives in the "content" extra, and setup() runs the lifecycle.
		Intent intent = new Intent(MainApplication.getIns(), TwobarScanResultActivity.class).putExtra("content", content);
		return Robolectric.buildActivity(TwobarScanResultActivity.class, intent).setup().get();
	}

	@Test
	public void aPersonsCodeOpensTheirChart() {
		Activity result = open("张三, 男, 199001011230");
		assertEquals("张三, 男, 199001011230", ((TextView) result.findViewById(R.id.capture_result_txt)).getText().toString());
		result.findViewById(R.id.capture_result_btn).performClick();
		Intent intent = shadowOf(result).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
		// Spaces after the commas are trimmed from each extra, and 199001011230 is formatted as
		// 1990年01月01号12时30分.
		assertEquals("张三", intent.getStringExtra("name"));
		assertEquals("男", intent.getStringExtra("sex"));
		assertEquals("199001011230", intent.getStringExtra("gongli"));
		assertEquals("1990年01月01号12时30分", intent.getStringExtra("birthday"));

		// a date that does not parse goes on as it is
		result = open("李四,女,明年");
		result.findViewById(R.id.capture_result_btn).performClick();
		assertEquals("明年", shadowOf(result).getNextStartedActivity().getStringExtra("birthday"));
	}

	@Test
	public void otherTextOnlyShowsTheText() {
		Activity result = open("https://example.com");
		assertEquals("https://example.com", ((TextView) result.findViewById(R.id.capture_result_txt)).getText().toString());
		// Text not of that form shows, but the chart button is hidden.
		assertEquals(View.GONE, result.findViewById(R.id.capture_result_btn).getVisibility());
	}
}
