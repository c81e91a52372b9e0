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
        Object obj;
        switch (this.mode) {
            case 0:
                Object obj2 = null;
                if (objArr != null) {
                    if (objArr.length >= 1) {
                        try {
                            obj2 = android.taobao.windvane.util.WindVaneUtils.getLinkPath((String) objArr[0]);
                        } catch (Exception unused) {
                        }
                    }
                }
                return obj2;
            default:
                if (dXRuntimeContext.getWidgetNode() instanceof DXLayout) {
                    obj = ((DXLayout) dXRuntimeContext.getWidgetNode()).getListData();
                } else {
                    obj = null;
                }
                return obj;
        }
    }
}
