/*
 * Gives each step fragment one way to set the shared header and advance the flow, without
 * depending on the host activity's class.
 */
package com.valredex.payments.register.model;

/**
 * Implemented by the registration activity: each step sets the header and moves the flow on.
 */
public interface FragmentCallback {

    void updateHeader(String fragmentTitle, String fragmentDescription, boolean showBackButton);

    void moveToNext();

    /**
     * Goes straight to the personal information step, past the industry steps.
     */
    void skipIndustryInfo();
}
