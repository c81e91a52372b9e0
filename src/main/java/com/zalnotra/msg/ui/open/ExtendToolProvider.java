package com.zalnotra.msg.ui.open;

import com.taobao.message.opensdk.component.panel.model.ExtendTool;

import java.util.List;

/**
 * Supplies the extra tools of the chat input panel.
 */
public interface ExtendToolProvider extends OpenComponent {

    /**
     * The default answers a new empty list: no extra tools.
     */
    List<ExtendTool> getExtendTools();
}
