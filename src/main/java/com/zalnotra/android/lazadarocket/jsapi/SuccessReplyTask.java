/*
 * Runnable that finishes a reply for its owner: it adds the owner's name under "name", sets
 * "result" to 1 and passes the result to the owner's callback context. It differs from
 * ErrorReplyTask only in that value.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.taobao.windvane.jsbridge.WVResult;

final class SuccessReplyTask implements Runnable {

    final RecordResultContext owner;
    final WVResult result;

    SuccessReplyTask(RecordResultContext owner, WVResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        result.b("name", this.owner.name);
        result.a(1, "result");
        this.owner.callbackContext.i(this.result);
    }

}
