// Stands in for com.taobao.android.searchbaseframe.event.CommonPageEvent of the search base frame: events of the
// result page shared by its widgets.
package com.taobao.android.searchbaseframe.event;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.util.ListStyle;

public class CommonPageEvent {
    public CommonPageEvent() {
    }

    /** A dynamic cell at a list position failed: show it as the given type instead. */
    public static class DegradeEvent {
        public int position;
        public String degradeType;

        public DegradeEvent() {
        }

        public DegradeEvent(int position, String degradeType) {
            this.position = position;
            this.degradeType = degradeType;
        }
    }

    /** A message from a dynamic (nx) module: its name and parameters. */
    public static class NxHandleEvent {
        public String event;
        public JSONObject params;

        public NxHandleEvent() {
        }

        public NxHandleEvent(String event, JSONObject params) {
            this.event = event;
            this.params = params;
        }
    }

    /** The list style of a tab changed. */
    public static class ChangeListStyle {
        public final ListStyle style;

        public ChangeListStyle(ListStyle style) {
            this.style = style;
        }
    }
}
