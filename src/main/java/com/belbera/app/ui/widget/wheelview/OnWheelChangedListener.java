/*
 * Callback giving a wheel's old and new values when it changes.
 */
package com.belbera.app.ui.widget.wheelview;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue); //滚动结束时触发的事件
}
