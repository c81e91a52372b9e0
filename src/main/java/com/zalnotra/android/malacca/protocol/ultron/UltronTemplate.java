/*
 * Holds the parsed parts of an Ultron page (data, linkage, hierarchy and endpoint) and turns the
 * hierarchy into components. getUltronComponentList walks the hierarchy breadth-first from its
 * root, following the child arrays in the structure object, and caches both the resulting list and
 * a name-to-component map in recordMaps. getComponentSortIndexRecords repeats the same walk to
 * number every name in visit order. The append, remove and update lists and the paging fields are
 * plain storage that callers set and read.
 */
package com.zalnotra.android.malacca.protocol.ultron;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;
import com.zalnotra.android.malacca.protocol.ultron.data.UltronComponent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ultron协议
 */
public class UltronTemplate {

    private UltronData data;
    private UltronLinkage linkage;
    private UltronHierarchy hierarchy;
    private UltronEndPoint endPoint;

    /**
     * Stays null until the first getUltronComponentList call, and that null is the only marker
     * telling the method to build the list.
     */
    private ArrayList<UltronComponent> ultronComponentList;
    /**
     * These three lists are stored and returned as given; nothing in this class fills them.
     */
    private List<UltronComponent> appendComponentList;
    private List<UltronComponent> removeComponentList;
    private List<UltronComponent> updateComponentList;

    private Map<String, UltronComponent> recordMaps;

    /**
     * Paging starts at index 0 of a single page; nothing here checks that pageIndex stays below
     * totalPageNumber.
     */
    private int pageIndex = 0;
    private int totalPageNumber = 0 + 1;

    public void setReload(boolean isReload) {

    }

    public List<UltronComponent> getUltronComponentList() {
        // The list is built only once: later calls return the cached list even if setHierarchy
        // supplies another hierarchy, and this first build replaces any map passed earlier to
        // setRecordMaps.
        if (ultronComponentList == null) {
            ultronComponentList = new ArrayList<>();
            recordMaps = new HashMap<>();

            // Without hierarchy data the list and recordMaps stay empty, yet they are still
            // cached, so a hierarchy set afterwards is never walked.
            if (hierarchy != null && hierarchy.getData() != null && !hierarchy.getData().isEmpty()) {
                Map<String, String> parentComponentMaps = new HashMap<>();
                String root = hierarchy.getRootId();

                Deque<String> queue = new ArrayDeque<>();
                queue.add(root);

                // The check comes after the root is queued; a null structure returns the empty
                // list with no component, not even one for the root.
                if(hierarchy.getStructure() == null){
                    return ultronComponentList;
                }

                // Breadth-first: for structure {"r":["a","b"],"a":["c"]} with root "r", the names
                // are visited as r, a, b, c, and c gets parent a. No set of visited names is kept,
                // so the loop ends only if structure has no cycle.
                while (!queue.isEmpty()) {
                    String name = queue.poll();

                    UltronComponent component = new UltronComponent();
                    component.setName(name);
                    component.setParentName(parentComponentMaps.get(name));
                    // Removing the entry limits the map to children that are queued but not yet
                    // visited.
                    parentComponentMaps.remove(name);

                    // data节点不提供组件数据
                    JSONObject componentData = LoginUtils.getSafeJSONObject(null, name);

                    component.parseData(componentData);
                    // Only names whose parsed data is non-null enter the list and recordMaps, but
                    // their children are still walked either way.
                    if (component.getData() != null) {
                        ultronComponentList.add(component);
                        recordMaps.put(name, component);
                    }

                    JSONArray childArray = LoginUtils.getSafeJSONArray(hierarchy.getStructure(), name);
                    if (childArray != null) {
                        for (Object childName: childArray) {
                            // Each entry is cast to String, so a non-string entry throws
                            // ClassCastException; null and empty names are skipped.
                            if (!TextUtils.isEmpty((String) childName)) {
                                queue.add((String) childName);
                                parentComponentMaps.put((String) childName, name);
                            }
                        }
                    }
                }

            }
        }
        return ultronComponentList;
    }

    public List<UltronComponent> getAppendComponentList() {
        return appendComponentList;
    }

    public void setAppendComponentList(List<UltronComponent> ultronComponents) {
        appendComponentList = ultronComponents;
    }

    /**
     * Creates an empty hierarchy as a side effect when none is held.
     */
    public Map<String, Integer> getComponentSortIndexRecords() {
        // Maps each visited name to its position in the same breadth-first order as
        // getUltronComponentList, counting names that have no component data too; with the example
        // above the result is r=0, a=1, b=2, c=3.
        Map<String, Integer> result = new HashMap<>();

        if (hierarchy == null) {
            hierarchy = new UltronHierarchy();
            hierarchy.parseData(LoginUtils.getSafeJSONObject(null, "hierarchy"));
        }

        String root = hierarchy.getRootId();
        int count = 0;
        Deque<String> queue = new ArrayDeque<>();
        queue.add(root);

        // A null structure yields an empty map with no entry even for the root.
        if (hierarchy.getStructure() == null) {
            return result;
        }

        while (!queue.isEmpty()) {
            String name = queue.poll();
            // A name queued twice is put twice, so the map keeps its later position.
            result.put(name, count);

            JSONArray childArray = LoginUtils.getSafeJSONArray(hierarchy.getStructure(), name);
            if (childArray != null) {
                for (Object childName: childArray) {
                    if (!TextUtils.isEmpty((String) childName)) {
                        queue.add((String) childName);
                    }
                }
            }

            count++;
        }

        return result;
    }

    public UltronData getData() {
        return data;
    }
    public void setData(UltronData data) {
        this.data = data;
    }

    public UltronLinkage getLinkage() {
        return linkage;
    }
    public void setLinkage(UltronLinkage linkage) {
        this.linkage = linkage;
    }

    public UltronHierarchy getHierarchy() {
        return hierarchy;
    }
    public void setHierarchy(UltronHierarchy hierarchy) {
        this.hierarchy = hierarchy;
    }

    public UltronEndPoint getEndPoint() {
        return endPoint;
    }
    public void setEndPoint(UltronEndPoint endPoint) {
        this.endPoint = endPoint;
    }

    public JSONObject getOriginData() {
        return null;
    }

    public Map<String, UltronComponent> getRecordMaps() {
        return recordMaps;
    }

    public void setRecordMaps(Map<String, UltronComponent> recordMaps) {
        this.recordMaps = recordMaps;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalPageNumber() {
        return totalPageNumber;
    }

    public void setTotalPageNumber(int totalPageNumber) {
        this.totalPageNumber = totalPageNumber;
    }

    public List<UltronComponent> getRemoveComponentList() {
        return removeComponentList;
    }

    public void setRemoveComponentList(List<UltronComponent> removeComponentList) {
        this.removeComponentList = removeComponentList;
    }

    public List<UltronComponent> getUpdateComponentList() {
        return updateComponentList;
    }

    public void setUpdateComponentList(List<UltronComponent> updateComponentList) {
        this.updateComponentList = updateComponentList;
    }
}
