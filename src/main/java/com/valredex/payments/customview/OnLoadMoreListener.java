/*
 * No page number is passed, so the implementer keeps track of which page to fetch.
 */
package com.valredex.payments.customview;

/**
 * Told by a list when it is scrolled near its end, to fetch the next page.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
