/*
 * Resizes an activity's content view when the soft keyboard opens in full-screen modes.
 * assistActivity must run after setContentView, since it takes the first child of the content
 * frame. A global layout listener then compares the visible window height with the last value
 * seen, and sets the child's height either to the visible part or back to match parent.
 */
package com.mitebex.gameplatform.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘弹出时把页面内容缩到可见区域内（全屏/沉浸式下adjustResize不生效）
 */
public class SoftInputAdjustUtils {

	private View mChildOfContent;
	private int usableHeightPrevious;

	public static void assistActivity(Activity activity) {
		// The registered listener keeps the new object reachable, so the caller need not store it.
		new SoftInputAdjustUtils(activity);
	}

	private SoftInputAdjustUtils(Activity activity) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
	}

	private void possiblyResizeChildOfContent() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		int usableHeightNow = r.bottom - r.top;
		// Only a change in visible height leads to a relayout, so the relayout requested here does
		// not start a loop.
		if (usableHeightNow != usableHeightPrevious) {
			// Example: a root 1920 pixels high with 1100 visible leaves 820 hidden, which is more
			// than 480, so the height becomes 1100.
			int fullHeight = mChildOfContent.getRootView().getHeight();
			ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
			// 可见区域比整屏少四分之一以上，视为键盘弹出
			params.height = fullHeight - usableHeightNow > fullHeight / 4 ? usableHeightNow
					: ViewGroup.LayoutParams.MATCH_PARENT;
			mChildOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}
}
