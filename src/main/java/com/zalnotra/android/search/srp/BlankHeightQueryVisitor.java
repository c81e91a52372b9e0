/*
 * Walks a widget tree to read the blank height of the first list widget it meets, returning false
 * there and true for every other widget.
 */
package com.zalnotra.android.search.srp;

import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListWidget;
import com.taobao.android.searchbaseframe.util.Pair;
import com.taobao.android.searchbaseframe.widget.IWidget;

final class BlankHeightQueryVisitor extends IWidget.WidgetVisitor {
    /**
     * Carries the result in first because visit can only return a boolean; first is left untouched
     * when no list widget is visited.
     */
    final Pair heightPair;

    BlankHeightQueryVisitor(Pair heightPair) {
        this.heightPair = heightPair;
    }

    @Override
    public boolean visit(IWidget widget) {
        if (widget instanceof IBaseSrpListWidget) {
            final IBaseSrpListWidget listWidget = (IBaseSrpListWidget) widget;
            heightPair.first = listWidget.getBlankHeight();
            return false;
        } else {
            return true;
        }
    }

}
