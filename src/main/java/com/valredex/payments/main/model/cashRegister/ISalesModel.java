/*
 * Declares a sales model exposing only an item count and a reload.
 */
package com.valredex.payments.main.model.cashRegister;

public interface ISalesModel {

    int getItemCount();

    void reloadData();
}
