/*
 * Template view holder whose element name is fixed when it is constructed, so one class can serve
 * any named template.
 */
package com.zalnotra.android.category.verticalview.widget;

import com.alvavia.android.compat.dinamic.AriseDinamicEngine;
import com.alvavia.android.compat.dinamic.DxSingleViewHolder;

public final class CategoryRenderer extends DxSingleViewHolder {

    private String name;

    public CategoryRenderer(AriseDinamicEngine engine, String elementName) {
        super(engine);
        this.name = elementName;
    }

    @Override
    public final String getElementName() {
        return name;
    }

}
