/*
 * Ordered list of SwipeMenuItem buttons filled by a SwipeMenuCreator; MenuRow reads it once when
 * the row is built, so items added later never show.
 */
package com.valredex.payments.customview.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a row shows when it is swiped open, in order from left to right; a button's index
 * in this list is the index passed to OnMenuItemClickListener.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
