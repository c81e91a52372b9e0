/*
 * Keeps one process-wide set of LasDatasource objects in two stores: a map keyed by tab name, and
 * a stack of scope datasources whose newest entry sits on top. Both stores are created on their
 * first write. Until then, reads return null and removals do nothing. refreshScopeSearch reruns
 * the top scope datasource. The later public methods are alternate names that forward to the tab
 * and stack operations.
 */
package com.zalnotra.android.search.srp;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.search.srp.datasource.LasDatasource;

import java.util.HashMap;
import java.util.Stack;

public class LasSrpCacheManager {

    /**
     * Raw map created with capacity 8 in setTabDs. getTabDs casts its values to LasDatasource.
     */
    private HashMap tabDatasources;

    private Stack<LasDatasource> scopeStack;


    public static LasSrpCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Does nothing when no scope datasource has been pushed. The start time is stamped before
     * prepareNewSearch and doNewSearch, so it comes before the search it times.
     */
    public final void refreshScopeSearch(){
        if(scopeStack != null && scopeStack.size() > 0){
            LasDatasource datasource = scopeStack.peek();
            datasource.setStartSearchTime(System.currentTimeMillis());
            datasource.prepareNewSearch();
            datasource.doNewSearch();
        }
    }

    public final LasDatasource getTabDs(String tabName){
        // An empty map gives null, the same result as a tab name that has no entry.
        if(tabDatasources != null && tabDatasources.size()>=1){
            return (LasDatasource) tabDatasources.get(tabName);
        }
        return null;
    }

    public final void removeScopeDs(){
        if(scopeStack != null && !scopeStack.isEmpty()){
            scopeStack.pop();
        }
    }

    public final void removeTabDs(String tabName){
        if(tabDatasources != null && tabDatasources.size() >= 1){
            tabDatasources.remove(tabName);
        }
    }


    /**
     * Unlike getScopeDs, which only peeks, this removes the top datasource and hands it to the
     * caller.
     */
    public LasDatasource getDsFromPop(){
        if(scopeStack != null && !scopeStack.isEmpty()){
            return scopeStack.pop();
        }
        return null;
    }

    public LasDatasource getScopeDs(){
        if(scopeStack != null && !scopeStack.isEmpty()){
            return scopeStack.peek();
        }
        return null;
    }

    public void setScopeDs(LasDatasource searchDataSource){
        if(scopeStack == null){
            scopeStack = new Stack<>();
        }
        // Stack.add appends to the end, as push does, so peek and pop return this datasource next.
        scopeStack.add(searchDataSource);
    }

    public void setTabDs(String tabName,LasDatasource searchDataSource){
        if(tabDatasources == null){
            tabDatasources = new HashMap(8);
        }
        // Any earlier datasource for the tab is dropped, so each tab name maps to exactly one
        // datasource.
        tabDatasources.remove(tabName);
        tabDatasources.put(tabName,searchDataSource);
    }

    // The names other callers use for the operations above.

    /** Starts the newest scope search ahead of the result page, when ahead loading is on. */
    public final void startPrefetch() {
        // When ahead loading is off, nothing runs.
        if (com.zalnotra.android.search.ConfigCenter.isAheadLoadEnabled()) {
            refreshScopeSearch();
        }
    }

    public final LasDatasource getCachedDatasource(String tabName) {
        return getTabDs(tabName);
    }

    public final LasDatasource getDatasource(String tabName) {
        return getTabDs(tabName);
    }

    public final void removeDatasource(String tabName) {
        removeTabDs(tabName);
    }

    /** The page of the newest scope is gone: its datasource leaves the stack. */
    public final void reset() {
        removeScopeDs();
    }

    /**
     * Pops only the newest scope datasource, as reset does, and leaves the tab map untouched.
     */
    public final void clear() {
        removeScopeDs();
    }

    private LasSrpCacheManager() {
        AppLogger.log("SrpCache", "init cache view");
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, so the single instance
     * is created lazily and exactly once.
     */
    private static final class InstanceHolder {
        private static final LasSrpCacheManager INSTANCE = new LasSrpCacheManager();
    }
}
