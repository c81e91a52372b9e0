/*
 * Represents a category tree node: path, name, id and links, plus a list of child nodes of the
 * same type. Parceling is recursive, because each node writes its children through writeTypedList.
 * That call runs every child's writeToParcel before the node's remaining strings follow.
 */
package com.zalnotra.shop.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubCategory implements IMTOPDataObject ,Parcelable{
    public String path;
    public ArrayList<SubCategory> subCategory;
    public String name;
    public String id;
    public String categoryLink;
    public String mobileUrl;

    protected SubCategory(Parcel in) {
        path = in.readString();
        // Children are read here, between path and name, in the same spot writeToParcel writes
        // them; a leaf written with a null child list reads back as null.
        subCategory = in.createTypedArrayList(SubCategory.CREATOR);
        name = in.readString();
        id = in.readString();
        categoryLink = in.readString();
        mobileUrl = in.readString();
    }

    public SubCategory() {
    }

    public static final Creator<SubCategory> CREATOR = new Creator<SubCategory>() {
        @Override
        public SubCategory createFromParcel(Parcel in) {
            return new SubCategory(in);
        }

        @Override
        public SubCategory[] newArray(int size) {
            return new SubCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.path);
        parcel.writeTypedList(this.subCategory);
        parcel.writeString(this.name);
        parcel.writeString(this.id);
        parcel.writeString(this.categoryLink);
        parcel.writeString(this.mobileUrl);
    }

}
