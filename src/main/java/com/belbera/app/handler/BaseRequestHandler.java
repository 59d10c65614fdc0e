/*
 * Turns the result codes posted by JsonResponseHandler into callbacks on the thread that owns this
 * Handler. handleStart runs first. Then NET_OK calls handleSuccess, and the two failure codes show
 * a short toast. handleFinish runs last. When a PullInit is supplied, the base handleFinish
 * reports success or failure and the finish time to it, so subclass overrides need to call super
 * to keep that.
 */
package com.belbera.app.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belbera.app.http.parser.JsonResponseHandler;
import com.belbera.app.ui.widget.pullrefresh.PullInit;

public class BaseRequestHandler extends Handler {

	private Context mContext;

    private PullInit mPullInit;

    /**
     * Without a PullInit, handleFinish reports nothing, and a null context only suppresses the
     * failure toasts.
     */
    public BaseRequestHandler(Context context) {
        mContext = context;
    }

    public BaseRequestHandler(Context context, PullInit pullInit) {
        mContext = context;
        mPullInit = pullInit;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // handleStart and handleFinish run for every message, even a null one or an unknown code.
        // handleSuccess gets msg.obj as is, which is null when JsonResponseHandler received no
        // JSON.
        handleStart(msg);

        if (null != msg) {
            switch (msg.what) {

                case JsonResponseHandler.NET_OK: {
                    handleSuccess(msg.obj);
                    break;
                }
                case JsonResponseHandler.NET_FAIL: {
                    tip("网络请求失败！");
                    break;
                }
                case JsonResponseHandler.NET_NOT_CONN: {
                    tip("网络未连接，请检查网络设置！");
                    break;
                }

                default:
                    break;
            }
        }
        handleFinish(msg);
    }

    /**
     * 请求开始时调用
     * @param msg
     */
    public void handleStart(Message msg) {
    }

    /**
     * 数据成功后调用
     * @param result
     */
    public void handleSuccess(Object result) {
    }

    /**
     * 请求结束后调用
     * @param msg
     */
    public void handleFinish(Message msg) {
        if (msg != null && mPullInit != null) {
            // Any code other than NET_OK, unknown ones included, is reported as CODE_FAILURE.
            int status = 0;
            if (msg.what == JsonResponseHandler.NET_OK) {
                status = PullInit.CODE_OK;
            } else {
                status = PullInit.CODE_FAILURE;
            }
            mPullInit.completeTimes(status, System.currentTimeMillis());
        }
    }

    /**
     * 吐丝
     * @param msg
     */
    private void tip(String msg) {
        if (mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
