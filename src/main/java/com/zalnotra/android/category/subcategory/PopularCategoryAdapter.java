/*
 * Dynamic-template single-view holder whose own code only names its element category_item_popular;
 * SubCategoryView builds one for the popular virtual-category section.
 */
package com.zalnotra.android.category.subcategory;

import com.alvavia.android.compat.dinamic.DxSingleViewHolder;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;

public final class PopularCategoryAdapter extends DxSingleViewHolder {

    public PopularCategoryAdapter(SearchDinamicRegistrar dinamicRegistrar) {
        super(dinamicRegistrar);
    }

    @Override
    public final String getElementName() {
        return "category_item_popular";
    }
}
