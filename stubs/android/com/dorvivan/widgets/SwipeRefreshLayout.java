// Stands in for the pull-to-refresh list container com.dorvivan.widgets.SwipeRefreshLayout:
// pulling down at the top refreshes, reaching the end of the list (or pulling up there) loads more.
package com.dorvivan.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private OnRefreshListener mRefreshListener;
	private OnLoadListener mLoadListener;
	private final ProgressBar mHeader;
	private final ProgressBar mFooter;
	private final int mSlop;
	private AbsListView mList;
	private boolean mRefreshing;
	private boolean mLoading;
	private boolean mAtEnd;
	private float mDownY;
	private int mPull; // 1 pulled down at the top, -1 pulled up at the end

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = spinner(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		mFooter = spinner(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	private ProgressBar spinner(int gravity) {
		ProgressBar p = new ProgressBar(getContext());
		p.setVisibility(GONE);
		addView(p, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
		return p;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mLoadListener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		show(mHeader, refreshing);
	}

	public void setLoading(boolean loading) {
		mLoading = loading;
		show(mFooter, loading);
	}

	private static void show(View spinner, boolean on) {
		spinner.setVisibility(on ? VISIBLE : GONE);
		if (on) {
			spinner.bringToFront();
		}
	}

	private void refresh() {
		if (mRefreshListener != null && !mRefreshing) {
			setRefreshing(true);
			mRefreshListener.onRefresh();
		}
	}

	private void load() {
		if (mLoadListener != null && !mLoading) {
			setLoading(true);
			mLoadListener.onLoad();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mList == null) {
			mList = findList(this);
			if (mList != null) {
				// a list reports each scroll and layout of its items here
				mList.setOnScrollChangeListener(new OnScrollChangeListener() {
					@Override
					public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
						boolean end = mList.getCount() > 0 && mList.getLastVisiblePosition() == mList.getCount() - 1
								&& mList.canScrollList(-1);
						if (end && !mAtEnd) {
							post(new Runnable() {
								@Override
								public void run() {
									load();
								}
							});
						}
						mAtEnd = end;
					}
				});
			}
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	private static AbsListView findList(View v) {
		if (v instanceof AbsListView) {
			return (AbsListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AbsListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	private boolean canScroll(int direction) {
		return mList != null && mList.canScrollList(direction);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		return true;
	}

	private boolean track(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
			mDownY = ev.getY();
			mPull = 0;
			return false;
		}
		float dy = ev.getY() - mDownY;
		if (mPull == 0 && dy > mSlop && !canScroll(-1)) {
			mPull = 1;
		} else if (mPull == 0 && dy < -mSlop && !canScroll(1)) {
			mPull = -1;
		}
		if (action == MotionEvent.ACTION_UP) {
			if (mPull == 1) {
				refresh();
			} else if (mPull == -1) {
				load();
			}
			mPull = 0;
		}
		return mPull != 0;
	}
}
