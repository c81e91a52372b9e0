/*
 * Describes one selectable SKU property value as the adapters see it: display name, image, the
 * property model it belongs to, pid and vid identifiers, sold-out icons, and setters that replace
 * the group or display name.
 */
package com.zalnotra.android.pdp.common.adapter;

import com.zalnotra.android.pdp.common.model.SkuPropertyModel;

public interface ISkuItem {

    String getImage();
    /**
     * value name
     * @return name
     */
    String getName();

    SkuPropertyModel getModel();

    /**
     * confusing naming, get pid : vid
     */
    String getPV();

    String getSkuValue();

    String getVid();

    String getPid();

    String getSoldOut();

    String getSoldOutImageSelect();

    String getSoldOutImageUnSelect();

    boolean hasValueImage();

    boolean hasImage();

    void setGroupName(String name);

    void setName(String name);

}
