/*
 * Builds a cart line from an inventory variant or from a product's first variant, copying its
 * price, taxes, stock and identifiers into the item state held by the parent class. When the
 * source carries a discount, the constructor runs setDiscountValues, which uses calculateTotal to
 * derive the discount amount and rejects a discount larger than the unit price. Two lines count as
 * the same item when their product and variant ids match. The object also moves as an Android
 * Parcel, with its own fields written after the parent's in a fixed order.
 */
package com.valredex.payments.model.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Tax;
import com.valredex.payments.model.inventory.Variant;

import java.math.BigDecimal;
import java.util.List;

/**
 * This class store the inventory which is to be added in cart
 */

public class CartProduct extends AbstractCartItem {
    /**
     * Create a cart product in cart
     *
     * @param variant            variant which is to be added in cart
     * @param productName        Name of the product which will include name of the variant too
     * @param taxList            List of taxes applicable for this variant
     * @param status             Status of the product
     * @param checkInventoryEnable whether the quantity is checked against the variant's inventory
     * @param precision          Precision of the product
     * @param unit               Unit of the variant
     * @param unitType           Unit type of the product
     * @param image              Media of the product
     */
    public CartProduct(Variant variant, String productName, List<Tax> taxList, int status, boolean checkInventoryEnable, int precision, String unit, String unitType, String image)
            throws LowInventoryException, DiscountException {

        // The display name joins the product and variant names with a space, so "Shirt" and "Blue"
        // give "Shirt Blue"; label and color are left as empty strings.
        super(productName + " " + variant.getName(), variant.getSellingPrice(), CartTax.getCartTaxFromTax(taxList), checkInventoryEnable, variant.getInventory(), precision, image, "", "");
        this.productId = variant.getProductId();
        this.variantId = variant.getId();
        this.status = status;
        this.unitType = unitType;
        this.unit = unit;
        this.hsnCode = variant.getHsnCode();

        // A discount is applied only when a type is set and the amount is nonzero, so a null type
        // or an amount of 0 leaves the item undiscounted.
        if (variant.getDiscountType() != null && variant.getDiscount() != 0) {
            this.setDiscountValues(variant.getDiscountType(), variant.getDiscount(), variant.getSellingPrice(), 1);
        }

        this.sku = variant.getSku();
    }

    /**
     * Takes every variant-level value from the first variant, so the product needs at least one
     * variant or get(0) throws IndexOutOfBoundsException; name, media, label and color come from
     * the product itself.
     */
    public CartProduct(Product product, boolean checkInventoryEnable) throws LowInventoryException, DiscountException {
        super(product.getProductName(), product.getVariants().get(0).getSellingPrice(),
                CartTax.getCartTaxFromTax(product.getTaxes()), checkInventoryEnable,
                product.getVariants().get(0).getInventory(),
                product.getPrecision(), product.getMedia(), product.getProductLabel(), product.getColor());
        this.productId = product.getId();
        this.variantId = product.getVariants().get(0).getId();
        this.status = product.getStatus();

        this.unit = product.getUnit();
        this.unitType = product.getUnitType();
        this.hsnCode = product.getHsnCode();

        if (product.getVariants().get(0).getDiscountType() != null && product.getVariants().get(0).getDiscount() != 0) {
            this.setDiscountValues(product.getVariants().get(0).getDiscountType(),
                    product.getVariants().get(0).getDiscount(),
                    product.getVariants().get(0).getSellingPrice(), 1);
        }

        this.sku = product.getVariants().get(0).getSku();
    }

    private String unitType;
    private String unit;
    private String productId;
    private int status;
    private String variantId;
    private String hsnCode;
    /**
     * Starts empty rather than null, though both constructors and the Parcel constructor overwrite
     * it.
     */
    private String sku = "";
    /**
     * No constructor sets the salesperson fields, so they stay 0 and null until their setters run,
     * yet they are still written to and read from the parcel.
     */
    private int salespersonId;
    private String salespersonName;

    public int getSalespersonId() {
        return salespersonId;
    }

    public void setSalespersonId(int salespersonId) {
        this.salespersonId = salespersonId;
    }

    public String getSalespersonName() {
        return salespersonName;
    }

    public void setSalespersonName(String salespersonName) {
        this.salespersonName = salespersonName;
    }

    public String getUnitType() {
        return unitType;
    }

    public String getUnit() {
        return unit;
    }

    public String getProductId() {
        return productId;
    }

    public int getStatus() {
        return status;
    }


    public String getVariantId() {
        return variantId;
    }

