/*
 * Builds and shows the app's styled dialogs: a loading dialog with a text label, one-button and
 * two-button message dialogs, and an unshown horizontal ProgressDialog. Every styled dialog is
 * sized by the same rule: screen width minus 30 density-scaled pixels on each side. Message
 * dialogs are configured through a DialogParams object. The builder writes the created Dialog back
 * into that object, so its dismiss() can close the dialog later. The show methods swallow
 * exceptions from show(), so callers always get the dialog or null and never an exception from
 * showing it.
 */
package com.belbera.app.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.belbera.app.MainApplication;
import com.belbera.app.R;

/**
 * 对话框工具类
 */
public class DialogUtil {

	/**
	 * Inflates the layout into a dialog of the shared style and sets its window width from
	 * MainApplication's screen metrics. Touching outside the dialog does not close it.
	 */
	public static Dialog initializeDialog(Context context, int layout) {

		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(layout);
		// 设置宽度
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int screenWidth = MainApplication.getIns().getScreenWidth();
		float density = MainApplication.getIns().getDensity();
		// Example: a 1080-pixel-wide screen at density 2.0 gives a padding of 120 and a dialog
		// width of 960.
		float padding = 2 * 30 * density;
		lp.width = Math.round(screenWidth - padding);
		window.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;

	}

	/**
	 * Reads only the title, messageText, confirmListener and onKeyListener from params; the button
	 * label comes from the layout. An empty or null title hides both the title view and its
	 * divider line.
	 */
	private static Dialog initializeOneButtonDialog(final Context context,
			final DialogParams params) {

		Dialog dialog = initializeDialog(context, R.layout.failure_dialog_layout);

		TextView titleTV = (TextView) dialog.findViewById(R.id.d_one_title_tv);
		View titleLine = dialog.findViewById(R.id.title_line);
		if (!TextUtils.isEmpty(params.title)) {
			titleTV.setVisibility(View.VISIBLE);
			titleLine.setVisibility(View.VISIBLE);
			titleTV.setText(params.title);
		} else {
			titleTV.setVisibility(View.GONE);
			titleLine.setVisibility(View.GONE);
		}
		TextView msgTV = (TextView) dialog.findViewById(R.id.message01);
		msgTV.setText(params.messageText);

		Button mConfirmButton = (Button) dialog
				.findViewById(R.id.confirmButton01);
		// Without a listener the confirm button gets no click handler here, so clicking it does
		// not close the dialog.
		if (null != params.confirmListener) {
			mConfirmButton.setOnClickListener(params.confirmListener);
		}

		// Binding the dialog into params is what lets DialogParams.dismiss() and the click
		// listeners built in showFailureDialog close this dialog.
		params.dialog = dialog;

		// A null onKeyListener leaves the dialog's default key handling in place, so back still
		// cancels it.
		dialog.setOnKeyListener(params.onKeyListener);

		return dialog;

	}

	/**
	 * Works like the one-button builder but on the two-button layout, and also applies both button
	 * labels and the cancel listener. A null label shows as empty text.
	 */
	private static Dialog initializeTwoButtonDialog(final Context context,
			final DialogParams params) {

		Dialog dialog = initializeDialog(context, R.layout.dialog_layout);

		View titleLine = dialog.findViewById(R.id.title_line);
		TextView titleTV = (TextView) dialog.findViewById(R.id.d_two_title_tv);

		if (!TextUtils.isEmpty(params.title)) {
			titleTV.setVisibility(View.VISIBLE);
			titleLine.setVisibility(View.VISIBLE);
			titleTV.setText(params.title);
		} else {
			titleTV.setVisibility(View.GONE);
			titleLine.setVisibility(View.GONE);
		}

		dialog.findViewById(R.id.two_button_layout)
				.setVisibility(View.VISIBLE);

		Button mConfirmButton = (Button) dialog
				.findViewById(R.id.confirmButton);
		Button mCancelButton = (Button) dialog.findViewById(R.id.cancelButton);

		mConfirmButton.setText(params.confirmButtonText);
		mCancelButton.setText(params.cancelButtonText);

		TextView msgTV = (TextView) dialog.findViewById(R.id.message);
		msgTV.setText(params.messageText);

		if (null != params.confirmListener) {
			mConfirmButton.setOnClickListener(params.confirmListener);
		}
		if (null != params.cancelListener) {
			mCancelButton.setOnClickListener(params.cancelListener);
		}

		params.dialog = dialog;

		dialog.setOnKeyListener(params.onKeyListener);

		return dialog;

	}

