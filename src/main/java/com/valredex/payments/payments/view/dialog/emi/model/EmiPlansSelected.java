/*
 * Wraps an EmiPlans entry with a selection flag so a list can show and change which plan is
 * chosen.
 */
package com.valredex.payments.payments.view.dialog.emi.model;

public class EmiPlansSelected {
    EmiPlans emiPlans;
    /**
     * Toggled by the adapter's click handler, which expects at most one entry to be true.
     */
    boolean isSelected;

    public EmiPlansSelected(boolean isSelected, EmiPlans emiPlans) {
        this.isSelected = isSelected;
        this.emiPlans = emiPlans;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public EmiPlans getEmiPlans() {
        return emiPlans;
    }

    public void setEmiPlans(EmiPlans emiPlans) {
        this.emiPlans = emiPlans;
    }
}
