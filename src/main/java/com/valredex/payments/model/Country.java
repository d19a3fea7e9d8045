/*
 * Holds one entry of a country list as code, name, calling code and a selected flag, each set
 * separately with nothing checked or derived.
 */
package com.valredex.payments.model;

/**
 * A country of the country picker: ISO code, name and dialling code, and whether it is the
 * selected one.
 */
public class Country {

    private String code;

    private String name;

    private String callingCode;

    /**
     * False until setIsCountrySelected is called; the setter keeps the "Is" prefix while the
     * getter is isCountrySelected.
     */
    private boolean isCountrySelected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCallingCode() {
        return callingCode;
    }

    public void setCallingCode(String callingCode) {
        this.callingCode = callingCode;
    }

    public boolean isCountrySelected() {
        return isCountrySelected;
    }

    public void setIsCountrySelected(boolean isCountrySelected) {
        this.isCountrySelected = isCountrySelected;
    }
}
