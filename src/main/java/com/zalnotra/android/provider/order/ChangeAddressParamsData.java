/*
 * Carries the strings an address change needs (source, trade order id, detail page, address id,
 * receiver name, phone, full address and origin) between Android components by writing them into a
 * Parcel and reading them back. Instances are either built empty and filled with setters, or
 * rebuilt from a Parcel through CREATOR. The constructor that takes a Parcel and writeToParcel
 * must use the same field order. openOrderDetail derives a flag from the origin string.
 */
package com.zalnotra.android.provider.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ChangeAddressParamsData implements Parcelable {
    /**
     * Android calls CREATOR to rebuild an instance from a Parcel and to allocate typed arrays of
     * this class.
     */
    public static final Creator<ChangeAddressParamsData> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new ChangeAddressParamsData(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new ChangeAddressParamsData[i];
        }
    };
    private String addressId;
    private String from;
    private String fullAddress;
    private String fullName;
    private String phone;
    private String source;
    private String tradeOrderDetailPage;
    private String tradeOrderId;

    public ChangeAddressParamsData() {
    }

    /**
     * Reads the eight strings in exactly the order writeToParcel writes them; changing one order
     * without the other shifts every later value into the wrong field.
     */
    public ChangeAddressParamsData(Parcel parcel) {
        this.source = parcel.readString();
        this.tradeOrderId = parcel.readString();
        this.tradeOrderDetailPage = parcel.readString();
        this.addressId = parcel.readString();
        this.fullName = parcel.readString();
        this.phone = parcel.readString();
        this.fullAddress = parcel.readString();
        this.from = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public String getAddressId() {
        return this.addressId;
    }

    public String getFrom() {
        return this.from;
    }

    public String getFullAddress() {
        return this.fullAddress;
    }

    public String getFullName() {
        return this.fullName;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getSource() {
        return this.source;
    }

    public String getTradeOrderDetailPage() {
        return this.tradeOrderDetailPage;
    }

    public String getTradeOrderId() {
        return this.tradeOrderId;
    }

    /**
     * True only when from equals "ORDER_LIST"; TextUtils.equals returns false when from is null,
     * so an unset origin yields false.
     */
    public boolean openOrderDetail() {
        return TextUtils.equals(this.from, "ORDER_LIST");
    }

    public void setAddressId(String str) {
        this.addressId = str;
    }

    public void setFrom(String str) {
        this.from = str;
    }

    public void setFullAddress(String str) {
        this.fullAddress = str;
    }

    public void setFullName(String str) {
        this.fullName = str;
    }

    public void setPhone(String str) {
        this.phone = str;
    }

    public void setSource(String str) {
        this.source = str;
    }

    public void setTradeOrderDetailPage(String str) {
        this.tradeOrderDetailPage = str;
    }

    public void setTradeOrderId(String str) {
        this.tradeOrderId = str;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Null fields are written as null strings and read back as null.
        parcel.writeString(this.source);
        parcel.writeString(this.tradeOrderId);
        parcel.writeString(this.tradeOrderDetailPage);
        parcel.writeString(this.addressId);
        parcel.writeString(this.fullName);
        parcel.writeString(this.phone);
        parcel.writeString(this.fullAddress);
        parcel.writeString(this.from);
    }
}
