/*
 * Splash screen that passes fortune.db to ResourceUtil.copyRawDBToApkDb on an AsyncTask. When the
 * copy finishes it waits one more second, then opens HomeActivity, which uses the database under
 * that same name, and finishes. onDestroy cancels the task and drops any pending start.
 */
package com.belbera.app.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.belbera.app.R;
import com.belbera.app.utils.ResourceUtil;

import java.io.IOException;

public class WelcomeActivity extends BaseActivity {

	private BackgroundTask backgroundTask;
	/**
	 * Created with the activity on the main thread, so the delayed start runs on the UI thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		backgroundTask = new BackgroundTask();
		backgroundTask.execute();
	}

	@Override
	protected void onDestroy() {
		if (backgroundTask != null) {
			backgroundTask.cancel(true);
		}
		// Home is not started either once the copy is done and its start waits on the delay.
		handler.removeCallbacksAndMessages(null);

		super.onDestroy();
	}

	@Override
	public void initView(View contentView) {

	}

	/**
	 * An IOException is only logged; HomeActivity still opens afterwards.
	 */
	private void initSqlite() {
		try {
			ResourceUtil.copyRawDBToApkDb(this, "fortune.db");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void startToHomeActivity() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(WelcomeActivity.this, HomeActivity.class);
				WelcomeActivity.this.startActivity(intent);

				WelcomeActivity.this.finish();

			}
		}, 1 * 1000);
	}

	class BackgroundTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Runs on the UI thread after doInBackground returns, so the delay starts only once the
		 * copy is done. A cancelled task does not reach this method.
		 */
		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			startToHomeActivity();
		}

		@Override
		protected Object doInBackground(Object... params) {
			initSqlite();
			return null;
		}

	}

}
