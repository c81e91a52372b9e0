/*
 * Creates, with argument 1, the a_2 instance that ServiceLocator stores services into and reads
 * them back from through getExecutor, and builds a MessageCenter on a two-thread fixed pool.
 */
package com.zaldelio.android.silkroad.foundation.implement.core;

import com.alibaba.poplayer.layermanager.util.a_2;
import com.zaldelio.android.silkroad.foundation.implement.message.MessageCenter;

import java.util.concurrent.Executors;

/**
 * Holds the service registry and creates the message center.
 */
public final class ThreadHub {

    private a_2 executor;


    public ThreadHub() {
        this.executor = new a_2(1);
        new MessageCenter(Executors.newFixedThreadPool(2));
    }

    public final a_2 getExecutor() {
        return executor;
    }
}
