/*
 * Holds one string, set through the constructor and replaceable through the setter.
 */
package com.valredex.payments.main.model;

public class SyncEvent {

    String updateString;

    public SyncEvent(String updateString) {
        this.updateString = updateString;
    }

    public String getUpdateString() {
        return updateString;
    }

    public void setUpdateString(String updateString) {
        this.updateString = updateString;
    }

}
