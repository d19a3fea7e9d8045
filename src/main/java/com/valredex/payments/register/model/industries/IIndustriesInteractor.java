/*
 * Contract for loading industries under a parent, answering through OnIndustriesFetched.
 */
package com.valredex.payments.register.model.industries;

interface IIndustriesInteractor {
    void loadIndustries(OnIndustriesFetched onIndustriesFetched, int parentId);
}
