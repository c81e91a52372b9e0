/*
 * Represents one filter option that Gson reads, that is passed between Android components as a
 * Parcelable, and that sorts by label. Options form a tree through children, and the static clone
 * walks that tree to make a deep copy. The getters turn a null label, value or children list into
 * an empty one, while equals and hashCode look at the raw fields.
 */
package com.zalnotra.core.network.entity.filters;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Option implements Parcelable, Comparable<Option> {

    @SerializedName("id")
    public int id;

    @SerializedName("label")
    public String label = "";

    /**
     * The value is read from either the "value" key or the "val" key.
     */
    @SerializedName(alternate = "val", value = "value")
    public String val = "";

    public long productsCount;
    public String url;
    /**
     * May be set to null through setChildren; getChildren hides that by returning an empty list.
     */
    public List<Option> children = new ArrayList<>();

    public long min;
    public long max;

    public Option() {}

    public Option(int id, String val, String label) {
        this.id = id;
        this.label = label;
        this.val = val;
    }

    /**
     * Compares every raw field, and compares children recursively through List.equals. So a null
     * label and an empty one differ here, even though getLabel returns "" for both.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Option option = (Option) o;

        if (id != option.id) return false;
        if (productsCount != option.productsCount) return false;
        if (max != option.max) return false;
        if (min != option.min) return false;
        if (label != null ? !label.equals(option.label) : option.label != null) return false;
        if (val != null ? !val.equals(option.val) : option.val != null) return false;
        if (children != null ? !children.equals(option.children) : option.children != null)
            return false;
        return !(url != null ? !url.equals(option.url) : option.url != null);

    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        // Long fields are folded to int by xoring their high and low halves, as Long.hashCode
        // does; a count of 5 contributes 5.
        result = 31 * result + (int) (productsCount ^ (productsCount >>> 32));
        result = 31 * result + (val != null ? val.hashCode() : 0);
        result = 31 * result + (int) (max ^ (max >>> 32));
        result = 31 * result + (int) (min ^ (min >>> 32));
        result = 31 * result + (children != null ? children.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    /**
     * Copies the option, and recursively each child into new lists, so changing the copy's tree
     * never reaches the source. Because getChildren never returns null, the copy always gets a new
     * list, which is empty when the source's children is null.
     */
    public static Option clone(Option option) {
        Option newOption = new Option();
        newOption.setId(option.getId());
        newOption.setLabel(option.getLabel());
        newOption.setVal(option.getVal());
        newOption.setProductsCount(option.getProductsCount());
        newOption.setUrl(option.getUrl());
        List children = null;

        if (option.getChildren() != null) {
            children = new ArrayList();
            for (Option child : option.getChildren()) {
                Option clonedChild = clone(child);
                children.add(clonedChild);
            }
        }
        newOption.setChildren(children);
        newOption.setMin(option.getMin());
        newOption.setMax(option.getMax());

        return newOption;
    }

    /**
     * Option does not implement Cloneable, so Object.clone throws CloneNotSupportedException here;
     * copying goes through the static clone(Option).
     */
    @Override
    protected final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    //getter-setter
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @NonNull
    public String getLabel() {
        return (label != null ? label : "");
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @NonNull
    public String getVal() {
        return (val != null ? val : "");
    }

    public void setVal(String val) {
        this.val = val;
    }

    public long getProductsCount() {
        return productsCount;
    }

    public void setProductsCount(long productsCount) {
        this.productsCount = productsCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public List<Option> getChildren() {
        return (children == null) ? Collections.<Option>emptyList() : children;
    }

    public void setChildren(List<Option> children) {
        this.children = children;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in createFromParcel field for field. A new field
     * has to be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.label);
        dest.writeString(this.val);
        dest.writeLong(this.productsCount);
        dest.writeString(this.url);
        // Children are written as a list of values and read back with Option's class loader, so
        // nested options are rebuilt as Option.
        dest.writeList(this.children);
        dest.writeLong(this.min);
        dest.writeLong(this.max);
    }

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel source) {
            Option op = new Option();
            op.id = source.readInt();
            op.label = source.readString();
            op.val = source.readString();
            op.productsCount = source.readLong();
            op.url = source.readString();
            // readList fills a fresh list, so a restored option always has a non-null children
            // list.
            op.children = new ArrayList<>();
            source.readList(op.children, Option.class.getClassLoader());
            op.min = source.readLong();
            op.max = source.readLong();
            return op;
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };

    public long getMin() {
        return min;
    }

    public void setMin(long min) {
        this.min = min;
    }

    public long getMax() {
        return max;
    }

    public void setMax(long max) {
        this.max = max;
    }

    /**
     * Compares labels lowercased in the default locale, so "Apple" and "apple" compare as equal. A
     * 0 result does not mean equals is true.
     */
    @Override
    public int compareTo(@NonNull Option another) {
        return getLabel().toLowerCase(Locale.getDefault())
                .compareTo(another.getLabel().toLowerCase(Locale.getDefault()));
    }
}
