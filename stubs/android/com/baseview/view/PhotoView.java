// Stands in for the zoomable image view com.baseview.view.PhotoView: shows its image; a single tap calls onScaleTap.
package com.baseview.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
	private ScaleViewAttacher.OnScaleTapListener mTapListener;
	private final GestureDetector mDetector;

	public PhotoView(Context context) {
		super(context);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (mTapListener != null) {
					mTapListener.onScaleTap(PhotoView.this, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	public void setOnScaleTapListener(ScaleViewAttacher.OnScaleTapListener listener) {
		mTapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mDetector.onTouchEvent(event);
	}
}
