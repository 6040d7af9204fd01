package com.mitebex.gameplatform.library.SwipeMenu;

/**
 * Menu of one swipe-list row, filled by SwipeMenuCreator.create.
 */
public class SwipeMenu {
}
