/*
 * Single-view holder built from the search registrar whose template name is fixed at construction
 * and reported to the base holder through getElementName.
 */
package com.zalnotra.android.dinamic.filters;

import com.alvavia.android.compat.dinamic.DxSingleViewHolder;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;

/**
 * Filter Chameleon Elementholder
 */
public final class FilterChameleonHolder extends DxSingleViewHolder {

    private String elementName;

    public FilterChameleonHolder(SearchDinamicRegistrar dinamicRegistrar, String elementName) {
        super(dinamicRegistrar);
        this.elementName = elementName;
    }

    @Override
    public String getElementName() {
        return elementName;
    }
}
