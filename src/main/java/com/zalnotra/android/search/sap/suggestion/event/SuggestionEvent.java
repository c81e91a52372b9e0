package com.zalnotra.android.search.sap.suggestion.event;

import com.taobao.android.searchbaseframe.parse.TypedBean;

import java.util.List;

/**
 * Events of the search suggestion list, posted on the search page's event bus: a suggestion of
 * some kind was clicked, or the list was updated.
 */
public final class SuggestionEvent {

    /**
     * Never instantiated; the class only groups the events.
     */
    private SuggestionEvent() {
    }

    /** A plain query suggestion was clicked. */
    public static class CommonSuggestionClicked {
        /** Position of the suggestion in the list. */
        public final int position;
        /** The text shown for the suggestion. */
        public final String title;
        /** The query to search. */
        public final String query;
        /** The text the user had typed when the suggestion was shown. */
        public final String triggerQuery;
        /**
         * Track info of the clicked suggestion, stored as given.
         */
        public final String clickTrackInfo;
        public final String hyResultInfo;

        /**
         * triggerQuery comes before query in this constructor, unlike the field order; swapping
         * them compiles silently.
         */
        public CommonSuggestionClicked(int position, String title, String triggerQuery, String query,
                                       String clickTrackInfo, String hyResultInfo) {
            this.position = position;
            this.title = title;
            this.query = query;
            this.triggerQuery = triggerQuery;
            this.clickTrackInfo = clickTrackInfo;
            this.hyResultInfo = hyResultInfo;
        }
    }

    /** A promoted (auction) suggestion was clicked. */
    public static class AuctionSuggestionClicked {
        public final String url;
        public final String title;
        public final int position;
        public final String clickTrackInfo;

        /**
         * Unlike the other click events, position is the third argument here, after url and title.
         */
        public AuctionSuggestionClicked(String url, String title, int position, String clickTrackInfo) {
            this.url = url;
            this.title = title;
            this.position = position;
            this.clickTrackInfo = clickTrackInfo;
        }
    }

    /** A category suggestion was clicked. */
    public static class CategorySuggestionClicked {
        public final int position;
        public final String url;
        public final String title;
        /** The text kept in the search history: the title with its category. */
        public final String titleForHistory;
        public final String clickTrackInfo;

        /**
         * title is what the list showed; titleForHistory is what goes into the search history.
         */
        public CategorySuggestionClicked(int position, String url, String title, String titleForHistory,
                                         String clickTrackInfo) {
            this.position = position;
            this.url = url;
            this.title = title;
            this.titleForHistory = titleForHistory;
            this.clickTrackInfo = clickTrackInfo;
        }
    }

    /** A shop suggestion was clicked. */
    public static class ShopSuggestionClicked {
        public final int position;
        public final String url;
        public final String title;

        /**
         * ShopSuggestionViewHolder passes the display text, or the query when the display text is
         * empty.
         */
        public ShopSuggestionClicked(int position, String url, String title) {
            this.position = position;
            this.url = url;
            this.title = title;
        }
    }

    /** The suggestions of a query arrived. */
    public static class SuggestUpdated {
        /**
         * The query these suggestions were fetched for.
         */
        public final String query;
        public final List<TypedBean> data;

        /**
         * The list reference is stored as passed, so later changes by the sender show here.
         */
        public SuggestUpdated(String query, List<TypedBean> data) {
            this.query = query;
            this.data = data;
        }
    }
}