    public String getHsnCode() {
        return hsnCode;
    }

    public String getSku() {
        return sku;
    }

    public void setHsnCode(String hsnCode) {
        this.hsnCode = hsnCode;
    }

    /**
     * Check if another cart product has the same value or not.
     *
     * @param obj Product to be compared with
     * @return true if product matches. false otherwise
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CartProduct temp = (CartProduct) obj;
        // Identity is the pair of product id and variant id only; price, quantity, discount and
        // taxes are ignored, so two lines of one variant at different prices compare equal.
        if (!(productId.equals(temp.getProductId()) && variantId.equals(temp.getVariantId())))
            return false;
        return true;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the parent's data;
     * changing one order without the other scrambles the values.
     */
    private CartProduct(Parcel in) {

        super(in);
        this.unitType = in.readString();
        this.unit = in.readString();
        this.productId = in.readString();
        this.variantId = in.readString();
        this.sku = in.readString();
        this.status = in.readInt();
        this.hsnCode = in.readString();
        this.salespersonId = in.readInt();
        this.salespersonName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent state goes first because the Parcel constructor passes the stream to super before
        // reading these fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.unitType);
        dest.writeString(this.unit);
        dest.writeString(this.productId);
        dest.writeString(this.variantId);
        dest.writeString(this.sku);
        dest.writeInt(this.status);
        dest.writeString(this.hsnCode);
        dest.writeInt(this.salespersonId);
        dest.writeString(this.salespersonName);
    }

    public static final Parcelable.Creator<CartProduct> CREATOR = new Parcelable.Creator<CartProduct>() {
        @Override
        public CartProduct createFromParcel(Parcel parcel) {
            return new CartProduct(parcel);
        }

        @Override
        public CartProduct[] newArray(int i) {
            return new CartProduct[i];
        }
    };

    /**
     * Sets quantity to 1, then stores the entered discount, the per-unit discount amount and the
     * type. For a percentage, price 200 with 10 entered gives a total of 180 from calculateTotal,
     * so calculatedDiscountValue is 20 and discount is 20; a flat 30 on 200 gives a total of 170,
     * calculatedDiscountValue 30 and discount 30.
     */
    private void setDiscountValues(String discountType, double discountEntered, double price, double quantity) throws DiscountException {

        setDiscountType(discountType);
        setQuantity(1);
        setDiscountEntered(discountEntered);

        //Need to calculate discount value and set it in calculatedDiscountValue
        double discountValue;
        discountValue = CartProduct.calculateTotal(new BigDecimal(discountEntered), quantity, discountType, price);

        // calculateTotal returns the discounted price, so subtracting it from price leaves the
        // discount amount itself.
        setCalculatedDiscountValue(price - discountValue);

        // The percentage check ignores case; every other type falls through to the flat branch and
        // is rewritten to the rupee sign.
        if (discountType.equalsIgnoreCase("%")) {
            discountValue = (price * discountEntered) / 100;
            // With a positive price this holds only for percentages above 100; for example 150
            // percent of 200 is 300, which exceeds 200 and is rejected.
            if (discountValue > price) {
                try {
                    // The inner exception is caught immediately, so a caller sees the message
                    // "Please enter valid discount".
                    throw new DiscountException("Discount should not be greater than total amount");
                } catch (Exception e) {
                    throw new DiscountException("Please enter valid discount");
                }
            }
            setDiscount(discountValue);
        } else {
            setDiscountType("₹");
            // A flat amount above the unit price is rejected, while an amount equal to the price
            // is allowed and leaves a total of 0.
            if (discountEntered > price) {
                try {
                    throw new DiscountException("Discount should not be greater than total amount");
                } catch (Exception e) {
                    throw new DiscountException("Please enter valid discount");
                }
            }
            setDiscount(discountEntered);

        }
    }

    /**
     * For "%" it discounts one unit price rather than unitPrice times quantity, and any percentage
     * over 100 yields 0; for a flat amount it subtracts the discount from unitPrice times
     * quantity. Because setDiscountValues passes a quantity of 1, both paths give a per-unit
     * result.
     */
    private static double calculateTotal(BigDecimal discount, double quantity, String discountType, double unitPrice) {
        double totalAmount = unitPrice * quantity;
        double total;
        if (discountType.compareToIgnoreCase("%") == 0) {
            if (discount.doubleValue() > 100) {
                total = 0;
            } else {
                total = unitPrice - (discount.doubleValue() * unitPrice) / 100.00;
            }
        } else {
            total = totalAmount - discount.doubleValue();
        }

        return total;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
