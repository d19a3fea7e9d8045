/*
 * Holds up to twenty-one optional Attribute values in fixed numbered slots and carries them across
 * Android Parcels. Every slot is read and written through its own getter and setter pair, and
 * nothing in the class relates one slot to another or checks what is stored. The only shared rule
 * is parcel order: writeToParcel emits slots 1 through 21 in sequence and the Parcel constructor
 * reads them back in that same sequence, so the two lists must always change together.
 */
package com.valredex.payments.model.inventory;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable container whose slots are independent. A caller that needs fewer than twenty-one
 * values simply leaves the rest null, and those nulls survive a parcel round trip.
 */
public class Attributes implements Parcelable {

    /**
     * Each slot starts as null and stays null until its setter is called or the Parcel constructor
     * fills it.
     */
    private Attribute attribute1;

    private Attribute attribute2;

    private Attribute attribute3;

    private Attribute attribute4;

    private Attribute attribute5;

    private Attribute attribute6;

    private Attribute attribute7;

    private Attribute attribute8;

    private Attribute attribute9;

    private Attribute attribute10;

    private Attribute attribute11;

    private Attribute attribute12;

    private Attribute attribute13;

    private Attribute attribute14;

    private Attribute attribute15;

    private Attribute attribute16;

    private Attribute attribute17;

    private Attribute attribute18;

    private Attribute attribute19;

    private Attribute attribute20;

    private Attribute attribute21;

    /**
     * The accessors store and return the caller's reference as is, so changes made later through
     * that reference are visible here.
     */
    public Attribute getAttribute4() {
        return attribute4;
    }

    public void setAttribute4(Attribute attribute4) {
        this.attribute4 = attribute4;
    }

    public Attribute getAttribute5() {
        return attribute5;
    }

    public void setAttribute5(Attribute attribute5) {
        this.attribute5 = attribute5;
    }

    public Attribute getAttribute6() {
        return attribute6;
    }

    public void setAttribute6(Attribute attribute6) {
        this.attribute6 = attribute6;
    }

    public Attribute getAttribute7() {
        return attribute7;
    }

    public void setAttribute7(Attribute attribute7) {
        this.attribute7 = attribute7;
    }

    public Attribute getAttribute8() {
        return attribute8;
    }

    public void setAttribute8(Attribute attribute8) {
        this.attribute8 = attribute8;
    }

    public Attribute getAttribute9() {
        return attribute9;
    }

    public void setAttribute9(Attribute attribute9) {
        this.attribute9 = attribute9;
    }

    public Attribute getAttribute10() {
        return attribute10;
    }

    public void setAttribute10(Attribute attribute10) {
        this.attribute10 = attribute10;
    }

    public Attribute getAttribute11() {
        return attribute11;
    }

    public void setAttribute11(Attribute attribute11) {
        this.attribute11 = attribute11;
    }

    public Attribute getAttribute12() {
        return attribute12;
    }

    public void setAttribute12(Attribute attribute12) {
        this.attribute12 = attribute12;
    }

    public Attribute getAttribute13() {
        return attribute13;
    }

    public void setAttribute13(Attribute attribute13) {
        this.attribute13 = attribute13;
    }

    public Attribute getAttribute14() {
        return attribute14;
    }

    public void setAttribute14(Attribute attribute14) {
        this.attribute14 = attribute14;
    }

    public Attribute getAttribute15() {
        return attribute15;
    }

    public void setAttribute15(Attribute attribute15) {
        this.attribute15 = attribute15;
    }

    public Attribute getAttribute16() {
        return attribute16;
    }

    public void setAttribute16(Attribute attribute16) {
        this.attribute16 = attribute16;
    }

    public Attribute getAttribute17() {
        return attribute17;
    }

    public void setAttribute17(Attribute attribute17) {
        this.attribute17 = attribute17;
    }

    public Attribute getAttribute18() {
        return attribute18;
    }

    public void setAttribute18(Attribute attribute18) {
        this.attribute18 = attribute18;
    }

    public Attribute getAttribute19() {
        return attribute19;
    }

    public void setAttribute19(Attribute attribute19) {
        this.attribute19 = attribute19;
    }

    public Attribute getAttribute20() {
        return attribute20;
    }

    public void setAttribute20(Attribute attribute20) {
        this.attribute20 = attribute20;
    }

    public Attribute getAttribute21() {
        return attribute21;
    }

    public void setAttribute21(Attribute attribute21) {
        this.attribute21 = attribute21;
    }

    /**
     * Leaves all twenty-one slots null; the setters then fill in only the slots that are used.
     */
    public Attributes() {

    }

    public Attribute getAttribute1() {
        return attribute1;
    }

