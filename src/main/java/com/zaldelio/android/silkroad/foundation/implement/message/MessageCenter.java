/*
 * Keeps the given executor and, on construction, builds a MainThreadMessageHandler on the main
 * looper and a MessageDispatchLoop without keeping a reference to either.
 */
package com.zaldelio.android.silkroad.foundation.implement.message;

import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public final class MessageCenter {

    private final ExecutorService executor;

    public MessageCenter(ExecutorService executor) {
        this.executor = executor;
        new HashMap();
        new HashMap();

        new MainThreadMessageHandler(Looper.getMainLooper());
        new MessageDispatchLoop();
    }

}
