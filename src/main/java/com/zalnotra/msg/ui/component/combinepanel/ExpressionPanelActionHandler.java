/*
 * Turns the expression panel's two action callbacks into events for MessagePanel's listener. Both
 * do nothing while no listener is set.
 */
package com.zalnotra.msg.ui.component.combinepanel;

import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

final class ExpressionPanelActionHandler implements com.taobao.message.opensdk.component.panel.c_2 {
    final MessagePanel outerPanel;

    ExpressionPanelActionHandler(MessagePanel pa) {
        outerPanel = pa;
    }

    @Override
    public final void a() {
        if(outerPanel.mEventListener != null) {
            Event event = new Event("click_expression_package_ctrl", 1);
            outerPanel.mEventListener.onEvent(event);
        }
    }

    @Override
    public final void b() {
        EventListener e = outerPanel.mEventListener;
        if(e != null) {
            // The event carries no payload, and the deletion is left to whoever handles
            // request_delete_text.
            e.onEvent(new Event("request_delete_text", null));
        }
    }
}
