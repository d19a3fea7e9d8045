package com.valredex.payments.main.model.salesreturn;

/**
 * Declares no operations yet, so the presenter can hold an interactor without depending on its
 * methods.
 */
public interface ISalesReturnInteractor {

}
