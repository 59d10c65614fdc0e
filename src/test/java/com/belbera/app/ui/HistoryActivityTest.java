/*
 * Drives the history screen under Robolectric against the same xUtils database the activity reads.
 * The setup saves three people with distinct times and only then builds the activity, so its first
 * query already finds them; building it first would leave the list empty. The tests read rows back
 * through the adapter rather than from laid-out children. They check newest-first ordering, a name
 * filter that survives pause and resume, the extras sent when a row is tapped, and delete mode
 * with its checkboxes, count label, confirm dialog and exit.
 */
package com.belbera.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belbera.app.MainApplication;
import com.belbera.app.R;
import com.belbera.app.module.HistoryBean;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

	/**
	 * Created from the application context, so records saved here appear in the activity's list,
	 * and its deletions show up in findAll.
	 */
	private DbUtils db;
	/**
	 * Kept so a test can pause and resume the activity after setup, which reloads the list.
	 */
	private ActivityController<HistoryActivity> controller;
	private HistoryActivity history;
	private ListView list;

	/** Saves a person as ResultActivity does, at the given time. */
	private HistoryBean save(String name, String sex, String gongli, long time) throws Exception {
		HistoryBean bean = new HistoryBean();
		bean.setName(name);
		bean.setSex(sex);
		bean.setBirthday(gongli.substring(0, 4) + "年");
		bean.setGongli(gongli);
		bean.setTime(time);
		db.saveOrUpdate(bean);
		return bean;
	}

	@Before
	public void openHistory() throws Exception {
		db = DbUtils.create(MainApplication.getIns());
		// The times 1000, 3000 and 2000 differ from the insertion order, so newest-first comes out
		// as second, third, first saved and cannot pass by accident.
		save("张三", "男", "199001011230", 1000);
		save("李四", "女", "198506150800", 3000);
		save("张小明", "男", "200012312359", 2000);
		// setup() runs create, start and resume, which fills the list.
		controller = Robolectric.buildActivity(HistoryActivity.class).setup();
		history = controller.get();
		list = (ListView) history.findViewById(R.id.history_list);
	}

	/**
	 * Builds a new row with no view to recycle, so it reflects the adapter's current mode and
	 * selection even for rows that are not laid out. It is not the view on screen.
	 */
	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Joins each row's label with single spaces and trims the trailing one. An empty adapter gives
	 * "".
	 */
	private String names() {
		Adapter adapter = list.getAdapter();
		String names = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			names += ((TextView) row(i).findViewById(R.id.tv1)).getText() + " ";
		}
		return names.trim();
	}

	/**
	 * The delete button shows the number of selected rows in parentheses.
	 */
	private String deleteButton() {
		return ((TextView) history.findViewById(R.id.ok)).getText().toString();
	}

	private int visibility(int id) {
		return history.findViewById(id).getVisibility();
	}

	@Test
	public void listsPeopleNewestFirst() {
		// Sorted by time: 3000, 2000, 1000.
		assertEquals("李四[女] 张小明[男] 张三[男]", names());
		assertEquals("1985年", ((TextView) row(0).findViewById(R.id.tv2)).getText().toString());
		// Outside delete mode a row shows its arrow and hides its checkbox.
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.arrow).getVisibility());
		assertEquals(View.GONE, row(0).findViewById(R.id.checkbox).getVisibility());
	}

	@Test
	public void searchFiltersByNameAndKeepsTheFilterOnReturn() throws Exception {
		TextView search = (TextView) history.findViewById(R.id.etSearch);
		// The clear icon follows the field's text: hidden while empty, shown once a character is
		// typed.
		assertEquals(View.GONE, visibility(R.id.ivDeleteText));
		search.setText("张");
		assertEquals(View.VISIBLE, visibility(R.id.ivDeleteText));
		history.findViewById(R.id.btnSearch).performClick();
		assertEquals("张小明[男] 张三[男]", names());

		// This record is saved while the screen is open. After resume the list reloads with the
		// filter still applied, and the new record leads because its time, 4000, is the newest.
		save("张飞", "男", "196001010000", 4000);
		controller.pause().resume();
		assertEquals("张飞[男] 张小明[男] 张三[男]", names());

		history.findViewById(R.id.ivDeleteText).performClick();
		assertEquals("", search.getText().toString());
		assertEquals(View.GONE, visibility(R.id.ivDeleteText));
	}

	@Test
	public void tappingARowOpensThatPersonsChart() {
		// Position 1 is the record with time 2000. Its id of 3 matches it being the third record
		// saved.
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(history).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("张小明", intent.getStringExtra("name"));
		assertEquals("男", intent.getStringExtra("sex"));
		assertEquals("2000年", intent.getStringExtra("birthday"));
		assertEquals("200012312359", intent.getStringExtra("gongli"));
		assertEquals(3, intent.getIntExtra("id", -1));
	}

	@Test
	public void deleteModeSelectsAndDeletesRecords() throws Exception {
		// The right title button switches every part of the screen to delete mode at once,
		// starting with nothing selected.
		history.findViewById(R.id.title_btn_right).performClick();
		assertEquals(View.VISIBLE, visibility(R.id.header));
		assertEquals(View.VISIBLE, visibility(R.id.footer));
		assertEquals(View.GONE, visibility(R.id.title_btn_right));
		assertEquals("删除", ((TextView) history.findViewById(R.id.title_tv)).getText().toString());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.checkbox).getVisibility());
		assertEquals(View.GONE, row(0).findViewById(R.id.arrow).getVisibility());
		assertEquals("删除(0)", deleteButton());

		// rows and boxes toggle, select-all takes every row or none
		list.performItemClick(null, 0, 0);
		// The checkbox belongs to a freshly built row, yet the count still rises to 2 together
		// with row 0. So the selection lives in the adapter, not in the view.
		row(2).findViewById(R.id.checkbox).performClick();
		assertEquals("删除(2)", deleteButton());
		// A second tap on the same row deselects it.
		list.performItemClick(null, 0, 0);
		assertEquals("删除(1)", deleteButton());
		// With one row already selected, select-all takes all three rather than toggling that row
		// off.
		history.findViewById(R.id.all_check_box).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the rows redraw their boxes, which count
		assertEquals("删除(3)", deleteButton());
		history.findViewById(R.id.all_check_box).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("删除(0)", deleteButton());

		// 删除 asks first: 取消 keeps, 确定 deletes 李四 and 张三
		list.performItemClick(null, 0, 0);
		// Rows 0 and 2 are the records with times 3000 and 1000.
		list.performItemClick(null, 2, 2);
		// The delete button only opens a dialog. Cancelling it leaves all three rows.
		history.findViewById(R.id.ok).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.cancelButton).performClick();
		assertEquals(3, list.getAdapter().getCount());
		history.findViewById(R.id.ok).performClick();
		// Confirming removes both rows from the list and from the database.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
		assertEquals("张小明[男]", names());
		assertEquals(1, db.findAll(Selector.from(HistoryBean.class)).size());
		// The count label only returns to 0 after the main looper runs its pending work.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("删除(0)", deleteButton());

		// 取消 leaves delete mode; so does the title's back button, which then finishes
		history.findViewById(R.id.cancel).performClick();
		assertEquals(View.VISIBLE, visibility(R.id.title_btn_right));
		assertEquals(View.GONE, visibility(R.id.footer));
		history.findViewById(R.id.title_btn_right).performClick();
		// In delete mode the first back press only leaves that mode. The second one finishes the
		// activity.
		history.findViewById(R.id.title_btn_back).performClick();
		assertEquals(View.GONE, visibility(R.id.header));
		assertTrue(!history.isFinishing());
		history.findViewById(R.id.title_btn_back).performClick();
		assertTrue(history.isFinishing());
	}
}
