/*
 * Holds a completed order for payment history: ordered products, custom items, the per-tax
 * breakdown, a customer and stored money totals. Most totals are plain stored values. The
 * inclusive and exclusive tax getters and getTotalDiscount instead compute their result on each
 * call by summing list entries. toString gives Gson JSON of the fields, and
 * PaymentListModel.buildRequest parses that text back into the order object it sends.
 */
package com.valredex.payments.model.history;

import com.valredex.payments.model.Customer;
import com.valredex.payments.model.cart.CartTax;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class Order {

    /**
     * The lists start empty rather than null, but the setters accept null, so the summing getters
     * check for null before looping.
     */
    private List<CartTax> calculatedTax = new ArrayList<>();
    private Customer customer;
    private double totalTax;
    private double serviceCharges;
    private double deliveryCharges;
    private double totalDiscount;
    private double roundOffAmount;
    private double subTotal;
    private double totalPrice;
    private List<OrderedProduct> products = new ArrayList<>();
    private List<OrderedCustomItem> customItems = new ArrayList<>();
    private int salesreturnstatus;
    private double generalDiscount;
    private String generalDiscountType;
    private double generaldiscountEntered = 0.0;

    public int getSalesreturnstatus() {
        return salesreturnstatus;
    }

    public String getGeneralDiscountType() {
        return generalDiscountType;
    }

    public void setGeneralDiscountType(String generalDiscountType) {
        this.generalDiscountType = generalDiscountType;
    }

    public double getGeneraldiscountEntered() {
        return generaldiscountEntered;
    }

    public void setGeneraldiscountEntered(double generaldiscountEntered) {
        this.generaldiscountEntered = generaldiscountEntered;
    }

    public void setSalesreturnstatus(int salesreturnstatus) {
        this.salesreturnstatus = salesreturnstatus;
    }

    public double getGeneralDiscount() {
        return generalDiscount;
    }

    public void setGeneralDiscount(double generalDiscount) {
        this.generalDiscount = generalDiscount;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public List<CartTax> getCalculatedTax() {
        return calculatedTax;
    }

    public void setCalculatedTax(List<CartTax> calculatedTax) {
        this.calculatedTax = calculatedTax;
    }


    /**
     * Adds calculatedTax of every entry whose type is exactly Inclusive. For example, entries
     * Inclusive 1.50, Exclusive 2.00 and Inclusive 0.25 give 1.75. A null or empty list gives 0.
     */
    public double getInclusiveTaxOnOrder() {
        double inclusiveTax = 0;
        if (calculatedTax != null && calculatedTax.size() != 0) {

            for (CartTax tax : calculatedTax) {
                // equals is case-sensitive, so a type spelled inclusive in lower case is not
                // counted. An entry whose type is null throws NullPointerException.
                if (tax.getTaxType().equals("Inclusive")) {
                    inclusiveTax = inclusiveTax + tax.getCalculatedTax();
                }
            }
        }
        return inclusiveTax;
    }

    /**
     * Same walk as the inclusive sum, but it keeps only entries typed exactly Exclusive; for the
     * example above it gives 2.00.
     */
    public double getExclusiveTaxOnOrder() {
        double exclusiveTax = 0;
        if (calculatedTax != null && calculatedTax.size() != 0) {

            for (CartTax tax : calculatedTax) {
                if (tax.getTaxType().equals("Exclusive")) {
                    exclusiveTax = exclusiveTax + tax.getCalculatedTax();
                }
            }
        }
        return exclusiveTax;
    }


    public double getServiceCharges() {
        return serviceCharges;
    }

    public void setServiceCharges(double serviceCharges) {
        this.serviceCharges = serviceCharges;
    }

    public double getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(double deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public double getRoundOffAmount() {
        return roundOffAmount;
    }

    public void setRoundOffAmount(double roundOffAmount) {
        this.roundOffAmount = roundOffAmount;
    }

    /**
     * Recomputes the discount on each call from the line items. For example, products with
     * discounts 2.0 and 3.5 plus a custom item with 1.0 give 6.5. A null or empty list adds
     * nothing.
     */
    public double getTotalDiscount() {
        double productWiseDiscount = 0;
        double customItemWiseDiscount = 0;
        if (products != null && products.size() != 0) {
            for (OrderedProduct product : products) {
                productWiseDiscount = productWiseDiscount + product.getTotalDiscount();
            }
        }

        if (customItems != null && customItems.size() != 0) {
            for (OrderedCustomItem product : customItems) {
                customItemWiseDiscount = customItemWiseDiscount + product.getTotalDiscount();
            }
        }


        return productWiseDiscount + customItemWiseDiscount;
    }

    /**
     * The stored value is not read by getTotalDiscount. Gson reads fields, so this stored value,
     * not the computed sum, is what toString emits.
     */
    public void setTotalDiscount(double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public double getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(double totalTax) {
        this.totalTax = totalTax;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<OrderedProduct> getProducts() {
        return products;
    }

    public void setProducts(List<OrderedProduct> products) {
        this.products = products;
    }

    public List<OrderedCustomItem> getCustomItems() {
        return customItems;
    }

    public void setCustomItems(List<OrderedCustomItem> customItems) {
        this.customItems = customItems;
    }

    @Override
    public String toString() {
        // PaymentListModel.buildRequest passes this text to a JSONObject constructor, so changing
        // the output here changes the order section of that request.
        String modelInfo = new Gson().toJson(this);
        return modelInfo.replaceAll("null", "");
    }

}
