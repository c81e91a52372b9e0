/*
 * Keeps the ordered list of live-channel components shown on the page and coordinates the loads
 * that fill it. Loads are counted with beginLoading and finishLoading. When the count drops to
 * zero, pending components go to the page listener for template preloading. Buffered business
 * components are then sorted and spliced in after the head component, and the page is told it has
 * loaded. Requests queued with addRequest go out in one batch through the presenter in
 * sendRequests, while filterComponents and retainHeadComponents cut the list back to its head
 * component before a reload.
 */
package com.zalnotra.live.channel.core;

import android.text.TextUtils;

import com.zalnotra.live.channel.ILiveChannelPageStateListener;
import com.zalnotra.live.channel.fragment.LiveChannelProsencer;
import com.zalnotra.live.channel.model.Component;
import com.zalnotra.live.channel.model.LiveComponentTag;
import com.zalnotra.live.channel.mtop.LiveChannelTabsRequest;
import com.zalnotra.live.channel.mtop.LiveFollowTabRecommendReqst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Live Channel request manager class.
 */

public final class LiveRequestesManager {

    /**
     * Receives the merged list and load callbacks; it must be set before mergeBufferedComponents
     * runs, while finishLoading skips publishing while it is null.
     */
    private ILiveChannelPageStateListener pageStateListener;

    /**
     * Page order: index 0 is the head component, and buffered components are spliced in directly
     * after it.
     */
    private LinkedList<Component> components;
    private ArrayList pendingComponents;
    /**
     * Business components held back until mergeBufferedComponents sorts them and splices them into
     * the page list.
     */
    private ArrayList bufferedComponents;

    /**
     * Request state listeners keyed by their identify string, so registering a second listener
     * with the same key replaces the first.
     */
    private HashMap listeners;
    /**
     * Number of loads in flight, never left below zero by beginLoading or finishLoading.
     */
    private int loadingCount;
    private LiveChannelProsencer presenter;
    /**
     * Priority per business type, follow-online 3, recommend 2, banner 1; its size also bounds the
     * index scans in filterComponents and retainHeadComponents.
     */
    HashMap tabPriorities;

    /**
     * Follow-online component saved by retainHeadComponents so mergeBufferedComponents can add it
     * back on tab "0".
     */
    private Component followOnlineComponent = null;

    /** Requests queued by addRequest until sendRequests. */
    private final ArrayList<Component> requests = new ArrayList<>();

    public LiveRequestesManager(LiveChannelProsencer presenter) {
        this.presenter = presenter;
        this.listeners = new HashMap();
        this.pendingComponents = new ArrayList();
        this.components = new LinkedList<>();
        tabPriorities = new HashMap();
        tabPriorities.put("live_follow_online", 3);
        tabPriorities.put("live_item_recommend", 2);
        tabPriorities.put("live_tab_banner", 1);
        bufferedComponents = new ArrayList();

        // Starts with no loads counted and nothing pending.
        reset();

    }


