/*
 * Adds nothing to RecyclerItemClickListener; it passes the context and listener straight to the
 * superclass constructor, which does all the work.
 */
package com.valredex.payments.main.view.adapter;

import android.content.Context;

import com.valredex.payments.customview.RecyclerItemClickListener;

/**
 * The cash register's name for RecyclerItemClickListener: reports a tap on a row with its view
 * and adapter position.
 */
public class CustomRecyclerItemClickListener extends RecyclerItemClickListener {

    public CustomRecyclerItemClickListener(Context context, OnItemClickListener listener) {
        super(context, listener);
    }
}
