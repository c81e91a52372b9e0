/*
 * Groups the bundles offered for one simple SKU with that SKU's size block and a total count. All
 * values come from JSON and are only read back through getters.
 */
package com.zalnotra.core.network.entity.product.bundles;

import com.google.gson.annotations.SerializedName;
import com.zalnotra.core.network.entity.product.SizeBlock;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Combo implements Serializable {
    @SerializedName("simple_sku")
    private String simpleSku;

    @SerializedName("size_block")
    private SizeBlock sizeBlock;

    @SerializedName("total_count")
    private int totalCount;

    /**
     * The wildcard type lets callers read entries as AbsBundle but stops them from adding to the
     * list.
     */
    @SerializedName("bundles")
    private List<? extends AbsBundle> bundles = new ArrayList<>();

    public List<? extends AbsBundle> getBundles() {
        // A null field yields an empty list; otherwise the stored list is returned as is, not
        // copied.
        return bundles == null ? Collections.<AbsBundle>emptyList() : bundles;
    }

    public String getSimpleSku() {
        return simpleSku;
    }

    public SizeBlock getSizeBlock() {
        return sizeBlock;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
