/*
 * Template holder that reports the element name given at construction. This lets the cell pick the
 * template at run time.
 */
package com.zalnotra.android.dinamic;

import com.alvavia.android.compat.dinamic.DxSingleViewHolder;

final class CampaignDinamicElement extends DxSingleViewHolder {
    final String elementName;
    CampaignDinamicElement(SearchDinamicRegistrar registrar, String elementName) {
        super(registrar);
        this.elementName = elementName;
    }

    @Override
    public final String getElementName() {
        return elementName;
    }
}
