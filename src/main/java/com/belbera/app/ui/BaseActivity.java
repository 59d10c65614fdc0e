/*
 * Base activity that hides the title bar and, from API 19 on, makes the status and navigation bars
 * translucent. Its setContentView(int) inflates the layout, attaches it, and then runs the
 * initTitle, initPullRefreshView and initView hooks in that order. Clicks on the title widget's
 * back and right buttons go to doBack and doRightBtnClick, which subclasses override. A
 * pull-to-refresh event goes to doRightBtnClick as well. The tip methods show short toasts.
 */
package com.belbera.app.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.belbera.app.R;
import com.belbera.app.ui.listener.ViewInitListener;
import com.belbera.app.ui.widget.TitleWidget;
import com.belbera.app.ui.widget.pullrefresh.PullInit;
import com.belbera.app.ui.widget.pullrefresh.PullToRefreshBase;

public abstract class BaseActivity extends Activity implements View.OnClickListener,
		ViewInitListener, PullToRefreshBase.OnRefreshListener {

	protected View contentView = null;
	protected TitleWidget titleWidget;
	protected PullToRefreshBase refreshView = null;
	protected PullInit pullInit = null;

	private LayoutInflater layoutInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before any content is set, because Android rejects window feature requests
		// after that point.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setImmersionStatus();

		// Created here, so subclasses must call super.onCreate before setContentView(int), which
		// depends on this inflater.
		layoutInflater = LayoutInflater.from(this);
	}

	/**
	 * 4.4以上启用沉浸式状态栏模式
	 */
	private void setImmersionStatus() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		contentView = layoutInflater.inflate(layoutResID, null);
		// This calls the View overload, not this method, so there is no recursion. The hooks below
		// run after attachment so that their findViewById lookups work.
		setContentView(contentView);

		// 初始化标题
		initTitle(contentView);
		initPullRefreshView(contentView);
		initView(contentView);
	}

	@Override
	public void initTitle(View contentView) {
		// If the layout has no TitleWidget with this id, titleWidget stays null and onClick then
		// ignores every click.
		if (null != contentView) {
			View titleView = contentView.findViewById(R.id.title_widget);
			if (titleView != null && titleView instanceof TitleWidget) {
				titleWidget = (TitleWidget) titleView;
				titleWidget.setTitleBackClickListener(this);
				titleWidget.setTitleRightClickListener(this);
			}
		}
	}

	@Override
	public void initPullRefreshView(View contentView) {
		if (null != contentView) {
			View pullRefreshView = null;
			// 初始化下拉刷新
			if (null != pullRefreshView
					&& pullRefreshView instanceof PullToRefreshBase) {
				refreshView = (PullToRefreshBase) pullRefreshView;
				refreshView.setOnRefreshListener(this);

				pullInit = new PullInit(refreshView);
			}
		}
	}

	protected void doBack(View v) {
		finish();
	}

	protected void doRightBtnClick(View v) {

	}

	protected void tip(int resId) {
		Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
	}

	protected void tip(String tipStr) {
		// A null or empty string shows no toast.
		if (!TextUtils.isEmpty(tipStr)) {
			Toast.makeText(this, tipStr, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key finishes directly and consumes the event, so subclass overrides of
		// doBack are not reached from it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		if (titleWidget != null) {
			if (titleWidget.isTitleBackBtn(v)) {
				doBack(v);
			} else if (titleWidget.isTitleRightBtn(v)) {
				doRightBtnClick(v);
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// A refresh gesture shares the title right button's hook, so one override serves both.
		doRightBtnClick(refreshView);
	}

}
