package com.belbera.app.consts;

public class Constant{
	// 数据库名称
	public static final String DB_NAME = "fortune.db";
	/**
	 * Base for postMyServer. It ends with a slash, so relative paths append directly. The system
	 * property fortune.server points it at another server.
	 */
	public static final String SERVER_URL = System.getProperty("fortune.server", "http://203.0.113.10:8080/fortune/");
	
}
