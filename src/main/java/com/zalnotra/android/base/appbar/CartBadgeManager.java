/*
 * The count reaches listeners only through setCount, which clamps it, copies the listener list
 * under that list's own lock and then runs the callbacks: at once when already on the main thread,
 * otherwise posted to it. Broadcasts arrive only after register has run once. requestCartCount can
 * be called at any time to push the cached value. Adding or removing a listener during a round
 * does not change who that round notifies, because the round uses its copy.
 */
package com.zalnotra.android.base.appbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.android.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the cart item count for toolbar badges. The count comes from the local broadcast
 * "laz_cart_item_count_changed" (extra "laz_key_cart_item_count") and from the count cached in the
 * "laz_checkout_sp" preferences; listeners hear every change on the main thread.
 */
public final class CartBadgeManager {
    public interface CartListener {
        void onCartChanged(int count);
    }

    private static final String ACTION = "laz_cart_item_count_changed";
    private static final String KEY = "laz_key_cart_item_count";
    /**
     * Created lazily by getInstance with double-checked locking; volatile so another thread sees
     * the fully built object.
     */
    private static volatile CartBadgeManager instance;

    private final List<CartListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by this object's monitor through the synchronized register, and set before the
     * receiver is added, so later calls return early even with another context.
     */
    private boolean registered;
    private int count;

    public static CartBadgeManager getInstance() {
        if (instance == null) {
            synchronized (CartBadgeManager.class) {
                if (instance == null) {
                    instance = new CartBadgeManager();
                }
            }
        }
        return instance;
    }

    /** Listens for count broadcasts; only the first call registers. */
    public synchronized void register(Context context) {
        // A null context returns without setting registered, so a later call with a real context
        // can still register.
        if (registered || context == null) {
            return;
        }
        registered = true;
        // The receiver is kept registered for the life of the instance, so it is tied to the
        // application context rather than to the caller's, falling back to the given context only
        // when there is none.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // -1 marks a missing extra; only values of zero or more reach setCount, so a
                // broadcast without the extra leaves the count as it was.
                int value = intent.getIntExtra(KEY, -1);
                if (value >= 0) {
                    setCount(value);
                }
            }
        }, new IntentFilter(ACTION));
    }

    /** Reads the cached count and hands it to the listeners. */
    public void requestCartCount(Context context) {
        if (context == null) {
            return;
        }
        try {
            setCount(new SharedPrefUtil(context, "laz_checkout_sp").getInt(KEY));
        } catch (Throwable e) {
            // If reading the preferences throws, the current count is sent again, so listeners
            // still get a callback.
            setCount(count);
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        // Negative values are stored as 0, e.g. -3 gives 0.
        count = Math.max(value, 0);
        final List<CartListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        // Captured once, so this round reports the value set here even if another thread calls
        // setCount before the callbacks run.
        final int current = count;
        Runnable notify = () -> {
            for (CartListener l : copy) {
                l.onCartChanged(current);
            }
        };
        // On the main thread listeners run before setCount returns; from any other thread they run
        // later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            mainHandler.post(notify);
        }
    }

    public void addListener(CartListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            // Duplicates by equals are ignored, so each listener is told once per change.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(CartListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
