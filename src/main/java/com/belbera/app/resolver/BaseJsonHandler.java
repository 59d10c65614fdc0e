/*
 * Passes the given Handler and JsonResponse as the target class to the JSON response handler.
 */
package com.belbera.app.resolver;

import android.os.Handler;

import com.belbera.app.http.parser.JsonResponseHandler;
import com.belbera.app.module.JsonResponse;

public class BaseJsonHandler extends JsonResponseHandler {

	public BaseJsonHandler(Handler handler) {
		super(handler, JsonResponse.class);
	}
}
