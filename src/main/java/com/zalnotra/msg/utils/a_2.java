package com.zalnotra.msg.utils;

import com.taobao.message.kit.core.MessageContext;

/**
 * Message context the message centre's session list is made with (it runs the list's updates on the
 * main thread, as every MessageContext does). The int names the kind of list; 0 is the session list.
 */
public class a_2 extends MessageContext {

    private final int kind;

    /**
     * The int is kept as given and not checked.
     */
    public a_2(int kind) {
        this.kind = kind;
    }
}
