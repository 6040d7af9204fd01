/*
 * Draws each item at a vertical offset from the center, computed from its index distance to
 * mCurrentSelected plus the drag distance mMoveLen; text size and alpha shrink toward the edges.
 * Touch moves accumulate into mMoveLen, clamped so the first or last item cannot pass the center.
 * On release the drag is rounded to whole items, mCurrentSelected shifts by that many, mMoveLen
 * resets and the listener receives the new item.
 */
package com.mitebex.gameplatform.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical scroll-wheel picker: the selected item sits in the middle, larger; dragging scrolls,
 * releasing snaps to the nearest item and reports it.
 */
public class PickerView extends View {
	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private float mMaxTextSize;
	private float mMinTextSize;
	private float mItemHeight;
	/**
	 * Drag offset in pixels; positive values move items down, bringing earlier indexes toward the
	 * center.
	 */
	private float mMoveLen;
	private float mLastDownY;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener mSelectListener;

	public interface onSelectListener {
		void onSelect(String text);
	}

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mMaxTextSize = 24 * density;
		mMinTextSize = 14 * density;
		mItemHeight = 40 * density;
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(Color.parseColor("#333333"));
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	public void setData(List<String> datas) {
		mDataList = datas;
		mCurrentSelected = 0;
		invalidate();
	}

	/** Shows the item at index in the middle without reporting it. */
	public void setSelected(int index) {
		mCurrentSelected = index;
		mMoveLen = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		for (int i = 0; i < mDataList.size(); i++) {
			float offset = (i - mCurrentSelected) * mItemHeight + mMoveLen;
			// scale is 1 at the center and 0 at half the view height; for example, in a 200px view
			// an item 50px off gets scale 0.5, a text size halfway between min and max, and alpha
			// 167.
			float scale = 1 - Math.min(1, Math.abs(offset) / (getHeight() / 2f));
			if (scale <= 0) {
				continue;
			}
			mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
			mPaint.setAlpha((int) (80 + 175 * scale));
			// Subtracting half of descent plus ascent centers the glyphs vertically on centerY +
			// offset.
			float baseline = centerY + offset - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(mDataList.get(i), getWidth() / 2f, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = event.getY();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			// Stop at the first and the last item.
			mMoveLen = Math.min(mMoveLen, mCurrentSelected * mItemHeight);
			mMoveLen = Math.max(mMoveLen, (mCurrentSelected - mDataList.size() + 1) * mItemHeight);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A downward drag of 64 with an item height of 40 is 1.6 items, which rounds to 2,
			// moving the selection two items back.
			mCurrentSelected -= Math.round(mMoveLen / mItemHeight);
			mMoveLen = 0;
			invalidate();
			if (mSelectListener != null && !mDataList.isEmpty()) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			break;
		}
		// Consumes every event so that the following move and up events reach this view.
		return true;
	}
}
