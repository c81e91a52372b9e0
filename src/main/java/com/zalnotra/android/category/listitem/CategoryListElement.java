/*
 * Dynamic-template holder for the list block, named category_item_list. SubcategoryClickHelper
 * gives scroll-to-selection only to this element type.
 */
package com.zalnotra.android.category.listitem;

import com.alvavia.android.compat.dinamic.DxSingleViewHolder;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;

public final class CategoryListElement extends DxSingleViewHolder {

  public CategoryListElement(SearchDinamicRegistrar registrar) {
    super(registrar);
  }

  @Override
  public final String getElementName() {
    return "category_item_list";
  }
}
