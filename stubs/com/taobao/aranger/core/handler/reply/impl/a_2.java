// Stand-in for a cross-process reply handler (com.taobao.aranger.core.handler.reply.impl.a_2, obfuscated name
// kept): holds the call; no IPC runs here.
package com.taobao.aranger.core.handler.reply.impl;

import com.taobao.aranger.core.entity.Call;

public class a_2 extends com.taobao.aranger.core.handler.reply.a_2 {
    public a_2(Call call) {
        super(call);
    }
}
