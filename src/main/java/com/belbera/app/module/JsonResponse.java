/*
 * Only getters exist, so all four fields are set by name from the server's reply: resultBean holds
 * the payload and message the server's text.
 */
package com.belbera.app.module;

/**
 * The answer of both server calls (paipan.do, devReg.do). ObjectUtil fills it by field name:
 * resultCode 1 is a failure, errorCode -100 an unregistered device.
 */
public class JsonResponse {
	private int resultCode;
	private int errorCode;
	private String message;
	private ResultBean resultBean;

	public int getResultCode() {
		return resultCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	public ResultBean getResultBean() {
		return resultBean;
	}
}
