/*
 * Holds one tree row's depth and expand flags. The level and expandable values are fixed at
 * creation and only expanded can change, so one instance can follow a row through collapse and
 * expand.
 */
package com.valredex.payments.customview.category_list;

/**
 * Where a row sits in the category tree: its depth (0 for a top category) and whether it has
 * children and shows them.
 */
public class ItemInfo {
    private final int level;
    private final boolean expandable;
    private boolean expanded;

    ItemInfo(int level, boolean expandable, boolean expanded) {
        this.level = level;
        this.expandable = expandable;
        this.expanded = expanded;
    }

    public int getLevel() {
        return level;
    }

    boolean isExpandable() {
        return expandable;
    }

    boolean isExpanded() {
        return expanded;
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
