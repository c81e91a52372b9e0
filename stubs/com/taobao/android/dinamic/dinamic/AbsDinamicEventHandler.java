// Stand-in for Dinamic's AbsDinamicEventHandler: an event handler whose subclasses override
// handleEvent/prepareBindEvent.
package com.taobao.android.dinamic.dinamic;

import android.view.View;

/**
 * d and c just forward to handleEvent and prepareBindEvent, both empty here.
 */
public abstract class AbsDinamicEventHandler extends a_2 {
    public AbsDinamicEventHandler() {
    }

    public void handleEvent(View view, Object data) {
    }

    public void prepareBindEvent(View view, Object data, Object extra) {
    }

    @Override
    public void d(View view, Object data) {
        handleEvent(view, data);
    }

    @Override
    public void c(View view, Object data, Object extra) {
        prepareBindEvent(view, data, extra);
    }
}
