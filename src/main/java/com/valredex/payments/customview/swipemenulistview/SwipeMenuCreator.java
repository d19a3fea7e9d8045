/*
 * Callback the list runs to put buttons into each newly made row's menu.
 */
package com.valredex.payments.customview.swipemenulistview;

/**
 * Fills the swipe menu of a row with its buttons; called once for each row view that is made.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
