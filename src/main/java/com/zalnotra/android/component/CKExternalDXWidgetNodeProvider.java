/*
 * Passes a new EllipsisTextWidget.Builder, together with a fixed long identifier, to the
 * widget-node factory array it is given; a null array is skipped.
 */
package com.zalnotra.android.component;

import com.zalnotra.android.chameleon.template.CMLExternalDXWidgetNodeProvider;
import com.zalnotra.android.component.view.EllipsisTextWidget;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.widget.z_2;

public class CKExternalDXWidgetNodeProvider implements CMLExternalDXWidgetNodeProvider {

    @Override
    public void doAppend(DXLongSparseArray<z_2> dxWidgetNodeFactories) {
        if (dxWidgetNodeFactories != null) {
            dxWidgetNodeFactories.i(-4535185341669182831L,new EllipsisTextWidget.Builder());
        }
    }
}