    public void setAttribute1(Attribute attribute1) {
        this.attribute1 = attribute1;
    }

    public Attribute getAttribute2() {
        return attribute2;
    }

    public void setAttribute2(Attribute attribute2) {
        this.attribute2 = attribute2;
    }

    public Attribute getAttribute3() {
        return attribute3;
    }

    public void setAttribute3(Attribute attribute3) {
        this.attribute3 = attribute3;
    }

    /**
     * Returns 0 because no slot holds a file descriptor that would need the special-contents flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each slot with writeParcelable, which records the object's class name before its data
     * and writes a null marker for an empty slot. This means a partly filled instance, for example
     * one with only slots 1 and 3 set, still produces twenty-one entries in order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Slot order here defines the wire layout. Inserting, removing or reordering a line shifts
        // every later slot, unless the Parcel constructor is changed in exactly the same way.
        dest.writeParcelable(this.attribute1, flags);
        dest.writeParcelable(this.attribute2, flags);
        dest.writeParcelable(this.attribute3, flags);
        dest.writeParcelable(this.attribute4, flags);
        dest.writeParcelable(this.attribute5, flags);
        dest.writeParcelable(this.attribute6, flags);
        dest.writeParcelable(this.attribute7, flags);
        dest.writeParcelable(this.attribute8, flags);
        dest.writeParcelable(this.attribute9, flags);
        dest.writeParcelable(this.attribute10, flags);
        dest.writeParcelable(this.attribute11, flags);
        dest.writeParcelable(this.attribute12, flags);
        dest.writeParcelable(this.attribute13, flags);
        dest.writeParcelable(this.attribute14, flags);
        dest.writeParcelable(this.attribute15, flags);
        dest.writeParcelable(this.attribute16, flags);
        dest.writeParcelable(this.attribute17, flags);
        dest.writeParcelable(this.attribute18, flags);
        dest.writeParcelable(this.attribute19, flags);
        dest.writeParcelable(this.attribute20, flags);
        dest.writeParcelable(this.attribute21, flags);
    }

    /**
     * Rebuilds an instance by reading the twenty-one entries in the order writeToParcel wrote
     * them. Only CREATOR and subclasses call it, which keeps construction from raw Parcels inside
     * the Parcelable contract.
     */
    protected Attributes(Parcel in) {
        // Passes Attribute's class loader so readParcelable can resolve the class name stored in
        // the parcel. A null entry reads back as null, so empty slots stay empty.
        this.attribute1 = in.readParcelable(Attribute.class.getClassLoader());
        this.attribute2 = in.readParcelable(Attribute.class.getClassLoader());
        this.attribute3 = in.readParcelable(Attribute.class.getClassLoader());
        this.attribute4 = in.readParcelable(Attribute.class.getClassLoader());
        this.attribute5 = in.readParcelable(Attribute.class.getClassLoader());
        this.attribute6 = in.readParcelable(Attribute.class.getClassLoader());
        this.attribute7 = in.readParcelable(Attribute.class.getClassLoader());
        this.attribute8 = in.readParcelable(Attribute.class.getClassLoader());
        this.attribute9 = in.readParcelable(Attribute.class.getClassLoader());
        this.attribute10 = in.readParcelable(Attribute.class.getClassLoader());
        this.attribute11 = in.readParcelable(Attribute.class.getClassLoader());
        this.attribute12 = in.readParcelable(Attribute.class.getClassLoader());
        this.attribute13 = in.readParcelable(Attribute.class.getClassLoader());
        this.attribute14 = in.readParcelable(Attribute.class.getClassLoader());
        this.attribute15 = in.readParcelable(Attribute.class.getClassLoader());
        this.attribute16 = in.readParcelable(Attribute.class.getClassLoader());
        this.attribute17 = in.readParcelable(Attribute.class.getClassLoader());
        this.attribute18 = in.readParcelable(Attribute.class.getClassLoader());
        this.attribute19 = in.readParcelable(Attribute.class.getClassLoader());
        this.attribute20 = in.readParcelable(Attribute.class.getClassLoader());
        this.attribute21 = in.readParcelable(Attribute.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild Attributes objects from a Parcel, so
     * it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<Attributes> CREATOR = new Parcelable.Creator<Attributes>() {
        @Override
        public Attributes createFromParcel(Parcel source) {
            // Hands the Parcel to the protected constructor, which consumes exactly the twenty-one
            // entries written for one instance.
            return new Attributes(source);
        }

        @Override
        public Attributes[] newArray(int size) {
            // Used when an Attributes array is unparcelled; the slots start null and are filled
            // one element at a time.
            return new Attributes[size];
        }
    };
}
