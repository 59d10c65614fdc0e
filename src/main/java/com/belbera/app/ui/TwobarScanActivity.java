/*
 * Ties the camera to the activity's lifecycle and starts a ScanHandler only once the camera is
 * open and the preview surface exists, whichever happens last. The ScanHandler then drives
 * frame-by-frame decoding through DecodeThread and calls back here through getHandler,
 * drawViewfinder and handleDecode. The handler field also marks that scanning is running:
 * startPreview creates it once, and closeCamera quits it and clears it.
 */
package com.belbera.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.belbera.app.R;
import com.belbera.app.ui.widget.twobar.decoding.ScanHandler;
import com.belbera.app.ui.widget.twobar.decoding.TwoBarListener;
import com.belbera.app.ui.widget.twobar.view.ViewfinderView;
import com.google.zxing.Result;

import java.io.IOException;

/**
 * 扫描二维码：相机预览在 R.id.preview_view 上，识别到的文字交给 TwobarScanResultActivity（extra "content"）。
 * 相机在 onResume 打开、onPause 关闭；预览要等到预览的 surface 创建之后才开始。
 */
public class TwobarScanActivity extends BaseActivity implements TwoBarListener,
		SurfaceHolder.Callback {

	private SurfaceView previewView;
	private ViewfinderView viewfinderView;
	private SurfaceHolder surfaceHolder;
	/**
	 * Set by the surface callbacks, because startPreview cannot attach the camera to a surface
	 * that does not exist yet.
	 */
	private boolean hasSurface = false;

	private Camera camera;
	private ScanHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
	}

	@Override
	public void initView(View contentView) {
		previewView = (SurfaceView) contentView.findViewById(R.id.preview_view);
		viewfinderView = (ViewfinderView) contentView.findViewById(R.id.viewfinder_view);
		surfaceHolder = previewView.getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	private void openCamera() {
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			// 相机被占用或没有权限
			camera = null;
		}
		if (camera == null) {
			tip("无法打开相机");
			return;
		}
		startPreview();
	}

	/**
	 * 相机已打开且 surface 已存在时开始预览和解码。
	 */
	private void startPreview() {
		// Both orders work: onResume before surfaceCreated, or the reverse, starts the preview
		// exactly once, because the second caller finds handler already set.
		if (camera == null || !hasSurface || handler != null) {
			return;
		}
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			e.printStackTrace();
			closeCamera();
			tip("无法打开相机");
			return;
		}
		camera.startPreview();
		handler = new ScanHandler(this, camera);
	}

	private void closeCamera() {
		if (camera == null) {
			return;
		}
		camera.stopPreview();
		if (handler != null) {
			// The decode thread is stopped and its pending results dropped before release, so no
			// frame reaches a released camera.
			handler.quitSynchronously();
			handler = null;
		}
		camera.release();
		camera = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public Handler getHandler() {
		// Null while not scanning; DecodeThread checks for null and then drops its result.
		return handler;
	}

	@Override
	public void drawViewfinder() {
		if (viewfinderView != null) {
			viewfinderView.drawViewfinder();
		}
	}

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode) {
		Intent intent = new Intent(this, TwobarScanResultActivity.class);
		intent.putExtra("content", rawResult.getText());
		// ScanHandler has already stopped asking for frames. Opening the next activity pauses this
		// one, which closes the camera, and coming back reopens it and scans afresh.
		startActivity(intent);
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}
}
