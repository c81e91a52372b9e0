/*
 * Wraps a BroadcastReceiver so each broadcast is posted to a chosen Handler and delivered to the
 * wrapped receiver there, with exceptions at either step swallowed. onReceive returns right after
 * posting, so the receiver's work runs outside the system's delivery call. Instances link through
 * mNext into per-receiver chains built by ReceiverRecord and emptied by clearChain.
 */
package com.zalnotra.android.anr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class ReceiverDispatch extends BroadcastReceiver {
    public static final int FLAG_NONE = 0;

    private Handler receiverHandler;

    private BroadcastReceiver receiver;

    private Handler handler;

    public ReceiverDispatch mNext;

    public ReceiverDispatch(BroadcastReceiver original, Handler handler, Handler receiverHandler) {
        this.handler = handler;
        this.receiver = original;
        this.receiverHandler = receiverHandler;
    }

    /**
     * Nulls the handlers and receiver of this node and of every node after it, so broadcasts
     * arriving or already posted to any of them are dropped. The mNext links are left in place.
     */
    public final void clearChain() {
        ReceiverDispatch cur = this;
        while (cur != null) {
            cur.handler = null;
            cur.receiverHandler = null;
            cur.receiver = null;
            cur = cur.mNext;
        }
    }

    public BroadcastReceiver getReceiver() {
        return receiver;
    }

    public Handler getReceiverHandler() {
        return receiverHandler;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        try {
            // Once clearChain has run, handler is null and the broadcast is dropped without
            // posting.
            if (this.handler != null) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ReceiverDispatch.this.onReceive(context, intent, ReceiverDispatch.FLAG_NONE);
                    }
                });
            }

        } catch (Throwable e) {

        }

    }

    private void onReceive(Context context, Intent intent, int resultCode) {
        try {
            // The receiver is read when the posted task runs, so one cleared between posting and
            // running is skipped.
            BroadcastReceiver innerReceiver = getReceiver();
            if (innerReceiver != null) {
                innerReceiver.onReceive(context, intent);
            }
        } catch (Throwable e) {

        }
    }

    public void setReceiver(BroadcastReceiver receiver) {
        this.receiver = receiver;
    }
}
