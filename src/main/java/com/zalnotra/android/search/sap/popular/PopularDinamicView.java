/*
 * Adapts a single dynamic-template view holder to the popular-searches block. It is built from a
 * search registrar and identified by the element name "popular".
 */
package com.zalnotra.android.search.sap.popular;

import com.alvavia.android.compat.dinamic.DxSingleViewHolder;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;

public final class PopularDinamicView extends DxSingleViewHolder {

    public PopularDinamicView(SearchDinamicRegistrar registrar) {
        super(registrar);
    }

    @Override
    public final String getElementName() {
        return "popular";
    }

}
