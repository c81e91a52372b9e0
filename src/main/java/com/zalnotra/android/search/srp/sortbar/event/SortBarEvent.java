/*
 * Event payloads of the sort bar. Each click carries the sort bar view and the items it shows, and
 * each selection carries the single chosen item.
 */
package com.zalnotra.android.search.srp.sortbar.event;

import android.view.View;
import androidx.annotation.NonNull;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.zalnotra.android.search.srp.filter.bean.FilterItemKVBean;
import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarItemBean;
import java.util.List;

/**
 * Holds the nested types that callers name as SortBarEvent.X.
 */
public final class SortBarEvent {
    private SortBarEvent() {
    }

    public static class FuncFilterClick {

      public List<FilterItemKVBean> items;

      public String selectedValue;

      public View sortBarView;

      /**
       * The parameters are ordered view first, unlike the field order above.
       */
      public FuncFilterClick(View sortBarView,List<FilterItemKVBean> items, String selectedValue) {
        this.sortBarView = sortBarView;
        this.items = items;
        this.selectedValue = selectedValue;
      }
    }

    public static class FuncFilterItemSelected {

      public FilterItemKVBean item;
    }

    /**
     * Carries the starting list style, unlike ListStyleClick, which records a user switch together
     * with its tab.
     */
    public static class InitListStyle {

      /**
       * Declared non-null, so the constructor must be given a style.
       */
      @NonNull
      public ListStyle toStyle;


      public InitListStyle(@NonNull ListStyle toStyle) {
        this.toStyle = toStyle;
      }
    }

    public static class ListStyleClick {

      @NonNull
      public ListStyle toStyle;

      public String tab;

      public ListStyleClick(@NonNull ListStyle toStyle, String tab) {
        this.toStyle = toStyle;
        this.tab = tab;
      }
    }

    public static class SortClick {

      public List<LasSrpSortBarItemBean> items;

      public View sortBarView;

      /**
       * items is taken as a raw List and stored in the typed field without a check.
       */
      public SortClick(List items, View sortBarView) {
        this.sortBarView = sortBarView;
        this.items = items;
      }
    }

    public static class SortItemSelected {

      public LasSrpSortBarItemBean item;
    }
}
