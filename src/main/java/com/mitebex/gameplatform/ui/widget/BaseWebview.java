/*
 * A WebView that, on every press or drag, asks its parent not to intercept the touch, so an
 * enclosing scroll or pager container leaves the gesture to the page; the event then goes through
 * the normal WebView touch handling.
 */
package com.mitebex.gameplatform.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class BaseWebview extends WebView {

    public BaseWebview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebview(Context context) {
        super(context);
    }
    
    @Override
	public boolean onTouchEvent(MotionEvent event) {
    	// Down and move both make the request, because a parent can still take over a gesture
    	// after it has begun.
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {  
            this.getParent().requestDisallowInterceptTouchEvent(true);  
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {    
            this.getParent().requestDisallowInterceptTouchEvent(true);  
          
        }  
		return super.onTouchEvent(event);
	}
}
