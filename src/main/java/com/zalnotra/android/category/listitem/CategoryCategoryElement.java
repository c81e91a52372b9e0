/*
 * Dynamic-template holder for the category block. It only supplies the element name
 * category_item_category, while createView and bindData come from the DxSingleViewHolder base.
 */
package com.zalnotra.android.category.listitem;

import com.alvavia.android.compat.dinamic.DxSingleViewHolder;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;

public final class CategoryCategoryElement extends DxSingleViewHolder {

  public CategoryCategoryElement(SearchDinamicRegistrar registrar) {
    super(registrar);
  }

  @Override
  public final String getElementName() {
    return "category_item_category";
  }
}
