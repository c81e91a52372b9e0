/*
 * Ties one page's render target, view factory and data together and builds component views. The
 * constructor picks the "viewgroup" adapter when the render container is a ViewGroup. It then
 * calls attachEngine on every registered container adapter and DinamicX provider. createView looks
 * up the provider registered under a component's container type and runs prepare, createView and
 * bindView on it. The engine also stores itself in the user context's extra map under
 * "ViewEngine".
 */
package com.zalnotra.android.ug.urender;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zalnotra.android.ug.uevent.UEventDispatcher;
import com.zalnotra.android.ug.uevent.ViewEventListener;
import com.zalnotra.android.ug.ultron.common.model.IDMComponent;
import com.zalnotra.android.ug.ultron.message.MessageChannel;
import com.zalnotra.android.ug.ultron.message.MessageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 渲染的上下文
 */
public class ViewEngine implements ViewLifecycle {

    private Context context;

    private ViewRender viewRender;

    private ViewFactory viewFactory;

    private ViewData viewData;

    /**
     * Set only when the render container is a ViewGroup, taken from the adapter registered under
     * "viewgroup"; release calls it.
     */
    private ViewEngineAware viewGroupAdapter;

    private final ViewUserContext userContext = new ViewUserContext();

    private String bizName;
    private int refreshType;

    /**
     * Service objects keyed by class; getEventDispatcher reads the ViewEventListener entry written
     * by setEventDispatcher.
     */
    private final HashMap<Class<?>, Object> services = new HashMap<>();

    private final HashMap<String, MessageChannel> channels = new HashMap<>();

    private final MessageManager messageManager = new MessageManager();

    public ViewEngine(Context context,ViewRender viewRender, ViewFactory viewFactory,
                      ViewData viewData,
                      String pageName, int refreshType) {
        this.context = context;
        this.viewRender = viewRender;

        // viewRender and viewFactory must be non-null here, since both are dereferenced before any
        // check.
        if (viewRender.getContainer() instanceof ViewGroup) {
            this.viewGroupAdapter = viewFactory.containerAdapters.get("viewgroup");
        }

        this.viewFactory = viewFactory;
        this.viewData = viewData;
        this.bizName = pageName;
        this.refreshType = refreshType;

        // Stored before any adapter is attached, so attachEngine implementations can already find
        // the engine in the user context.
        userContext.mExtraMap.put("ViewEngine", this);

        if (!viewFactory.containerAdapters.isEmpty()) {
            for (Map.Entry<String, ViewEngineAware> entry : viewFactory.containerAdapters.entrySet()) {
                entry.getValue().attachEngine(this);
            }
        }

        if (!viewFactory.dinamicXProviders.isEmpty()) {
            for (Map.Entry<String, ComponentViewAdapter> entry : viewFactory.dinamicXProviders.entrySet()) {
                entry.getValue().attachEngine(this);
            }
        }
    }

    public final void setDinamicXComponent(Object object) {
        if (!TextUtils.isEmpty("DinamicXComponent")) {
            userContext.mExtraMap.put("DinamicXComponent", object);
        }
    }

    /**
     * component must be non-null. Returns null when parent or viewData is missing, when the
     * component has no container info or type, when no provider matches that type, when the
     * provider returns something other than a View, or when any step throws. Example: a component
     * whose container type is "dinamicx" uses the provider stored by
     * ViewFactory.registerDinamicXProvider.
     */
    @Nullable
    public final View createView(ViewGroup parent, IDMComponent component) {
        if (null == parent || null == viewData) {
            return null;
        }

        ComponentViewAdapter containerAdapter = null;
        if (null != component.getContainerInfo()) {
            String containerType = component.getContainerType();
            if (!TextUtils.isEmpty(containerType)) {
                containerAdapter = viewFactory.dinamicXProviders.get(containerType);
            }
        }

        if (null != containerAdapter) {
            try {
                // prepare runs before every createView call, not once per adapter.
                containerAdapter.prepare();

                Object view = containerAdapter.createView(component, parent, 0);

                // Only real View results are bound and returned, so any other object is dropped
                // without a bindView call.
                if (view instanceof View) {
                    containerAdapter.bindView(component, view);
                    return (View) view;
                }
            } catch (Throwable th) {
            }
        }

        return null;
    }

    @Override
    public final void release() {
        viewGroupAdapter.release();
    }

    @Nullable
    public final Object getEventDispatcher() {
        // The cast throws ClassCastException if the stored object is not a ViewEventListener.
        Object obj = services.get(ViewEventListener.class);
        if (obj != null) {
            return ViewEventListener.class.cast(obj);
        }
        return null;
    }

    /**
     * Requires context, data and business name to be non-null; viewRender and viewFactory are not
     * checked.
     */
    public final boolean isReady() {
        return context != null && viewData != null && bizName != null;
    }

    public final void setEventDispatcher(UEventDispatcher uEventDispatcher) {
        services.put(ViewEventListener.class, uEventDispatcher);
    }

    public String getBizName() {
        return this.bizName;
    }

    public Context getContext() {
        return this.context;
    }

    public int getRefreshType() {
        return this.refreshType;
    }

    public ViewUserContext getUserContext() {
        return this.userContext;
    }

    public ViewData getViewData() {
        return this.viewData;
    }

    public ViewRender getViewRender() {
        return this.viewRender;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    /**
     * Affects only later createView lookups. Adapters already attached and the chosen
     * viewGroupAdapter still come from the previous factory.
     */
    public void setViewFactory(ViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    public MessageManager getMessageManager() {
        return this.messageManager;
    }
}
