/*
 * Callbacks that a SwipeController makes with the adapter position of the swiped row.
 */
package com.valredex.payments.main.swipe_controller;

/**
 * What a swiped row asks for: a swipe to the right uncovers the row's left side, a swipe to the
 * left its right side.
 */
public interface SwipeControllerActions {
    void onLeftClicked(int position);

    void onRightClicked(int position);
}
