/*
 * Single-method callback that receives a SwipeMenu for implementations to fill in.
 */
package com.mitebex.gameplatform.library.SwipeMenu;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
