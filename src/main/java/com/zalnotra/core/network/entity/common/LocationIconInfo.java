/*
 * Holds one icon's type, url and name as read by Gson under the serialized keys. It classifies the
 * icon by comparing the raw type string against the wire strings kept in IconTypes, and equality
 * and hashing cover all three fields.
 */
package com.zalnotra.core.network.entity.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationIconInfo implements Serializable {
    @SerializedName("type")
    String type;
    @SerializedName("url")
    String url;
    @SerializedName("name")
    String name;

    /**
     * Each constant keeps the exact wire string of the type field, and toString returns that
     * string rather than the constant name; the type checks compare against it.
     */
    public enum IconTypes {
        LOCAL("local_location"),
        CROSS_BORDER("cross_border");

        private String type;

        IconTypes(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return this.type;
        }
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Exact, case-sensitive match against "cross_border"; a type that matches neither constant
     * makes both checks false.
     */
    public boolean isCrossBorderType() {
        return getType().equals(IconTypes.CROSS_BORDER.toString());
    }

    public boolean isLocationType() {
        return getType().equals(IconTypes.LOCAL.toString());
    }

    /**
     * A null field equals only a null field. hashCode combines the same three fields, so equal
     * icons hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LocationIconInfo that = (LocationIconInfo) o;

        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        return !(name != null ? !name.equals(that.name) : that.name != null);

    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
