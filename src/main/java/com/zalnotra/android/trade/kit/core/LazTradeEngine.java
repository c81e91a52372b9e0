/*
 * Base class for a trade page's engine. initialize keeps weak references to the page and its
 * context and looks up an event center keyed by that context. It takes the Ultron engine, the
 * registries, the component mapping, the segment filter, the widget factory and the router from a
 * TradeEngineConfig, then registers the configured listeners and subscribers. Subclasses supply
 * the event and track registers and the lifecycle hooks. filter turns main data into root
 * components, stashes a component-key tree, calls onComponentsLoaded and returns the segment
 * filter's result. initialize must run before any method that uses the configured fields.
 */
package com.zalnotra.android.trade.kit.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ali.ha.fulltrace.d_2;
import com.alibaba.android.ultron.UltronContext;
import com.alibaba.android.ultron.UltronEngine;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.open.a_2;
import com.alibaba.android.ultron.open.b_2;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zalnotra.android.component.base.page.ComponentStructureInfo;
import com.zalnotra.android.trade.kit.core.adapter.holder.ILazViewHolderIndexer;
import com.zalnotra.android.trade.kit.core.component.ActionListenerRegistry;
import com.zalnotra.android.trade.kit.core.component.TagListenerRegistry;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.filter.SegmentFilter;
import com.zalnotra.android.trade.kit.core.mapping.AbsTradeComponentMapping;
import com.zalnotra.android.trade.kit.core.router.LazActivityResult;
import com.zalnotra.android.trade.kit.core.router.LazBasicRouter;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;
import com.zalnotra.android.trade.kit.core.widget.IBasicWidgetFactory;
import com.zalnotra.android.trade.kit.core.widget.WidgetCallback;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.trade.kit.event.EventCenterManager;
import com.zalnotra.android.trade.kit.event.Subscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class LazTradeEngine {

    /**
     * Weak references, so the engine does not keep the page or its host context alive; the getters
     * return null once these have been collected.
     */
    private WeakReference<ILazTradePage> pageRef;
    private WeakReference<Context> contextRef;
    private EventCenter eventCenter;
    private UltronEngine ultronEngine;
    private ActionListenerRegistry componentListeners;
    private TagListenerRegistry componentParsers;
    private AbsTradeComponentMapping componentMapping;
    private SegmentFilter segmentFilter;

    private IBasicWidgetFactory widgetFactory;
    private LazBasicRouter router;

    /**
     * Starts true; in this class only activate and setActive change it, and isActive reads it.
     */
    private boolean active = true;

    /**
     * Filled by addWidget; dismissAll calls onDone on each live callback and drops the entries
     * whose callback has been collected.
     */
    private ArrayList<WeakReference<WidgetCallback>> widgetRefs = new ArrayList<WeakReference<WidgetCallback>>();

    /**
     * Raw key-to-object map created by the first stashObject call and cleared then set to null by
     * release, so it is null before any stashing and after release.
     */
    private HashMap stash;

    /**
     * Init the engine.
     */
    public final void initialize(final ILazTradePage page, final TradeEngineConfig config) {
        pageRef = new WeakReference<>(page);
        contextRef = new WeakReference<>(page.getPageContext());
        // The event center must exist before the subscription loops below; it is null when the
        // page returns a null context.
        eventCenter = createEventCenter(page);

        // The fields below are references copied from the config; a null engine fails at the first
        // registry entry passed to it.
        ultronEngine = config.getUltronEngine();

        componentListeners = config.getComponentListeners();
        componentParsers = config.getComponentParsers();

        componentMapping = config.getComponentMapping();

        segmentFilter = config.getSegmentFilter();

        widgetFactory = config.getWidgetFactory();

        router = config.getRouter();


        // Each listener entry is passed by key to ultronEngine.a, and each parser entry below to
        // ultronEngine.b; a null registry is skipped.
        if (componentListeners != null) {
            for (Map.Entry<String, a_2> entry : componentListeners.getListeners()
                    .entrySet()) {
                ultronEngine.a(entry.getKey(), entry.getValue());
            }
        }

        if (componentParsers != null) {
            for (Map.Entry<String, ? extends b_2> entry : componentParsers.getListeners()
                    .entrySet()) {
                ultronEngine.b(entry.getKey(), entry.getValue());
            }
        }

        // register network subscribes & events
        LazEventRegister bizEventRegister = getBizEventRegister();
        if (bizEventRegister != null) {
            SparseArray<List<AbsNetworkEventHandler>> listeners = bizEventRegister.getListeners();
            if (listeners != null && listeners.size() > 0) {
                // The SparseArray is walked by index, with keyAt giving the event key, and each
                // handler in that key's list is subscribed under it; null lists, empty lists and
                // null handlers are skipped.
                for (int keyI = 0; keyI < listeners.size(); keyI++) {
                    int key = listeners.keyAt(keyI);
                    List<AbsNetworkEventHandler> subscribers = listeners.get(key);
                    if (subscribers != null && subscribers.size() > 0) {
                        for (AbsNetworkEventHandler subscriber : subscribers) {
                            if (subscriber != null) {
                                eventCenter.subscribe(key, subscriber);
                            }
                        }
                    }
                }
            }
        }

        // Track subscribers are added per integer key after the business handlers, with no null
        // check on individual values.
        LazTrackRegister trackEventRegister = getTrackEventRegister();
        if (trackEventRegister != null) {
            HashMap<Integer, Subscriber> subscribers = trackEventRegister.getSubscribers();
            if (subscribers != null && subscribers.size() > 0) {
                for (Map.Entry<Integer, Subscriber> subscriber : subscribers
                        .entrySet()) {
                    eventCenter.subscribe(subscriber.getKey(), subscriber.getValue());
                }
            }
        }
    }

    /**
     * Expects a router to have been configured, since its STASH is cleared without a null check;
     * also unregisters the event center and drops the stash.
     */
    public void release() {
        router.STASH.clear();
        if (eventCenter != null) {
            eventCenter.unregisterAll();
        }
        if(stash != null) {
            stash.clear();
            stash = null;
        }
    }

    public abstract void onCreate(Bundle savedInstanceState);

    /**
     * Only components whose tag and type are both "root" get a structure tree, all under one key,
     * so with several matches only the last tree stays stashed. onComponentsLoaded runs before
     * filtering so a subclass sees the full list, and segmentFilter must be set.
     */
    public FilterResult filter(JSONObject mainData) {
        List<Component> rootComponents = ultronEngine.f(mainData);

        if (rootComponents != null) {
            for (Component component : rootComponents) {
                if (component != null && "root".equals(component.getTag())
                        && "root".equals(component.getType())) {
                    ComponentStructureInfo structureInfo = buildStructureInfo(component);
                    stashObject(structureInfo, "component_structure_info_list");
                }
            }
        }

        onComponentsLoaded(rootComponents);

        return segmentFilter.filterSegments(rootComponents);
    }

    /**
     * Builds the key tree depth-first and keeps child order; a component with no sons gets an
     * empty child list. Example: root R with sons A (which has son A1) and B gives R[A[A1[]],
     * B[]].
     */
    private static ComponentStructureInfo buildStructureInfo(Component component) {
        ComponentStructureInfo info;
        String componentKey = component.getComponentKey();
        ArrayList<ComponentStructureInfo> children = new ArrayList<>();
        List<Component> sons = component.getSon();
        if (sons != null) {
            for (Component son : sons) {
                ComponentStructureInfo sonInfo = buildStructureInfo(son);
                children.add(sonInfo);
            }
        }
        info = new ComponentStructureInfo(componentKey, children);
        return info;
    }

    /**
     * provide the event for filter item event.
     */
    public abstract void onFilterSegments(FilterResult filterResult);

    /**
     * Called after the components are parsed, before segment filtering.
     */
    public void onComponentsLoaded(List<Component> components) {

    }

    public abstract void onPageReady();

    public LazTradeEngine() {

    }

    /**
     * Calls initialize from the constructor, so a subclass's getBizEventRegister and
     * getTrackEventRegister overrides run before that subclass's own field initializers and
     * constructor body.
     */
    public LazTradeEngine(ILazTradePage page, TradeEngineConfig config) {
        initialize(page, config);
    }

    /**
     * Holds only a weak reference, so a callback that nothing else holds can be collected and
     * never receive onDone.
     */
    public final void addWidget(WidgetCallback callback) {
        WeakReference<WidgetCallback> ref = new WeakReference<>(callback);
        widgetRefs.add(ref);
    }

    /**
     * Does nothing once the context is gone; otherwise the context must be a FragmentActivity for
     * the cast. Visible bottom sheets are dismissed allowing state loss, then each live callback
     * gets onDone and the list is rebuilt from those live references only.
     */
    public final void dismissAll() {
        Context context = getContext();
        if (context != null) {
            List<Fragment> fragmentList = ((FragmentActivity) context).getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof BottomSheetDialogFragment) {
                    BottomSheetDialogFragment fmb = (BottomSheetDialogFragment) fragment;
                    if (fmb.isVisible()) {
                        fmb.dismissAllowingStateLoss();
                    }
                }
            }

            ArrayList<WeakReference<WidgetCallback>> newRef = new ArrayList<>();
            Iterator<WeakReference<WidgetCallback>> iterator = widgetRefs.iterator();
            while (iterator.hasNext()) {
                WeakReference<WidgetCallback> ref = iterator.next();
                if (ref.get() != null) {
                    ref.get().onDone();
                    newRef.add(ref);
                }
            }
            widgetRefs = newRef;
        }
    }

    /**
     * The key joins the context's simple class name and hash code: a context of class
     * OrderActivity with hash 12345 gives "OrderActivity12345", and another context instance gives
     * a different key.
     */
    public EventCenter createEventCenter(ILazTradePage page) {
        Context context = page.getPageContext();
        if (context == null) {
            return null;
        }

        String trackedKey = context.getClass()
                .getSimpleName() + context.hashCode();
        return EventCenterManager.getEventCenter(trackedKey);
    }

    public abstract LazTrackRegister getTrackEventRegister();

    public abstract LazEventRegister getBizEventRegister();

    public abstract int getPageTrackKey();

    /**
     * With no router configured, returns a new cls instance from its no-argument constructor, or
     * null if that throws. Otherwise the router is returned through an unchecked cast, so a wrong
     * cls fails with ClassCastException at the caller's assignment, not here.
     */
    public final <R extends LazBasicRouter> R getRouter(Class<R> cls) {

        try {
            if (router == null) {
                return cls.newInstance();
            }

            return (R) router;
        } catch (Exception e) {
        }
        return null;
    }

    public Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    public EventCenter getEventCenter() {
        return eventCenter;
    }

    public <P extends ILazTradePage> P getTradePage() {
        return pageRef != null ? (P) pageRef.get() : null;
    }

    public UltronContext getUltronContext() {
        if (ultronEngine != null) {
            return ultronEngine.getUltronContext();
        }
        return null;
    }

    /**
     * Delegates to componentMapping, which must have been configured.
     */
    public ILazViewHolderIndexer getViewHolderIndexer() {
        return componentMapping.getIndexer();
    }

    public IBasicWidgetFactory getWidgetFactory() {
        return widgetFactory;
    }

    public AbsTradeComponentMapping getmComponentMapping() {
        return componentMapping;
    }

    /**
     * Same rule as getRouter: a fresh cls instance when no engine was configured, otherwise the
     * configured engine cast unchecked.
     */
    public final <U extends UltronEngine> U getUltron(Class<U> cls) {
        try {
            if (ultronEngine == null) {
                return cls.newInstance();
            }
            return (U) ultronEngine;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Matches on the exact runtime class, so a stored object whose class is a subclass of cls, or
     * an implementation of an interface cls, gives null. It also gives null before anything is
     * stashed and after release.
     */
    @SuppressWarnings("unchecked")
    public final <T> T getStashedObject(Class<T> cls, String key) {
        Object obj = null;
        if (stash == null) {
            return null;
        }
        obj = stash.get(key);
        if (obj != null && obj.getClass()
                .equals(cls)) {
            return (T) obj;
        }

        return null;
    }

    public final boolean isActive() {
        return active;
    }

    /**
     * Wraps the three arguments into one LazActivityResult and posts it as a queued event built
     * from d_2.c and the application context; nothing is posted once the context has been
     * collected.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        LazActivityResult activityResult = new LazActivityResult(requestCode, resultCode, data);
        if (getContext() != null) {
            eventCenter.postQueued(LazEvent.Builder
                    .of(d_2.c, getContext()
                            .getApplicationContext())
                    .setData(activityResult)
                    .build());
        }
    }

    /**
     * Stopping the page dismisses the bottom sheets and notifies the widgets through dismissAll.
     */
    public void onStop() {
        dismissAll();
    }

    public final void activate() {
        this.active = true;
    }

    /**
     * A null or empty key is ignored; a repeated key replaces the earlier object, and a null
     * object may be stored.
     */
    public final void stashObject(Object object, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (stash == null) {
            stash = new HashMap();
        }
        stash.put(key, object);
    }

    public void setUltronContext(UltronContext ultronContext) {
        if (ultronEngine != null) {
            ultronEngine.setUltronContext(ultronContext);
        }
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Forwards to the page's showError only while the page reference is still alive.
     */
    public final void showPageError(String message, String title, String gobackReference, String buttonText, String shouldShowPopup) {
        if (getTradePage() != null) {
            getTradePage().showError(message, title, gobackReference, buttonText, shouldShowPopup);
        }
    }
}
