/*
 * Draws the scan frame from getFramingRect each time the view is invalidated, and drawViewfinder
 * is how the scanner asks for that redraw. The frame depends only on the current size, so it
 * follows size changes without extra state.
 */
package com.belbera.app.ui.widget.twobar.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.belbera.app.R;

/**
 * 盖在相机预览上的取景框：中间留一个正方形扫描框，其余部分用半透明遮罩，框边用 scan_frame_color 画出。
 */
public class ViewfinderView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect frame = new Rect();
	private final int maskColor;
	private final int frameColor;
	private final int borderWidth;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		frameColor = resources.getColor(R.color.scan_frame_color);
		// The border is 2 dp and at least 1 pixel; at density 1.5 it is 3 pixels.
		borderWidth = Math.max(1, Math.round(2 * resources.getDisplayMetrics().density));
	}

	/**
	 * 扫描框：居中，边长为短边的 3/5。视图还没有大小时返回 null。
	 */
	public Rect getFramingRect() {
		int width = getWidth();
		int height = getHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		// Example: a 1080x1920 view gives side 648, left 216 and top 636.
		int side = Math.min(width, height) * 3 / 5;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		// The same Rect is returned by every call and is changed by the next call.
		frame.set(left, top, left + side, top + side);
		return frame;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect rect = getFramingRect();
		if (rect == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();

		// 框外的遮罩
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(maskColor);
		// The four bands cover the top, left, right and bottom without overlapping, so the
		// translucent mask is never doubled.
		canvas.drawRect(0, 0, width, rect.top, paint);
		canvas.drawRect(0, rect.top, rect.left, rect.bottom, paint);
		canvas.drawRect(rect.right, rect.top, width, rect.bottom, paint);
		canvas.drawRect(0, rect.bottom, width, height, paint);

		// 框边
		paint.setColor(frameColor);
		// All four edges are drawn inside the frame, so the border never covers the mask.
		canvas.drawRect(rect.left, rect.top, rect.right, rect.top + borderWidth, paint);
		canvas.drawRect(rect.left, rect.bottom - borderWidth, rect.right, rect.bottom, paint);
		canvas.drawRect(rect.left, rect.top, rect.left + borderWidth, rect.bottom, paint);
		canvas.drawRect(rect.right - borderWidth, rect.top, rect.right, rect.bottom, paint);
	}

	/**
	 * 重画取景框。
	 */
	public void drawViewfinder() {
		invalidate();
	}
}
