/*
 * Adapts async-http JSON callbacks into Messages for an android Handler, so results are handled on
 * the Handler's thread. A JSON object becomes one instance of mClazz and a JSON array becomes a
 * List of them, and either is posted as NET_OK. Each failure callback posts NET_NOT_CONN when
 * HttpUtils reports no network at that moment, otherwise NET_FAIL.
 */
package com.belbera.app.http.parser;

import android.os.Handler;

import com.belbera.app.http.HttpUtils;
import com.belbera.app.utils.ObjectUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *json抓取公用Handler（不可操作非主线成ui界面）
 */
public abstract class JsonResponseHandler extends JsonHttpResponseHandler {
	protected Handler mHandler;
	private Class mClazz;

	/**
	 * BaseRequestHandler switches on these three distinct values, so changing one here changes
	 * what it matches.
	 */
	public static final int NET_OK = 100000;// 请求成功
	public static final int NET_FAIL = 88888;// 请求失败
	public static final int NET_NOT_CONN = 100001;//网络未连接
	
	public JsonResponseHandler(Handler mHandler, Class mClazz){
		this.mHandler = mHandler;
		this.mClazz = mClazz;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		if(null != response){
			Object result = ObjectUtil.parseJavaObject(response, mClazz);
			mHandler.sendMessage(mHandler.obtainMessage(NET_OK, result));
		} else {
			// A null body still counts as success, with a null obj, so consumers must tolerate
			// null results.
			mHandler.sendMessage(mHandler.obtainMessage(NET_OK, null));
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONArray response) {
		if(null != response){
			List result = ObjectUtil.parseListJavaObject(response, mClazz);
			mHandler.sendMessage(mHandler.obtainMessage(NET_OK, result));
		} else {
			mHandler.sendMessage(mHandler.obtainMessage(NET_OK, null));
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		doFailed(statusCode, headers, throwable);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		doFailed(statusCode, headers, throwable);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		doFailed(statusCode, headers, throwable);
	}
	
	/**
	 * Only the status code reaches the Handler, boxed as an Integer in obj; the throwable and any
	 * error body are not passed on.
	 */
	private void doFailed(int statusCode, Header[] headers, Throwable throwable){
		if (!HttpUtils.isNetOK()) {
			mHandler.sendMessage(mHandler.obtainMessage(NET_NOT_CONN,statusCode));
		} else {
			mHandler.sendMessage(mHandler.obtainMessage(NET_FAIL, statusCode));
		}
	}

}
