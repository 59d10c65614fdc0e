/*
 * Only one frame is in flight at a time: requestFrame asks for a single preview callback,
 * onPreviewFrame forwards that frame, and a decode_failed reply asks for the next. The running
 * flag gates every step and is cleared on the first success or by quitSynchronously.
 */
package com.belbera.app.ui.widget.twobar.decoding;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belbera.app.R;
import com.google.zxing.Result;

/**
 * 主线程的 handler：向相机要一帧预览（一次性回调），交给解码线程；
 * 解码失败再要下一帧，成功则交给宿主的 handleDecode。
 * 在预览开始后创建，关相机前调用 quitSynchronously()。
 */
public final class ScanHandler extends Handler implements Camera.PreviewCallback {

	private final TwoBarListener listener;
	private final Camera camera;
	private final int previewWidth;
	private final int previewHeight;
	private final DecodeThread decodeThread;
	private boolean running;

	public ScanHandler(TwoBarListener listener, Camera camera) {
		// Bound to the main looper, so replies are handled on the main thread no matter which
		// thread builds the handler.
		super(Looper.getMainLooper());
		this.listener = listener;
		this.camera = camera;
		// Read once: every frame is passed on with this width and height.
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;

		decodeThread = new DecodeThread(listener);
		decodeThread.start();

		running = true;
		requestFrame();
		listener.drawViewfinder();
	}

	private void requestFrame() {
		camera.setOneShotPreviewCallback(this);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// 一次性回调，帧数据是新分配的，可以交给解码线程
		if (!running) {
			return;
		}
		decodeThread.getHandler().obtainMessage(R.id.decode, previewWidth, previewHeight, data)
				.sendToTarget();
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == R.id.decode_succeeded) {
			if (running) {
				// Cleared before handleDecode, so a second success that is already queued is
				// ignored.
				running = false;
				listener.handleDecode((Result) msg.obj, null);
			}
		} else if (msg.what == R.id.decode_failed) {
			// 没有识别到，要下一帧
			if (running) {
				requestFrame();
			}
		}
	}

	/**
	 * 停止要帧，让解码线程退出并等它结束，丢掉还没处理的结果。
	 */
	public void quitSynchronously() {
		running = false;
		camera.setOneShotPreviewCallback(null);
		Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
		try {
			// Waits at most 500 ms. A reply that still arrives after the removal below finds
			// running false and is ignored.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}
}
