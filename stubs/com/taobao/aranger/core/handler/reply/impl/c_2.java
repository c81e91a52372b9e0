// Stand-in for a cross-process reply handler (com.taobao.aranger.core.handler.reply.impl.c_2, obfuscated name
// kept): holds the call; no IPC runs here.
package com.taobao.aranger.core.handler.reply.impl;

import com.taobao.aranger.core.entity.Call;

public class c_2 extends com.taobao.aranger.core.handler.reply.a_2 {
    public c_2(Call call) {
        super(call);
    }
}
