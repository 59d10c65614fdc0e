/*
 * Setters a pull-to-refresh loading view exposes for its state labels, last-update text, loading
 * icon, delayed result message with icon, and typeface.
 */
package com.belbera.app.ui.widget.pullrefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);
	
	public void setLastUpdatedLabel(CharSequence lastUpdatedLabel);

	public void setLoadingDrawable(Drawable drawable);
	
	public void setDelayLabel(CharSequence lastUpdatedLabel, int pullDrawable);
	
	public void setTextTypeface(Typeface tf);
}
