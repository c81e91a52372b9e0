/*
 * Routes broadcast receiver registration through ReceiverMgr, which may return a ReceiverDispatch
 * to register in place of the caller's receiver. These registrations are undone on unregister and
 * on destroy. Each registerReceiver overload falls back to the plain platform call when no
 * dispatch comes back, and sends any throwable to onRegisterReceiverException for a retry and
 * logging. Shared preferences are wrapped in SpWrapper when a flag bit is set. Errors from
 * unbindService and unregisterReceiver are swallowed and never reach callers.
 */
package com.zalnotra.android.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnotra.android.anr.ReceiverDispatch;
import com.zalnotra.android.anr.ReceiverMgr;
import com.zalnotra.android.anr.SpWrapper;
import com.zalnotra.core.Config;

public class LazBaseActivity extends AppCompatActivity {
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // If reading SpWrapper.flag or building the wrapper throws, the unwrapped preferences are
        // returned.
        SharedPreferences r = super.getSharedPreferences(name, mode);
        try {
            // Wrapping depends on bit 0x02 of SpWrapper.flag.
            if ((SpWrapper.flag & 0x02) != 0) {
                r = new SpWrapper(r);
            }
        } catch ( Throwable e) {

        }
        return r;
    }

    /**
     * Retries with RECEIVER_NOT_EXPORTED only when the SDK is newer than TIRAMISU, the caller set
     * neither export flag, and the failure was a SecurityException. Returns the retry's result, or
     * null when there was no retry or it failed.
     */
    @SuppressLint("WrongConstant")
    private Intent onRegisterReceiverException(Throwable e, BroadcastReceiver receiver, ReceiverDispatch newReceiver,
                                               IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
        Intent result = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU
                && (flags & (Context.RECEIVER_EXPORTED | Context.RECEIVER_NOT_EXPORTED)) == 0
                && e instanceof SecurityException) {
            // Flags of 0, for example, become RECEIVER_NOT_EXPORTED; a dispatch, when present, is
            // retried with its own handler rather than scheduler.
            flags |= Context.RECEIVER_NOT_EXPORTED;
            try {
                if (null != newReceiver) {
                    result = super.registerReceiver(newReceiver, filter, broadcastPermission, newReceiver.getReceiverHandler(), flags);
                } else if (null != receiver) {
                    result = super.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
                }
            } catch (Throwable ignored) {
                if (Config.DEBUG) {
                }
            }
        }
        try {
            if (Config.TEST_ENTRY) {
                StringBuilder builder = new StringBuilder();
                // A null filter logs no actions, and each action is followed by "|".
                int count = null != filter ? filter.countActions() : 0;
                for (int i = 0; i < count; ++i) {

                    builder.append(filter.getAction(i)).append("|");
                }
                Log.println(Log.ERROR, "ReceiveMgr", "register receive exception, \nreceiver = " + receiver + "\nfilter = " + builder + "\n"
                        + " broadcastPermission = " + broadcastPermission + ","
                        + "scheduler = " + scheduler + ","
                        + "flags = " + flags + "\n"
                        + ",Intent = " + result + "\n"
                        + android.util.Log.getStackTraceString(e)
                );
            }
        } catch (Throwable ignored) {
            if (Config.DEBUG) {
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterContext returns the head of a linked chain of dispatches for this
            // activity. Each one is unregistered through super so that this class's
            // ReceiverMgr-aware override isn't entered again.
            ReceiverDispatch holder = ReceiverMgr.getInstance(getApplication()).unregisterContext(this);
            for (; null != holder; holder = holder.mNext) {
                try {
                    // Caught per dispatch so that one failure doesn't stop the rest of the chain.
                    super.unregisterReceiver(holder);
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter i) {
        ReceiverDispatch holder = null;
        try {
            holder = ReceiverMgr.getInstance(getApplication()).register(this, receiver, null);
            if (null != holder) {
                // A returned dispatch is registered with its own handler in place of the caller's
                // receiver; with no dispatch the receiver is registered directly.
                return super.registerReceiver(holder, i, null, holder.getReceiverHandler());
            } else {
                return super.registerReceiver(receiver, i);
            }
        } catch (Throwable e) {
            // Flags 0 means neither export flag is set, so the retry branch can apply.
            return onRegisterReceiverException(e, receiver, holder, i, null, null, 0);
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        ReceiverDispatch holder = null;
        try {
            // Below O, this overload skips ReceiverMgr and registers the receiver directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                holder = ReceiverMgr.getInstance(getApplication()).register(this, receiver, null);
                if (null != holder) {
                    return super.registerReceiver(holder, filter, null, holder.getReceiverHandler(), flags);
                }
            }
            return super.registerReceiver(receiver, filter, flags);
        } catch (Throwable e) {
            return onRegisterReceiverException(e, receiver, holder, filter, null, null, flags);
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter i, String broadcastPermission, Handler scheduler) {
        ReceiverDispatch holder = null;
        try {
            // The caller's scheduler goes to ReceiverMgr, and what gets registered is the
            // dispatch's own handler.
            holder = ReceiverMgr.getInstance(getApplication()).register(this, receiver, scheduler);
            if (null != holder) {
                return super.registerReceiver(holder, i, broadcastPermission, holder.getReceiverHandler());
            } else {
                return super.registerReceiver(receiver, i, broadcastPermission, scheduler);
            }
        } catch (Throwable e) {
            return onRegisterReceiverException(e, receiver, holder, i, broadcastPermission, scheduler, 0);
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
        ReceiverDispatch holder = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                holder = ReceiverMgr.getInstance(getApplication()).register(this, receiver, scheduler);
                if (null != holder) {
                    return super.registerReceiver(holder, filter, broadcastPermission, holder.getReceiverHandler(), flags);
                }
            }
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
        } catch (Throwable e) {
            return onRegisterReceiverException(e, receiver, holder, filter, broadcastPermission, scheduler, flags);
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            // Exceptions such as unbinding a connection that isn't bound are swallowed.
            super.unbindService(conn);
        } catch (Throwable e) {
        }
    }

    /**
     * Unregisters every dispatch in the chain. The original receiver is also unregistered when no
     * dispatch was found or when ReceiverMgr.isOpen() is false.
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        ReceiverDispatch holder = null;
        try {
            // Returns the head of the dispatch chain held for this receiver, or null if there is
            // none.
            holder = ReceiverMgr.getInstance(getApplication()).unregisterReceiver(this, receiver);
            for (ReceiverDispatch current = holder; null != current; current = current.mNext) {

                try {
                    super.unregisterReceiver(current);
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
        // holder also stays null when ReceiverMgr threw, so the receiver itself is still
        // unregistered in that case.
        if (null == holder || !ReceiverMgr.isOpen()) {
            try {
                super.unregisterReceiver(receiver);
            } catch (Throwable e) {
            }
        }
    }
}
