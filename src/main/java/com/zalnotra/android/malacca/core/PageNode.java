/*
 * Root node of a page that keeps paging counters and three registries keyed by component id:
 * component nodes, built IComponent instances and sort indexes. The record methods create the maps
 * lazily, so lookups made before any record return null or a default. Global data, the protocol
 * engine, appended children and the root name are stored here for other code to read. clearAll
 * empties the registries and the appended children, resets the engine and returns the page index
 * to 0.
 */
package com.zalnotra.android.malacca.core;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.malacca.IComponent;
import com.zalnotra.android.malacca.protocol.IEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageNode extends ItemNode {
    private int mPageIndex = 0;
    private int mLastPageIndex = 0;
    /**
     * Computed once at construction from mPageIndex, so it starts at 1; later changes to
     * mPageIndex do not update it.
     */
    private int mPageNum = mPageIndex + 1;
    private Map<String, ComponentNode> mNodeRecordMaps;
    private Map<String, IComponent> mComponentRecordMaps;
    private Map<String, Integer> mSortIndexRecordMaps;
    private JSONObject mGlobalData;
    private IEngine mProtocolEngine;
    private List<Node> mAppendChildren;
    private String mRootName;
    private boolean markUpdate;

    public PageNode() {
        super();
    }

    /**
     * Clears contents rather than dropping the collections, so a list or map handed in from
     * outside is emptied for its other holders too; afterwards mPageIndex is 0 and markUpdate is
     * false.
     */
    public void clearAll() {
        if (mAppendChildren != null) {
            mAppendChildren.clear();
        }

        if (mComponentRecordMaps != null) {
            mComponentRecordMaps.clear();
        }

        if (mNodeRecordMaps != null) {
            mNodeRecordMaps.clear();
        }

        if (mSortIndexRecordMaps != null) {
            mSortIndexRecordMaps.clear();
        }

        if (mProtocolEngine != null) {
            mProtocolEngine.reset();
        }

        mPageIndex = 0;
        markUpdate = false;
    }

    public void clearSortIndex() {
        if (mSortIndexRecordMaps != null) {
            mSortIndexRecordMaps.clear();
        }
    }

    public List<Node> getAppendChildren() {
        return mAppendChildren;
    }

    /**
     * A missing map or an unknown id gives Integer.MAX_VALUE, so in an ascending sort those ids
     * come after every recorded index; e.g. with {a:0, b:2} recorded, the order is a, b, then an
     * unrecorded c.
     */
    public int getComponentSortIndex(String componentId) {
        if (mSortIndexRecordMaps != null) {
            Integer index = mSortIndexRecordMaps.get(componentId);
            if (index != null) {
                return index;
            }
        }
        return Integer.MAX_VALUE;
    }

    public JSONObject getGlobalData() {
        return mGlobalData;
    }

    public int getLastPageIndex() {
        return mLastPageIndex;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public int getPageNum() {
        return mPageNum;
    }

    public IEngine getProtocolEngine() {
        return mProtocolEngine;
    }

    public IComponent getRecordComponent(String id) {
        // A null id returns null here and never reaches the ConcurrentHashMap, which rejects null
        // keys.
        if (mComponentRecordMaps != null && id != null) {
            return mComponentRecordMaps.get(id);
        }
        return null;
    }

    public ComponentNode getRecordNode(String id) {
        // Once the map exists, a null id throws NullPointerException from ConcurrentHashMap.get.
        if (mNodeRecordMaps != null) {
            return mNodeRecordMaps.get(id);
        }
        return null;
    }

    public String getRootName() {
        return mRootName;
    }

    public boolean isMarkUpdate() {
        return markUpdate;
    }

    /**
     * ConcurrentHashMap accepts no null id or component, so either one throws
     * NullPointerException; a repeated id replaces the earlier entry.
     */
    public void recordComponent(String id, IComponent component) {
        if (mComponentRecordMaps == null) {
            mComponentRecordMaps = new ConcurrentHashMap<>();
        }
        mComponentRecordMaps.put(id, component);
    }

    /**
     * Backed by a plain HashMap, unlike the other two registries; a repeated id overwrites its
     * index.
     */
    public void recordComponentSortIndex(String id, int sortIndex) {
        if (mSortIndexRecordMaps == null) {
            mSortIndexRecordMaps = new HashMap<>();
        }
        mSortIndexRecordMaps.put(id, sortIndex);
    }

    public void recordNode(String id, ComponentNode node) {
        if (mNodeRecordMaps == null) {
            mNodeRecordMaps = new ConcurrentHashMap<>();
        }
        mNodeRecordMaps.put(id, node);
    }

    public void removeRecordComponent(String id) {
        if (mComponentRecordMaps != null) {
            mComponentRecordMaps.remove(id);
        }
    }

    public void removeRecordNode(String id) {
        if (mNodeRecordMaps != null) {
            mNodeRecordMaps.remove(id);
        }
    }

    public void setAppendChildren(List<Node> appendChildren) {
        mAppendChildren = appendChildren;
    }

    /**
     * Replaces the map outright, so later records and clears act on the caller's map.
     */
    public void setComponentSortIndexRecords(Map<String, Integer> records) {
        mSortIndexRecordMaps = records;
    }

    public void setGlobalData(JSONObject globalData) {
        mGlobalData = globalData;
    }

    public void setLastPageIndex(int lastPageIndex) {
        mLastPageIndex = lastPageIndex;
    }

    public void setMarkUpdate(boolean markUpdate) {
        this.markUpdate = markUpdate;
    }

    /**
     * Sets the current and the last page index to the same value, e.g. setPageIndex(3) makes
     * getPageIndex and getLastPageIndex both return 3; only setLastPageIndex can then make them
     * differ.
     */
    public void setPageIndex(int pageIndex) {
        mLastPageIndex = pageIndex;
        mPageIndex = pageIndex;
    }

    public void setPageNum(int pageNum) {
        mPageNum = pageNum;
    }

    public void setProtocolEngine(IEngine protocolEngine) {
        mProtocolEngine = protocolEngine;
    }

    public void setRootName(String rootName) {
        this.mRootName = rootName;
    }
}
