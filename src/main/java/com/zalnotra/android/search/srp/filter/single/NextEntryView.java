/*
 * Single-element dynamic view holder that renders the template named nt_next_entry through the
 * given registrar.
 */
package com.zalnotra.android.search.srp.filter.single;

import com.alvavia.android.compat.dinamic.DxSingleViewHolder;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;

public final class NextEntryView extends DxSingleViewHolder{
    public NextEntryView(SearchDinamicRegistrar registrar) {
        super(registrar);
    }

    @Override
    public final String getElementName() {
        return "nt_next_entry";
    }
}
