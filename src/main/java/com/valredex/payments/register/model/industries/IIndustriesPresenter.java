/*
 * Request side of the industries presenter: load industries under a parent id.
 */
package com.valredex.payments.register.model.industries;

interface IIndustriesPresenter {
    void loadIndustries(int parentId);
}
