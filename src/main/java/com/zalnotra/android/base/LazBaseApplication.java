/*
 * Routes every broadcast-receiver registration through ReceiverMgr, which may hand back a
 * ReceiverDispatch; when it does, the dispatch is registered with the platform in place of the
 * caller's receiver, on the dispatch's own handler. Each registerReceiver overload funnels any
 * failure into onRegisterReceiverException, which may retry once and logs the failure.
 * unregisterReceiver undoes this by asking ReceiverMgr for the dispatch chain it created and
 * unregistering each link. afterAttachBaseContext reads AnrSwitch once and turns on optional
 * hooks. getSharedPreferences can wrap the platform preferences depending on SpWrapper.flag.
 */
package com.zalnotra.android.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.zalnotra.android.anr.AnrSwitch;
import com.zalnotra.android.anr.ReceiverDispatch;
import com.zalnotra.android.anr.ReceiverMgr;
import com.zalnotra.android.anr.SpWrapper;
import com.zalnotra.core.Config;

import java.lang.reflect.Method;

public class LazBaseApplication extends Application
{

    /**
     * Shared failure path for all four registerReceiver overloads; returns the sticky Intent from
     * a successful retry, or null when no retry ran or the retry also failed, so callers never see
     * the original exception.
     */
    @SuppressLint("WrongConstant")
    private Intent onRegisterReceiverException(Throwable e, BroadcastReceiver receiver, ReceiverDispatch dispatch, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags)
    {
        Intent intent = null;
        try
        {
            // Retries only on API 34 and above, when the caller passed neither RECEIVER_EXPORTED
            // nor RECEIVER_NOT_EXPORTED and the failure was a SecurityException, which the
            // platform throws from that level on for a receiver registered without an export flag;
            // the retry assumes exported.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
            {
                if ((flags & (Context.RECEIVER_EXPORTED | Context.RECEIVER_NOT_EXPORTED)) == 0)
                {
                    if (e instanceof SecurityException)
                    {
                        flags |= Context.RECEIVER_EXPORTED;
                        // Retries with the same object the first attempt used: the dispatch and
                        // its handler if ReceiverMgr produced one, otherwise the caller's receiver
                        // and scheduler.
                        if (dispatch != null)
                        {
                            intent = super.registerReceiver(dispatch, filter, broadcastPermission, dispatch.getReceiverHandler(), flags);
                        } else
                        {
                            if (receiver != null)
                            {
                                intent = super.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
                            }
                        }
                    }
                }
            }
        }
        catch (Throwable er)
        {
        }
        // Joins the filter's actions with a trailing "|" each, so actions A and B become "A|B|"; a
        // null filter gives an empty string.
        try
        {
            StringBuilder filterStr = new StringBuilder();
            int countFilter = filter != null ? filter.countActions() : 0;
            for (int i = 0; i < countFilter; i++)
            {
                String action = filter.getAction(i);
                filterStr.append(action);
                filterStr.append("|");
            }
            // The message is only built and logged when Config.TEST_ENTRY is set, at priority 6
            // (Log.ERROR) under the ReceiveMgr tag.
            if (Config.TEST_ENTRY)
            {
                String format = "register receive exception, \nreceiver = %s\nfilter = %s\n broadcastPermission = %s,scheduler = %s,flags = %s\n,Intent = %s\n%s";
                String msg = String.format(format, receiver, filterStr, broadcastPermission, scheduler, flags, intent, Log.getStackTraceString(e));
                Log.println(6, "ReceiveMgr", msg);
            }
        }
        catch (Throwable er)
        {
        }
        return intent;
    }

    /**
     * Reads the switches with AnrSwitch.init before testing qwEnabled or facebookEnabled. Any
     * failure, including the reflective lookup below, is swallowed, so the application starts
     * without the hooks.
     */
    protected void afterAttachBaseContext()
    {
        try
        {
            AnrSwitch.init(this);
            if (AnrSwitch.qwEnabled)
            {
                android.taobao.windvane.extra.jsbridge.JsBridgeUtils.hookQueuedWorkFinishers();
            }
            if (AnrSwitch.facebookEnabled)
            {
                // The switch is not public in the Facebook SDK, so it is set through reflection
                Method method = FacebookSdk.class.getDeclaredMethod("setEnableAnr", boolean.class);
                method.setAccessible(true);
                method.invoke(null, true);
            }
        }
        catch (Throwable ex)
        {
        }
    }

