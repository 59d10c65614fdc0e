/*
 * Finger moves go straight through scrollByPixels. On release, step() plays out a Scroller fling
 * on Choreographer frames; the fling's end is moved onto a row boundary, and with no fling there
 * is nothing to play. step() then snaps any leftover offset back to a row and ends the session.
 * mScrolling brackets a session, so listeners get exactly one started and one finished call.
 * Drawing reuses one adapter view, measuring, laying out and drawing it once per visible row.
 */
package com.belbera.app.ui.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.belbera.app.ui.widget.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing visibleItems rows of adapter views, the current item in the middle row.
 * It follows the finger, flings, and always settles with an item centred. The scroll position is
 * mCurrent * mRowHeight + mOffset pixels, and mOffset stays within half a row of zero.
 */
public class WheelView extends View {

	/**
	 * Converted to pixels once in the constructor: at density 3 a row is 120 px, the figure used
	 * in the examples below.
	 */
	private static final int ROW_HEIGHT_DP = 40; //每行高度
	private static final int SNAP_DURATION = 200; //对齐动画时长(毫秒)

	private WheelViewAdapter mAdapter;
	private boolean mCyclic = false;
	private int mVisibleItems = 5;
	private int mCurrent = 0; //当前选中项
	private int mOffset = 0; //相对当前项的像素偏移，正数表示内容上移
	private final int mRowHeight;
	private final List<OnWheelScrollListener> mScrollListeners = new ArrayList<OnWheelScrollListener>();
	private View mItemView; //复用的条目视图
	private final Paint mLinePaint = new Paint();

