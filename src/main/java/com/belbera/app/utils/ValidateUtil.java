/*
 * Supplies a per-install device key and random samples. getDeviceKey keeps the key in the static
 * DEVICEKEY and in the "device" SharedPreferences. It computes the key only when neither holds it,
 * by hashing "android" plus getDeviceCode through MD5Util. getRandomArray draws distinct integers
 * from a range.
 */
package com.belbera.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.belbera.app.MainApplication;

import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.UUID;

public class ValidateUtil {

	private static String DEVICEKEY = null;

	/**
	 * Later calls return the cached field without touching preferences, and a stored key survives
	 * restarts, so hardware identifiers are read only on the first computation.
	 */
	public static String getDeviceKey() {
		String deviceId = null;
		if (DEVICEKEY == null) {
			Context context = MainApplication.getIns();
			final SharedPreferences deviceSP = context
					.getSharedPreferences("device", Context.MODE_PRIVATE);
			deviceId = deviceSP.getString("deviceId", null);
			if (deviceId == null) {
				String deviceCode = ValidateUtil.getDeviceCode();
				deviceId = MD5Util.toMD5("android" + deviceCode);
				SharedPreferences.Editor edit = deviceSP.edit();
				edit.putString("deviceId", deviceId);
				edit.commit();
			}
			DEVICEKEY = deviceId;
		}
		return DEVICEKEY;
	}

	/**
	 * 得到全局唯一UUID
	 */
	private static String getDeviceCode() {
		String strMacId = "";
		WifiManager wifi = (WifiManager) MainApplication.getIns()
				.getSystemService(Context.WIFI_SERVICE);
		// strMacId stays "" when no connection info exists; that is not null, so the first branch
		// below is taken and the code is just the IMEI text.
		WifiInfo info = (wifi == null) ? null : wifi.getConnectionInfo();
		if (info != null) {
			strMacId = info.getMacAddress();
		}
		TelephonyManager tm = (TelephonyManager) MainApplication.getIns()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String IMEId = tm.getDeviceId();
		String deviceId = "";
		// Fallback order: MAC plus IMEI, then SIM serial plus IMEI, then a UUID from the Android
		// ID plus IMEI; a null IMEI is appended as the text "null".
		if (strMacId != null) {
			deviceId = strMacId + IMEId;
		} else {
			String strIMSI = tm.getSimSerialNumber();
			if (strIMSI != null && !"".equals(strIMSI)) {
				deviceId = strIMSI + IMEId;
			} else {
				String pseudoId = Settings.Secure.getString(MainApplication.getIns()
						.getContentResolver(), Settings.Secure.ANDROID_ID);
				UUID uuid;
				if (!"9774d56d682e549c".equals(pseudoId)) {
					try {
						uuid = UUID.nameUUIDFromBytes(pseudoId
								.getBytes("utf8"));
					} catch (UnsupportedEncodingException e) {
						uuid = UUID.randomUUID();
						e.printStackTrace();
					}
				} else {
					// A random UUID differs on each computation; the key stays stable only because
					// getDeviceKey stores the result.
					uuid = UUID.randomUUID();
				}
				deviceId = uuid.toString() + IMEId;
			}
		}
		return deviceId;
	}

	/**
	 * 返回指定范围内的无序随机数列
	 * 
	 * @param begin
	 *            开始的数字
	 * @param end
	 *            结束的数字
	 * @param count
	 *            获取的个数
	 * @return
	 */
	public static int[] getRandomArray(int begin, int end, int count) {
		// Values run from begin inclusive to end exclusive, so count may equal end - begin but not
		// exceed it.
		int rawLength = end - begin;
		if (count > rawLength) {
			throw new RuntimeException(
					"IllegalArgumentsException: \"count\" shoud NOT greater than (end - benin)");
		}

		int[] source = new int[rawLength];
		for (int i = 0; i < rawLength; i++) {
			source[i] = begin + i;
		}

		int[] result = new int[count];
		Random rd = new Random();
		int len = source.length;
		// Each pick swaps the chosen value to the end and shrinks len, so nothing repeats. E.g.
		// begin 3, end 8: source [3,4,5,6,7]; picking index 1 yields 4 and leaves [3,7,5,6] for
		// the next draw.
		for (int i = 0; i < result.length; i++) {
			int index = rd.nextInt(len);
			result[i] = source[index];
			int temp = source[index];
			source[index] = source[len - 1];
			source[len - 1] = temp;
			len--;
		}
		return result;
	}

}