    /**
     * The platform instance is always fetched first; it is wrapped in SpWrapper only when bit 0 of
     * SpWrapper.flag is set, and a failure while wrapping returns the unwrapped instance.
     */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode)
    {
        SharedPreferences sp = super.getSharedPreferences(name, mode);

        try
        {
            if ((SpWrapper.flag & 1) != 0)
            {
                sp = new SpWrapper(sp);
            }
        }
        catch (Throwable e)
        {
        }
        return sp;
    }

    /**
     * ReceiverMgr decides per receiver whether to interpose a dispatch; a null result means the
     * receiver is registered directly, exactly as the platform would.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter)
    {
        Intent intent = null;
        ReceiverDispatch dispatch = null;
        try
        {
            dispatch = ReceiverMgr.getInstance(this).register(this, receiver, null);
            if (dispatch != null)
            {
                intent = super.registerReceiver(dispatch, filter, null, dispatch.getReceiverHandler());
            } else
            {
                intent = super.registerReceiver(receiver, filter);
            }
        }
        catch (Throwable e)
        {
            return onRegisterReceiverException(e, receiver, dispatch, filter, null, null, 0);
        }
        return intent;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags)
    {
        Intent intent = null;
        ReceiverDispatch dispatch = null;
        try
        {
            // The dispatch is used only from API 26, where the flag-taking registration exists;
            // below that the caller's receiver is passed straight through.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                dispatch = ReceiverMgr.getInstance(this).register(this, receiver, null);
                if (dispatch != null)
                {
                    intent = super.registerReceiver(dispatch, filter, null, dispatch.getReceiverHandler(), flags);
                } else
                {
                    intent = super.registerReceiver(receiver, filter, flags);
                }
            } else
            {
                intent = super.registerReceiver(receiver, filter, flags);
            }
        }
        catch (Throwable e)
        {
            return onRegisterReceiverException(e, receiver, dispatch, filter, null, null, flags);
        }
        return intent;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler)
    {
        Intent intent = null;
        ReceiverDispatch dispatch = null;
        try
        {
            // Here the caller's scheduler goes to ReceiverMgr, which may choose a different
            // handler, exposed through getReceiverHandler.
            dispatch = ReceiverMgr.getInstance(this).register(this, receiver, scheduler);
            if (dispatch != null)
            {
                intent = super.registerReceiver(dispatch, filter, broadcastPermission, dispatch.getReceiverHandler());
            } else
            {
                intent = super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
            }
        }
        catch (Throwable e)
        {
            return onRegisterReceiverException(e, receiver, dispatch, filter, broadcastPermission, scheduler, 0);
        }
        return intent;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags)
    {
        Intent intent = null;
        ReceiverDispatch dispatch = null;
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                dispatch = ReceiverMgr.getInstance(this).register(this, receiver, scheduler);
                if (dispatch != null)
                {
                    intent = super.registerReceiver(dispatch, filter, broadcastPermission, dispatch.getReceiverHandler(), flags);
                } else
                {
                    intent = super.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
                }
            } else
            {
                intent = super.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
            }
        }
        catch (Throwable e)
        {
            return onRegisterReceiverException(e, receiver, dispatch, filter, broadcastPermission, scheduler, flags);
        }
        return intent;
    }

    /**
     * Errors from unbinding, such as a connection that was never bound, are swallowed instead of
     * reaching the caller.
     */
    @Override
    public void unbindService(ServiceConnection conn)
    {
        try
        {
            super.unbindService(conn);
        }
        catch (Throwable e)
        {
        }
    }

    /**
     * ReceiverMgr returns the head of a linked chain of dispatches that were registered for this
     * receiver; each link is unregistered on its own, so one failure does not stop the rest of the
     * chain.
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver)
    {
        ReceiverDispatch dispatch = null;
        try
        {
            dispatch = ReceiverMgr.getInstance(this).unregisterReceiver(this, receiver);
            ReceiverDispatch current = dispatch;
            while (current != null)
            {
                try
                {
                    super.unregisterReceiver(current);
                }
                catch (Throwable e)
                {
                }
                current = current.mNext;
            }
        }
        catch (Throwable e)
        {
        }
        // The caller's own receiver is also unregistered unless a dispatch was found and
        // ReceiverMgr.isOpen() is true, so a receiver registered directly, with no dispatch, is
        // still removed.
        if (!(dispatch != null && ReceiverMgr.isOpen()))
        {
            try
            {
                super.unregisterReceiver(receiver);
            }
            catch (Throwable e)
            {
            }
        }
    }
}