	/**
	 * If the context is null, createLoadingDialog returns null; the resulting failure in show() is
	 * caught, and null is returned.
	 */
	public static Dialog showLoadingDialog(Context context, int strId) {
		Dialog dialog = createLoadingDialog(context, strId);
		try {
			dialog.show();
		} catch (Exception exp) {
			exp.printStackTrace();
		}

		return dialog;
	}

	/**
	 * Returns null for a null context. The dialog can be cancelled with the back key but not by
	 * touching outside it, and it gets the same width rule as initializeDialog.
	 */
	public static Dialog createLoadingDialog(Context context, int strId) {
		Dialog dialog = null;
		if (context != null) {
			// new view
			View v = LayoutInflater.from(context).inflate(
					R.layout.loading_layout, null);
			TextView tView = (TextView) v.findViewById(R.id.loading_tv);
			tView.setText(context.getString(strId));

			// new dialog
			dialog = new Dialog(context, R.style.dialog);
			dialog.setContentView(v);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);

			// 设置宽度
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			int screenWidth = MainApplication.getIns().getScreenWidth();
			float density = MainApplication.getIns().getDensity();
			float padding = 2 * 30 * density;
			lp.width = Math.round(screenWidth - padding);
			window.setAttributes(lp);
			dialog.setCanceledOnTouchOutside(false);
		}
		return dialog;
	}

    /**
     * 创建一个水平进度条对话框
     * @param mContext
     * @param message 提示信息
     * @param isCancelable 是否允许点击返回键取消
     * @return ProgressDialog对象
     */
    public static ProgressDialog createProgressDialog(Context mContext,String message,boolean isCancelable) {
        // The dialog is returned unshown and without the shared style or width, so the caller must
        // call show() and drive the progress.
        ProgressDialog pbarDialog = new ProgressDialog(mContext);
        pbarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pbarDialog.setMessage(message);
        pbarDialog.setCancelable(isCancelable);
        return pbarDialog;
    }

	public static Dialog createLoadingDialog(Context context) {
		return createLoadingDialog(context, R.string.loading_txt);
	}

	public static Dialog showLoadingDialog(Context context) {
		return showLoadingDialog(context, R.string.loading_txt);
	}

	/**
	 * Returns null when either argument is null. If show() throws, for example because the window
	 * can no longer host a dialog, the built dialog is still returned.
	 */
	public static Dialog showOneButtonDialog(Context context,
			DialogParams params) {

		Dialog dialog = null;
		if (null != context && null != params) {
			dialog = initializeOneButtonDialog(context, params);
			try {
				dialog.show();
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
		return dialog;

	}

	/**
	 * Identical in behaviour to showOneButtonDialog.
	 */
	public static Dialog showProWithOneBtnDialog(Context context,
			DialogParams params) {

		Dialog dialog = null;
		if (null != context && null != params) {
			dialog = initializeOneButtonDialog(context, params);
			try {
				dialog.show();
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
		return dialog;

	}

	public static Dialog showTwoButtonDialog(Context context,
			DialogParams params) {

		Dialog dialog = null;
		if (null != context && null != params) {
			dialog = initializeTwoButtonDialog(context, params);
			try {
				dialog.show();
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
		return dialog;

	}

	/**
	 * Any listener in tempParams replaces the default dismiss-on-click. The shown dialog is bound
	 * to the new params object and not to tempParams, so tempParams.dismiss() will not close it.
	 */
	public static void showFailureDialog(Context context,
			final DialogParams tempParams, String msg) {

		if (null != context) {
			// Through the varargs constructor, msg becomes messageText and the OK string fills the
			// second slot, cancelButtonText; the one-button dialog does not read that slot.
			final DialogParams params = new DialogParams(msg,
					context.getString(R.string.ok));
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					params.dismiss();
				}
			};
			params.setConfirmListener(listener);
			if (null != tempParams && null != tempParams.confirmListener) {
				params.confirmListener = tempParams.confirmListener;
			}
			if (null != tempParams && null != tempParams.cancelListener) {
				params.cancelListener = tempParams.cancelListener;
			}
			DialogUtil.showOneButtonDialog(context, params);
		}

	}

	/**
	 * Same as the overload above without caller overrides, but returns the shown dialog, or null
	 * for a null context.
	 */
	public static Dialog showFailureDialog(Context context, String msg) {

		if (null != context) {
			final DialogParams params = new DialogParams(msg,
					context.getString(R.string.ok));
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					params.dismiss();
				}

			};
			params.setConfirmListener(listener);
			return DialogUtil.showOneButtonDialog(context, params);
		}
		return null;
	}

	/**
	 * Dismiss failures, such as when the owning window is already gone, are ignored.
	 */
	public static void dismiss(Dialog dialog) {
		if (null != dialog) {
			try {
				dialog.dismiss();
			} catch (Exception exp) {
				// nothing..
			}
		}
	}

	/**
	 * Holds the text and listeners for one message dialog. The builder also stores the created
	 * Dialog in it so the dialog can be dismissed through this object.
	 */
	public static class DialogParams {
		private String messageText;
		private String cancelButtonText;
		private String confirmButtonText;
		private String title;
		private View.OnClickListener confirmListener;
		private View.OnClickListener cancelListener;
		private Dialog dialog;

		private AdapterView.OnItemClickListener listListener;

		private DialogInterface.OnKeyListener onKeyListener;

		/**
		 * Arguments fill messageText, cancelButtonText, confirmButtonText and title in that order.
		 * With fewer than four arguments, the array-index exception stops the assignments, and the
		 * remaining fields stay null.
		 */
		public DialogParams(String... params) {
			try {
				this.messageText = params[0];
				this.cancelButtonText = params[1];
				this.confirmButtonText = params[2];
				this.title = params[3];
			} catch (Exception exp) {
				// nothing..
			}

		}

		public DialogParams() {
			// nothing..
		}

		public DialogParams setMsg(String msgText) {
			this.messageText = msgText;
			return this;
		}

		public DialogParams setCancelButtonText(String cancelTxt) {
			this.cancelButtonText = cancelTxt;
			return this;
		}

		public DialogParams setConfirmButtonText(String confirmTxt) {
			this.confirmButtonText = confirmTxt;
			return this;
		}

		public DialogParams setTitle(String alterTitle) {
			this.title = alterTitle;
			return this;
		}

		/**
		 * @param confirmListener
		 *            the confirmListener to set
		 */
		public void setConfirmListener(
				View.OnClickListener confirmListener) {
			this.confirmListener = confirmListener;
		}

		/**
		 * @param onKeyListener
		 *            the onKeyListener to set
		 */
		public void setKeyListener(DialogInterface.OnKeyListener onKeyListener) {
			this.onKeyListener = onKeyListener;
		}

		/**
		 * @param cancelListener
		 *            the cancelListener to set
		 */
		public void setCancelListener(View.OnClickListener cancelListener) {
			this.cancelListener = cancelListener;
		}

		/**
		 * Does nothing until a builder has stored a dialog here.
		 */
		public void dismiss() {

			DialogUtil.dismiss(dialog);

		}

	}
}
