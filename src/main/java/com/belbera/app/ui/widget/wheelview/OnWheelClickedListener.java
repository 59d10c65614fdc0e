/*
 * Callback reporting which item index of a wheel was clicked.
 */
package com.belbera.app.ui.widget.wheelview;

public interface OnWheelClickedListener {
	
	void onItemClicked(WheelView wheel, int itemIndex);
	
}
