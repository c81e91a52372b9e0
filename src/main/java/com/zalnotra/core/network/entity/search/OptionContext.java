/*
 * Extends Option with a current_state flag and its own Parcelable form, so a search option can be
 * decoded by Gson, copied from a plain Option or passed through a Parcel. writeToParcel and
 * CREATOR must handle the fields in the same order: id, label, val, products count, url, flag,
 * children.
 */
package com.zalnotra.core.network.entity.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalnotra.core.network.entity.filters.Option;

import java.util.ArrayList;

public class OptionContext extends Option {
    @SerializedName("current_state")
    public boolean defaultState;

    public OptionContext() {
    }

    public OptionContext(int id, String label, String val) {
        super(id, label, val);
    }

    /**
     * Takes each value through the Option getters; defaultState is not set here, so it stays
     * false.
     */
    public OptionContext(Option option) {
        this.id = option.getId();
        this.label = option.getLabel();
        this.val = option.getVal();
        this.productsCount = option.getProductsCount();
        this.url = option.getUrl();
        this.children = option.getChildren();
    }

    public boolean isEnabledByDefault() {
        return defaultState;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(label);
        dest.writeString(val);
        // Written as an int so that it lines up with the int read in createFromParcel.
        dest.writeInt((int) productsCount);
        dest.writeString(url);
        // Stored as 1 or 0, and createFromParcel treats only 1 as true.
        dest.writeInt(defaultState ? 1 : 0);
        dest.writeList(children);
    }

    public static final Parcelable.Creator<OptionContext> CREATOR = new Parcelable.Creator() {
        public OptionContext createFromParcel(Parcel source) {
            OptionContext option = new OptionContext();
            option.id = source.readInt();
            option.label = source.readString();
            option.val = source.readString();
            option.productsCount = source.readInt();
            option.url = source.readString();
            option.defaultState = source.readInt() == 1;
            option.children = new ArrayList<>();
            // List items are unmarshalled with this class's class loader, which readList needs to
            // recreate the parcelable children.
            source.readList(option.children, OptionContext.class.getClassLoader());

            return option;
        }

        public OptionContext[] newArray(int size) {
            return new OptionContext[size];
        }
    };

}
