/*
 * Keeps one shared, static cart. The cart holds a list of cart items and order-level state such as
 * delivery charges, a general discount, a loyalty discount, the bill number and the customer, all
 * read and written through static methods. The add, update and remove methods keep a map from
 * variant id to quantity in step with the items. They then spread the general discount over every
 * item as a percentage. Totals are worked out on demand: subtotal, item tax plus tax on the
 * service charge, general discount and round-off combine into the net payable amount.
 * getOrderDetails copies the whole cart into an Order with product, custom-item and tax lines.
 */
package com.valredex.payments.model.cart;

import android.util.Log;

import com.valredex.payments.model.Customer;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.history.Order;
import com.valredex.payments.model.history.OrderedCustomItem;
import com.valredex.payments.model.history.OrderedProduct;
import com.valredex.payments.model.history.OrderedVariant;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CartContract {

    /**
     * Items in insertion order. Positions are the indexes taken by updateItem, removeItem and
     * getCartProduct, and lookups rely on each item's equals.
     */
    private static List<ICartItem> cartItems = new ArrayList<>();
    private static double deliveryCharges = 0;

    private static double loyaltyPoints = 0;
    /**
     * A value of 1 means generalDiscountValue is a percentage. Any other value treats it as an
     * amount, which getOrderDetails labels with the rupee sign.
     */
    private static int generalDiscountType;
    private static double generalDiscountValue = 0;
    private static double loyaltyPointsDiscount = 0;
    /**
     * Used by getTotalTaxOnCart, getNetPayableAmount and getSubtotalAmount to cut totals to at
     * most two decimals, e.g. 2.456 formats as 2.46.
     */
    private static final DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));

    /**
     * Maps a CartProduct's variant id to its quantity in the cart. Custom items never enter this
     * map.
     */
    private static HashMap<String, Double> productIds = new HashMap<>();
    public static final String TAG = "CartContract";
    private static String id = "";
    private static String contactNo = "";
    private static int billNo;
    private static Customer customer;

    public static String getId() {
        return id;
    }

    public static void setId(String id) {
        CartContract.id = id;
    }

    public static String getContactNo() {
        return contactNo;
    }

    public static void setContactNo(String contactNo) {
        CartContract.contactNo = contactNo;
    }

    public static int getBillNo() {
        return billNo;
    }

    public static void setBillNo(int billNo) {
        CartContract.billNo = billNo;
    }

    public static Customer getCustomer() {
        return customer;
    }

    public static void setCustomer(Customer customer) {
        CartContract.customer = customer;
    }

    public static int getGeneralDiscountType() {
        return generalDiscountType;
    }

    public static double getGeneralDiscountValue() {
        return generalDiscountValue;
    }

    /**
     * Each new value is pushed straight into every item's percentage. setGeneralDiscountType does
     * not recompute, so a type change reaches the items only at the next call of this method or of
     * any item-changing method.
     */
    public static void setGeneralDiscountValue(double generalDiscountValue) {
        CartContract.generalDiscountValue = generalDiscountValue;
        applyGeneralDiscountToCartItems();
    }

    /**
     * Turns the general discount into one percentage shared by all items. Type 1 uses the value as
     * is. Otherwise the amount is taken as a share of the subtotal, e.g. 50 off a subtotal of 400
     * gives 12.5 percent.
     */
    private static void applyGeneralDiscountToCartItems() {
        double percent = 0.0;
        if (generalDiscountType == 1) {
            percent = generalDiscountValue;
        } else {
            // An empty cart or a zero subtotal leaves the percentage at 0 instead of dividing by
            // zero.
            if (getSubTotalOfCart() != 0) {
                percent = (generalDiscountValue * 100) / getSubTotalOfCart();
            }
        }
        for (ICartItem item : cartItems) {
            item.setGeneralDiscountPercentage(percent);
        }
    }

    public static void setGeneralDiscountType(int generalDiscountType) {
        CartContract.generalDiscountType = generalDiscountType;
    }

    /**
     * A new item is appended. If it is a CartProduct, its current price is saved as the old price
     * and its quantity is added to the variant's count. An item equal to one already in the cart
     * is not added again; instead its quantity is summed with the stored item's, e.g. 2 plus 3
     * sets 5 on the stored item.
     */
    public static void addItem(ICartItem item) throws LowInventoryException {
        Log.w("addItem", "onProductLoaded");
        if (cartItems.indexOf(item) == -1) {
            cartItems.add(item);
            //to update the previous unit price in cart
            if (item instanceof CartProduct) {
                item.setOldUnitPrice(item.getUnitPrice());
                //To store Product id and quantity
                if (productIds.get(((CartProduct) item).getVariantId()) != null) {
                    productIds.put(((CartProduct) item).getVariantId(), productIds.get(((CartProduct) item).getVariantId()) + item.getQuantity());
                } else {
                    productIds.put(((CartProduct) item).getVariantId(), item.getQuantity());
                }
            }
        } else {
            ICartItem itemFromCart = cartItems.get(cartItems.indexOf(item));
            double mergedQuantity = item.getQuantity() + itemFromCart.getQuantity();
            // If setQuantity throws LowInventoryException, the method leaves here and the variant
            // map is not written.
            updateItem(cartItems.indexOf(item), mergedQuantity);
            if (item instanceof CartProduct) {
                // Written with the merged total once updateItem has accepted it.
                productIds.put(((CartProduct) item).getVariantId(), mergedQuantity);
            }
        }
        // Adding changes the subtotal, so an amount-type general discount has to be spread again.
        applyGeneralDiscountToCartItems();
    }

    /**
     * Unlike addItem, the stored item's quantity is set to the given quantity rather than summed
     * with it. The cart and variant map are changed first. If the quantity is rejected, a newly
     * appended item is removed again, and the variant's previous count is put back, or its key is
     * removed if it had none.
     */
    public static void addItems(ICartItem item, int quantity) throws LowInventoryException {
        Log.w("addItem", "onProductsLoaded");
        boolean isNewItem = cartItems.indexOf(item) == -1;
        if (isNewItem) {
            cartItems.add(item);
        }
        // Read before any map change so the catch block below can restore it.
        Double previousQuantity = item instanceof CartProduct ? productIds.get(((CartProduct) item).getVariantId()) : null;
        if (item instanceof CartProduct) {
            item.setOldUnitPrice(item.getUnitPrice());
            //To store Product id and quantity
            if (productIds.get(((CartProduct) item).getVariantId()) != null) {
                productIds.put(((CartProduct) item).getVariantId(), productIds.get(((CartProduct) item).getVariantId()) + item.getQuantity());
            } else {
                productIds.put(((CartProduct) item).getVariantId(), item.getQuantity());
            }
        }
        // For a new item this is the argument itself; otherwise it is the equal item already
        // stored.
        ICartItem itemFromCart = cartItems.get(cartItems.indexOf(item));
        if (item instanceof CartProduct) {
            productIds.put(((CartProduct) item).getVariantId(), item.getQuantity() + itemFromCart.getQuantity());
        }
        try {
            updateItem(cartItems.indexOf(item), quantity);
        } catch (LowInventoryException e) {
            if (isNewItem) {
                cartItems.remove(item);
            }
            if (item instanceof CartProduct) {
                if (previousQuantity != null) {
                    productIds.put(((CartProduct) item).getVariantId(), previousQuantity);
                } else {
                    productIds.remove(((CartProduct) item).getVariantId());
                }
            }
            throw e;
        }
        applyGeneralDiscountToCartItems();
    }

    /**
     * Sets the quantity at a position and records it as the variant's count. If setQuantity throws
     * LowInventoryException, the map and the discount percentages are left as they were.
     */
    public static void updateItem(int position, double quantity) throws LowInventoryException {
        cartItems.get(position).setQuantity(quantity);
        if (cartItems.get(position) instanceof CartProduct) {
            productIds.put(((CartProduct) cartItems.get(position)).getVariantId(), quantity);
        }
        applyGeneralDiscountToCartItems();
    }

    /**
     * A new unit price changes the subtotal, so the general discount is spread again. The old unit
     * price saved when the item was added is left untouched.
     */
    public static void updatePriceOfItem(int position, double itemPrice) {
        cartItems.get(position).setUnitPrice(itemPrice);
        applyGeneralDiscountToCartItems();
    }

    /**
     * Returns the live map, so changes made by callers change the cart's counts.
     */
    public static HashMap<String, Double> getProductIds() {
        return productIds;
    }

    public static void setProductIds(HashMap<String, Double> productIds) {
        CartContract.productIds = productIds;
    }

    public static double getDeliveryCharges() {
        return deliveryCharges;
    }

    public static void setDeliveryCharges(double deliveryCharges) {
        CartContract.deliveryCharges = deliveryCharges;
    }

    /**
     * Applies an item-level edit in one call: calculated discount, quantity, name, entered
     * discount and its type. The quantity is set second, so if it throws, the calculated discount
     * has already changed but the later fields have not.
     */
    public static void updateItem(int position, double discount, double quantity, String productName, String paisaOrPercentage, double customDiscount, double discountEntered) throws LowInventoryException {
        cartItems.get(position).setCalculatedDiscountValue(discount);
        cartItems.get(position).setQuantity(quantity);
        cartItems.get(position).setName(productName);
        cartItems.get(position).setDiscount(customDiscount);
        cartItems.get(position).setDiscountType(paisaOrPercentage);
        cartItems.get(position).setDiscountEntered(discountEntered);
        Log.w(TAG, "updateItem Discount Entered : "+cartItems.get(position).getDiscountEntered());
        Log.w(TAG, "updateItem position : "+position);
        Log.w(TAG, "updateItem CalculatedDiscountValue : "+cartItems.get(position).getCalculatedDiscountValue());
        Log.w(TAG, "updateItem Discount : "+cartItems.get(position).getDiscount());
        if (cartItems.get(position) instanceof CartProduct) {
            productIds.put(((CartProduct) cartItems.get(position)).getVariantId(), quantity);
        }
        applyGeneralDiscountToCartItems();
    }

    /**
     * Removes the variant's key from the map along with the item, then spreads the general
     * discount over the remaining items.
     */
    public static void removeItem(int position) {
        if (cartItems.get(position) instanceof CartProduct) {
            productIds.remove(((CartProduct) cartItems.get(position)).getVariantId());
        }
        cartItems.remove(position);
        applyGeneralDiscountToCartItems();
    }

    /**
     * Returns null when a custom item is at that position. An out-of-range position throws from
     * List.get.
     */
    public static ICartItem getCartProduct(int position) {
        if (cartItems.get(position) instanceof CartProduct) {
            return cartItems.get(position);
        }
        return null;
    }

    /**
     * Resets the items and the bill fields for a new bill but leaves the customer and the loyalty
     * values as they are. clearAll resets the customer and loyalty values but keeps the id,
     * contact number, bill number and discount type.
     */
    public static void removeAllItems() {
        cartItems.clear();
        productIds.clear();
        id = "";
        contactNo = "";
        billNo = 0;
        deliveryCharges = 0;
        generalDiscountType = 0;
        generalDiscountValue = 0;
    }

    public static List<ICartItem> getCartItems() {
        return cartItems;
    }

    /**
     * Replaces the list without touching productIds or recomputing the discount percentages.
     */
    public static void setCartItems(List<ICartItem> cartItems) {
        CartContract.cartItems = cartItems;
    }

    /**
     * Sums item lines after item discounts. A non-percent discount is taken off the whole line
     * once, e.g. price 100, qty 3, discount 20 gives 280. For a percent discount the calculated
     * discount value is taken off each unit.
     */
    public static double getSubTotalOfCart() {
        double subTotal = 0;
        for (ICartItem item : cartItems) {
            // The discount type is read only when the discount is positive; otherwise the line is
            // price times quantity.
            if (item.getDiscount() > 0) {
                if (!item.getDiscountType().equalsIgnoreCase("%")) {
                    subTotal += ((item.getUnitPrice() * item.getQuantity()) - item.getDiscount());
                } else {
                    // e.g. price 100, quantity 3 and a calculated discount of 10 per unit give
                    // 270.
                    subTotal += ((item.getUnitPrice() - item.getCalculatedDiscountValue()) * item.getQuantity());
                }
            } else {
                subTotal += (item.getUnitPrice() * item.getQuantity());
            }
        }
        Log.w(TAG,"getSubTotalOfCart :"+subTotal);
        return subTotal;
    }

    /**
     * Returns the service-charge percentage applied to the summed base prices, e.g. a base of 200
     * at 5 percent gives 10. getOrderDetails stores this figure as the service charges, and the
     * tax on it is added in getTotalTaxOnCart and getTaxList.
     */
    public static double getTaxOnServiceCharge() {
        if (UserSettings.getInstance().getServiceCharges() == 0) {
            return 0;
        } else {
            return (getTotalBasePrice() * UserSettings.getInstance().getServiceCharges()) / 100;
        }
    }

    /**
     * Clears only the general discount; item-level discounts stay.
     */
    public static void removeAllDiscountFromCart() {
        setGeneralDiscountValue(0);
    }

    /**
     * A non-percent discount counts once per line. A percent discount, or one with no type, is
     * multiplied by quantity, e.g. a discount of 5 on quantity 4 adds 20.
     */
    public static double getTotalDiscountOnCart() {
        double discount = 0;
        for (ICartItem item : cartItems) {
            if (item.getDiscountType() != null) {
                if (!item.getDiscountType().equalsIgnoreCase("%")) {
                    discount += item.getDiscount();
                } else {
                    discount += item.getDiscount() * item.getQuantity();
                }
            } else {
                discount += item.getDiscount() * item.getQuantity();
            }
        }
        Log.w("Calculation","getTotalDiscountOnCart :"+discount);
        return discount ;
    }

    /**
     * Sums each item's own general-discount amount rather than returning the entered value, so an
     * amount discount comes back as spread over the items. A zero entered value gives 0 even if
     * items still hold an earlier percentage.
     */
    public static double getGeneralDiscount() {
        double totalGeneralDiscount = 0.0;

        if (CartContract.generalDiscountValue != 0.0) {
            for (ICartItem item : cartItems) {
                totalGeneralDiscount += item.getGeneralDiscountOnProduct();
            }
        }
        Log.w("Calculation","getGeneralDiscount :"+totalGeneralDiscount);
        return totalGeneralDiscount;
    }

    public static void clearAll() {
        cartItems.clear();
        productIds.clear();
        customer = new Customer();
        deliveryCharges = 0.0;
        generalDiscountValue = 0.0;
        loyaltyPointsDiscount = 0.0;
        loyaltyPoints = 0.0;
    }

    /**
     * Returns what brings the net total to a whole number, e.g. a net of 99.6 gives about 0.4 and
     * a net of 100.3 gives about -0.3. Math.round rounds halves up. The loyalty discount is not
     * part of this net.
     */
    public static double getRoundOff() {
        if (UserSettings.getInstance().isRoundOffEnabled()) {
            double netAmount = getSubTotalOfCart() + getTotalTaxOnCart() + deliveryCharges + getTaxOnServiceCharge() - getGeneralDiscount();
            double roundedOff = Math.round(netAmount);
            return roundedOff - netAmount;
        } else {
            return 0.0;
        }
    }

    /**
     * Called only from getOrderDetails, which adds it to the exclusive tax for the order's total
     * tax.
     */
    private static double getInclusiveTax() {
        double taxTotal = 0.0;
        for (ICartItem item : cartItems) {
            taxTotal += item.getInclusiveTaxTotal();
        }
        return taxTotal;
    }

    /**
     * Adds every item's tax total. When a service charge is set, it also adds tax on that charge
     * for each exclusive, service-included tax, e.g. a service charge of 10 with an 18 percent tax
     * adds 1.8.
     */
    public static double getTotalTaxOnCart() {
        double totalTaxOnCart = 0.0;
        for (ICartItem item : cartItems) {
            totalTaxOnCart += item.getTaxTotal();
            Log.w("ProductWiseTax", "Product Name " + item.getItemName() + "   Value: " + item.getTaxTotal());
        }
        if (UserSettings.getInstance().getServiceCharges() != 0) {
            Log.w("ServiceCharge", "Start");
            double taxValueOnServiceCharge = getTaxOnServiceCharge();
            // Tax ids already counted, so a tax shared by several items is charged on the service
            // charge only once.
            List<Integer> ids = new ArrayList<>();
            for (ICartItem item : cartItems) {
                for (CartTax tax : item.getTaxList()) {
                    if (!ids.contains(tax.getId()) && tax.getTaxServiceIncluded() == 1 && tax.getTaxType().equals("Exclusive")) {
                        totalTaxOnCart += (taxValueOnServiceCharge * tax.getValue()) / 100;
                        ids.add(tax.getId());
                    }
                }
            }
        }
        double totalTax;
        try {
            // Rounds to at most two decimals through the pattern "#.##", formatted with a dot
            // decimal separator so the parse works in any locale.
            totalTax = Double.valueOf(df.format(totalTaxOnCart));
        } catch (Exception e) {
            // Any parse failure makes the tax 0 instead of throwing.
            totalTax = 0.0;
        }
        return totalTax;
    }

    /**
     * Base price times quantity for each item, ignoring item and general discounts. This sum is
     * what the service charge is taken from.
     */
    private static double getTotalBasePrice() {
        double totalBasePrice = 0.0;
        for (ICartItem item : cartItems) {
            totalBasePrice += item.getBasePrice() * item.getQuantity();
        }
        Log.w(TAG,"BasePrice :"+totalBasePrice);
        return totalBasePrice;
    }

    /**
     * Builds one CartTax per distinct tax across all items, matched through CartTax.equals, and
     * sums their calculated tax. A service-included tax gets its share of the service charge added
     * the first time it is seen. The loops run over copies of the item list and of each tax list.
     */
    public static List<CartTax> getTaxList() {

        List<CartTax> cartTaxes = new ArrayList<>();
        Log.w("getTaxList", "getTaxList Start");
        List<ICartItem> tempList = new ArrayList<>();
        tempList.addAll(cartItems);
        double taxValueOnServiceCharge = getTaxOnServiceCharge();
        for (ICartItem item : tempList) {
            List<CartTax> temporaryList = new ArrayList<>();
            temporaryList.addAll(item.getTaxList());

            for (CartTax cartTax : temporaryList) {
                Log.w("CartTax", "getTaxList " + cartTax.toString());
                Log.w("CartTax", "Product Name " + item.getItemName());
                Log.w("CartTax", "Product Unit Price " + item.getUnitPrice());

                if (cartTaxes.indexOf(cartTax) == -1) {
                    if (cartTax.getTaxServiceIncluded() == 1) {
                        Log.e("getGeneralDiscount", "" + CartContract.getGeneralDiscount());
                        double calculatedTax = (taxValueOnServiceCharge * cartTax.getValue()) / 100;
                        // A copy holds the sum so the item's own CartTax is not changed.
                        CartTax serviceTax = new CartTax(cartTax);
                        serviceTax.setCalculatedTax(cartTax.getCalculatedTax() + calculatedTax);
                        cartTaxes.add(serviceTax);
                    } else {
                        // Stored as the item's own instance; later merges replace it with a new
                        // object rather than changing it.
                        cartTaxes.add(cartTax);
                    }
                } else {
                    // A fresh CartTax replaces the stored entry and the sum keeps any service
                    // share added earlier, e.g. 9 plus 9 gives 18. The merged entry moves to the
                    // end of the list.
                    CartTax temp = cartTaxes.get(cartTaxes.indexOf(cartTax));
                    CartTax newTax = new CartTax();
                    newTax.setName(cartTax.getName());
                    newTax.setTaxType(cartTax.getTaxType());
                    newTax.setTaxMode(cartTax.getTaxMode());
                    newTax.setTaxServiceIncluded(cartTax.getTaxServiceIncluded());
                    newTax.setId(cartTax.getId());
                    newTax.setValue(cartTax.getValue());
                    newTax.setCalculatedTax(temp.getCalculatedTax() + cartTax.getCalculatedTax());
                    cartTaxes.remove(cartTaxes.indexOf(cartTax));
                    cartTaxes.add(newTax);
                }
                Log.w("CartTax", "getTaxList " + cartTax.toString());
            }
        }
        Log.w("CartTax", "getTaxList End " + cartTaxes.toString());
        return cartTaxes;
    }

    /**
     * Subtotal + tax + delivery - loyalty discount + service charge - general discount +
     * round-off, e.g. 400 + 36 + 0 - 0 + 20 - 50 + 0 = 406. The round-off is worked out from a
     * total that leaves out the loyalty discount.
     */
    public static double getNetPayableAmount() {
        double totalAmount = getSubTotalOfCart() + getTotalTaxOnCart() + deliveryCharges - loyaltyPointsDiscount + getTaxOnServiceCharge()
                - getGeneralDiscount() + getRoundOff();
        return Double.valueOf(df.format(totalAmount));
    }

    /**
     * Works like getNetPayableAmount but without tax and service charge. The round-off it adds is
     * still the one worked out from the taxed total.
     */
    public static double getSubtotalAmount() {
        double totalAmount = getSubTotalOfCart() + deliveryCharges - loyaltyPointsDiscount - getGeneralDiscount() + getRoundOff();
        return Double.valueOf(df.format(totalAmount));
    }

    /**
     * Maps each item by its exact class. A CartCustomProduct becomes an OrderedCustomItem. Any
     * other item is cast to CartProduct without a check and becomes an OrderedProduct with one
     * variant. The order totals are then filled from the cart's derived values.
     */
    public static Order getOrderDetails() {
        Order order = new Order();
        List<OrderedCustomItem> customItems = new ArrayList<>();
        List<OrderedProduct> products = new ArrayList<>();
        for (ICartItem cartItem : cartItems) {
            if (cartItem.getClass() == CartCustomProduct.class) {
                CartCustomProduct customProduct = (CartCustomProduct) cartItem;
                OrderedCustomItem customItem = new OrderedCustomItem();
                customItem.setName(customProduct.getItemName());
                customItem.setUnitPrice(customProduct.getUnitPrice());
                // The quantity is cut to an int for custom items, e.g. 2.5 becomes 2, while
                // product variants keep the double.
                customItem.setQuantity((int) customProduct.getQuantity());
                customItem.setBasePrice(customProduct.getBasePrice());
                customItem.setCalculatedPrice(customProduct.getPrice() + customProduct.getTaxTotal());
                customItem.setDiscount(cartItem.getDiscount());
                customItem.setDiscountType(cartItem.getDiscountType());
                customItem.setDiscountValue(cartItem.getCalculatedDiscountValue());
                customItem.setCalculatedDiscount(customProduct.getCalculatedDiscountValue());
                customItem.setTax(customProduct.getTaxList());
                customItem.setDiscountEntered(cartItem.getDiscountEntered());
                customItems.add(customItem);
            } else {
                CartProduct cartProduct = (CartProduct) cartItem;
                OrderedProduct orderedProduct = new OrderedProduct();
                orderedProduct.setProductId(cartProduct.getProductId());
                orderedProduct.setUnit(cartProduct.getUnit());
                orderedProduct.setUnitType(cartProduct.getUnitType());
                orderedProduct.setProductDisplayName(cartProduct.getItemName());
                orderedProduct.setHsnCode(cartProduct.getHsnCode());
                orderedProduct.setDiscount(cartItem.getDiscount());
                orderedProduct.setDiscountEntered(cartItem.getDiscountEntered());
                orderedProduct.setDiscountType(cartItem.getDiscountType());
                orderedProduct.setDiscountValue(cartItem.getCalculatedDiscountValue());
                OrderedVariant variant = new OrderedVariant();
                variant.setVariantId(cartProduct.getVariantId());
                variant.setUnitPrice(cartProduct.getUnitPrice());
                // An old price of 0 means none was saved, so the current unit price is sent
                // instead.
                if (cartProduct.getOldUnitPrice() == 0) {
                    variant.setOldUnitPrice(cartProduct.getUnitPrice());
                } else {
                    variant.setOldUnitPrice(cartProduct.getOldUnitPrice());
                }
                variant.setBasePrice(cartProduct.getBasePrice());
                variant.setQuantity(cartProduct.getQuantity());
                variant.setCalculatedPrice(cartProduct.getPrice() + cartProduct.getTaxTotal());
                variant.setCalculatedDiscount(cartProduct.getDiscount());
                variant.setDiscount(cartItem.getDiscount());
                variant.setHsnCode(cartProduct.getHsnCode());
                variant.setDiscountType(cartItem.getDiscountType());
                variant.setDiscountValue(cartItem.getCalculatedDiscountValue());
                variant.setDiscountEntered(cartItem.getDiscountEntered());
                variant.setTax(cartProduct.getTaxList());
                variant.setSku(cartProduct.getSku());
                variant.setSalespersonId(cartProduct.getSalespersonId());
                variant.setSalespersonName(cartProduct.getSalespersonName());
                orderedProduct.getVariants().add(variant);
                products.add(orderedProduct);
            }
        }
        order.setCustomItems(customItems);
        order.setProducts(products);
        order.setSubTotal(getSubTotalOfCart());
        order.setTotalPrice(getNetPayableAmount());
        order.setTotalTax(getTotalTaxOnCart() + getInclusiveTax());
        order.setGeneralDiscount(getGeneralDiscount());
        if (getGeneralDiscountType() == 1) {
            order.setGeneralDiscountType("%");
        } else {
            order.setGeneralDiscountType("\u20b9");
        }
        order.setGeneraldiscountEntered(getGeneralDiscountValue());
        order.setRoundOffAmount(getRoundOff());
        order.setServiceCharges(getTaxOnServiceCharge());
        order.setDeliveryCharges(deliveryCharges);
        order.setCalculatedTax(getTaxList());
        order.setTotalDiscount(order.getTotalDiscount());

        try {
            // The customer is attached only when it is set and has a customer id. Any exception
            // here is printed and the order is returned without a customer.
            if (customer != null && !customer.equals("null") && customer.getCustomerId() != null) {
                order.setCustomer(customer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.w(TAG, "Order : " + order.toString());
        return order;
    }

    /**
     * Returns the position of an equal item, or -1. The position is the form taken by updateItem
     * and removeItem.
     */
    public static int checkItemExist(ICartItem item) {
        if (cartItems.indexOf(item) == -1) {
            return -1;
        } else {
            return cartItems.indexOf(item);
        }
    }

    /**
     * Total before delivery charges, general and loyalty discounts, and round-off.
     */
    public static double getTotalAmount() {
        return getSubTotalOfCart() + getTotalTaxOnCart() + getTaxOnServiceCharge();
    }

    public static double getLoyaltyPointsDiscount() {
        return loyaltyPointsDiscount;
    }

    /**
     * Only subtracted in getNetPayableAmount and getSubtotalAmount; setting it does not change any
     * item.
     */
    public static void setLoyaltyPointsDiscount(double loyaltyPointsDiscount) {
        CartContract.loyaltyPointsDiscount = loyaltyPointsDiscount;
    }

    public static double getLoyaltyPoints() {
        return loyaltyPoints;
    }

    public static void setLoyaltyPoints(double loyaltyPoints) {
        CartContract.loyaltyPoints = loyaltyPoints;
    }
}
