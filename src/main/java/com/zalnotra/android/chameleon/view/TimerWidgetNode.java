package com.zalnotra.android.chameleon.view;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

/** Timer text of a template: the time left to its end time, like CountdownWidgetNode. */
public class TimerWidgetNode extends CountdownWidgetNode {

    /**
     * Its own build keeps nodes built from a timer as timers. The ticking and formatting come from
     * CountdownWidgetNode.
     */
    @Override
    public DXWidgetNode build(Object param) {
        return new TimerWidgetNode();
    }

    public static final class TimerWidgetNodeFactory implements z_2 {
        @Override
        public DXWidgetNode build(Object param) {
            return new TimerWidgetNode();
        }
    }
}
