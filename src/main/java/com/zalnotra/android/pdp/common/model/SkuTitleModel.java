package com.zalnotra.android.pdp.common.model;

import androidx.annotation.NonNull;

/**
 * One part of the selected SKU's title: the property name, the chosen value's name, the property
 * group it belongs to and whether it is the size property. The size property's title sorts first,
 * as the SKU logic orders the titles of a picked SKU; the sort is stable, so the others keep their order.
 */
public class SkuTitleModel implements Comparable<SkuTitleModel> {

    public String name;
    public String valueName;
    public String groupName;
    public boolean isSizeProperty;

    public SkuTitleModel(String name, String valueName, String groupName, boolean isSizeProperty) {
        this.name = name;
        this.valueName = valueName;
        this.groupName = groupName;
        this.isSizeProperty = isSizeProperty;
    }

    public String getValueName() {
        // A missing value name reads as an empty string, so callers can join titles without null
        // checks.
        return valueName == null ? "" : valueName;
    }

    @Override
    public int compareTo(@NonNull SkuTitleModel other) {
        // The operands are reversed, so true sorts before false and the size property comes first.
        // All other pairs compare equal, which is why a stable sort keeps their order.
        return Boolean.compare(other.isSizeProperty, isSizeProperty);
    }
}
