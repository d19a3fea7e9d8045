/*
 * Models one cart line: a unit price, a quantity rounded to the item's precision, a per-unit
 * discount, a general percentage discount and a list of taxes, from which it derives the base
 * price, the line price and the tax totals. The value constructor and the double quantity setter
 * can refuse the quantity when inventory checks apply. The Parcel constructor reads the fields in
 * the same order that writeToParcel writes them, with the taxes carried inside a Bundle.
 * getTaxTotal replaces the stored tax objects with copies that carry their calculated amounts, so
 * getTaxList shows the results of the last call to it.
 */
package com.valredex.payments.model.cart;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.valredex.payments.model.UserSettings;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AbstractCartItem implements ICartItem, Parcelable {

    private String name;
    private double unitPrice;
    private double discountValue;
    private String discountType;
    private double discountEntered;
    /**
     * Starts at 1, so an item built by the value constructor counts as one unit until setQuantity
     * is called.
     */
    private double quantity = 1;
    private double oldUnitPrice;
    /**
     * Per-unit discount amount set through setCalculatedDiscountValue; it is separate from
     * discountValue, which getDiscount returns.
     */
    private double discountValuePerUnit = 0;
    private double availableQuantity;
    private boolean checkInventoryEnable;
    private int precision;
    private String media;
    private String label;
    private String color;
    /**
     * Stored as a percent, so 10 means ten percent off the discounted unit price.
     */
    private double generalDiscountPercentage;
    private ArrayList<CartTax> Tax = new ArrayList<>();


    /**
     * Must read in exactly the order writeToParcel writes; a change in either method shifts every
     * later field.
     */
    AbstractCartItem(Parcel in) {
        name = in.readString();
        unitPrice = in.readDouble();
        quantity = in.readDouble();
        discountValuePerUnit = in.readDouble();
        discountValue = in.readDouble();
        discountType = in.readString();
        discountEntered = in.readDouble();
        // The class loader lets the Bundle rebuild the CartTax entries it holds.
        Bundle bundle = in.readBundle(getClass().getClassLoader());
        Tax = bundle.getParcelableArrayList("Tax");
        precision = in.readInt();
        media = in.readString();
        label = in.readString();
        color = in.readString();
        generalDiscountPercentage = in.readDouble();
    }

    /**
     * Throws LowInventoryException when inventory checking is on and less than one unit is
     * available, for example 0.5; with checking off, any stock level is accepted.
     */
    AbstractCartItem(String name, double unitPrice, List<CartTax> taxList, boolean checkInventoryEnable, double availableQuantity, int precision, String media, String label, String color) throws LowInventoryException {
        super();
        if (checkInventoryEnable && (availableQuantity < 1)) {
            throw new LowInventoryException();
        }
        this.name = name;
        this.unitPrice = unitPrice;
        this.precision = precision;
        this.media = media;
        this.label = label;
        this.color = color;
        this.checkInventoryEnable = checkInventoryEnable;
        // Rounding goes through the decimal string of the double, so 2.345 at precision 2 becomes
        // 2.35 with half-up rounding.
        this.availableQuantity = new BigDecimal(Double.toString(availableQuantity)).setScale(precision, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (taxList != null) {
            for (CartTax tax : taxList) {
                // Each entry is wrapped by the CartTax copy constructor, so the item keeps its own
                // tax instances rather than the caller's.
                Tax.add(new CartTax(tax));
            }
        }
    }

    @Override
    public double getAvailableQuantity() {
        return availableQuantity;
    }

    public static final Parcelable.Creator<AbstractCartItem> CREATOR = new Parcelable.Creator<AbstractCartItem>() {
        public AbstractCartItem createFromParcel(Parcel in) {
            return new AbstractCartItem(in);
        }

        public AbstractCartItem[] newArray(int size) {
            return new AbstractCartItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(unitPrice);
        dest.writeDouble(quantity);
        dest.writeDouble(discountValuePerUnit);
        dest.writeDouble(discountValue);
        dest.writeString(discountType);
        dest.writeDouble(discountEntered);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Tax", Tax);
        dest.writeBundle(bundle);
        dest.writeInt(precision);
        dest.writeString(media);
        dest.writeString(label);
        dest.writeString(color);
        dest.writeDouble(generalDiscountPercentage);

    }

    /**
     * Built from the per-unit discount, not the discountValue field: 0.5 per unit with quantity 3
     * gives 1.5.
     */
    public double getDiscountValue() {
        return this.discountValuePerUnit * quantity;
    }

    @Override
    public void setDiscountType(String value) {
        this.discountType = value;
    }

    @Override
    public void setDiscount(double value) {
        this.discountValue = value;
    }

    @Override
    public String getDiscountType() {
        return this.discountType;
    }

    @Override
    public double getDiscount() {
        return this.discountValue;
    }

    @Override
    public double getDiscountEntered() {
        return this.discountEntered;
    }

    @Override
    public void setDiscountEntered(double value) {
        this.discountEntered = value;
    }

    @Override
    public String getMedia() {
        return this.media;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public String getColor() {
        return this.color;
    }

    @Override
    public void setGeneralDiscountPercentage(double value) {
        this.generalDiscountPercentage = value;
    }

    @Override
    public double getGeneralDiscountOnProduct() {
        // Line-level general discount: unit 10, discount 2, quantity 3 and 10 percent give 8 × 3 ×
        // 0.1 = 2.4.
        return (getUnitPrice() - getDiscount()) * quantity * generalDiscountPercentage / 100;
    }


    /**
     * Per-unit form of the same figure; the example above gives 0.8.
     */
    private double getGeneralDiscountPerProduct() {
        return (((getUnitPrice() - getDiscount()) * generalDiscountPercentage) / 100);
    }

    @Override
    public double getBasePrice() {

        // Only inclusive rates are summed here, because only those are already inside unitPrice.
        double totalRate = 0;

        for (CartTax tax : Tax) {
            if (tax.getTaxType().equals("Inclusive")) {
                totalRate += tax.getValue();

            }
        }

        // Removes the inclusive tax from the net unit price: a net of 10.5 with 5 percent
        // inclusive gives 10.5 × 100 / 105 = 10.
        if (totalRate > 0)//inclusive
            return ((unitPrice - getCalculatedDiscountValue() - getGeneralDiscountPerProduct()) *
                    100) / (totalRate + 100);
        else
            return unitPrice - getCalculatedDiscountValue() - getGeneralDiscountPerProduct();

    }

    @Override
    public double getCalculatedDiscountValue() {
        return discountValuePerUnit;
    }

    @Override
    public void setName(String itemName) {
        this.name = itemName;
    }

    @Override
    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    @Override
    public void setQuantity(double quantity) throws LowInventoryException {

        // The check runs only when all of these hold: negative inventory is disallowed, inventory
        // is enabled in the user settings, and this item checks inventory; it compares the
        // quantity before rounding.
        if (!UserSettings.getInstance().isNegativeInventoryAllowed() && UserSettings.getInstance()
                .isInventoryEnabled() && checkInventoryEnable && availableQuantity < quantity) {
            throw new LowInventoryException();
        }

        this.quantity = new BigDecimal(Double.toString(quantity)).setScale(precision, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    @Override
    public void setCalculatedDiscountValue(double discountValue) {
        this.discountValuePerUnit = discountValue;
    }

    @Override
    public double getUnitPrice() {
        return unitPrice;
    }

    @Override
    public double getPrice() {
        // With unit 10, quantity 3, a per-unit discount of 0.5 and the 2.4 general discount, the
        // line price is 30 - 1.5 - 2.4 = 26.1.
        return unitPrice * getQuantity() - getDiscountValue() -
                getGeneralDiscountOnProduct();
    }

    @Override
    public double getDiscountInPercentage() {
        // A unitPrice of zero gives Infinity or NaN under double division.
        return discountValuePerUnit * 100 / unitPrice;
    }

    @Override
    public double getTaxTotal() {
        double calculatedTax;
        double taxAmount = 0;
        double basePrice, totalRateInclusive = 0;

        for (CartTax tax : Tax) {
            if (tax.getTaxType().equals("Inclusive")) {
                totalRateInclusive += tax.getValue();

            }
        }

        //calculate base price
        if (totalRateInclusive > 0)//inclusive
            basePrice = ((unitPrice - getDiscount() - getGeneralDiscountPerProduct()) * 100) / (100 + totalRateInclusive);
        else
            basePrice = unitPrice - getDiscount() - getGeneralDiscountPerProduct();

        // The taxes are copied, the stored list is cleared, and each copy is re-added after its
        // calculated tax is set, so the stored list ends with updated instances.
        ArrayList<CartTax> TaxTemp = new ArrayList<>();

        //copy tax
        for (CartTax t : Tax) {
            TaxTemp.add(new CartTax(t));
        }

        //Clear tax
        Tax.clear();

        for (CartTax tax : TaxTemp) {

            if (tax.getTaxMode().equalsIgnoreCase("%")) {

                // Percentage tax on the whole line: base 10, quantity 2 and a rate of 5 give 1.0.
                calculatedTax = (getQuantity() * basePrice * tax.getValue()) / 100;

            } else {
                // Any mode other than % is a fixed amount per unit: 0.3 with quantity 2 gives 0.6.
                calculatedTax = tax.getValue() * getQuantity();
            }

            tax.setCalculatedTax(calculatedTax);
            Tax.add(tax);

            // Inclusive tax is already part of the price, so only exclusive amounts are added to
            // the returned total.
            if (tax.getTaxType().equals("Exclusive")) {
                taxAmount += calculatedTax;
            }

        }

        return taxAmount;
    }

    @Override
    public double getInclusiveTaxTotal() {
        double calculatedTax;
        double taxAmount = 0;


        double basePrice, totalRate = 0;

        for (CartTax tax : Tax) {
            if (tax.getTaxType().equals("Inclusive")) {
                totalRate += tax.getValue();

            }
        }

        if (totalRate > 0)//inclusive
            basePrice = ((unitPrice - getCalculatedDiscountValue() - (getGeneralDiscountOnProduct() / getQuantity())) * 100) / (100 + totalRate);
        else
            basePrice = unitPrice - getCalculatedDiscountValue() - (getGeneralDiscountOnProduct() / getQuantity());

        ArrayList<CartTax> TaxTemp = new ArrayList<>();

        // The calculated amounts are set only on these copies; unlike getTaxTotal, the stored list
        // is left unchanged.
        for (CartTax t : Tax) {
            TaxTemp.add(new CartTax(t));
        }

        for (CartTax tax : TaxTemp) {
            // Every tax is treated as a percentage here, whatever its mode.
            calculatedTax = (getQuantity() * basePrice * tax.getValue()) / 100;
            tax.setCalculatedTax(calculatedTax);

            if (tax.getTaxType().equals("Inclusive")) {
                taxAmount += calculatedTax;
            }
        }

        return taxAmount;
    }

    @Override
    public List<CartTax> getTaxList() {
        // Returns the live list, so changes made by the caller affect later totals.
        return Tax;
    }

    public String getItemName() {
        return name;
    }

    public double getQuantity() {
        // Rounds again on read, so a value set through the int overload is also reported at the
        // item's precision.
        return new BigDecimal(Double.toString(quantity)).setScale(precision, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    public int getPrecision() {
        return precision;
    }

    @Override
    public void setQuantity(int quantity) {
        // This overload does no inventory check and no rounding.
        this.quantity = quantity;
    }

    public double getOldUnitPrice() {
        return oldUnitPrice;
    }

    public void setOldUnitPrice(double oldUnitPrice) {
        this.oldUnitPrice = oldUnitPrice;
    }


}