    /**
     * Only the first tabPriorities.size() entries, three here, are scanned: index 0 is kept, later
     * ones with a prioritised business type move to the buffer, and the rest are dropped. For
     * example [tabs, banner, other, recommend] keeps tabs and buffers only banner, since index 3
     * is past the bound.
     */
    public final void filterComponents() {
        bufferedComponents.clear();
        if (components.size() == 0) return;
        int length = tabPriorities.size();
        List heads = new ArrayList(1);
        // Keep the head component and move prioritised business components to the buffer
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                heads.add(components.get(i));
            } else {
                if (tabPriorities.containsKey(components.get(i).getBussinessType())) {
                    bufferedComponents.add(components.get(i));
                }
            }
            // Stops at the last element so a list shorter than the bound is not read past its end.
            if(i >= components.size() -1) break;
        }
        // On tab "0" the saved follow-online component is dropped, so a later merge does not
        // re-add it.
        if(TextUtils.equals("0", presenter.getCurrentTabid())) {
            followOnlineComponent = null;
        }
        components.clear();
        components.addAll(heads);
    }

    public final void retainHeadComponents() {
        bufferedComponents.clear();
        if (components.size() == 0) return;
        int length = tabPriorities.size();
        List heads = new ArrayList(1);
        // Keep the head component and remember the follow-online component, if any
        for (int i = 0; i < length + 1; i++) {
            Component c = components.get(i);
            if (i == 0) {
                heads.add(c);
            } else if (TextUtils.equals("live_follow_online", c.getBussinessType())) {
                followOnlineComponent = components.get(i);
            }
            if(i >= components.size() -1) break;
        }
        components.clear();
        components.addAll(heads);
    }

    public final void appendComponents(List<Component> s) {
        components.addAll(s);
    }

    /**
     * A similar component at posIndex is replaced in place; otherwise c is inserted there,
     * shifting the rest, and a position at or past the end appends.
     */
    public final void insertComponent(Component c, int posIndex) {
        if (posIndex < components.size()) {
            if (Component.isSimilarComponents(components.get(posIndex), c)) {
                components.set(posIndex, c);
            } else {
                components.add(posIndex, c);
            }
        } else {
            components.add(c);
        }
    }

    public final void insertHeadComponent(Component c) {
        if (components.size() == 0) {
            components.add(c);
        } else {
            // A LIVE_TAG head is replaced so only one tabs component sits at the front; any other
            // head is pushed down to index 1.
            if (components.get(0).getTag() == LiveComponentTag.LIVE_TAG) {
                components.set(0, c);
            } else {
                components.add(0, c);
            }
        }
    }

    public final void mergeBufferedComponents() {
        // With nothing buffered the list is published as is, and the saved follow-online component
        // is not added.
        if (bufferedComponents.size() == 0) {
            pageStateListener.setComponents(components);
            return;
        }

        if (TextUtils.equals("0", presenter.getCurrentTabid())) {
            if (followOnlineComponent != null) {
                bufferedComponents.add(followOnlineComponent);
            }
        }

        Collections.sort(bufferedComponents, new ComponentComparator(this));

        if (components.size() == 0) {
            components.addAll(bufferedComponents);
        } else {
            // Spliced at index 1 so the head component stays first.
            components.addAll(1, bufferedComponents);
        }

        bufferedComponents.clear();
        pageStateListener.setComponents(components);

    }

    /**
     * A banner replaces an already buffered similar component, so repeated banner loads leave one
     * entry; every other type is appended, duplicates included.
     */
    public final void bufferComponent(Component c) {
        if (!TextUtils.equals(c.getBussinessType(), "live_tab_banner")) {
            bufferedComponents.add(c);
        } else {
            int position = -1;
            for (int i = 0; i < bufferedComponents.size(); i++) {
                Component temp = (Component) bufferedComponents.get(i);
                if (Component.isSimilarComponents(temp, c)) {
                    position = i;
                    break;
                }
            }
            if (position == -1) {
                bufferedComponents.add(c);
            } else {
                bufferedComponents.set(position, c);
            }

        }
    }

    public final void addPendingComponents(List<Component> components) {
        pendingComponents.addAll(components);
    }

    public final void addPendingComponent(Component component) {
        pendingComponents.add(component);
    }

    public final void setPageStateListener(ILiveChannelPageStateListener listener) {
        pageStateListener = listener;
    }

    public final void reset() {
        loadingCount = 0;
        pendingComponents.clear();
    }

    /**
     * Clamps a negative count back to zero before counting the new load.
     */
    public final void beginLoading() {
        if (loadingCount <= 0) {
            loadingCount = 0;
        }
        ++loadingCount;
    }

    public final boolean isNotLoading(){
        return loadingCount == 0;
    }

    /**
     * Each call ends one load; only the call that brings the count to zero publishes, and without
     * a listener the count still drops but nothing is published.
     */
    public final void finishLoading() {
        --loadingCount;
        if (loadingCount <= 0) {
            loadingCount = 0;
            if (pageStateListener != null) {
                // Pending components are handed over for template preloading before the merged
                // list is set and the page is marked loaded.
                pageStateListener.preloadTemplates(pendingComponents);
                mergeBufferedComponents();
                pageStateListener.onPageLoaded();
            }
        }
    }

    public final void registerListener(RequestStateListener listener) {
        if (listener != null) {
            listeners.put(listener.getIdentify(), listener);
        }
    }

    public final void notifyStateChanged(LiveFollowTabRecommendReqst followTabRecommendReqst, boolean paged) {
        if (followTabRecommendReqst == null) return;

        String reqId = followTabRecommendReqst.getIdentify();
        for (Map.Entry<String, RequestStateListener> entry : ((Map<String, RequestStateListener>) listeners).entrySet()) {
            // The listener whose key equals the request's own identifier is skipped, and every
            // other listener is notified.
            if(!TextUtils.equals(reqId, entry.getKey())) {
                entry.getValue().notyfyState(reqId,paged, followTabRecommendReqst);
            }
        }
    }

    /** Queues a request made by the component factory; sendRequests sends the queue. */
    public final LiveRequestesManager addRequest(Component request) {
        // Null requests are ignored; returning this allows calls to be chained.
        if (request != null) {
            requests.add(request);
        }
        return this;
    }

    /**
     * Sends the queued requests through the presenter, each counted as one load: the tab list and
     * the first tab's rooms for LIVE_TAG, the rooms of the tab named by the data for LIVE_DX_MODULE, the follow
     * recommendations for LIVE_FOLLOW_RECOMMEND.
     */
    public final void sendRequests() {
        // The queue is copied and cleared first, so requests added while sending wait for the next
        // sendRequests call.
        ArrayList<Component> sending = new ArrayList<>(requests);
        requests.clear();
        for (Component request : sending) {
            switch (request.getTag()) {
                case LIVE_TAG:
                    // The tab list, then the rooms of the tab the data names (the current tab when
                    // empty), as refreshAll loads the default tab.
                    presenter.showLoading();
                    new LiveChannelTabsRequest(presenter.getContext(), presenter).sendRequest();
                    presenter.selectRoomTab(TextUtils.isEmpty(request.getData()) ? presenter.getCurrentTabid() : request.getData());
                    break;
                case LIVE_DX_MODULE:
                    presenter.selectRoomTab(request.getData());
                    break;
                case LIVE_FOLLOW_RECOMMEND:
                    presenter.loadRecommondFollowTabData();
                    break;
                default:
                    break;
            }
        }
    }

    /** Drops the queued requests and the registered request listeners before a reload. */
    public final void resetRequests() {
        requests.clear();
        listeners.clear();
    }

    /** Before a pull refresh: nothing queued is sent, and only the head (tabs) component stays. */
    public final void prepareRefresh() {
        requests.clear();
        // This also clears the buffer and saves the follow-online component for the merge after
        // the reload.
        retainHeadComponents();
    }
}
