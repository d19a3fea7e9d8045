/*
 * Debounces autocomplete filtering: each keystroke cancels the pending filter message and
 * schedules a new one after the delay (750 ms by default), so only the last text typed within that
 * window is filtered. An optional ProgressBar shows while a filter is pending and hides when
 * results arrive. An optional ICustomerSearchResult listener learns whether any matches came back.
 * When filtering is disabled, scheduled messages are dropped as they fire. All instances share one
 * OpenSans Regular typeface.
 */
package com.valredex.payments.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * This class provide support for delay suggestions in search
 */
public class AutoCompleteEditText extends AppCompatAutoCompleteTextView {
    private static final int MESSAGE_TEXT_CHANGED = 100;
    private static final int DEFAULT_AUTOCOMPLETE_DELAY = 750;

    private ProgressBar mLoadingIndicator;
    private int mAutoCompleteDelay = DEFAULT_AUTOCOMPLETE_DELAY;
    private boolean disableFiltering;

    private ICustomerSearchResult iCustomerSearchResult;
    private static Typeface tf;

    public AutoCompleteEditText(Context context) {
        super(context);
        init();
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Hides the indicator on every call, whatever the new value.
     */
    public void setDisableFiltering(boolean disableFiltering) {
        if (mLoadingIndicator != null) {
            mLoadingIndicator.setVisibility(View.GONE);
        }
        this.disableFiltering = disableFiltering;
    }

    public void setCustomerSearchResult(ICustomerSearchResult customerSearchResult) {
        iCustomerSearchResult = customerSearchResult;
    }

    public interface ICustomerSearchResult {
        void onCustomerFound();

        void onCustomerNotFound();
    }

    public void setLoadingIndicator(ProgressBar progressBar) {
        mLoadingIndicator = progressBar;
    }

    public void setAutoCompleteDelay(int autoCompleteDelay) {
        mAutoCompleteDelay = autoCompleteDelay;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        if (mLoadingIndicator != null && !disableFiltering) {
            mLoadingIndicator.setVisibility(View.VISIBLE);
        }
        // Removing the earlier message first is what makes this a debounce: typing "a", "ab",
        // "abc" within the delay filters only "abc".
        mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED,
                text), mAutoCompleteDelay);
    }

    @Override
    public void onFilterComplete(int count) {
        if (mLoadingIndicator != null) {
            mLoadingIndicator.setVisibility(View.GONE);
        }

        // A count above zero reports a customer found; zero reports not found.
        if (iCustomerSearchResult != null) {
            if (count > 0)
                iCustomerSearchResult.onCustomerFound();
            else
                iCustomerSearchResult.onCustomerNotFound();
        }
        super.onFilterComplete(count);
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The flag is checked again when the message fires, so disabling filtering after a
            // keystroke still cancels that search.
            if (!disableFiltering)
                AutoCompleteEditText.super.performFiltering((CharSequence) msg.obj,
                        msg.arg1);
        }
    };

    /**
     * The typeface is created from assets only when the static copy is still null and is reused
     * after that.
     */
    public void init() {
        if (tf == null) {
            tf = Typeface.createFromAsset(getContext().getAssets(), "font/OpenSans-Regular.ttf");
        }
        setTypeface(tf, Typeface.NORMAL);
    }
}
