/*
 * Decides on the main looper whether a sync barrier is blocking the queue and, if so, removes it
 * and later notifies the owner. BarrierManager posts alternating async (what 0) and sync (what 1)
 * messages. Each async message bumps the shared COUNTER and each sync one resets it, so six async
 * messages in a row mean the sync ones were held back. The barrier token from arg1 is then removed
 * and a barrier-like message is put back for TIMEOUT_MS. RemoveTask later removes the token again
 * and reports through the weakly held BarrierCallback.
 */
package com.alibaba.android.dingtalk.anrcanary.base.barrier;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.reflect.MethodInvoker;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityManager;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

final class BarrierHandler extends Handler {
    private final WeakReference<BarrierCallback> ownerRef;
    /**
     * How far ahead the re-queued barrier message is scheduled, and the basis of RemoveTask's
     * delay: 5000 ms in debug builds, 120000 ms otherwise.
     */
    public static final long TIMEOUT_MS = ACUtils.isDebug() ? 5000L : 120000L;
    /**
     * Shared across handlers and reset by BarrierManager.verifyLeak before each round of probe
     * messages.
     */
    public static final AtomicInteger COUNTER = new AtomicInteger(0);

    public static final class RemoveTask implements Runnable {

        private final int token;
        private final WeakReference<BarrierHandler> handlerRef;

        public RemoveTask(int token, BarrierHandler handler) {
            this.token = token;
            handlerRef = new WeakReference<>(handler);
        }

        @Override
        public final void run() {
            // This removal's result is what listeners receive as hasFixed; if the weakly held
            // handler was collected the removal still happens but nobody is told.
            boolean hasFixed = ACUtils.removeSyncBarrier(token);
            BarrierHandler handler = this.handlerRef.get();
            ACLog.info(UtTrackHelper.newBuilder("removeSyncBarrierV2, notify = ").append(handler != null)
                    .append(", hasFixed = ").append(hasFixed).toString());
            if (handler != null) {
                BarrierHandler.notifyCallback(handler, hasFixed);
            }
        }
    }

    /**
     * Nothing happens when the owning callback has been collected.
     */
    static void notifyCallback(BarrierHandler handler, boolean hasFixed) {
        BarrierCallback callback = handler.ownerRef.get();
        if (callback != null) {
            callback.onResult(hasFixed);
        }
    }

    public BarrierHandler(BarrierCallback ownerRef, Looper mainLooper) {
        super(mainLooper);
        this.ownerRef = new WeakReference(ownerRef);
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        boolean hasRemove;
        super.handleMessage(msg);
        switch (msg.what) {
            // 异步Message
            case 0:
                int counter = COUNTER.incrementAndGet();
                if (ACUtils.isDebug()) {
                    ACLog.debug("asyncMessage, count = " + counter);
                }
                // Reaching six needs every probe's async message to run with no sync message in
                // between. Afterwards the remaining probes are dropped, so the count cannot pass
                // six again and repeat the removal.
                if (counter >= 6) {
                    int barrierToken = msg.arg1;
                    hasRemove = ACUtils.removeSyncBarrier(barrierToken);
                    ACLog.info("removeLeakBarrierV2, token = " + barrierToken + ", hasRemove = " + hasRemove);
                    boolean hasMove;
                    if (hasRemove) {
                        // RemoveTask runs one millisecond before the re-queued message's time,
                        // e.g. 119999 ms against 120000 ms in a release build.
                        ACUtils.getMainHandler().postDelayed(new RemoveTask(barrierToken, this), TIMEOUT_MS - 1L);

                        // 尝试移动同步屏障
                        final Message barrierMessage = Message.obtain(ACUtils.getMainHandler());
                        barrierMessage.arg1 = barrierToken;
                        hasMove = false;

                        MessageQueue mQueue = ACUtils.getMessageQueue(Looper.getMainLooper());
                        Class[] paramTypes = new Class[]{Message.class, Long.TYPE};
                        Method method = MethodInvoker.findMethod(mQueue.getClass(), "enqueueMessage", paramTypes);
                        try {
                            // enqueueMessage is reached by reflection because it is not public,
                            // and it rejects a message without a target. The target is therefore
                            // cleared only after queuing, leaving a target-less message that
                            // carries the old token in arg1.
                            hasMove = (boolean) method.invoke(mQueue, barrierMessage, (SystemClock.uptimeMillis() + TIMEOUT_MS));
                            ACLog.info("enqueueBarrierMessage, token = " + barrierToken + ", result = " + hasMove);
                            barrierMessage.setTarget(null);
                        } catch (Exception e) {
                            ACLog.error(e.getLocalizedMessage(), e);
                            hasMove = false;
                        }
                        ACLog.info("removeLeakBarrierV2, token = " + barrierToken + ", hasMove = " + hasMove
                                + ", delay = " + TIMEOUT_MS);

                    } else {
                        ACLog.warn("removeLeakBarrierV2, try move leak barrier fail");
                    }
                    // 清理Handler消息
                    removeCallbacksAndMessages(null);
                    ViabilityManager checker = ViabilityManager.getInstance();
                    ViabilityType checkType = ViabilityType.BARRIER_LEAK_DETECT;
                    // The viability result reflects only whether the first removal succeeded.
                    if (hasRemove) {
                        checker.notifyViability(checkType, ViabilityResult.SUCCESS, 0);
                    } else {
                        checker.notifyViability(checkType, ViabilityResult.FAIL, 0);
                    }
                }
                break;
            // 同步Message
            case 1:
                COUNTER.set(0);
                if (ACUtils.isDebug()) {
                    ACLog.debug("syncMessage, count 0");
                }
                break;
        }
    }

    public interface BarrierCallback {
        void onResult(boolean hasFixed);
    }
}
