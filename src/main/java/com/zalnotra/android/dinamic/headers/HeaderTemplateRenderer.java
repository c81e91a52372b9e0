/*
 * View holder that renders a single template whose element name is fixed at construction and
 * handed back through getElementName.
 */
package com.zalnotra.android.dinamic.headers;

import com.alvavia.android.compat.dinamic.DxSingleViewHolder;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;

public final class HeaderTemplateRenderer extends DxSingleViewHolder {

    private String elementName;

    public HeaderTemplateRenderer(SearchDinamicRegistrar dinamicRegistrar, String elementName) {
        super(dinamicRegistrar);
        this.elementName = elementName;
    }

    @Override
    public final String getElementName() {
        return elementName;
    }
}
