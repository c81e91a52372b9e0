/*
 * Single-view dynamic holder that names its element nt_sap_sortbutton and otherwise inherits all
 * behaviour from DxSingleViewHolder.
 */
package com.zalnotra.android.search.sap.choicebutton;

import com.alvavia.android.compat.dinamic.DxSingleViewHolder;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;

public final class SortButtonComponent extends DxSingleViewHolder {
    public SortButtonComponent(SearchDinamicRegistrar registration) {
        super(registration);
    }

    @Override
    public final String getElementName() {
        return "nt_sap_sortbutton";
    }
}
