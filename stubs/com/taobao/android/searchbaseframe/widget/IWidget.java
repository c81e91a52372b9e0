// Stands in for com.taobao.android.searchbaseframe.widget.IWidget of the search base frame: a piece of the search
// page with its own view, presenter, model and events.
package com.taobao.android.searchbaseframe.widget;

import android.app.Activity;
import android.view.View;

import com.taobao.android.searchbaseframe.SCore;

public interface IWidget {

    /** Visits widgets of a tree; visit answers whether to go on into the widget's children. */
    abstract class WidgetVisitor {
        public boolean visit(IWidget widget) {
            return true;
        }
    }

    Activity getActivity();

    View getView();

    void ensureView();

    IWidgetHolder getParent();

    SCore getCore();

    Object getModel();

    void attachToContainer();

    void removeFromContainer();

    void destroy();

    void postEvent(Object event);

    void subscribeEvent(Object subscriber);

    void unsubscribeEvent(Object subscriber);

    /** New data for the widget; widgets that show data override it. */
    default void onDataRefresh(Object data) {
    }
}
