/*
 * Puts a dynamic element's view into a LinearLayout and binds section data to it, adding flags
 * that the template reads. Both bind methods turn the section bean into a JSONObject before adding
 * keys. The allowClose flag is shared with SubcategoryScrollListener, which uses it to offset
 * scrolling by a close header's height.
 */
package com.zalnotra.android.category.listitem;

import android.content.Context;
import android.taobao.windvane.util.ConfigHelper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.dinamic.DxSingleViewHolder;
import com.zalnotra.android.category.bean.CategorySectionBean;

public final class SubcategoryClickHelper {

    private DxSingleViewHolder element;
    /**
     * Package-visible so that SubcategoryScrollListener can read it.
     */
    boolean allowClose;

    /**
     * The content view is always added to rootView; scroll-to-selection is wired only when the
     * remote switch is on.
     */
    public SubcategoryClickHelper(DxSingleViewHolder element, Context context, LinearLayout rootView, boolean allowClose) {
        this.element = element;
        this.allowClose = allowClose;
        // rootView is passed as the parent to createView, but the view is added explicitly below,
        // and only when both views are non-null.
        ViewGroup rootContentView = element.createView(context, rootView);
        if (rootView != null && rootContentView != null) {
            rootView.addView(rootContentView);
            // Scroll-to-selection is wired only when the remote switch is on, for list elements
            // placed directly inside a ScrollView.
            if (ConfigHelper.isOrangeConfigEqual("search", "subcategoryItemClickToTop", "true")
                    && element instanceof CategoryListElement && rootView.getParent() instanceof ScrollView) {
                ScrollView scrollView = (ScrollView) rootView.getParent();
                rootContentView.addOnLayoutChangeListener(new SubcategoryScrollListener(this, context, scrollView, rootContentView));
            }
        }
    }

    public final void bindL1Category(String L1CategoryId, CategorySectionBean sectionBean) {
        // JSON.toJSON turns the bean's public fields into a JSONObject, so extra keys can be added
        // without changing the bean.
        JSONObject data = (JSONObject) JSON.toJSON(sectionBean);
        data.put("L1CategoryId", L1CategoryId);
        // showCloseIcon is sent as the string "true", not as a boolean.
        data.put("showCloseIcon", "true");
        element.bindData(data);
    }

    public final void bindSubCategory(String categoryId, CategorySectionBean sectionBean, int parentIndex) {
        JSONObject data = (JSONObject) JSON.toJSON(sectionBean);
        data.put("parent_id", categoryId);
        data.put("parent_index", parentIndex);
        // Only parent index 0 gets showCloseIcon, set to the inverse of allowClose: allowClose
        // true sends "false" and false sends "true". Other indexes send no flag.
        if (parentIndex == 0) {
            data.put("showCloseIcon", String.valueOf(!allowClose));
        }
        element.bindData(data);
    }
}
