/*
 * ListView that draws one extra header view over its top edge for the section at the first visible
 * position. The header is measured and laid out here but never added as a child, and dispatchDraw
 * paints it after the rows. The adapter, which must implement PinnedHeaderAdapter, says for each
 * position whether the header is hidden, shown or being pushed, and fills the header in.
 * controlPinnedHeader runs after every layout and is public so scroll handling can call it too.
 */
package com.mitebex.gameplatform.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that keeps the current section's header pinned at its top; the next section pushes it up.
 */
public class PinnedHeaderListView extends ListView {
	private static final int MAX_ALPHA = 255;
	private View mHeaderView;
	private boolean mHeaderVisible;
	private int mHeaderWidth;
	private int mHeaderHeight;

	/** States: 0 hidden, 1 shown, 2 pushed up by the next section. */
	public interface PinnedHeaderAdapter {
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeader(View view) {
		mHeaderView = view;
		setFadingEdgeLength(0);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is not a child, so it is measured here explicitly against the list's own
			// constraints.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderWidth = mHeaderView.getMeasuredWidth();
			mHeaderHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			controlPinnedHeader(getFirstVisiblePosition());
		}
	}

	public void controlPinnedHeader(int position) {
		if (mHeaderView == null || getAdapter() == null) {
			return;
		}
		// This cast throws ClassCastException unless the adapter implements PinnedHeaderAdapter.
		PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) getAdapter();
		switch (adapter.getPinnedHeaderState(position)) {
		case 1:
			adapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
			mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			mHeaderVisible = true;
			break;
		case 2:
			View first = getChildAt(0);
			int y = 0;
			int alpha = MAX_ALPHA;
			// The next section starts pushing the header up only once the first row's bottom rises
			// above the header's bottom.
			if (first != null && first.getBottom() < mHeaderHeight) {
				// Example: with a header 60 high and a first-row bottom at 45, y = -15 and alpha =
				// 255 * 45 / 60 = 191, so the header slides up and fades at the same time.
				y = first.getBottom() - mHeaderHeight;
				alpha = MAX_ALPHA * (mHeaderHeight + y) / mHeaderHeight;
			}
			adapter.configurePinnedHeader(mHeaderView, position, alpha);
			mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
			mHeaderVisible = true;
			break;
		default:
			mHeaderVisible = false;
		}
		// Redraws so dispatchDraw shows or hides the header at its new place.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			// Drawn after the rows, so it covers what lies beneath it.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
