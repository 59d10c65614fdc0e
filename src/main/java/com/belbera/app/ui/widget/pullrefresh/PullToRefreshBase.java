/*
 * Contract for a pull-to-refresh container: subclasses report and end the refreshing state and
 * expose the loading labels. The single listener receives the pulled view itself, so it can tell
 * which view started the refresh.
 */
package com.belbera.app.ui.widget.pullrefresh;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A view that refreshes when pulled. BaseActivity listens to one found in its layout and PullInit
 * sets its labels and completes its refresh.
 */
public abstract class PullToRefreshBase extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshBase refreshView);
	}

	public PullToRefreshBase(Context context) {
		super(context);
	}

	public abstract void setOnRefreshListener(OnRefreshListener listener);

	public abstract ILoadingLayout getLoadingLayoutProxy();

	public abstract boolean isRefreshing();

	public abstract void onRefreshComplete();
}
