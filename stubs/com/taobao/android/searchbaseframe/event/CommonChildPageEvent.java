// Stands in for com.taobao.android.searchbaseframe.event.CommonChildPageEvent of the search base frame.
package com.taobao.android.searchbaseframe.event;

public class CommonChildPageEvent {
    public CommonChildPageEvent() {
    }

    /** Posted by a child page presenter once its widget is created; carries that widget. */
    public static class ChildPageWidgetCreate {
        public final Object widget;

        public ChildPageWidgetCreate() {
            this(null);
        }

        private ChildPageWidgetCreate(Object widget) {
            this.widget = widget;
        }

        public static ChildPageWidgetCreate create(Object widget) {
            return new ChildPageWidgetCreate(widget);
        }
    }
}
