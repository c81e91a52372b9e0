/*
 * Holds one SKU value by pairing its pid and vid with the property model it belongs to, and builds
 * display and lookup strings from them. The group name starts as the model's groupName. Both group
 * name and name can be replaced later, which changes what getSkuValue returns. Image, image
 * presence and sold-out icons are all read from the model.
 */
package com.zalnotra.android.pdp.common.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.pdp.common.model.SkuPropertyModel;

public class SkuItem implements ISkuItem {

    private final SkuPropertyModel model;

    private final String pid;

    @Nullable
    private String groupName;

    @Nullable
    private String name;

    private final String vid;

    /**
     * Joins group and name with colons, with the property key in front for size properties. For
     * example, parentName "Size", groupName "EU" and name "42" give "Size:EU:42", or "Size:42"
     * with no groupName. A non-size property gives "EU:42" or "42".
     */
    @Override
    public String getSkuValue() {
        String key;
        if (model.isSizeProperty) {
            // parentName is used as the key when set; otherwise the model's own name is.
            key = TextUtils.isEmpty(model.parentName) ? model.name : model.parentName;
            return key + ":" + (TextUtils.isEmpty(groupName) ? name : groupName + ":" + name);
        } else {
            return TextUtils.isEmpty(groupName) ? name: groupName + ":" + name;
        }
    }


    public SkuItem(@NonNull String pid,
                   @NonNull String vid,
                   @Nullable String value,
                   @Nullable SkuPropertyModel model) {
        this.pid = pid;
        this.vid = vid;
        this.name = value;
        this.model = model;
        groupName = model.groupName;
    }

    @Override
    public final boolean hasValueImage() {
        return model.hasValueImage();
    }

    @Override
    public String getImage() {
        return model.getImageUrl();
    }

    @Override
    public SkuPropertyModel getModel() {
        return model;
    }

    @Nullable
    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPV() {
        // Built as "pid:vid", the form that SkuItemAdapter compares with a selected model's
        // getPV() and looks up in the available vid lists.
        return pid + ":" + vid;
    }

    @Override
    public String getPid() {
        return pid;
    }



    @Override
    public String getSoldOut() {
        // Empty string when there is no model.
        return model != null ? model.soldOutIcon : "";
    }

    @Override
    public String getSoldOutImageSelect() {
        String iconSelect = model != null ? model.soldOutIconSelect : "";
        // Uses the generic sold-out icon when no selected-state icon is set;
        // getSoldOutImageUnSelect falls back the same way for the unselected state.
        return TextUtils.isEmpty(iconSelect) ? getSoldOut() : iconSelect;
    }

    @Override
    public String getSoldOutImageUnSelect() {
        String iconUnselect = model != null ? model.soldOutIconUnSelect : "";
        return TextUtils.isEmpty(iconUnselect) ? getSoldOut() : iconUnselect;
    }

    @Override
    public String getVid() {
        return vid;
    }



    @Override
    public final boolean hasImage() {
        return !TextUtils.isEmpty(model.getImageUrl());
    }

    @Override
    public void setGroupName(String name) {
        this.groupName = name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }
}
