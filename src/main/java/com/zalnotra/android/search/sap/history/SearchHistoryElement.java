/*
 * Dynamic-template view holder for the search history block, which adds only its fixed element
 * name "nt_sap_history" to the base holder.
 */
package com.zalnotra.android.search.sap.history;

import com.alvavia.android.compat.dinamic.DxSingleViewHolder;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;

public final class SearchHistoryElement extends DxSingleViewHolder {
  public SearchHistoryElement(SearchDinamicRegistrar dinamicRegistrar) {
    super(dinamicRegistrar);
  }

  @Override
  public final String getElementName() {
    return "nt_sap_history";
  }
}
