/*
 * Gson fills the list from the response key and leaves it null when the key is absent.
 */
package com.valredex.payments.model.settings;

import java.util.List;

/**
 * Reply of POST setting: the merchant's setting groups.
 */
public class SettingResponse {

    private List<SettingOptions> response;

    public List<SettingOptions> getResponse() {
        return response;
    }
}
