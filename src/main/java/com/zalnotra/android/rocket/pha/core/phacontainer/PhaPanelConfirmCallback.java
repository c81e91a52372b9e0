package com.zalnotra.android.rocket.pha.core.phacontainer;

import com.zalnotra.android.rocket.pha.core.jsengine.JSEngine;

/**
 * Message listener a container hands to its worker: the worker's messages are already routed to
 * the JS engine handler by PHAWorker, they are only logged here.
 */
final class PhaPanelConfirmCallback implements JSEngine.MessageCallback {
    @Override
    public void onMessage(String data) {
        // data is concatenated as it is, so a null shows as "null".
        com.ali.ha.fulltrace.c_2.p("PHAWorker", "worker message: " + data);
    }
}
