/*
 * Stand-in for xUtils 2's DbException (see DbUtils): a failed database call.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
