/*
 * Base for a recommendation-feed module that exchanges data with a search datasource while acting
 * as an IWidgetHolder. A caller injects the datasource through setInitedDatasource, and the
 * main-thread event handlers read it when search results arrive. The SCore comes from the abstract
 * provideCore, and getCore only forwards to it. The view accessors return null and the offset
 * getters return 0 unless a subclass overrides them.
 */
package com.taobao.android.searchbaseframe.business.recommend;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.recommend.page.IBaseRcmdPageWidget;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.ViewPagerEvent;
import com.taobao.android.searchbaseframe.datasource.LocalDataManager;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.ClearHeaderEvent;
import com.taobao.android.searchbaseframe.event.ModEvent;
import com.taobao.android.searchbaseframe.event.RecommendLoadEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.uikit.syncscroll.NestedCoordinatorLayout;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.Map;

/**
 * 推荐流的数据交换模块。
 */

public abstract class BaseRecommendModule  implements IWidgetHolder {

    /**
     * Shared by the event handlers, which dereference it without a null check, so it must be
     * injected before any SearchResultEvent or ModEvent is delivered.
     */
    private BaseSearchDatasource<? extends BaseSearchResult, ? extends LocalDataManager> datasource;
    /**
     * Takes a raw BaseSearchDatasource, so no generic bounds are checked here; the reference is
     * stored as given.
     */
    public void setInitedDatasource(BaseSearchDatasource datasource){
        this.datasource =datasource;
    }

    public BaseSearchDatasource<? extends BaseSearchResult, ? extends LocalDataManager> getDatasource() {
        return datasource;
    }

    /**
     * Does nothing in this base class; it is not final, so a subclass can override it.
     */
    public void setPostScrolledEvent(boolean listen){

    }

    public void setExtraParam(Map<String, String> extraParam){
        throw null;
    }

    /**
     * No-op here; a subclass can override it.
     */
    public void setBlockMode(boolean active){

    }


    public void setFirstDatasourceKey(String key){
        if(!TextUtils.equals(key, null)) {
            throw null;
        }
    }

    public Activity getActivity(){return null;}
    public abstract SCore provideCore();

    @Override
    @NonNull
    public SCore getCore() {
        return provideCore();
    }

    public ViewGroup getRecyclerRoot(){return null;}

    @NonNull
    public String getBizType(){
        return null;
    }

    public NestedCoordinatorLayout getRoot(){
        return null;
    }

    public IBaseRcmdPageWidget getWidget(){
        return null;
    }

    /**
     * 缓存结果时静默发起新搜索
     * @param ev
     */
    public void onEventMainThread(com.taobao.android.searchbaseframe.event.SearchResultEvent ev){
        // Only a new search counts; if the whole result was served from cache, a silent new search
        // is started so fresher data can replace it. The null check guards isCache.
        if(ev.isNewSearch()){
            if(datasource.getTotalSearchResult()!=null&&datasource.getTotalSearchResult().isCache()){
                datasource.doSilentNewSearch();
            }
        }
        if(ev.isNewSearch()){
            BaseSearchResult result = datasource.getTotalSearchResult();
            if(result!=null&&result.isSuccess()){
                throw null;
            }
        }
    }

    public void onEventMainThread(ModEvent ev){
        if(ev.isNewResult()){
            BaseSearchResult result = datasource.getTotalSearchResult();
            if(result!=null&&result.isSuccess()){
                throw null;
            }
        }
    }

    /**
     * The handlers for ClearHeaderEvent, RecyclerBind and RecommendLoadEvent are empty in this
     * class.
     */
    public void onEventMainThread(ClearHeaderEvent event){

    }

    public void onEventMainThread(ViewPagerEvent.RecyclerBind ev){

    }

    public void onEventMainThread(RecommendLoadEvent event){

    }

    /**
     * Reports no offset from the top; getToBottom below likewise returns 0.
     */
    public int getFromTop(){
        return 0;
    }

    public int getToBottom(){
        return 0;
    }
}
