// Stand-in for the cross-process reply handler base (com.taobao.aranger.core.handler.reply.a_2, obfuscated
// name kept): holds the call it answers. No IPC runs here.
package com.taobao.aranger.core.handler.reply;

import com.taobao.aranger.core.entity.Call;

public abstract class a_2 {
    protected final Call call;

    protected a_2(Call call) {
        this.call = call;
    }

    public Call getCall() {
        return call;
    }
}
