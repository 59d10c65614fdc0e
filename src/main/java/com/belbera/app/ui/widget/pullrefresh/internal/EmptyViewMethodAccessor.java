package com.belbera.app.ui.widget.pullrefresh.internal;

import android.view.View;

/**
 * Lets pull-refresh code set an empty view either on the wrapped view itself or through the outer
 * container.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls the ListView's internal setEmptyView() method.
	 * @param emptyView
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
	 * Calls the ViewGroup's internal setEmptyView() method.
	 * @param emptyView
	 */
	public void setEmptyView(View emptyView);
}
