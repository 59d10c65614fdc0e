/*
 * Thin wrappers over JSONObject's opt methods, so callers never handle JSONException. Each one
 * reads a single key and converts no further than the opt method it calls.
 */
package com.belbera.app.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Typed reads of one key of a JSONObject. A missing key or a value of another type gives 0, false
 * or null instead of throwing; a JSON null string gives null.
 */
public class JsonUtils {

	public static Object getObject(JSONObject json, String key) {
		return json.opt(key);
	}

	public static int getInt(JSONObject json, String key) {
		return json.optInt(key);
	}

	public static double getDouble(JSONObject json, String key) {
		// The 0 is passed explicitly because optDouble without a fallback returns NaN.
		return json.optDouble(key, 0);
	}

	public static long getLong(JSONObject json, String key) {
		return json.optLong(key);
	}

	public static boolean getBoolean(JSONObject json, String key) {
		return json.optBoolean(key);
	}

	public static String getString(JSONObject json, String key) {
		// isNull is true for a missing key as well as for JSON null, so both give null; optString
		// alone would give an empty string.
		return json.isNull(key) ? null : json.optString(key);
	}

	public static JSONObject getJSONObject(JSONObject json, String key) {
		return json.optJSONObject(key);
	}

	public static JSONArray getJSONArray(JSONObject json, String key) {
		return json.optJSONArray(key);
	}
}
