/*
 * Serves two separate roles, chosen by constructor. One role looks up and renders states of a
 * PageContentDsl for ColorfulEngine. The other keeps a search history list saved as JSON in
 * SharedPreferencesStorage. Both fields are cast to match the role, so each method may only be
 * called on an instance built by the constructor for that role, or the cast throws
 * ClassCastException. History is stored newest first, capped at 20 entries when saved, and
 * loadHistory returns at most 5.
 */
package com.zalnotra.android.colorful;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.search.sap.history.data.history.SearchHistoryBean;
import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.template.dsl.PageContentDsl;
import com.zalnotra.android.xrender.template.dsl.StateDsl;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.implement.storage.SharedPreferencesStorage;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;

import component.IComponent;
import listener.ComponentListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HistoryStateStore {
    // Either the instance context or the storage key, depending on the constructor used.
    private Object context;
    // Either the page content DSL or the storage, depending on the constructor used.
    private Object store;

    public HistoryStateStore(String historyTag) {
        // An empty or "shop" tag selects the base key; any other tag passes the prefix and the tag
        // to a helper whose result becomes the key.
        this.context = TextUtils.isEmpty(historyTag) || TextUtils.equals(historyTag, "shop") ? "las_search_history" : android.taobao.windvane.embed.a_2.a("las_search_history_", historyTag);
        this.store = ServiceLocator.getService(StorageService.class).openStorage(new StorageOption(0));
    }

    /**
     * Linear scan that returns the first state whose id equals stateId. It returns null if the DSL
     * or its list is missing or empty, or if nothing matches.
     */
    public final StateDsl findState(String stateId){
        if ((this.store == null || ((PageContentDsl) this.store).component == null || ((PageContentDsl) this.store).component.size() <= 0) ? true : false) {
            return null;
        }
        for (int i = 0; i < ((PageContentDsl) this.store).component.size(); i++) {
            StateDsl state = ((PageContentDsl) this.store).component.get(i);
            if (TextUtils.equals(stateId, state.id)) {
                return state;
            }
        }
        return null;
    }



    /**
     * Returns true whenever a component was created, even with a null listener. In that case the
     * component is still started.
     */
    public final boolean renderState(String stateId, ComponentListener componentListener) {
        if ((this.store == null || ((PageContentDsl) this.store).component == null || ((PageContentDsl) this.store).component.size() <= 0) ? true : false) {
            return false;
        }
        boolean rendered = false;
        StateDsl state2 = findState(stateId);
        if (state2 != null) {
            ((InstanceContext) this.context).putTrackingInfo("initStateId", stateId);
            IComponent component = com.ali.ha.fulltrace.logger.a_2.a((InstanceContext) this.context, state2, null);
            if (component != null) {
                if (componentListener != null) {
                    // A component that is ready immediately notifies the listener synchronously,
                    // before start(); otherwise the listener is handed to loadAsync.
                    if (component.isReadyImmediately()) {
                        componentListener.onComponentReady(component);
                    } else {
                        component.loadAsync(componentListener);
                    }
                }
                component.start();
                rendered = true;
            }
        }
        return rendered;
    }

    /**
     * An out-of-range index is logged, and the unchanged list is still written back. If nothing is
     * stored, remove on the empty list throws, which is caught in the same way.
     */
    public final void deleteHistoryItem(int i)
    {
        List<SearchHistoryBean> list = JSON.parseArray(this.loadStored(), SearchHistoryBean.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        try {
            list.remove(i);
        }
        catch (Exception exp)
        {
            MrvLogger.reportTryCatch("search", "LocalSearchHistoryStorage.deleteSearchHistoryItem", exp.getMessage());
        }
        ((SharedPreferencesStorage)this.store).putString((String)this.context, JSON.toJSONString(list));
        com.ali.ha.fulltrace.d_2.a.l().a("LocalSearchHistoryStorage", com.ali.ha.fulltrace.a_2.a("save:").append(((String)this.context)).toString());
    }

    /**
     * Returns the first five stored entries; for example, eight stored entries yield five. A null
     * stored value yields the shared immutable empty list.
     */
    public final List loadHistory() {
        String stored = this.loadStored();
        if (stored == null) {
            return Collections.EMPTY_LIST;
        }
        String string = stored;
        List<SearchHistoryBean> history = new ArrayList<SearchHistoryBean>(5);
        List<SearchHistoryBean> parsed = JSON.parseArray(string, SearchHistoryBean.class);
        if (parsed != null)
        {
            int size = parsed.size();
            for (int i = 0, limit = (size > 5 ? 5 : size); i < limit; i++) {
                history.add(parsed.get(i));
            }
        }
        return history;

    }

    public final void saveHistoryItem(SearchHistoryBean sh)
    {
        List<SearchHistoryBean> list = JSON.parseArray(this.loadStored(), SearchHistoryBean.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        // Removes the first entry equal to sh, so a repeat search moves to the front instead of
        // appearing twice.
        list.remove(sh);
        try
        {

            list.add(0, sh);
        }
        catch (Exception exp)
        {
            //ignore
        }
        // Only the newest 20 are saved; with 20 stored plus one new entry, the 21st (oldest) is
        // dropped.
        String json = JSON.toJSONString(list.size() > 20 ? list.subList(0, 20) : list);
        ((SharedPreferencesStorage)this.store).putString((String)this.context, json);
        com.ali.ha.fulltrace.d_2.a.l().a("LocalSearchHistoryStorage", com.ali.ha.fulltrace.a_2.a("save:").append((String)this.context).toString());
    }


    public HistoryStateStore(InstanceContext instanceContext, PageContentDsl pageContentDsl)
    {
        this.context = instanceContext;
        this.store = pageContentDsl;
    }

    /**
     * Overwrites the key with an empty string instead of removing it.
     */
    public final void clearStored() {
        ((SharedPreferencesStorage)this.store).putString((String)this.context, "");
    }


    public final String loadStored()
    {
        SharedPreferencesStorage sharedPreferencesStorage = (SharedPreferencesStorage)this.store;
        String key = (String)this.context;
        // An absent key yields the empty default.
        return sharedPreferencesStorage.getString(key, "");
    }


}
