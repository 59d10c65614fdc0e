/*
 * Two static helpers for the HTTP layer: one copies a string map into a loopj RequestParams, and
 * the other asks the system ConnectivityManager, reached through the application instance, whether
 * any network is connected now.
 */
package com.belbera.app.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belbera.app.MainApplication;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class HttpUtils {

	/**
	 * 把参数键值对放进请求参数
	 */
	public static RequestParams invokeParams(HashMap<String, String> params) {
		RequestParams requestParams = new RequestParams();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			requestParams.put(entry.getKey(), entry.getValue());
		}
		return requestParams;
	}

	/**
	 * 网络是否连接
	 */
	public static boolean isNetOK() {
		ConnectivityManager manager = (ConnectivityManager) MainApplication.getIns()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which counts as offline.
		return info != null && info.isConnected();
	}
}
