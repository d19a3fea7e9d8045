/*
 * Declares a product list with positional get, a loading flag ended by setLoaded, reload and
 * clear.
 */
package com.valredex.payments.main.model.cashRegister;

import com.valredex.payments.model.inventory.Product;

import java.util.List;

public interface IProductModel {

    void addAll(List<Product> productList);

    Product get(int position);

    boolean isLoading();

    void setLoaded();

    void reloadData();

    void clear();
}
