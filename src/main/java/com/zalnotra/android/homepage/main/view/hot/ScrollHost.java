package com.zalnotra.android.homepage.main.view.hot;

/**
 * Host handed to every HorizontalScrollAdapter; it only keeps a reference to the owning widget
 * node.
 */
final class ScrollHost implements HotListCallback {

    final HotListWidgetNode owner;

    ScrollHost(HotListWidgetNode widgetNode){
        this.owner = widgetNode;
    }

}
