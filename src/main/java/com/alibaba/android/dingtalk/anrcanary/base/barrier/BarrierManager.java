/*
 * Detects a sync barrier stuck at the head of the main message queue and passes the eventual fix
 * result to registered BarrierAction listeners. checkLeakBarrier reads the queue's head message by
 * reflection. A target-less head that has waited at least 10 seconds leads to verifyLeak, which
 * sends six async/sync probe pairs to a lazily created BarrierHandler. That handler reports back
 * through onResult, which wraps the result in a FixedNotifier for the registry.
 */
package com.alibaba.android.dingtalk.anrcanary.base.barrier;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.reflect.FieldAccessor;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ListenerRegistry;

public final class BarrierManager implements BarrierHandler.BarrierCallback {
    private final ListenerRegistry<BarrierAction> listeners = new ListenerRegistry<>();
    private volatile FieldAccessor<Message> messagesAccessor = null;
    private Handler handler;

    BarrierManager() {
    }

    private static final class SingletonHolder {
        private static final BarrierManager instance = new BarrierManager();
    }

    public static BarrierManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Double-checked creation; the field is volatile so other threads see the accessor fully
     * built.
     */
    private FieldAccessor<Message> getMessagesAccessor() {
        if (messagesAccessor == null) {
            synchronized (this) {
                if (messagesAccessor == null) {
                    messagesAccessor = new FieldAccessor<>(MessageQueue.class, "mMessages");
                }
            }
        }
        return messagesAccessor;
    }

    public final void checkLeakBarrier() {
        if (ACUtils.isDebug()) {
            ACLog.debug("checkLeakBarrier");
        }
        // 检测是否存在卡死
        MessageQueue mainQueue = ACUtils.getMessageQueue(Looper.getMainLooper());
        if (mainQueue == null) {
            return;
        }
        // Holding the queue's own monitor keeps the head message from changing while it is
        // inspected; the probe sends in verifyLeak re-enter this same monitor, which Java locks
        // allow.
        synchronized (mainQueue) {
            Message startMessage = getMessagesAccessor().get(mainQueue);
            // 未发生卡死，直接退出
            if (startMessage == null) {
                if (ACUtils.isDebug()) {
                    ACLog.debug("startMessage null, return");
                }
                return;
            }
            // A barrier is a message with no target, so any head with a target, or with a
            // non-positive when, is treated as normal traffic.
            if (startMessage.getTarget() != null || startMessage.getWhen() <= 0) {
                if (ACUtils.isDebug()) {
                    ACLog.debug("not barrier message, return");
                }
                return;
            }
            // For example, a barrier stamped at 50000 ms and seen at 58000 ms has blocked 8000 ms
            // and is left alone; seen at 61000 ms it is checked.
            long blockTime = SystemClock.uptimeMillis() - startMessage.getWhen();
            // 检测是否超过10s
            if (blockTime < 10000L) {
                if (ACUtils.isDebug()) {
                    ACLog.debug("in allow block time, return, blockTime = " + blockTime);
                }
                return;
            }
            int barrierToken = startMessage.arg1;
            verifyLeak(barrierToken);
        }
    }

    private void verifyLeak(int barrierToken) {
        ACLog.info("verifyBarrierLeak, barrierToken = " + barrierToken);
        BarrierHandler.COUNTER.set(0);
        // 检测Handler
        if (handler == null) {
            synchronized (this) {
                if (handler == null) {
                    handler = new BarrierHandler(this, Looper.getMainLooper());
                }
            }
        }
        // The handler's queue is cleared of probes left from an earlier check, so only this
        // round's six pairs are counted.
        Handler handler = this.handler;
        // 清理消息队列
        handler.removeCallbacksAndMessages(null);
        // 发送消息
        for (int index = 0; index < 6; index++) {
            Message asyncMessage = Message.obtain(handler, 0);
            asyncMessage.arg1 = barrierToken;
            // Only the async message can pass a barrier; the sync message after it resets the
            // count if the queue is not blocked.
            ACUtils.setAsyncMessage(asyncMessage, true);
            Message syncMessage = Message.obtain(handler, 1);
            handler.sendMessage(asyncMessage);
            handler.sendMessage(syncMessage);
        }
    }

    @Override
    public final void onResult(boolean hasFixed) {
        ACLog.info(BarrierLogger.buildLogMessage("notifyDetectBarrierLeak, hasFixed = ", hasFixed, ", mListeners = ").append(listeners.size())
                .toString());
        if (listeners.size() <= 0) {
            return;
        }
        listeners.dispatch(new FixedNotifier(hasFixed));
    }
}
