/*
 * Drives the QR scanner with Robolectric's surface and camera shadows. It fires surfaceCreated by
 * hand to open the camera and start the preview, then feeds synthetic NV21 frames to the preview
 * callback. It checks that a decoded code starts the result screen with its text exactly once, and
 * that pausing releases the camera while resuming takes a new one.
 */
package com.belbera.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belbera.app.R;
import com.belbera.app.TestSupport;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TwobarScanActivityTest {

	/** A camera preview frame (NV21) showing a QR code of the text, or nothing for null. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		// NV21 holds width*height luma bytes followed by half as many chroma bytes. Chroma 128 is
		// neutral and luma 255 is white, so 640x480 is 460800 bytes of plain white.
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		Arrays.fill(frame, 0, width * height, (byte) 255);
		if (text != null) {
			// The code is height by height pixels, drawn black into the luma, shifted right by
			// (width-height)/2 so it sits centred. For 640x480 that is columns 80 to 559, which
			// needs width >= height.
			BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height,
					Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < height; x++) {
					if (qr.get(x, y)) {
						frame[y * width + x + (width - height) / 2] = 0;
					}
				}
			}
		}
		return frame;
	}

	@Test
	public void decodedQrCodeOpensTheScanResult() throws Exception {
		ActivityController<TwobarScanActivity> controller = Robolectric.buildActivity(TwobarScanActivity.class).setup();
		final TwobarScanActivity scan = controller.get();
		// the preview surface comes up, as the device's would
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scan.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		// Iterates over a copy, so callbacks that change the holder's list during the calls cannot
		// disturb the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		// The camera is read by reflection; it is already previewing once the surface is created.
		Camera camera = ReflectionHelpers.getField(scan, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		Camera.Size size = camera.getParameters().getPreviewSize();

		// a frame without a code starts nothing; the next frame, with one, is decoded in turn
		shadowOf(camera).invokePreviewCallback(frame(null, size.width, size.height));
		shadowOf(camera).invokePreviewCallback(frame("张三,男,199001011230", size.width, size.height));
		TestSupport.waitUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
		Intent intent = shadowOf(scan).getNextStartedActivity();
		assertEquals(TwobarScanResultActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("张三,男,199001011230", intent.getStringExtra("content"));
		assertNull(shadowOf(scan).getNextStartedActivity());

		// the camera is let go while the screen is paused, and taken again on return
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
		controller.resume();
		// Read again after resume because a new camera object replaces the released one.
		Camera again = ReflectionHelpers.getField(scan, "camera");
		assertTrue(shadowOf(again).isPreviewing());
	}
}
