/*
 * Stand-in for the app's chart server (the real one can't be had): answers paipan.do with a chart
 * computed by cn.6tail:lunar, and devReg.do as a licence server that refuses every code. The device
 * starts unregistered; only register() (for tests) lets paipan.do give charts.
 * Usage: java -cp <lunar and org.json> paipan.PaipanServer [port]
 */
package paipan;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.eightchar.DaYun;
import com.nlf.calendar.eightchar.LiuNian;
import com.nlf.calendar.util.LunarUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class PaipanServer {

	private static final String BASE = "/fortune/";

	private final HttpServer server;
	private volatile boolean registered;

	private PaipanServer(HttpServer server) {
		this.server = server;
	}

	/** Starts a server on 127.0.0.1 at the given port (0 = any free port). */
	public static PaipanServer start(int port) throws IOException {
		HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		PaipanServer paipan = new PaipanServer(httpServer);
		httpServer.createContext(BASE, paipan::handle);
		httpServer.start();
		return paipan;
	}

	public static void main(String[] args) throws IOException {
		PaipanServer paipan = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(paipan.getUrl());
	}

	/** The base URL, ending with a slash. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
	}

	/** Marks the device registered, as the real server would after a valid licence. */
	public void register() {
		registered = true;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		JSONObject answer = null;
		if ("POST".equals(exchange.getRequestMethod())) {
			try {
				if (path.equals(BASE + "paipan.do")) {
					answer = paipan(readForm(exchange.getRequestBody()));
				} else if (path.equals(BASE + "devReg.do")) {
					answer = new JSONObject().put("resultCode", 1).put("message", "序列号无效");
				}
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
		if (answer == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		Map<String, String> params = new HashMap<>();
		String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private JSONObject paipan(Map<String, String> params) throws Exception {
		if (!registered) {
			return new JSONObject().put("resultCode", 1).put("errorCode", -100).put("message", "设备未注册");
		}
		String birthday = params.get("birthday");
		Date date = parseBirthday(birthday);
		if (date == null) {
			return new JSONObject().put("resultCode", 1).put("message", "生日格式错误");
		}
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.setTime(date);
		Solar solar = Solar.fromYmdHms(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0);
		Lunar lunar = solar.getLunar();
		EightChar ec = lunar.getEightChar();
		String sex = params.get("sex");

		JSONObject bean = new JSONObject();
		bean.put("name", params.get("name"));
		bean.put("sex", sex);
		bean.put("birthday", lunar.getYearShengXiao());
		bean.put("gongli", solar.toYmd() + " " + birthday.substring(8, 10) + ":" + birthday.substring(10, 12));
		bean.put("nongli", lunar.toString());
		putPillar(bean, "year_", ec.getYearGan(), ec.getYearZhi(), ec.getYearHideGan(), ec.getYearNaYin(),
				ec.getYearDiShi(), ec.getYearShiShenGan());
		putPillar(bean, "month_", ec.getMonthGan(), ec.getMonthZhi(), ec.getMonthHideGan(), ec.getMonthNaYin(),
				ec.getMonthDiShi(), ec.getMonthShiShenGan());
		putPillar(bean, "day_", ec.getDayGan(), ec.getDayZhi(), ec.getDayHideGan(), ec.getDayNaYin(),
				ec.getDayDiShi(), ec.getDayShiShenGan());
		putPillar(bean, "hour_", ec.getTimeGan(), ec.getTimeZhi(), ec.getTimeHideGan(), ec.getTimeNaYin(),
				ec.getTimeDiShi(), ec.getTimeShiShenGan());
		bean.put("nayin", ec.getYearNaYin());
		bean.put("taiyuan", ec.getTaiYuan());
		bean.put("minggong", ec.getMingGong());
		bean.put("shengong", ec.getShenGong());
		bean.put("xingxiu", lunar.getXiu());
		bean.put("kongwang", ec.getDayXunKong());
		bean.put("wuxing", ec.getYearWuXing() + " " + ec.getMonthWuXing() + " " + ec.getDayWuXing() + " "
				+ ec.getTimeWuXing());
		// how many of the eight characters fall to each of the five elements
		String wuXing = bean.getString("wuxing");
		StringBuilder fenxi = new StringBuilder();
		for (String element : new String[] { "金", "木", "水", "火", "土" }) {
			fenxi.append(element).append(wuXing.length() - wuXing.replace(element, "").length());
		}
		bean.put("bazifenxi", fenxi.toString());

		// the moment of the request
		EightChar now = Solar.fromDate(new Date()).getLunar().getEightChar();
		bean.put("current_year_tiangan", now.getYearGan());
		bean.put("current_year_dizhi", now.getYearZhi());
		bean.put("current_month_tiangan", now.getMonthGan());
		bean.put("current_month_dizhi", now.getMonthZhi());
		bean.put("current_day_tiangan", now.getDayGan());
		bean.put("current_day_dizhi", now.getDayZhi());
		bean.put("current_hour_tiangan", now.getTimeGan());
		bean.put("current_hour_dizhi", now.getTimeZhi());
		bean.put("current_kongwang", now.getDayXunKong());

		// the luck pillars (大运) and their years (流年)
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		String dayGan = ec.getDayGan();
		JSONArray items = new JSONArray();
		for (DaYun daYun : ec.getYun("男".equals(sex) ? 1 : 0).getDaYun()) {
			JSONArray years = new JSONArray();
			for (LiuNian liuNian : daYun.getLiuNian()) {
				years.put(new JSONObject().put("age", liuNian.getAge())
						.put("tiangan", liuNian.getGanZhi().substring(0, 1))
						.put("dizhi", liuNian.getGanZhi().substring(1)));
				if (liuNian.getYear() == currentYear) {
					bean.put("current_age", liuNian.getAge());
				}
			}
			String ganZhi = daYun.getGanZhi();
			if (ganZhi.isEmpty()) {
				continue; // the years before luck starts
			}
			String gan = ganZhi.substring(0, 1);
			String zhi = ganZhi.substring(1);
			JSONObject item = new JSONObject();
			item.put("liuqin", LunarUtil.SHI_SHEN_GAN.get(dayGan + gan));
			item.put("tiangan", gan);
			item.put("dizhi", zhi);
			item.put("nayin", LunarUtil.NAYIN.get(ganZhi));
			item.put("shiergong", changSheng(dayGan, zhi));
			item.put("age", String.valueOf(daYun.getStartAge()));
			item.put("year", String.valueOf(daYun.getStartYear()));
			item.put("yearBeans", years);
			items.put(item);
		}
		bean.put("itemResults", items);
		return new JSONObject().put("resultCode", 0).put("resultBean", bean);
	}

	/** The birthday yyyyMMddHHmm as a UTC date (so no local clock change rejects it), or null. */
	private static Date parseBirthday(String birthday) {
		if (birthday == null || !birthday.matches("\\d{12}")) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
		format.setLenient(false);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return format.parse(birthday);
		} catch (ParseException e) {
			return null;
		}
	}

	private static void putPillar(JSONObject bean, String prefix, String gan, String zhi, List<String> hideGan,
			String naYin, String diShi, String shiShen) throws Exception {
		bean.put(prefix + "tiangan", gan);
		bean.put(prefix + "dizhi", zhi);
		bean.put(prefix + "dizhianc", String.join("", hideGan));
		bean.put(prefix + "nayin", naYin);
		bean.put(prefix + "shiergong", diShi);
		bean.put(prefix + "liuqin", shiShen);
	}

	/** 十二长生 of a branch for the day stem, as EightChar computes its DiShi. */
	private static String changSheng(String dayGan, String zhi) {
		int ganIndex = "甲乙丙丁戊己庚辛壬癸".indexOf(dayGan);
		int zhiIndex = "子丑寅卯辰巳午未申酉戌亥".indexOf(zhi);
		int index = LunarUtil.CHANG_SHENG_OFFSET.get(dayGan) + (ganIndex % 2 == 0 ? zhiIndex : -zhiIndex);
		return LunarUtil.CHANG_SHENG[(index + 12) % 12];
	}
}
