/*
 * Pairs a bank's gateway name with its EMI plans. The plan list starts empty, so toString and
 * callers can size it even when the reply leaves the field out.
 */
package com.valredex.payments.payments.view.dialog.emi.model;

import java.util.ArrayList;

/**
 * A bank offering EMI (Gson, from payment/actions/35/bankInfo) and the plans that share its
 * plan id.
 */
public class EmiBanks {

    private String gtwName;

    private ArrayList<EmiPlans> emiPlans = new ArrayList<>();

    public ArrayList<EmiPlans> getEmiPlans() {
        return emiPlans;
    }

    public void setEmiPlans(ArrayList<EmiPlans> emiPlans) {
        this.emiPlans = emiPlans;
    }

    @Override
    public String toString() {
        // A bank named X with three plans prints "X 3 plans"; an unset name prints "null".
        return gtwName + " " + emiPlans.size() + " plans";
    }
}
