/*
 * Waterfall item decoration with fixed spacing. Each cell gets the bound width above and below,
 * blank items and left and right offsets are left untouched, and the header gets a fixed 9dp
 * bottom offset.
 */
package com.zalnotra.android.search.srp;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotra.android.search.base.ListStyleProviderImpl;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.WaterFallItemDecoration;

public final class SrpFixedWaterFallDecoration extends WaterFallItemDecoration {
    public SrpFixedWaterFallDecoration(int boundWidth) {
        super(boundWidth);
    }

    @Override
    public void setCellBottomAndTop(View contentView, Rect outRect) {
        outRect.top = getBoundWidth();
        outRect.bottom = getBoundWidth();
    }

    @Override
    public void setBlankTopAndBottom(Rect outRect) {
    }

    @Override
    public void setLeftAndRight(Rect outRect) {
    }

    @Override
    public void setHeaderTopAndBottom(ViewGroup parent, Rect outRect) {
        // A non-zero bound width widens the header by listPaddingHorizontal on each side through
        // negative offsets; zero leaves it unwidened.
        int half = getBoundWidth() != 0 ? ListStyleProviderImpl.listPaddingHorizontal : getBoundWidth();
        outRect.left = outRect.right = -half;
        outRect.bottom = parent.getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_9dp);
    }


}
