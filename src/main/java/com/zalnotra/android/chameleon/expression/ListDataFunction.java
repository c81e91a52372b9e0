/*
 * Holds two expression functions selected by mode. Mode 0 returns getLinkPath of its first
 * argument. Any other mode returns the list data of the current widget node when that node is a
 * DXLayout, and null otherwise.
 */
package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.widget.DXLayout;

public final class ListDataFunction extends com.taobao.android.dinamicx.expression.parser.a_2 {
    // Selects which function this instance evaluates
    public final int mode;

    public ListDataFunction(int i) {
        this.mode = i;
    }

    @Override
    public final String b() {
        switch (this.mode) {
            case 1:
                return "listData";
            default:
                return null;
        }
    }

    @Override
    public final Object c(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        Object listData;
        switch (this.mode) {
            case 0:
                Object linkPath = null;
                if (objArr != null) {
                    if (objArr.length >= 1) {
                        try {
                            // A non-String argument or an exception from getLinkPath is swallowed,
                            // leaving the result null.
                            linkPath = android.taobao.windvane.util.WindVaneUtils.getLinkPath((String) objArr[0]);
                        } catch (Exception unused) {
                        }
                    }
                }
                return linkPath;
            default:
                // This mode reads the widget node from dXRuntimeContext without a null check, so a
                // context is required here.
                if (dXRuntimeContext.getWidgetNode() instanceof DXLayout) {
                    listData = ((DXLayout) dXRuntimeContext.getWidgetNode()).getListData();
                } else {
                    listData = null;
                }
                return listData;
        }
    }
}
