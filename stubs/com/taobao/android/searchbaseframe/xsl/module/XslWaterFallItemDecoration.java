// Stands in for com.taobao.android.searchbaseframe.xsl.module.XslWaterFallItemDecoration of the search base frame:
// the spacing of the xsl result list's cells: a margin on the outer sides and a spacing between cells.
package com.taobao.android.searchbaseframe.xsl.module;

import android.graphics.Rect;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.WaterFallItemDecoration;

public class XslWaterFallItemDecoration extends WaterFallItemDecoration {
    private int itemMargin;
    private int itemSpacing;

    public XslWaterFallItemDecoration() {
        super(0);
    }

    public XslWaterFallItemDecoration(int boundWidth) {
        super(boundWidth);
    }

    /** The outer margin and the spacing between cells (px). */
    public void setItemMarginAndSpacing(int margin, int spacing) {
        itemMargin = margin;
        itemSpacing = spacing;
    }

    @Override
    public void setLeftAndRight(Rect outRect) {
        if (itemMargin == 0 && itemSpacing == 0) {
            super.setLeftAndRight(outRect);
            return;
        }
        outRect.left = itemSpacing / 2;
        outRect.right = itemSpacing / 2;
    }

    @Override
    public void setCellBottomAndTop(android.view.View contentView, Rect outRect) {
        if (itemMargin == 0 && itemSpacing == 0) {
            super.setCellBottomAndTop(contentView, outRect);
            return;
        }
        outRect.top = itemSpacing / 2;
        outRect.bottom = itemSpacing / 2;
    }
}
