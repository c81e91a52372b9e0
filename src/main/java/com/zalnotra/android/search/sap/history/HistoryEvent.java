/*
 * Event and enum types for the search history and discovery panel. ActiveType gives each click
 * source a tracking name. HistoryClicked carries the query, position and source, and
 * DiscoveryClicked extends it. ItemClicked and ItemClearClicked carry a row position.
 */
package com.zalnotra.android.search.sap.history;

import com.zalnotra.android.search.sap.history.data.history.SearchHistoryBean;

/**
 * Holds the nested types that callers name as HistoryEvent.X.
 */
public final class HistoryEvent {
    private HistoryEvent() {
    }

    /**
     * Each constant stores the name used for tracking, which getTrackName returns.
     */
    public enum ActiveType {

      HISTORY("search_history"),
      DISCOVERY("search_discovery"),
      DOUBLE_HINT("search_hint");

      private final String trackName;

      ActiveType(String name) {
        trackName = name;
      }

      public String getTrackName(){
        return trackName;
      }
    }

    public static class DiscoveryClicked extends HistoryClicked {
      public String trackInfo;

      /**
       * Passes a null query, position 0 and a null source, so title and from start null and type
       * stays "searchq" until a caller sets the public fields.
       */
      protected DiscoveryClicked() {
        super(null, 0, null);
      }

    }

    public static class HistoryClicked {
      public ActiveType from;
      public String type = "searchq";
      public String query;
      public String title;
      public int position;

      /**
       * Title starts equal to the query; a caller that shows other text must overwrite title after
       * construction.
       */
      public HistoryClicked(String query, int position, ActiveType from) {
        this.query = query;
        this.title = query;
        this.position = position;
        this.from = from;
      }
    }

    public static class HistoryStorage {
      //历史词存取状态，false 正常,true 没有历史词
      public boolean isNull;

      public HistoryStorage(boolean isNull) {
        this.isNull = isNull;
      }
    }

    public static class ItemClearClicked {
      public int position;
      /**
       * The constructor is package-private, so only code in this package can create this event.
       */
      ItemClearClicked(int position){
        this.position = position;
      }
    }

    public static class ItemClicked {
      public int position;
      public SearchHistoryBean bean;

      ItemClicked(int position, SearchHistoryBean bean) {
        this.bean = bean;
        this.position = position;
      }
    }
}
