/*
 * Receives the picker's selected date string when OK is pressed.
 */
package com.belbera.app.ui.widget.wheelview;

public interface OnWheelButtonClickListener{
	void onOK(String datetime);
}
