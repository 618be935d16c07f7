/*
 * Lays all the adapter's views out in one row, each measured to the ViewFlow's width, and shows a
 * page by scrolling horizontally to its index times the width. A drag moves the row with the
 * finger, clamped between the first and the last page. On release, the velocity or the nearer half
 * picks a target page, and snapToScreen animates to it with a Scroller stepped by a posted
 * Runnable. currentScreen changes, and the indicator and listener hear of it, only when that
 * animation settles; onScrollChanged passes every offset to the indicator along the way.
 */
package com.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * Pages side by side, one screen wide each, taken from an adapter; a horizontal swipe moves to the
 * previous or next page, which then settles in place. An attached {@link TitleFlowIndicator}
 * follows the scrolling and the settled page, and a {@link ViewSwitchListener} hears of each new
 * page.
 */
public class ViewFlow extends ViewGroup {

	/** Told of the page that is on screen after a swipe has settled. */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	/**
	 * A release faster than this, in pixels per second, moves one page whatever the current
	 * offset.
	 */
	private static final int SNAP_VELOCITY = 1000;
	/**
	 * Milliseconds between animation steps, roughly 60 per second.
	 */
	private static final int FRAME_DELAY = 16;

	private int currentScreen;
	/**
	 * -1 when no snap is pending; otherwise the target page until stepScroll settles there.
	 */
	private int nextScreen = -1;
	/**
	 * Makes the next layout jump straight to currentScreen, without animation.
	 */
	private boolean firstLayout = true;

	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private float lastMotionX;
	private boolean dragging;

	private TitleFlowIndicator indicator;
	private ViewSwitchListener viewSwitchListener;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Shows the adapter's pages, starting with the one at initialPosition. */
	public void setAdapter(Adapter adapter, int initialPosition) {
		// Creates every page at once and passes no convertView, so pages are not recycled.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
		// Applied at the next layout, which scrolls to initialPosition times the width.
		currentScreen = initialPosition;
		firstLayout = true;
		requestLayout();
	}

	public void setFlowIndicator(TitleFlowIndicator flowIndicator) {
		indicator = flowIndicator;
		// The indicator reads getSelectedItemPosition now, so setAdapter should come first when
		// the initial page matters.
		indicator.setViewFlow(this);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		viewSwitchListener = listener;
	}

	/** The position of the page on screen. */
	public int getSelectedItemPosition() {
		return currentScreen;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// With an unspecified height the pages measure freely and the flow takes the tallest;
		// otherwise every page gets exactly the given height.
		int childHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		int tallest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
			tallest = Math.max(tallest, getChildAt(i).getMeasuredHeight());
		}
		setMeasuredDimension(width, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? tallest : height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Pages sit side by side from x = 0, so page i starts at i times the width.
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// Also runs after a size change, since the page offset depends on the width; forceFinished
		// stops any snap that is running.
		if (firstLayout || changed) {
			scroller.forceFinished(true);
			scrollTo(currentScreen * getWidth(), 0);
			firstLayout = false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			// A down during a running snap is taken at once, so the finger takes over the moving
			// pages.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// A horizontal move past the touch slop takes the gesture away from the children.
			if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
				dragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent instead of the children.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// The scroll moves opposite to the finger and is clamped to 0 .. (pages - 1) * width.
			int deltaX = (int) (lastMotionX - x);
			lastMotionX = x;
			int maxX = (getChildCount() - 1) * getWidth();
			int newX = Math.max(0, Math.min(maxX, getScrollX() + deltaX));
			scrollTo(newX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			// A positive velocity is a swipe to the right, toward the previous page. On a slow
			// release the nearest page wins: with a width of 720 and a scroll of 1000, (1000 +
			// 360) / 720 = 1.
			if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
				snapToScreen(currentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
				snapToScreen(currentScreen + 1);
			} else {
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			// A new tracker is obtained for each gesture, so velocities from separate swipes don't
			// mix.
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}

	private void snapToScreen(int whichScreen) {
		// The target is clamped to a real page. The duration is twice the distance in
		// milliseconds, so 360 px takes 720 ms.
		nextScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = nextScreen * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		// Removing any queued step first keeps a single step chain running.
		removeCallbacks(stepScroll);
		post(stepScroll);
	}

	/** Moves the pages one animation step, and settles the new page at the end. */
	private final Runnable stepScroll = new Runnable() {
		public void run() {
			// computeScrollOffset returns false once the animation has finished, and control then
			// falls to the settling branch.
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				postDelayed(this, FRAME_DELAY);
			} else if (nextScreen != -1) {
				scrollTo(nextScreen * getWidth(), 0);
				// The indicator and listener are told only when the page actually changed, not
				// after a snap back to the same page.
				boolean switched = nextScreen != currentScreen;
				currentScreen = nextScreen;
				nextScreen = -1;
				if (switched) {
					View page = getChildAt(currentScreen);
					if (indicator != null) {
						indicator.onSwitched(page, currentScreen);
					}
					if (viewSwitchListener != null) {
						viewSwitchListener.onSwitched(page, currentScreen);
					}
				}
			}
		}
	};

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (indicator != null) {
			// Every scroll, whether from a drag, an animation step or a layout jump, moves the
			// indicator's mark.
			indicator.onScrolled(h, v, oldh, oldv);
		}
	}
}
