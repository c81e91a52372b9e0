/*
 * Payload types for an XSL child page's requests, scrolling and tab changes, nested in a holder
 * that is never instantiated. Handlers read public, mutable fields.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.event;

/**
 * Holds the nested types that callers name as XslChildPageEvent.X.
 */
public final class XslChildPageEvent {
    private XslChildPageEvent() {
    }

    public static class RequestDatasourceData {
        public int page;
        public int tabIndex;

        /**
         * The fields are declared page first, but this constructor and create both take tabIndex
         * first; create(2, 5) gives tabIndex 2 and page 5.
         */
        private RequestDatasourceData(int tabIndex, int page) {
            this.tabIndex = tabIndex;
            this.page = page;
        }

        public static RequestDatasourceData create(int tabIndex, int page) {
            return new RequestDatasourceData(tabIndex,page);
        }
    }

    public static class RequestDatasourceParams {
        public int tabIndex;

        private RequestDatasourceParams(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        public static RequestDatasourceParams create(int tabIndex) {
            return new RequestDatasourceParams(tabIndex);
        }
    }

    public static class ScrollIndexChange {
        public int listHeader;
        public int cell;

        /**
         * Only create builds this type; it sets both indexes on a fresh instance rather than
         * through constructor parameters.
         */
        private ScrollIndexChange() {

        }

        public static ScrollIndexChange create(int listHeader,int cell) {

            ScrollIndexChange srcParam = new ScrollIndexChange();
            srcParam.listHeader = listHeader;
            srcParam.cell = cell;

            return srcParam;
        }
    }

    /**
     * The index is a public field set after construction, since both constructors here are
     * private.
     */
    public static class ScrollToCell {
        public int index;

        private ScrollToCell() {

        }
    }

    public static class ScrollToListHeader {
        public int index;

        private ScrollToListHeader() {

        }
    }

    public static class TabChanged {
        public String oldTabName;
        public int oldTabIndex;
        public String newTabName;
        public int newTabIndex;

        private TabChanged(String oldTabName, int oldTabIndex, String newTabName, int newTabIndex) {
            this.oldTabName = oldTabName;
            this.oldTabIndex = oldTabIndex;
            this.newTabName = newTabName;
            this.newTabIndex = newTabIndex;
        }

        /**
         * The factory takes both indexes first and then both names, while the constructor takes
         * each name with its index. create(0, 1, "a", "b") gives oldTabName "a" with oldTabIndex 0
         * and newTabName "b" with newTabIndex 1.
         */
        public static TabChanged create(int oldTabIndex, int newTabIndex, String oldTabName, String newTabName) {
            return new TabChanged(oldTabName, oldTabIndex, newTabName, newTabIndex);
        }
    }

    /**
     * Carries only the selected index; TabChanged carries both the old and the new tab.
     */
    public static class TabSelected {
        public int index;

        private TabSelected(int index) {
            this.index = index;
        }

        public static TabSelected create(int index) {
            return new TabSelected(index);
        }
    }
}
