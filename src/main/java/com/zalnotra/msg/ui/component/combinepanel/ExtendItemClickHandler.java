/*
 * Forwards a tap on an extend-tool item to MessagePanel's listener as a click_extend_tool event
 * with the item and its index. It then commits a click through the panel's tracer.
 */
package com.zalnotra.msg.ui.component.combinepanel;

import com.zaldelio.android.R;
import com.taobao.message.opensdk.component.panel.adapter.ExtendPageAdapter;
import com.taobao.message.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.uicommon.model.Event;

import java.util.HashMap;
import java.util.Map;

final class ExtendItemClickHandler implements ExtendPageAdapter.OnExtendItemClickListener {

    final MessagePanel outerPanel;

    ExtendItemClickHandler(MessagePanel pa) {
        outerPanel = pa;
    }

    @Override
    public final void onItemClick2(int xx, ExtendVO data) {
        // Without a listener, neither the event nor the tracked click is sent.
        if(outerPanel.mEventListener != null) {
            Event ev = new Event("click_extend_tool", data);
            ev.arg0 = xx;
            outerPanel.mEventListener.onEvent(ev);
            Map param = new HashMap();
            // The index is tracked as a string, so 3 becomes "3".
            param.put("idx", xx + "");
            outerPanel.tracer.commitClickEvent(outerPanel.tracer.getUTPageName(), outerPanel.getResources().getString(R.string.ut_ctrl_name_click_conversationdetail_extendtool_item), param);
        }
    }
}
