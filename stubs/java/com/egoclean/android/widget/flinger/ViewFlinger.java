package com.egoclean.android.widget.flinger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Stand-in for the outside widget com.egoclean.android.widget.flinger.ViewFlinger, which no
 * registry serves; written from CTADialogBody's calls. A horizontal pager: each child is a screen
 * as wide as the flinger, a swipe moves to the next or previous one, snapToScreen moves there in
 * code. A locked flinger ignores swipes. A tap still reaches the child. Its height wraps the
 * tallest child.
 */
public class ViewFlinger extends ViewGroup {

	/**
	 * onScreenChanging when a move to another screen starts, onScreenChanged when it ends.
	 */
	public interface OnScreenChangeListener {
		void onScreenChanged(View newScreen, int newScreenIndex);

		void onScreenChanging(View newScreen, int newScreenIndex);
	}

	private static final int SNAP_DURATION = 300;

	private Scroller scroller;
	private int touchSlop;
	private int currentScreen = 0;
	private boolean locked = false;
	private boolean dragging = false;
	private boolean changing = false;
	private float lastX;
	private float downX;
	private OnScreenChangeListener listener;

	public ViewFlinger(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		this.listener = listener;
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	public void lockCurrentScreen() {
		locked = true;
	}

	public void unlockCurrentScreen() {
		locked = false;
	}

	/**
	 * Moves to the screen, smoothly if animate is set. Before the first layout it only records the
	 * screen, and the layout then shows it.
	 */
	public void snapToScreen(int whichScreen, boolean animate) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		boolean changed = whichScreen != currentScreen;
		currentScreen = whichScreen;
		if (changed && listener != null) {
			listener.onScreenChanging(getChildAt(whichScreen), whichScreen);
		}
		if (getWidth() == 0) {
			return;
		}
		int dx = whichScreen * getWidth() - getScrollX();
		scroller.abortAnimation();
		if (animate) {
			changing = changed;
			scroller.startScroll(getScrollX(), 0, dx, 0, SNAP_DURATION);
			removeCallbacks(scrollStep);
			postOnAnimation(scrollStep);
		} else {
			scrollTo(whichScreen * getWidth(), 0);
			if (changed && listener != null) {
				listener.onScreenChanged(getChildAt(whichScreen), whichScreen);
			}
		}
	}

	/**
	 * One frame of a snap; runs again each frame until the snap ends.
	 */
	private Runnable scrollStep = new Runnable() {

		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), scroller.getCurrY());
				postOnAnimation(this);
			} else if (changing) {
				changing = false;
				if (listener != null && currentScreen < getChildCount()) {
					listener.onScreenChanged(getChildAt(currentScreen), currentScreen);
				}
			}
		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
					child.getLayoutParams().height);
			child.measure(childWidthSpec, childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		height = Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			int left = i * width + getPaddingLeft();
			getChildAt(i).layout(left, getPaddingTop(), left + width - getPaddingLeft() - getPaddingRight(),
					getPaddingTop() + height);
		}
		currentScreen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
		if (scroller.isFinished()) {
			scrollTo(currentScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (locked) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				lastX = downX;
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(event.getX() - downX) > touchSlop) {
					dragging = true;
					scroller.abortAnimation();
					lastX = event.getX();
				}
				break;
			default:
				dragging = false;
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (locked) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				lastX = downX;
				return true;
			case MotionEvent.ACTION_MOVE:
				int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
				int x = getScrollX() + (int) (lastX - event.getX());
				scrollTo(Math.max(0, Math.min(x, maxScroll)), 0);
				lastX = event.getX();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				// A quarter of a screen is enough to turn the page.
				int offset = getScrollX() - currentScreen * getWidth();
				int target = currentScreen;
				if (offset > getWidth() / 4) {
					target++;
				} else if (offset < -getWidth() / 4) {
					target--;
				}
				snapToScreen(target, true);
				return true;
		}
		return false;
	}
}
