/*
 * Picks the item decoration for a search list and sets its spacing when a list style is applied.
 * a() returns a fixed decoration on the shop tab and a configurable one otherwise, both seeded
 * with listBoundWidth. b() branches on the decoration's type to set bound width, span count and
 * padding, and overwrites the two statics from resources once a waterfall list with results is
 * laid out.
 */
package com.zalnotra.android.search.base;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.search.srp.SrpConfigWaterFallDecoration;
import com.zalnotra.android.search.srp.SrpFixedWaterFallDecoration;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.util.ListStyle;

public final class ListStyleProviderImpl implements BaseListView.ListStyleProvider {
  /**
   * Shared by all instances and reassigned inside b(), so decorations built later by a() start
   * from the last value.
   */
  public static int listBoundWidth = ChameleonDimens.dpToPx(4.3f);
  public static int listPaddingHorizontal = ChameleonDimens.dpToPx(13.0f);

  @Override
  public void b(ListStyle listStyle, int spaceW, BaseSearchDatasource datasource, PartnerRecyclerView listView, RecyclerView.ItemDecoration itemDecoration) {
      // The fixed decoration takes the spaceW passed in, and the list drops its padding.
      if(itemDecoration instanceof SrpFixedWaterFallDecoration){
        ((SrpFixedWaterFallDecoration) itemDecoration).setBoundWidth(spaceW);
        listView.setPadding(0, 0, 0, 0);
      }else if(itemDecoration instanceof SrpConfigWaterFallDecoration) {
        if (listView.getLayoutManager() instanceof GridLayoutManager) {
          GridLayoutManager layoutManager = (GridLayoutManager) listView.getLayoutManager();
          // Waterfall lays out two columns; every other style one.
          int spanCount = listStyle == ListStyle.WATERFALL ? 2 : 1;
          layoutManager.setSpanCount(spanCount);
        }
        SrpConfigWaterFallDecoration srpConfigWaterFallDecoration = (SrpConfigWaterFallDecoration) itemDecoration;
        if (listStyle == ListStyle.WATERFALL) {
          // A result counts only if it is a BaseSearchResult with at least one cell; a null
          // datasource or empty result falls through to zero spacing.
          boolean hasResult = datasource != null && datasource.getTotalSearchResult() instanceof BaseSearchResult
              && datasource.getTotalSearchResult().getCells().size() > 0;
          if (hasResult) {
            srpConfigWaterFallDecoration.setBoundWidth(listBoundWidth = listView.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_4_5dp));
            listView.setPadding(listPaddingHorizontal = listView.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_13_5dp), 0, listPaddingHorizontal, 0);
            return;
          }
        }
        // Reached by every non-waterfall style and by waterfall without results.
        srpConfigWaterFallDecoration.setBoundWidth(0);
        listView.setPadding(0, 0, 0, 0);
      }
  }

  @Override
  public RecyclerView.ItemDecoration a(int width, BaseSearchDatasource datasource){
    // Needs a non-null datasource; a null tab picks the configurable decoration.
    if("shop".equals(datasource.getTab())){
      return new SrpFixedWaterFallDecoration(listBoundWidth);
    }else{
      return new SrpConfigWaterFallDecoration(listBoundWidth);
    }
  }
}
