// Stands in for com.taobao.android.searchbaseframe.widget.ModWidget of the search base frame: a widget that shows one
// module's data; BaseModWidget is the implementation.
package com.taobao.android.searchbaseframe.widget;

public interface ModWidget extends IWidget {
    /** New data for the widget. */
    void bindWithData(Object data);

    void bindData(Object data);

    Object getBean();

    /** The tag of the widget's scope events. */
    String getScopeTag();
}
