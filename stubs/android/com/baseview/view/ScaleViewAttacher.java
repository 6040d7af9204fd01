// Stands in for the tap listener of the zoomable image view com.baseview.view.PhotoView.
package com.baseview.view;

import android.view.View;

public class ScaleViewAttacher {

	public interface OnScaleTapListener {
		void onScaleTap(View view, float x, float y);
	}
}
