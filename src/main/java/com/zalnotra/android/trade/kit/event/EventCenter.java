/*
 * Routes events to subscribers by integer code. subscribe and unsubscribe keep a map from each
 * code to a copy-on-write list of Subscriptions, changed under this object's lock. post appends to
 * a per-thread queue, which the outermost post call on that thread drains in order. For each
 * subscription, the subscriber's ThreadMode decides whether onEvent runs inline or is handed to
 * the main-thread, background or async poster, and those posters later call invokeSubscriber.
 * Instances come either from getDefault as a shared singleton or from EventCenterManager.
 */
package com.zalnotra.android.trade.kit.event;

import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public final class EventCenter {

    /**
     * volatile so that the double-checked locking in getDefault publishes a fully built instance.
     */
    static volatile EventCenter instance;
    static final ExecutorConfig DEFAULT_CONFIG = new ExecutorConfig();

    private final ExecutorService executor;

    /**
     * Per-thread posting state, created on each thread's first use by ThreadStateLocal.
     */
    private final ThreadLocal<PostingThreadState> threadState = new ThreadStateLocal();

    /**
     * Maps an Integer event code to a CopyOnWriteArrayList<Subscription>; it is changed only
     * inside synchronized blocks, while delivery iterates a snapshot of a list outside the lock.
     */
    private final HashMap subscriptions = new HashMap();
    private final MainThreadPoster mainPoster;
    private final BackgroundPoster backgroundPoster;
    private final AsyncPoster asyncPoster;

    /**
     * Deactivates every subscription through unsubscribe with a null subscriber for each code, so
     * posts already waiting in a poster are skipped when they run; the key set is copied because
     * unsubscribe removes keys during the loop.
     */
    public void unregisterAll() {
        synchronized (this) {
            for (Object key : new ArrayList<>(subscriptions.keySet())) {
                unsubscribe((int) key, null);
            }
            subscriptions.clear();
        }
    }

    /**
     * Adding the same subscriber object twice for one code does nothing, and identity, not equals,
     * decides that; the list is put back into the map each time so that a newly created list is
     * registered.
     */
    public final void subscribe(int eventCode, Subscriber subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (this) {
            CopyOnWriteArrayList<Subscription> subscriptions = (CopyOnWriteArrayList<Subscription>) this.subscriptions.get(eventCode);
            if (subscriptions == null) {
                subscriptions = new CopyOnWriteArrayList();
            }
            boolean exists = false;
            for (Subscription subscription : subscriptions) {
                if (subscription.getSubscriber() == subscriber) {
                    exists = true;
                }
            }
            if (exists) {
                return;
            }
            subscriptions.add(new Subscription(eventCode, subscriber));
            this.subscriptions.put(eventCode, subscriptions);
        }
    }

    /**
     * With a subscriber given, removes its subscriptions and marks them inactive; with null, drops
     * the whole code. Clearing active matters because pending posts still hold the Subscription,
     * and invokeSubscriber checks the flag before delivering.
     */
    public final void unsubscribe(int eventCode, Subscriber subscriber) {
        synchronized (this) {
            List<Subscription> subscriptions = (CopyOnWriteArrayList<Subscription>) this.subscriptions.get(eventCode);
            if (subscriptions == null || subscriptions.isEmpty()) {
                return;
            }
            if (subscriber != null) {
                for (Subscription subscription : subscriptions) {
                    if (subscription.getSubscriber().equals(subscriber)) {
                        subscription.active = false;
                        subscriptions.remove(subscription);
                    }
                }
            } else {
                this.subscriptions.remove(eventCode);
                for (Subscription subscription : subscriptions) {
                    subscription.active = false;
                }
            }
        }
    }

    public EventCenter() {
        this(DEFAULT_CONFIG);
    }

    /**
     * Each instance gets its own three posters, while the executor comes from config and is shared
     * by every instance that uses DEFAULT_CONFIG.
     */
    EventCenter(ExecutorConfig config) {
        mainPoster = new MainThreadPoster(this, Looper.getMainLooper());
        backgroundPoster = new BackgroundPoster(this);
        asyncPoster = new AsyncPoster(this);
        executor = config.executor;
    }

    public static EventCenter getDefault() {
        if (instance == null) {
            synchronized (EventCenter.class) {
                if (instance == null) {
                    instance = new EventCenter();
                }
            }
        }
        return instance;
    }

    /**
     * One thread's posting state: its pending (event, callback) queue, whether a drain is in
     * progress, and whether that drain runs on the main looper.
     */
    final static class PostingThreadState {
        final ArrayList<Pair<Event2, EventCallback>> eventQueue = new ArrayList<>();
        boolean isPosting;
        boolean isMainThread;
        Event2 event;
    }

    /**
     * Called by the posters once a post reaches its target thread. The fields are copied out and
     * the PendingPost is recycled before delivery, so it can be reused at once. A subscription
     * deactivated in the meantime receives nothing, and an exception from onEvent goes to
     * callback.onError instead of propagating.
     */
    static void invokeSubscriber(PendingPost pendingPost) {
        Event2 event = pendingPost.event;
        Subscription subscription = pendingPost.subscription;
        EventCallback callback = pendingPost.callback;
        PendingPost.recycle(pendingPost);
        if (subscription.active) {
            Subscriber subscriber = subscription.getSubscriber();
            if (subscriber == null) {
                return;
            }
            try {
                subscriber.onEvent(event);
                if (callback != null) callback.onSuccess();
            } catch (Throwable fail) {
                if (callback != null) callback.onError();
            }
        }
    }

    final ExecutorService getExecutor() {
        return executor;
    }

    /**
     * True only when a subscription list exists for the single code
     * PopLayerConstants.EVENT_CODE_80011; other codes are not checked, and a list emptied by
     * unsubscribe still counts.
     */
    public final boolean hasSubscribers() {
        return subscriptions.containsKey(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80011);
    }

    public final void post(Event2 event) {
        postQueued(event);
    }

    /** Same as {@link #post}. */
    public final void postEvent(Event2 event) {
        postQueued(event);
    }

    /**
     * A post made from inside a subscriber on the same thread is only appended, and the outer loop
     * picks it up after the current event, which keeps per-thread order without recursion. For
     * example, if A's handler posts B, A is dispatched to all its subscribers before B is
     * dispatched. Each event is queued here with a null callback.
     */
    public final void postQueued(Event2 event) {
        PostingThreadState postingState = threadState.get();
        ArrayList eventQueue = postingState.eventQueue;
        eventQueue.add(new Pair<Event2, EventCallback>(event, null));

        if (!postingState.isPosting) {
            // The thread check is done once per drain and reused for every event in it; finally
            // resets both flags so that anything thrown while draining does not leave the thread
            // stuck in posting mode.
            postingState.isMainThread = Looper.getMainLooper() == Looper.myLooper();
            postingState.isPosting = true;
            try {
                while (!eventQueue.isEmpty()) {
                    Pair<Event2, EventCallback> pend = (Pair<Event2, EventCallback>) eventQueue.remove(0);
                    postToSubscribers(pend.first, pend.second, postingState);
                }
            } finally {
                postingState.isPosting = false;
                postingState.isMainThread = false;
            }
        }
    }

    /**
     * The list is fetched under the lock but iterated outside it; copy-on-write iteration sees a
     * snapshot, so subscribe or unsubscribe during delivery does not disturb the loop.
     */
    private void postToSubscribers(Event2 event, EventCallback callback, PostingThreadState postingState) {
        int eventCode = event.getCode();
        CopyOnWriteArrayList<Subscription> subscriptions;
        synchronized (this) {
            subscriptions = (CopyOnWriteArrayList<Subscription>) this.subscriptions.get(eventCode);
        }
        if (subscriptions != null && !subscriptions.isEmpty()) {
            for (Subscription subscription : subscriptions) {
                postingState.event = event;
                boolean isMainThread = postingState.isMainThread;
                Subscriber subscriber = subscription.getSubscriber();
                if (subscriber == null) {
                    continue;
                }
                EventFilter filter = subscription.getFilter();
                if (filter != null && !filter.accept()) {
                    continue;
                }
                // CurrentThread always runs inline. MainThread runs inline only when already on
                // the main thread and otherwise goes to mainPoster. BackgroundThread goes to
                // backgroundPoster only from the main thread and otherwise runs inline on the
                // posting thread. AsyncThread always goes to asyncPoster. Each continue skips the
                // inline delivery below.
                ThreadMode threadMode = subscriber.getThreadMode();
                switch (threadMode) {
                    case CurrentThread:
                        break;
                    case MainThread:
                        if (isMainThread) {
                            break;
                        }
                        mainPoster.enqueue(event, callback, subscription);
                        continue;
                    case BackgroundThread:
                        if (isMainThread) {
                            backgroundPoster.enqueue(event, callback, subscription);
                            continue;
                        }
                        break;
                    case AsyncThread:
                        asyncPoster.enqueue(event, callback, subscription);
                        continue;
                    default:
                        continue;
                }
                // Delivered directly on the posting thread
                subscriber = subscription.getSubscriber();
                if (subscriber == null) {
                    continue;
                }
                // Catching every Throwable from onEvent means one failing subscriber does not stop
                // delivery to the rest of the list.
                try {
                    subscriber.onEvent(event);
                    if (callback != null) callback.onSuccess();
                } catch (Throwable fail) {
                    if (callback != null) callback.onError();
                }
            }
        }
    }

}
