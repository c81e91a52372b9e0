/*
 * Holds one page's rendering state and splits its components between a non-list delegate and a
 * list delegate. The constructor registers the container with its IContext, and a page node set
 * later is handed to both delegates. notifyDataSetChanged moves refresh work onto the main thread,
 * where the list delegate's child adapters are pushed into the PageDelegateAdapter before it is
 * told to redraw. The loader, request builder, root view, protocol name and delegate adapter are
 * plain fields filled in by setters, and the delegate adapter must be set before a refresh can
 * reach it.
 */
package com.zalnotra.android.malacca.core;

import android.os.Looper;
import android.view.View;

import com.zalnotra.android.malacca.IComponent;
import com.zalnotra.android.malacca.IContainer;
import com.zalnotra.android.malacca.IContext;
import com.zalnotra.android.malacca.adapter.GenericAdapter;
import com.zalnotra.android.malacca.adapter.PageDelegateAdapter;
import com.zalnotra.android.malacca.core.delegate.PageListContainerDelegate;
import com.zalnotra.android.malacca.core.delegate.PageNonListContainerDelegate;
import com.zalnotra.android.malacca.core.loader.ILoader;
import com.zalnotra.android.malacca.event.EventDispatcher;
import com.zalnotra.android.malacca.io.ILoaderRequestBuilder;
import com.zalnotra.android.malacca.protocol.IEngine;
import com.zalnotra.android.malacca.util.LogConfig;
import com.zalnotra.android.malacca.util.MainThreadHandler;

import java.util.ArrayList;
import java.util.List;

public class PageContainer implements IContainer {
    protected EventDispatcher eventDispatcher;
    protected PageNonListContainerDelegate nonListDelegate;
    protected PageListContainerDelegate listDelegate;
    protected PageDelegateAdapter delegateAdapter;
    protected ILoader loader;
    protected ILoaderRequestBuilder requestBuilder;
    protected PageNode pageNode;
    protected View rootView;
    protected String protocolName;
    private IContext pageContext;

    /**
     * Registers this container on the context first, then builds both delegates and an
     * EventDispatcher bound to this container; only the non-list delegate receives the context.
     */
    public PageContainer(IContext context) {
        this.pageContext = context;
        context.setPageContainer(this);
        nonListDelegate = new PageNonListContainerDelegate(pageContext);
        listDelegate = new PageListContainerDelegate();
        eventDispatcher = new EventDispatcher(this);
    }

    @Override
    public final void notifyDataSetChanged() {
        // A call made on the main thread refreshes at once, while a call from any other thread
        // posts the refresh to the main thread and returns before it runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refreshAdapters();
        } else {
            MainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshAdapters();
                }
            });
        }
    }

    /**
     * Re-reads the list delegate's child adapters on every refresh, so the delegate adapter is
     * given the current list before it is notified.
     */
    private void refreshAdapters() {
        List<GenericAdapter> adapters = listDelegate.getChildAdapters();
        setSubAdapter(adapters);
        if (delegateAdapter != null) {
            // In debug builds an IllegalStateException from the notify propagates to the caller;
            // in other builds it is caught and dropped, and the refresh ends quietly.
            if (LogConfig.DEBUG) {
                delegateAdapter.notifyDataSetChanged();
            } else {
                try {
                    delegateAdapter.notifyDataSetChanged();
                } catch (IllegalStateException e) {
                }
            }
        }
    }

    @Override
    public List<IComponent> getAllComponents() {
        // Builds a new list on each call, with the non-list components first and the list
        // components after them.
        List<IComponent> childComponents = new ArrayList<>();
        if (nonListDelegate != null) {
            childComponents.addAll(nonListDelegate.getComponents());
        }
        if(listDelegate != null){
            childComponents.addAll(listDelegate.getComponents());
        }
        return childComponents;
    }

    @Override
    public List<GenericAdapter> getChildAdapters() {
        return listDelegate.getChildAdapters();
    }

    @Override
    public int getChildCount() {
        // Sum of both delegates' counts, e.g. 3 non-list plus 5 list components gives 8.
        return nonListDelegate.getComponentCount() + listDelegate.getComponentCount();
    }

    @Override
    public PageDelegateAdapter getDelegateAdapter() {
        return delegateAdapter;
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    @Override
    public List<IComponent> getListComponents() {
        return listDelegate.getComponents();
    }

    @Override
    public ILoader getLoader() {
        return loader;
    }

    @Override
    public List<IComponent> getNonListComponents() {
        return nonListDelegate.getComponents();
    }

    @Override
    public IContext getPageContext() {
        return pageContext;
    }

    @Override
    public PageNode getPageNode() {
        return pageNode;
    }

    @Override
    public IEngine getProtocolEngine() {
        // Returns null until a page node has been set.
        if (pageNode != null) {
            return pageNode.getProtocolEngine();
        }
        return null;
    }

    @Override
    public String getProtocolName() {
        return protocolName;
    }

    @Override
    public ILoaderRequestBuilder getRequestBuilder() {
        return requestBuilder;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void setDelegateAdapter(PageDelegateAdapter adapter) {
        this.delegateAdapter = adapter;
    }

    @Override
    public void setEventDispatcher(EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    @Override
    public void setLoader(ILoader loader) {
        this.loader = loader;
    }

    @Override
    public void setPageNode(PageNode pageNode) {
        this.pageNode = pageNode;
        // Keeps both delegates pointing at the same page node as the container.
        nonListDelegate.setPageNode(pageNode);
        listDelegate.setPageNode(pageNode);
    }

    @Override
    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    @Override
    public void setRequestBuilder(ILoaderRequestBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    @Override
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public void setSubAdapter(List<GenericAdapter> adapters) {
        // Does nothing until setDelegateAdapter has been called; the raw List cast lets the
        // GenericAdapter list pass to setAdapters whatever element type that method declares.
        if (delegateAdapter != null) {
            delegateAdapter.setAdapters((List) adapters);
        }
    }
}
