/*
 * Callbacks a barcode-scanning host supplies: a Handler, the viewfinder view and its redraw, and
 * delivery of a decoded Result with bitmap.
 */
package com.belbera.app.ui.widget.twobar.decoding;

import android.graphics.Bitmap;
import android.os.Handler;

import com.belbera.app.ui.widget.twobar.view.ViewfinderView;
import com.google.zxing.Result;

public interface TwoBarListener {

	public Handler getHandler();

	public void drawViewfinder();

	public void handleDecode(Result rawResult, Bitmap barcode);

	public ViewfinderView getViewfinderView();
}
