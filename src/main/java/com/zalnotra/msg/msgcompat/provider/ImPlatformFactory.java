/*
 * Factory whose constructor builds a single-thread executor holder and a NotificationBootstrap,
 * keeping neither, and whose createCoordinator returns a new CoordinatorStarter on each call.
 * Class loading creates two Code objects that are not stored.
 */
package com.zalnotra.msg.msgcompat.provider;

import com.zalnotra.msg.msgcompat.notificationV1.NotificationBootstrap;
import com.taobao.message.common.code.Code;
import com.taobao.message.platform.PlatformTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Factory for creating initialization tasks
 */
public final class ImPlatformFactory {

    static {
        new Code("Accengage_SessionId");
        new Code("Accengage_Node");
    }

    public ImPlatformFactory() {
        new ExecutorHolder();
        new NotificationBootstrap();
    }

    public final PlatformTask createCoordinator() {
        return new CoordinatorStarter();
    }
    private final class ExecutorHolder {
        private ExecutorService executor;

        ExecutorHolder() {
            // Each holder, and so each factory construction, starts its own single-thread
            // executor.
            this.executor = Executors.newSingleThreadExecutor();
        }

    }
}
