/*
 * Shows a full-screen, half-transparent popup centred over the given view with two tappable items,
 * and reports each tap to a listener along with the pinglunid and position stored by setText.
 * getPopupWindow is a toggle: it dismisses a window that is open, or builds and shows a new one
 * through initPopuptWindow. The Back key and touches on the popup root also dismiss it and set
 * popupWindow to null, so getShowing and the toggle then treat it as closed.
 */
package com.mitebex.gameplatform.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;

/**
 * 居中弹出的popupwindow
 */
public class CententPopupwindow implements View.OnClickListener {
    public Context context;
    /**
     * Set when initPopuptWindow shows the window and reset to null by each dismissal path in this
     * class; getPopupWindow treats null as closed.
     */
    public PopupWindow popupWindow;
    public LinearLayout layout;
    public TextView text2, text1;
    public String pinglunid;
    public int position;
    public OnCententPopupwindowListener popListener;
    public View view;

    public void setOnCententPopupwindowListener(OnCententPopupwindowListener popListener) {
        this.popListener = popListener;
    }

    public CententPopupwindow(final Context context, View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Call before an item is tapped, because the stored values are passed back unchanged to the
     * listener; until then pinglunid is null and position is 0.
     */
    public void setText(String pinglunid, int position) {
        this.pinglunid = pinglunid;
        this.position = position;
    }

    public void initPopuptWindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View pop = layoutInflater.inflate(
                R.layout.main_centent_popwindow, null, false);
        layout = (LinearLayout) pop.findViewById(R.id.centent_layout);
        // Alpha runs from 0 to 255, so 127 draws the background at about half opacity.
        layout.getBackground().setAlpha(127);
        text2 = (TextView) pop.findViewById(R.id.centent_text2);
        text1 = (TextView) pop.findViewById(R.id.centent_text1);
        text2.setOnClickListener(this);
        text2.setTextSize(GBApplication.getRes().px2sp2px(85));
        text1.setOnClickListener(this);
        text1.setTextSize(GBApplication.getRes().px2sp2px(85));
        pop.setFocusable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        pop.setFocusableInTouchMode(true);
        // Width and height fill the parent. The last argument, true, makes the window focusable so
        // that the Back key handler below receives key events.
        popupWindow = new PopupWindow(pop,
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);
        // view only supplies the window to attach to; with CENTER and zero offsets the popup is
        // centred there.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        pop.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
                // Returning false leaves the key event unconsumed, even after the window has been
                // dismissed.
                return false;
            }
        });
        pop.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch that reaches the root without being handled by a child item closes the
                // window.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    public boolean getShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public void getPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            initPopuptWindow();
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on an item calls the listener but does not close the window, so the listener must
        // dismiss it if needed.
        switch (v.getId()) {
            case R.id.centent_text2:
                if (popListener != null) {
                    popListener.getCententText(pinglunid, position);
                }
                break;
            case R.id.centent_text1:
                if (popListener != null) {
                    popListener.getDeleteText(pinglunid, position);
                }
                break;
        }
    }

    public interface OnCententPopupwindowListener {
        public void getCententText(String pinglunid, int position);

        public void getDeleteText(String pinglunid, int position);

    }

}
