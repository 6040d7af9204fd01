/*
 * Abstract list adapter adding a per-row swipe toggle, enabled for every position by default.
 */
package com.mitebex.gameplatform.library.SwipeMenu;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position){
        return true;
    }
}
