/*
 * Groups two event carriers for child pages, each built through a static create factory over a
 * private constructor. Fields are public and not final, so a receiver can read or replace them.
 * The lists are stored as given, without copying.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.event;

import com.taobao.android.searchbaseframe.widget.ModWidget;
import java.util.List;

/**
 * Holds the nested types that callers name as ChildPageEvent.X.
 */
public final class ChildPageEvent {
    private ChildPageEvent() {
    }

    public static class HeaderWidgetChanged {
        public List<ModWidget> foldWidgets;
        public List<ModWidget> halfStickyWidgets;
        public List<ModWidget> stickyWidgets;
        public List<ModWidget> sceneLayerWidgets;

        /**
         * Arguments follow the field order: fold, half sticky, sticky, then scene layer. Swapping
         * two lists would still compile, since all four share one type.
         */
        public static HeaderWidgetChanged create(List<ModWidget> foldWidgets,
                                                                List<ModWidget> halfStickyWidgets,
                                                                List<ModWidget> stickyWidgets,
                                                                List<ModWidget> sceneLayerWidgets) {
            return new HeaderWidgetChanged(foldWidgets, halfStickyWidgets, stickyWidgets, sceneLayerWidgets);
        }

        private HeaderWidgetChanged(List<ModWidget> foldWidgets,
                                                   List<ModWidget> halfStickyWidgets,
                                                   List<ModWidget> stickyWidgets,
                                                   List<ModWidget> sceneLayerWidgets) {
            this.foldWidgets = foldWidgets;
            this.halfStickyWidgets = halfStickyWidgets;
            this.stickyWidgets = stickyWidgets;
            this.sceneLayerWidgets = sceneLayerWidgets;
        }
    }

    public static class TabChanged {
        public String oldTabName;
        public String oldPageName;
        public String newTabName;
        public String newPageName;

        /**
         * All four are plain Strings, so the argument order (old tab, old page, new tab, new page)
         * is the only thing keeping old and new apart.
         */
        public static TabChanged create(String oldTabName, String oldPageName, String newTabName, String newPageName) {
            return new TabChanged(oldTabName, oldPageName, newTabName, newPageName);
        }

        private TabChanged(String oldTabName, String oldPageName, String newTabName, String newPageName) {
            this.oldTabName = oldTabName;
            this.oldPageName = oldPageName;
            this.newTabName = newTabName;
            this.newPageName = newPageName;
        }
    }
}
