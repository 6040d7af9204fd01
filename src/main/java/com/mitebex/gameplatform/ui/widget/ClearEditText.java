/*
 * EditText that shows a delete icon in its right compound-drawable slot only while it is focused
 * and holds text. The constructor takes the right drawable from XML or a default icon, then hides
 * it. Focus changes and text changes both recompute visibility. A touch released over the icon
 * empties the text, which in turn hides the icon through onTextChanged.
 */
package com.mitebex.gameplatform.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.mitebex.gameplatform.R;

/**
 * EditText with a delete icon on the right while it has focus and text; touching the icon clears it.
 */
public class ClearEditText extends EditText {
	private Drawable mClearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 2 of the compound drawables is the right-hand one.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.ic_delete);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set before
		// the icon is shown.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
				mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The x range runs from the start of the right padding area (icon plus its padding) to the
		// inner edge of the plain padding, which is the icon's column; touches elsewhere just move
		// the cursor as usual.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			setText("");
		}
		// The event still reaches super, so normal EditText touch handling continues after
		// clearing.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		setClearIconVisible(isFocused() && text.length() > 0);
	}

	private void setClearIconVisible(boolean visible) {
		// onTextChanged also runs from the TextView constructor, before the icon is set up.
		if (mClearDrawable == null) {
			return;
		}
		// Keeps the left, top and bottom drawables and swaps only the right one.
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
	}
}
