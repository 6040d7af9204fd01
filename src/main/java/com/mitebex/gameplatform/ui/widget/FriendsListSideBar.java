/*
 * Vertical index bar that draws 27 labels, A to Z then #, in equal slices of its height and turns
 * a finger's y position into a label. While pressed it darkens its background, highlights the
 * chosen label, shows it in the optional TextView and tells the listener, but only when the label
 * changes. Release or cancel clears all of this.
 */
package com.mitebex.gameplatform.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A-Z and # index bar beside the friends list.
 */
public class FriendsListSideBar extends View {
	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z", "#" };
	private OnTouchingLetterChangedListeners listener;
	private TextView mTextDialog;
	/**
	 * Index of the highlighted label, or -1 when nothing is pressed.
	 */
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public interface OnTouchingLetterChangedListeners {
		void onTouchingLetterChanged(String s);
	}

	public FriendsListSideBar(Context context) {
		super(context);
	}

	public FriendsListSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListeners(OnTouchingLetterChangedListeners listener) {
		this.listener = listener;
	}

	public void setTextView(TextView textView) {
		mTextDialog = textView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Height of one label slot; a bar 540 pixels high gives 20 each.
		float single = (float) getHeight() / LETTERS.length;
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		// Text size fits both the slot height and the bar width, whichever is tighter.
		paint.setTextSize(Math.min(single * 0.8f, getWidth() * 0.7f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			// The baseline sits at the bottom of slot i, lifted by the descent so the letters stay
			// inside the slot.
			canvas.drawText(LETTERS[i], x, single * (i + 1) - paint.descent(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// In a 540-pixel bar, y = 105 gives 105 / 540 * 27 = 5.25, truncated to 5, which is F.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else {
			setBackgroundColor(0x22000000);
			// The range check drops touches dragged above or below the bar.
			if (c != choose && c >= 0 && c < LETTERS.length) {
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
			}
		}
		invalidate();
		// Consuming every event keeps the move and up events coming to this view.
		return true;
	}
}
