/*
 * Groups size pages under a SizeType read from JSON by Gson. Equality and hash use only the type,
 * so blocks of the same type but different pages are equal, and two blocks with a null type are
 * equal as well.
 */
package com.zalnotra.core.network.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SizeBlock implements Serializable {

    @SerializedName("type")
    SizeType type;

    @SerializedName("pages")
    List<Page> pages;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SizeBlock)) return false;

        SizeBlock sizeBlock = (SizeBlock) o;

        return type == sizeBlock.type;

    }

    public List<Page> getPages() {
        return pages;
    }

    public SizeType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        return type != null ? type.hashCode() : 0;
    }
}
