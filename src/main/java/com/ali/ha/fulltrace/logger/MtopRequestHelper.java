// The project's helper that its callers name com.ali.ha.fulltrace.logger.MtopRequestHelper: sends a
// message-box request through mtop (see a_2.m).
package com.ali.ha.fulltrace.logger;

import android.os.Handler;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.zalnotra.android.fastinbox.network.LazMsgboxMtopRequest;

public final class MtopRequestHelper {

    private MtopRequestHelper() {
    }

    public static void send(LazMsgboxMtopRequest request, IRemoteBaseListener listener, Handler handler) {
        // A null or invalid request is dropped inside a_2.m without sending, and the listener is
        // never called for it.
        a_2.m(request, listener, handler);
    }
}
