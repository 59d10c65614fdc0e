/*
 * Setup hooks, each given a root view: pull-refresh area, title, remaining views.
 */
package com.belbera.app.ui.listener;

import android.view.View;

public interface ViewInitListener {
	void initPullRefreshView(View rootView);
    void initTitle(View rootView);
    void initView(View rootView);
}
