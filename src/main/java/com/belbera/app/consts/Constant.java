package com.belbera.app.consts;

public class Constant{
	// 数据库名称
	public static final String DB_NAME = "fortune.db";
	/**
	 * Base for postMyServer. It ends with a slash, so relative paths append directly.
	 */
	public static final String SERVER_URL = "http://203.0.113.10:8080/fortune/";
	
}
