/*
 * Counterpart of BlankHeightQueryVisitor that writes a fixed blank height into the first list
 * widget it visits, returning false there and true for any other widget.
 */
package com.zalnotra.android.search.srp;

import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;

final class BlankHeightVisitor extends IWidget.WidgetVisitor {
    /**
     * Set once at construction and applied unchanged.
     */
    final int blankHeight;

    BlankHeightVisitor(int blankHeight) {
        this.blankHeight = blankHeight;
    }

    @Override
    public boolean visit(IWidget widget) {
        if (widget instanceof IBaseSrpListWidget) {
            final IBaseSrpListWidget listWidget = (IBaseSrpListWidget) widget;
            listWidget.setBlankHeight(blankHeight);
            return false;
        } else {
            return true;
        }
    }
}
