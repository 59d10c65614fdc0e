/*
 * Builds each item as a TextView on demand, refilling the view WheelView passes back. The text is
 * the replacement entry at that position if there is one, else the number min + index, plus the
 * label. The setters notify the registered DataSetObservers so that watching views can redraw.
 */
package com.belbera.app.ui.widget.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel items for the numbers min..max, each shown as its (optionally formatted) number or as the
 * replacement text from setItemTexts, followed by the label, e.g. "05月".
 */
public class NumericWheelAdapter implements WheelViewAdapter {

	private final Context mContext;
	private final int mMin;
	private final int mMax;
	private final String mFormat; //例如 "%02d"，为空时直接显示数字
	private String mLabel; //每项后面的单位，如 "年"
	private String[] mItemTexts; //替换数字的文本，如阴历的 "闰04"
	private final DataSetObservable mObservable = new DataSetObservable();

	public NumericWheelAdapter(Context context, int min, int max) {
		this(context, min, max, null);
	}

	public NumericWheelAdapter(Context context, int min, int max, String format) {
		mContext = context;
		mMin = min;
		mMax = max;
		mFormat = format;
	}

	public void setLabel(String label) {
		mLabel = label;
		mObservable.notifyChanged();
	}

	public void setItemTexts(String[] itemTexts) {
		mItemTexts = itemTexts;
		mObservable.notifyChanged();
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive, so 1 to 12 gives 12 items; a max below min gives 0 rather than a
		// negative count.
		return Math.max(0, mMax - mMin + 1);
	}

	private String getItemText(int index) {
		String text;
		// Indexed by position, not by value; a shorter array or a null entry falls back to the
		// number.
		if (mItemTexts != null && index < mItemTexts.length && mItemTexts[index] != null) {
			text = mItemTexts[index];
		} else {
			int value = mMin + index;
			// Example: min 1900, index 5, no format and label 年 give 1905年.
			text = mFormat != null ? String.format(mFormat, value) : Integer.toString(value);
		}
		return mLabel != null ? text + mLabel : text;
	}

	@Override
	public View getItem(int index, View reuseableView, ViewGroup root) {
		// Out-of-range positions give null, which WheelView skips in onMeasure and onDraw.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView view;
		// Only a TextView can be refilled; anything else is replaced by a fresh view styled below.
		if (reuseableView instanceof TextView) {
			view = (TextView) reuseableView;
		} else {
			view = new TextView(mContext);
			// TextView.setText needs LayoutParams once the view has been laid out
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			view.setTextColor(Color.BLACK);
			view.setMaxLines(1);
		}
		view.setText(getItemText(index));
		return view;
	}

	@Override
	public View getEmptyItem(View reuseableView, ViewGroup root) {
		// No placeholder view is offered for empty positions.
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mObservable.unregisterObserver(observer);
	}
}
