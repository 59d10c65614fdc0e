/*
 * Wraps one shared AsyncHttpClient behind static methods so every request uses the same timeouts
 * and cookie store. get and downloadFile pass straight through. post returns null for a null or
 * blank URL instead of sending, and postMyServer builds its URL from Constant.SERVER_URL before
 * going through post. Parsing is left to the handler each caller passes in.
 */
package com.belbera.app.http;

import android.content.Context;

import com.belbera.app.MainApplication;
import com.belbera.app.consts.Constant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.params.HttpProtocolParams;

/**
 * Http请求客户端，无数据解析，减少侵入
 * 里面使用异步请求框架 android-async-http
 */
public class HttpRequestClient {

	/**
	 * Created once at class load and configured by the static block below before any request can
	 * reach it.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	public static String HTTP_USERAGENT = "Mozilla/5.0 (Windows NT 5.1; rv:5.0) Gecko/20100101 Firefox/5.0";
	public static String HTTP_CONTENT_TYPE = "application/x-www-form-urlencoded";

	// 设置cookie
	public static final PersistentCookieStore persistentCookieStore = new PersistentCookieStore(
			MainApplication.getIns());

	static {
		// Runs once at class load. It disables the Expect: 100-continue handshake, allows 10 s to
		// connect and 15 s for a response, and sets zero retries, so the 1500 ms pause never
		// applies. The cookie store is built with MainApplication.getIns() at this same moment, so
		// the application instance must exist before this class is first used.
		HttpProtocolParams.setUseExpectContinue(client.getHttpClient()
				.getParams(), false);
		client.setConnectTimeout(10 * 1000);
		client.setResponseTimeout(15 * 1000);
		client.setMaxRetriesAndTimeout(0, 1500);
		client.setCookieStore(persistentCookieStore);
	}

	public static List<Cookie> getCookies() {
		return (persistentCookieStore == null ? null : persistentCookieStore
				.getCookies());
	}

	public static void clearAllCookies() {
		if (persistentCookieStore != null) {
			persistentCookieStore.clear();
		}
	}

	private static String getHostDomain(String url) {
		return (url.indexOf('/', 7) == -1 ? url : url
				.substring(7, url.indexOf('/', 7)));
	}

	public static RequestHandle get(Context mContext, String url,
			RequestParams params, AsyncHttpResponseHandler responseHandler) {
		return client.get(mContext, url, params, responseHandler);
	}

	public static RequestHandle post(Context mContext, String url,
			RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// Returns null for a null, empty or all-space URL, so callers must accept a null handle.
		// get has no such guard.
		return (url == null || "".equals(url.trim())) ? null : client.post(
				mContext, url, params, responseHandler);
	}

	/**
	 * 下载文件
	 * 
	 * @param mContext
	 * @param url
	 * @param params
	 * @param fileHandler
	 */
	public static RequestHandle downloadFile(Context mContext, String url,
			RequestParams params, RangeFileAsyncHttpResponseHandler fileHandler) {
		// A plain GET; how the body is written to a file is up to the handler passed in.
		return client.get(mContext, url, params, fileHandler);
	}

	/**
	 * POST请求到自己服务器
	 * 
	 * @param mContext
	 * @param refUrl
	 *            对应的请求URL
	 * @param params
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle postMyServer(Context mContext, String refUrl,
			RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// Appends refUrl to the slash-ended base, so refUrl takes no leading slash: "a/b" gives
		// base + "a/b". A null refUrl becomes the text "null", and since the base is never blank,
		// post's blank-URL guard never fires here.
		return post(mContext, Constant.SERVER_URL + refUrl, params,
				responseHandler);
	}

}
