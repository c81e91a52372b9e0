/*
 * Dinamic view holder that renders the template registered under the element name srp_popular,
 * using the registrar it is given.
 */
package com.zalnotra.android.search.srp.popular;

import com.alvavia.android.compat.dinamic.DxSingleViewHolder;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;

/**
 * srp_popular 的 Dinamic 视图
 */
public final class PopularWidget extends DxSingleViewHolder {

    public PopularWidget(SearchDinamicRegistrar dinamicRegistrar) {
        super(dinamicRegistrar);
    }

    @Override
    public final String getElementName (){
        return "srp_popular";
    }

}
