/*
 * Callbacks fired when a wheel starts and finishes scrolling.
 */
package com.belbera.app.ui.widget.wheelview;

public interface OnWheelScrollListener {
	
	void onScrollingStarted(WheelView wheel);
	
	void onScrollingFinished(WheelView wheel);
}
