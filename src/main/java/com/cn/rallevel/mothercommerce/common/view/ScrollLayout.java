/*
 * Lays the children side by side, each one width wide, and scrolls its own content to show page
 * mCurScreen. It takes every touch: a drag moves the content with the finger, and on release it
 * either settles back and reports doClick or moves one page in the drag direction. Snaps run
 * through Scroller, driven by computeScroll, which reports doFinish when the motion ends.
 * setAllPage must be given the page count before snapping, because every clamp uses it.
 */
package com.cn.rallevel.mothercommerce.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A horizontal pager with one child per page. A swipe moves one page, a tap reports the current
 * page through doClick, and doFinish reports the page once its scroll has settled.
 */
public class ScrollLayout extends ViewGroup {

	public interface IScrollLayout {
		void doFinish(int cur_screen);

		void doClick(int cur_screen);
	}

	private final Scroller mScroller;
	private final int mTouchSlop;
	private IScrollLayout mIScrollLayout;
	/**
	 * While this is 0, every clamp gives page 0, since max(0, min(x, -1)) is 0.
	 */
	private int mAllPage;
	private int mCurScreen;
	private float mDownX;
	/**
	 * True from snapToScreen until the scroller finishes, so doFinish fires once per snap.
	 */
	private boolean mSettling;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setIScrollLayout(IScrollLayout iScrollLayout) {
		mIScrollLayout = iScrollLayout;
	}

	public void setAllPage(int allPage) {
		mAllPage = allPage;
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	/**
	 * Shows the page at once, without scrolling.
	 */
	public void setDefaultWindow(int screen) {
		mScroller.forceFinished(true);
		// With 3 pages, 5 becomes 2 and -1 becomes 0.
		mCurScreen = Math.max(0, Math.min(screen, mAllPage - 1));
		scrollTo(mCurScreen * getWidth(), 0);
	}

	/**
	 * Scrolls to the page, kept within 0..allPage-1.
	 */
	public void snapToScreen(int whichScreen) {
		mCurScreen = Math.max(0, Math.min(whichScreen, mAllPage - 1));
		int delta = mCurScreen * getWidth() - getScrollX();
		// The duration is twice the distance in milliseconds; for example, 300 px takes 600 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		mSettling = true;
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
		// Checked after the offset step, so the callback comes on the frame where the scroller
		// finishes. mSettling is cleared before the callback, so it fires only once.
		if (mSettling && mScroller.isFinished()) {
			mSettling = false;
			if (mIScrollLayout != null) {
				mIScrollLayout.doFinish(mCurScreen);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Taking every event here means children never receive touches. Taps reach the listener
		// through doClick instead.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// The content follows the finger from the current page's offset. Dragging left by 100
			// px on page 1 of a 400 px wide layout scrolls to 500.
			scrollTo(mCurScreen * getWidth() + (int) (mDownX - event.getX()), 0);
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - mDownX;
			// Movement under the touch slop counts as a tap. It is reported, and the view settles
			// back onto the current page to undo the small drag.
			if (Math.abs(dx) < mTouchSlop) {
				if (mIScrollLayout != null) {
					mIScrollLayout.doClick(mCurScreen);
				}
				snapToScreen(mCurScreen);
			} else {
				// A swipe left (dx < 0) goes to the next page and a swipe right to the previous
				// one. Each swipe moves one page at most, and at the ends the clamp keeps the
				// current page.
				snapToScreen(dx < 0 ? mCurScreen + 1 : mCurScreen - 1);
			}
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child gets the same measure specs as this view, so each page can be as wide as
			// the pager.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*width to (i+1)*width, so page i shows at scrollX i*width.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// After a layout, such as a width change, the content is realigned to the current page
		// unless a snap is still running.
		if (mScroller.isFinished()) {
			scrollTo(mCurScreen * width, 0);
		}
	}
}
