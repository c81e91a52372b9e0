package com.zalnotra.android.search.sap.searchbar;

/**
 * Holds the nested types that callers name as SearchBarEvent.X.
 */
public final class SearchBarEvent {
    /**
     * Never instantiated; the class only groups the event types.
     */
    private SearchBarEvent() {
    }

    /**
     * Event asking for a search on the shown hint; src is always "sap_hint".
     */
    public static class HintPerform {

        /**
         * hint query to perform hint search.
         */
        public String query;

        /**
         * The constructor always sets "sap_hint", but the field stays writable afterwards.
         */
        public String src;

        public HintPerform(String query) {
            this.query = query;
            this.src = "sap_hint";
        }
    }

    /**
     * Posted with the raw text the user typed, which may be empty.
     */
    public static class QueryChanged {

        /**
         * query string input by user.
         */
        public String query;

        /**
         * The text is kept exactly as typed, including an empty string.
         */
        public QueryChanged(String query) {
            this.query = query;
        }
    }

    /**
     * Event for a recommended search, carrying the query and its track info.
     */
    public static class RecommendSearchPerform {

        /**
         * query to search.
         */
        public String query;

        /**
         * related track info.
         */
        public String trackInfo;
    }

    /**
     * Event asking for a search on the given query string.
     */
    public static class SearchPerform {

        /**
         * query to search.
         */
        public String query;

        /**
         * The query is stored as given, with no trimming or empty check.
         */
        public SearchPerform(String query) {
            this.query = query;
        }
    }

    /**
     * Event carrying the text to show in the search bar.
     */
    public static class SetText {

        /**
         * query str in search bar.
         */
        public String query;
    }
}