	// 触摸与动画状态
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop, mMinFling, mMaxFling;
	private float mDownY, mLastY;
	private long mLastMoveTime;
	private boolean mTouching; //手指按下
	private boolean mDragging; //正在跟随手指
	private boolean mScrolling; //已通知开始、尚未通知结束
	/**
	 * The Scroller counts from 0, so each frame applies currY minus this value as a delta.
	 */
	private int mLastScrollerY;
	/**
	 * True while a frame callback is pending, so postStep never queues two.
	 */
	private boolean mStepPosted;
	private final Choreographer.FrameCallback mFrameCallback = new Choreographer.FrameCallback() {
		@Override
		public void doFrame(long frameTimeNanos) {
			// Cleared before step runs, so step can post the next frame.
			mStepPosted = false;
			step();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRowHeight = Math.round(ROW_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
		mScroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFling = vc.getScaledMinimumFlingVelocity();
		mMaxFling = vc.getScaledMaximumFlingVelocity();
		mLinePaint.setColor(0xFF999999);
		mLinePaint.setStrokeWidth(Math.max(1, mRowHeight / 20));
	}

	/** Keeps the current index as it is, even past the new count: DatePicker wraps it itself. */
	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		// The old reused view may not suit the new adapter, so it is dropped.
		mItemView = null;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		if (listener != null && !mScrollListeners.contains(listener)) {
			mScrollListeners.add(listener);
		}
	}

	/** Wraps (cyclic) or clamps the index and stops any fling; listeners are not told. */
	public void setCurrentItem(int index) {
		// With 12 items, -1 becomes 11 when cyclic and 0 otherwise, and 15 becomes 3 when cyclic
		// and 11 otherwise.
		int count = getItemsCount();
		if (count == 0) {
			index = 0;
		} else if (mCyclic) {
			index = mod(index, count);
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		// 正在滚动时停下，之后的一帧会结束这次滚动
		mScroller.forceFinished(true);
		mCurrent = index;
		mOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrent;
	}

	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private static int mod(int a, int n) {
		// Java's % keeps the sign, so -1 % 12 is -1; adding n before the second % gives 11.
		return ((a % n) + n) % n;
	}

	/** Moves the wheel by d pixels; returns true when it stopped at an end (not cyclic). */
	private boolean scrollByPixels(int d) {
		int count = getItemsCount();
		if (count == 0) {
			mOffset = 0;
			return false;
		}
		int h = mRowHeight;
		mOffset += d;
		// 偏移超过半行时换到相邻条目
		int shift = (int) Math.floor((mOffset + h / 2) / (double) h);
		mCurrent += shift;
		mOffset -= shift * h;
		boolean clamped = false;
		if (mCyclic) {
			mCurrent = mod(mCurrent, count);
		} else if (mCurrent < 0 || (mCurrent == 0 && mOffset < 0)) {
			mCurrent = 0;
			mOffset = 0;
			clamped = true;
		} else if (mCurrent > count - 1 || (mCurrent == count - 1 && mOffset > 0)) {
			mCurrent = count - 1;
			mOffset = 0;
			clamped = true;
		}
		invalidate();
		return clamped;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false when disabled or empty leaves the gesture to the parent.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mTouching = true;
			mDownY = mLastY = y;
			mDragging = mScrolling; //还在滚动时按下：停住并直接接着拖
			mScroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
				mDragging = true;
				mLastY = mDownY; //从按下处算起，不丢失拖动距离
				if (getParent() != null) {
					// From here on, the parent can no longer take over the gesture.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (!mScrolling) {
					mScrolling = true;
					// Listeners are called on a copy, so a callback can add another listener
					// without breaking the loop.
					for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(mScrollListeners)) {
						l.onScrollingStarted(this);
					}
				}
			}
			if (mDragging) {
				// The int cast drops the fraction, and mLastY moves only by the applied d, so the
				// remainder carries over: a 2.7 px move applies 2 and keeps 0.7 for the next
				// event.
				int d = (int) (mLastY - y);
				scrollByPixels(d);
				mLastY -= d;
				mLastMoveTime = event.getEventTime();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouching = false;
			mDragging = false;
			if (mScrolling) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
				// Negated because a finger moving up has a negative y velocity, while content
				// moving up is a positive offset.
				int v = (int) -mVelocityTracker.getYVelocity();
				boolean moving = event.getEventTime() - mLastMoveTime < 100; //停住后再抬起不甩
				if (event.getActionMasked() == MotionEvent.ACTION_UP && moving && Math.abs(v) > mMinFling) {
					mLastScrollerY = 0;
					// Wide bounds leave the fling unlimited here; scrollByPixels clamps at the
					// ends during step.
					mScroller.fling(0, 0, 0, v, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
					// 让惯性滚动正好停在某一行上
					int end = Math.round((mOffset + mScroller.getFinalY()) / (float) mRowHeight) * mRowHeight;
					// Example: an offset of 30 and a natural end of 1000 round to 1080 (9 rows),
					// so the fling now travels 1050.
					mScroller.setFinalY(end - mOffset);
				}
				// Posted even without a fling, so a release between two rows still snaps.
				postStep();
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}

	/** One animation frame: applies the scroller, snaps when it stops, then ends the session. */
	private void step() {
		// A finger on the wheel pauses the animation, and releasing it posts a new step.
		if (mTouching || !mScrolling) {
			return;
		}
		if (mScroller.computeScrollOffset()) {
			int y = mScroller.getCurrY();
			// At an end the fling stops at once, and the snap below settles the rest.
			if (scrollByPixels(y - mLastScrollerY)) {
				mScroller.forceFinished(true);
			}
			mLastScrollerY = y;
		}
		if (mScroller.isFinished() && mOffset != 0) {
			mLastScrollerY = 0;
			// Example: with 40 px left over, the snap scrolls -40 over 200 ms back to 0.
			mScroller.startScroll(0, 0, 0, -mOffset, SNAP_DURATION);
		}
		if (!mScroller.isFinished()) {
			postStep();
			return;
		}
		// Reached only once the scroller has finished and the offset is 0, so listeners see the
		// wheel resting on mCurrent.
		mScrolling = false;
		for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(mScrollListeners)) {
			l.onScrollingFinished(this);
		}
	}

	/** Runs step() on the next frame; works whether or not the view is attached. */
	private void postStep() {
		if (mStepPosted) {
			return;
		}
		mStepPosted = true;
		Choreographer.getInstance().postFrameCallback(mFrameCallback);
	}

	private View getItemView(int index) {
		// The last returned view is offered back for reuse, so all rows share one view.
		View v = mAdapter.getItem(index, mItemView, null);
		if (v != null) {
			if (v.getLayoutParams() == null) {
				v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mRowHeight));
			}
			mItemView = v;
		}
		return v;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		// With EXACTLY the parent's width is used; otherwise every item is measured and the widest
		// wins.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			// 宽度取最宽的条目
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int rowSpec = MeasureSpec.makeMeasureSpec(mRowHeight, MeasureSpec.EXACTLY);
			for (int i = 0; i < getItemsCount(); i++) {
				View v = getItemView(i);
				if (v != null) {
					v.measure(unspecified, rowSpec);
					width = Math.max(width, v.getMeasuredWidth());
				}
			}
		}
		width += getPaddingLeft() + getPaddingRight();
		int height = mVisibleItems * mRowHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getItemsCount();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (count == 0 || width <= 0) {
			return;
		}
		int h = mRowHeight;
		int top = getPaddingTop();
		int bottom = getHeight() - getPaddingBottom();
		// Top of the middle row: 600 px of content with 120 px rows gives 240.
		int centerTop = top + (bottom - top - h) / 2;
		// 中间一行上下各画一条线
		canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
		canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, mLinePaint);

		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		// Half the height in rows plus two spare: 600 px gives 4, so i runs from -4 to 4, which
		// covers rows partly shifted by mOffset.
		int rows = (bottom - top) / (2 * h) + 2;
		canvas.save();
		canvas.clipRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), bottom);
		for (int i = -rows; i <= rows; i++) {
			int index = mCurrent + i;
			// A positive mOffset moves every row up by that many pixels.
			int y = centerTop + i * h - mOffset;
			if (mCyclic) {
				index = mod(index, count);
			} else if (index < 0 || index >= count) {
				continue;
			}
			if (y + h <= top || y >= bottom) {
				continue;
			}
			View v = getItemView(index);
			if (v == null) {
				continue;
			}
			v.measure(widthSpec, heightSpec);
			// Laid out at the origin and moved into place by translate, so one view can serve
			// every row.
			v.layout(0, 0, width, h);
			canvas.save();
			canvas.translate(getPaddingLeft(), y);
			v.draw(canvas);
			canvas.restore();
		}
		canvas.restore();
	}
}
