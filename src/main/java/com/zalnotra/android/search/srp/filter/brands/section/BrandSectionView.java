/*
 * Single-template view holder bound to the element named by getElementName and built from a
 * SearchDinamicRegistrar; both SearchBrandView and BrandSectionController use it.
 */
package com.zalnotra.android.search.srp.filter.brands.section;

import com.alvavia.android.compat.dinamic.DxSingleViewHolder;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;

public final class BrandSectionView extends DxSingleViewHolder {

    public BrandSectionView(SearchDinamicRegistrar dinamicRegistrar) {
        super(dinamicRegistrar);
    }

    @Override
    public String getElementName() {
        return "nt_brand_section";
    }

}
