/*
 * Keeps a list of the objects registered with the shared event center so the page lifecycle can
 * detach and reattach them together. register records an object once and subscribes it. onStop
 * unsubscribes all but refresh subscribers, and onResume subscribes them again. onDestroy
 * unsubscribes everything and empties the list. Each lifecycle loop catches any exception and
 * reports it to the logger instead of throwing to the caller.
 */
package com.alvavia.android.pdp.core.eventbus;

import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;

import java.util.ArrayList;
import java.util.Iterator;

public final class EventBusManager implements IEventBusManager {
    private IPageContext pageContext;
    /**
     * Objects passed to register, compared by equals; unregister and onStop leave entries here so
     * onResume can restore them.
     */
    private ArrayList registeredObjects;



    public EventBusManager(IPageContext pageContext) {
        registeredObjects = new ArrayList();
        this.pageContext = pageContext;
    }

    @Override
    public final void onDestroy() {
        try {
            Iterator iterator = registeredObjects.iterator();
            Object object = null;
            while (iterator.hasNext()) {
                object = iterator.next();
                // unregister only talks to the event center and leaves this list alone, so
                // iterating the list while unregistering is allowed.
                unregister(object);
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "EventBusManager.unregisterAllEvent", e);
        }
        // Runs even when the loop threw, so no entry outlives the page.
        registeredObjects.clear();
    }

    @Override
    public final void post(LazUserMtopUtils event) {
        EventCenter2.getInstance().post(event);
    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onResume() {
        try {
            // Entries come from this list, so register finds each one by equals and adds nothing,
            // which keeps this iterator valid.
            final Iterator iterator = registeredObjects.iterator();
            while (iterator.hasNext()) {
                final Object object = iterator.next();

                if (object instanceof WeakSubscriber) {
                    final WeakSubscriber subscriber = (WeakSubscriber) object;
                    if (subscriber instanceof MrvRefreshSubscriber) {
                        continue;
                    }
                }
                // MrvRefreshSubscriber is not re-registered here
                register(object);
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "EventBusManager.handleRegisterNormalEvent", e);
        }

    }

    @Override
    public final void onStop() {
        try {
            final Iterator iterator = registeredObjects.iterator();

            while (iterator.hasNext()) {
                final Object object = iterator.next();

                if (object instanceof WeakSubscriber) {
                    final WeakSubscriber subscriber = (WeakSubscriber) object;
                    if (subscriber instanceof MrvRefreshSubscriber) {
                        continue;
                    }
                }
                // MrvRefreshSubscriber stays registered
                unregister(object);
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "EventBusManager.handleUnregisterNormalEvent", e);
        }

    }

    @Override
    public final void register(Object object) {
        if (registeredObjects == null) {
            registeredObjects = new ArrayList();
        }
        // A linear equals scan keeps duplicates out of the list; if equals throws, in stays false
        // and the object is added.
        boolean in = false;
        try {
            for (Object item : registeredObjects) {
                if (object.equals(item)) {
                    in = true;
                    break;
                }
            }
        } catch (Exception ignored) {
        }

        if (!in) {
            registeredObjects.add(object);
        }
        // Subscription is requested whether or not the object was already listed, which lets
        // onResume resubscribe listed objects through this method.
        EventCenter2.getInstance().registerIfNeeded(object);
    }

    @Override
    public final void unregister(Object object) {
        // Only the event-center subscription is removed; the object stays in the list for the next
        // onResume.
        EventCenter2.getInstance().unregister(object);
    }

}
