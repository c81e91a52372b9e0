/*
 * Waterfall item decoration whose header bottom spacing comes from remote config at runtime. Cells
 * get zero top and bottom offsets, blank items are left as they are, and the header is widened and
 * given a bottom offset looked up by resource name.
 */
package com.zalnotra.android.search.srp;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils;
import com.zalnotra.android.search.base.ListStyleProviderImpl;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.WaterFallItemDecoration;
import com.taobao.orange.OrangeConfig;

public final class SrpConfigWaterFallDecoration extends WaterFallItemDecoration {

  public SrpConfigWaterFallDecoration(int boundWidth) {
    super(boundWidth);
  }

  @Override
  public void setCellBottomAndTop(View contentView, Rect outRect) {
    int cellDecorationTop = 0;
    int cellDecorationBottom = 0;
    // Cells sit flush vertically whatever the bound width.
    outRect.top = cellDecorationTop;
    outRect.bottom = cellDecorationBottom;
  }

  @Override
  public void setBlankTopAndBottom(Rect outRect) {

  }

  @Override
  public void setHeaderTopAndBottom(ViewGroup parent, Rect outRect) {
    // With a non-zero bound width the header reaches listPaddingHorizontal past each side through
    // negative left and right offsets; with zero it gets no horizontal offset.
    final int half = getBoundWidth() != 0 ? ListStyleProviderImpl.listPaddingHorizontal : getBoundWidth();
    outRect.left = outRect.right = -half;

    // The bottom offset is a configured laz_ui_adapt_<n>dp dimension.
    String cellDecorationTop = "9";
    int height = 0;
    try {
      // The default "9" builds "laz_ui_adapt_9dp" and a configured "12" builds
      // "laz_ui_adapt_12dp"; getIdentifier returns 0 for a name with no such dimen, so the height
      // stays 0.
      cellDecorationTop = OrangeConfig.getInstance().getConfig("search", "srpCellDecorationTop", cellDecorationTop);
      Context context = parent.getContext();
      String dimension = "laz_ui_adapt_" + cellDecorationTop + "dp";

      int id = context.getResources().getIdentifier(dimension,
          "dimen", context.getPackageName());
      if (id > 0) {
        height = parent.getResources().getDimensionPixelOffset(id);
      }

    } catch (Exception e) {
      // On any exception the bottom offset stays 0.
      Logger.e("LasWfDecoration", CountryUtils.buildErrorMessage("setCellBottomAndTop ", e));
    }

    outRect.bottom = height;
  }
}
