/*
 * Gson fills the list from the settingoptionsparams key and leaves it null when that key is
 * missing.
 */
package com.valredex.payments.model.settings;

import java.util.List;

/**
 * One group of settings in the setting reply.
 */
public class SettingOptions {

    private List<SettingOptionsParam> settingoptionsparams;

    public List<SettingOptionsParam> getSettingoptionsparams() {
        return settingoptionsparams;
    }
}
