/*
 * Decodes off the main thread. ScanHandler posts frames to the Handler from getHandler, each frame
 * goes through one reused MultiFormatReader, and exactly one reply per frame goes back to the
 * host's handler, so the main side asks for the next frame only after that reply. Nothing is
 * handled until start() has run.
 */
package com.belbera.app.ui.widget.twobar.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.belbera.app.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 解码线程：有自己的 Looper。收到 R.id.decode（obj = NV21 预览帧，arg1 = 宽，arg2 = 高）时只识别二维码，
 * 结果发给宿主的 handler：R.id.decode_succeeded（obj = Result）或 R.id.decode_failed。
 * 收到 R.id.quit 时退出。
 */
public final class DecodeThread extends HandlerThread implements Handler.Callback {

	private final TwoBarListener listener;
	/**
	 * Touched only on this thread, inside decode, so it needs no locking.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	private Handler handler;

	public DecodeThread(TwoBarListener listener) {
		super("DecodeThread");
		this.listener = listener;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		reader.setHints(hints);
	}

	/**
	 * 解码线程的 handler，发 R.id.decode / R.id.quit 给它。线程须已 start()。
	 */
	public synchronized Handler getHandler() {
		// The method is synchronized so that concurrent first calls create only one Handler.
		if (handler == null) {
			// getLooper() 会等到线程的 Looper 准备好
			handler = new Handler(getLooper(), this);
		}
		return handler;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == R.id.decode) {
			decode((byte[]) msg.obj, msg.arg1, msg.arg2);
			return true;
		} else if (msg.what == R.id.quit) {
			// Quitting the Looper ends the thread's run, which lets ScanHandler's join return.
			Looper.myLooper().quit();
			return true;
		}
		return false;
	}

	/**
	 * 识别一帧：NV21 的前 width*height 字节就是亮度。
	 */
	private void decode(byte[] data, int width, int height) {
		Result result = null;
		// The luminance plane alone needs width*height bytes, so a 640x480 frame needs at least
		// 307200. A shorter or empty frame is not decoded and is reported as a failure.
		if (data != null && width > 0 && height > 0 && data.length >= width * height) {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
					0, 0, width, height, false);
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			try {
				result = reader.decodeWithState(bitmap);
			} catch (ReaderException e) {
				// 这一帧里没有二维码
			} finally {
				// reset clears the reader's state after every frame, whether it decoded or not.
				reader.reset();
			}
		}

		Handler host = listener.getHandler();
		if (host == null) {
			return;
		}
		if (result != null) {
			Message.obtain(host, R.id.decode_succeeded, result).sendToTarget();
		} else {
			Message.obtain(host, R.id.decode_failed).sendToTarget();
		}
	}
}
