/*
 * Opens the chart screen against a local PaipanServer that TestSupport starts before and stops
 * after each test. Answers arrive asynchronously, so most tests poll with waitUntil until a panel
 * shows before asserting. The cases cover the registration panel for an unknown device, copying
 * the device key, a refused serial, a full chart saved to history, colour flags fed in through the
 * activity's own handler, the retrying error panel, and the tips for a missing server or network.
 */
package com.belbera.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belbera.app.MainApplication;
import com.belbera.app.R;
import com.belbera.app.TestSupport;
import com.belbera.app.module.HistoryBean;
import com.belbera.app.module.YearBean;
import com.belbera.app.resolver.BaseJsonHandler;
import com.belbera.app.utils.ValidateUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import paipan.PaipanServer;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

	/**
	 * Unregistered unless a test calls register() before opening the chart.
	 */
	private PaipanServer server;

	@Before
	public void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void stopServer() {
		TestSupport.stopServer();
	}

	/** Opens the chart of 1990-01-01 12:30 (己巳 丙子 丙寅 甲午) as HomeActivity does. */
	private ResultActivity open(int id, String gongli) {
		// An id of -1 adds no "id" extra, as for a new chart. A record's id is passed when the
		// chart is reopened from history. setup() runs the lifecycle that starts the request.
		Intent intent = new Intent(MainApplication.getIns(), ResultActivity.class);
		if (id != -1) {
			intent.putExtra("id", id);
		}
		intent.putExtra("name", "张三");
		intent.putExtra("sex", "男");
		intent.putExtra("birthday", "1990年01月01号12时30分");
		intent.putExtra("gongli", gongli);
		return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static boolean shown(ResultActivity result, int id) {
		return result.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Fails on any text in the view or under it that reads "null". */
	private static void assertNoNull(View view) {
		// Walks groups depth-first and fails with the offending text as the message.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				assertNoNull(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof TextView) {
			assertFalse(((TextView) view).getText().toString(), ((TextView) view).getText().toString().contains("null"));
		}
	}

	private static List<HistoryBean> history() throws Exception {
		// Reads every saved record through a new DbUtils on the application context. Callers allow
		// for null, as the failure case does.
		return DbUtils.create(MainApplication.getIns()).findAll(Selector.from(HistoryBean.class));
	}

	@Test
	public void unregisteredDeviceGetsTheRegistrationPanel() throws Exception {
		final ResultActivity result = open(-1, "199001011230");
		TestSupport.waitUntil(() -> shown(result, R.id.dev_reg));
		// An unregistered device gets this toast and only the registration panel; loading and
		// chart stay hidden.
		assertEquals("设备未注册", ShadowToast.getTextOfLatestToast());
		assertFalse(shown(result, R.id.loading));
		assertFalse(shown(result, R.id.all));
	}

	@Test
	public void copyPutsTheDeviceKeyOnTheClipboard() {
		// The permission is granted before the activity is built.
		shadowOf(MainApplication.getIns()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ResultActivity result = open(-1, "199001011230");
		result.findViewById(R.id.dev_copy_btn).performClick();
		ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(ValidateUtil.getDeviceKey(), clipboard.getText().toString());
		// The key is 32 lowercase hex characters, and the clipboard holds exactly it.
		assertTrue(ValidateUtil.getDeviceKey().matches("[0-9a-f]{32}"));
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registrationNeedsACodeAndTheLicenceServerRefusesIt() throws Exception {
		final ResultActivity result = open(-1, "199001011230");
		TestSupport.waitUntil(() -> shown(result, R.id.dev_reg));
		result.findViewById(R.id.dev_reg_btn).performClick();
		// An empty code only shows a toast; nothing is sent.
		assertEquals("请输入序列号", ShadowToast.getTextOfLatestToast());

		((TextView) result.findViewById(R.id.dev_reg_code)).setText("ABCD-1234");
		result.findViewById(R.id.dev_reg_btn).performClick();
		final Dialog loading = ShadowDialog.getLatestDialog();
		// A loading dialog covers the request and closes once the server refuses the code, leaving
		// the panel in place.
		assertTrue(loading.isShowing());
		TestSupport.waitUntil(() -> !loading.isShowing());
		assertEquals("序列号无效", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(result, R.id.dev_reg));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, where a column lists a few of its years
	public void registeredDeviceGetsTheChartAndSavesThePerson() throws Exception {
		// Registered before opening, so the first request returns the chart.
		server.register();
		final ResultActivity result = open(-1, "199001011230");
		TestSupport.waitUntil(() -> shown(result, R.id.all));
		assertEquals("张三", text(result.contentView, R.id.name));
		assertEquals("己巳", text(result.contentView, R.id.year_tiangan) + text(result.contentView, R.id.year_dizhi));
		assertEquals("丙子", text(result.contentView, R.id.month_tiangan) + text(result.contentView, R.id.month_dizhi));
		assertEquals("丙寅", text(result.contentView, R.id.day_tiangan) + text(result.contentView, R.id.day_dizhi));
		assertEquals("甲午", text(result.contentView, R.id.hour_tiangan) + text(result.contentView, R.id.hour_dizhi));
		assertEquals("公历:1990-01-01 12:30", text(result.contentView, R.id.gongli));
		// The zodiac icon is the sx_6 resource for the year's sign.
		assertEquals(R.mipmap.sx_6, shadowOf(result.findViewById(R.id.sx).getBackground()).getCreatedFromResId()); // 蛇

		// one column per luck pillar, each listing its years, the current age framed in red
		ViewGroup columns = (ViewGroup) result.findViewById(R.id.three_content);
		// Nine columns of ten years each. Every row's detail starts with its bean's age, and
		// exactly one row in all the columns carries the red border.
		assertEquals(9, columns.getChildCount());
		int framed = 0;
		for (int i = 0; i < columns.getChildCount(); i++) {
			ListView years = (ListView) columns.getChildAt(i).findViewById(R.id.item_year_content);
			assertEquals(10, years.getAdapter().getCount());
			for (int j = 0; j < years.getAdapter().getCount(); j++) {
				View row = years.getAdapter().getView(j, null, years);
				YearBean year = (YearBean) years.getAdapter().getItem(j);
				assertTrue(text(row, R.id.item_year_detail).startsWith(year.getAge() + ""));
				if (row.getBackground() != null) {
					assertEquals(R.drawable.shape_rectangle_red_border, shadowOf(row.getBackground()).getCreatedFromResId());
					framed++;
				}
			}
		}
		assertEquals(1, framed);
		assertNoNull(result.contentView);

		// each column shows its five header lines whole, and its years below them inside it
		shadowOf(Looper.getMainLooper()).idle();
		View column = columns.getChildAt(0);
		for (int id : new int[] { R.id.item_gz, R.id.item_nayin, R.id.item_age, R.id.item_shiergong, R.id.item_year }) {
			TextView line = (TextView) column.findViewById(id);
			assertFalse(line.getText().toString().isEmpty());
			assertTrue(line.getHeight() >= line.getLineHeight());
		}
		assertTrue(column.findViewById(R.id.item_year_content).getBottom() <= column.getHeight());

		// scrolled down and back as a finger would, only the current age's row is framed
		for (int i = 0; i < columns.getChildCount(); i++) {
			ListView years = (ListView) columns.getChildAt(i).findViewById(R.id.item_year_content);
			// Steps -10 to -1 scroll down 100 pixels each, and steps 0 to 9 scroll back up. Every
			// visible child must match a freshly built row for its position, so a recycled row
			// cannot keep a stale frame.
			for (int step = -10; step < 10; step++) {
				years.scrollListBy(step < 0 ? 100 : -100);
				for (int j = 0; j < years.getChildCount(); j++) {
					View row = years.getAdapter().getView(years.getFirstVisiblePosition() + j, null, years);
					assertEquals(row.getBackground() != null, years.getChildAt(j).getBackground() != null);
				}
			}
		}

		List<HistoryBean> saved = history();
		assertEquals(1, saved.size());
		assertEquals("张三", saved.get(0).getName());
		assertEquals("199001011230", saved.get(0).getGongli());

		// opened again from history: the same record
		final ResultActivity again = open(saved.get(0).getId(), "199001011230");
		TestSupport.waitUntil(() -> shown(again, R.id.all));
		assertEquals(1, history().size());
	}

	@Test
	public void branchesTheAnswerFlagsShowInRed() throws Exception {
		ResultActivity result = open(-1, "199001011230");
		// The handler is read by reflection, and the answer is fed straight to BaseJsonHandler, so
		// no server is involved. org.json accepts the unquoted keys and single quotes. A colour
		// flag of 1 gives red and 0 gives black.
		Handler handler = ReflectionHelpers.getField(result, "handler");
		new BaseJsonHandler(handler).onSuccess(200, null, new JSONObject(
				"{resultCode:0,resultBean:{birthday:'蛇',year_dizhi:'巳',year_dzcolor:1,month_dizhi:'子',month_dzcolor:0}}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(result.getResources().getColor(R.color.red), ((TextView) result.findViewById(R.id.year_dizhi)).getCurrentTextColor());
		assertEquals(result.getResources().getColor(R.color.black), ((TextView) result.findViewById(R.id.month_dizhi)).getCurrentTextColor());
	}

	@Test
	public void failureAnswerShowsTheErrorWhichRetries() throws Exception {
		server.register();
		// An eight-digit gongli brings the error panel, the format toast and a hidden progress
		// bar.
		final ResultActivity result = open(-1, "19900101");
		TestSupport.waitUntil(() -> shown(result, R.id.loading_error));
		assertEquals("生日格式错误", ShadowToast.getTextOfLatestToast());
		assertFalse(shown(result, R.id.progressbar));

		// Tapping the error panel retries: progress shows, the panel hides, then returns when the
		// answer fails again, and nothing is saved.
		result.findViewById(R.id.loading_error).performClick();
		assertTrue(shown(result, R.id.progressbar));
		assertFalse(shown(result, R.id.loading_error));
		TestSupport.waitUntil(() -> shown(result, R.id.loading_error));
		assertEquals(0, history() == null ? 0 : history().size());
	}

	@Test
	public void noServerOrNoNetworkTipsTheFailure() throws Exception {
		// With the server stopped before opening, the request fails and the generic failure tip
		// shows.
		TestSupport.stopServer();
		final ResultActivity result = open(-1, "199001011230");
		TestSupport.waitUntil(() -> shown(result, R.id.loading_error));
		assertEquals("网络请求失败！", ShadowToast.getTextOfLatestToast());

		// with no network at all the tip says so
		shadowOf((ConnectivityManager) result.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		result.findViewById(R.id.loading_error).performClick();
		TestSupport.waitUntil(() -> "网络未连接，请检查网络设置！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shown(result, R.id.loading_error));
	}

	@Test
	public void rightButtonOpensHistory() {
		ResultActivity result = open(-1, "199001011230");
		// The right title button opens history.
		result.findViewById(R.id.title_btn_right).performClick();
		assertEquals(HistoryActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
	}
}
