/*
 * Holds the parsed parts of an Ultron3 page (container, data, endpoint, global, hierarchy and
 * linkage) and derives components from the hierarchy. getUltronComponentList does a breadth-first
 * walk from the root name through the child arrays of the structure object, building an
 * Ultron3Component for each name and caching the kept ones both as a list and in recordMaps keyed
 * by name. getComponentSortIndexRecords repeats the walk to give each name its visit position. The
 * append, remove and update lists and the paging fields are plain storage.
 */
package com.zalnotra.android.malacca.protocol.ultron3;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;
import com.zalnotra.android.malacca.protocol.ultron3.data.Ultron3Component;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ultron3 protocol
 */
public class Ultron3Template {

    /**
     * Each part starts null and is only stored and returned through its setter and getter here.
     */
    private Ultron3Container container;

    private Ultron3Data data;

    private Ultron3EndPoint endPoint;

    private Ultron3Global global;

    private Ultron3Hierarchy hierarchy;

    private Ultron3Linkage linkage;

    /**
     * Null until getUltronComponentList first runs; that null alone tells the method to build the
     * list, so it is built at most once.
     */
    private ArrayList<Ultron3Component> ultronComponentList;
    /**
     * The append, remove and update lists are kept as given; nothing in this class fills them.
     */
    private List<Ultron3Component> appendComponentList;
    private List<Ultron3Component> removeComponentList;
    private List<Ultron3Component> updateComponentList;

    private Map<String, Ultron3Component> recordMaps;

    /**
     * Paging begins at index 0 of one page; no code here keeps pageIndex below totalPageNumber.
     */
    private int pageIndex = 0;
    private int totalPageNumber = 0 + 1;

    public void setReload(boolean isReload) {

    }

    public List<Ultron3Component> getUltronComponentList() {
        // After the first build the cached list is returned even if setHierarchy supplies a new
        // hierarchy, and this first build replaces any map passed earlier to setRecordMaps.
        if (ultronComponentList == null) {
            ultronComponentList = new ArrayList<>();
            recordMaps = new HashMap<>();

            // Missing or empty hierarchy data leaves the list and recordMaps empty, but they are
            // still cached.
            if (hierarchy != null && hierarchy.getData() != null && !hierarchy.getData().isEmpty()) {
                Map<String, String> parentComponentMaps = new HashMap<>();
                String root = hierarchy.getRootId();

                Deque<String> queue = new ArrayDeque<>();
                queue.add(root);

                // Tested only after the root is queued; a null structure returns an empty list,
                // without even a component for the root.
                if(hierarchy.getStructure() == null){
                    return ultronComponentList;
                }

                // Breadth-first: structure {"r":["a","b"],"b":["d"]} with root "r" visits r, a, b,
                // d, and d gets parent b. No set of visited names is kept, so the loop ends only
                // if structure has no cycle.
                while (!queue.isEmpty()) {
                    String name = queue.poll();

                    Ultron3Component component = new Ultron3Component();
                    component.setName(name);
                    component.setParentName(parentComponentMaps.get(name));
                    // Dropping the entry keeps the map to children queued but not yet visited.
                    parentComponentMaps.remove(name);

                    // data节点不提供组件数据
                    JSONObject componentData = LoginUtils.getSafeJSONObject(null, name);

                    component.parse(componentData);
                    // A component is kept only when getData is non-null after parse; its children
                    // are walked regardless.
                    if (component.getData() != null) {
                        ultronComponentList.add(component);
                        recordMaps.put(name, component);
                    }

                    JSONArray childArray = LoginUtils.getSafeJSONArray(hierarchy.getStructure(), name);
                    if (childArray != null) {
                        for (Object childName: childArray) {
                            // The cast throws ClassCastException for a non-string entry; null and
                            // empty names are skipped.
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

    public List<Ultron3Component> getAppendComponentList() {
        return appendComponentList;
    }

    public void setAppendComponentList(List<Ultron3Component> ultronComponents) {
        appendComponentList = ultronComponents;
    }

    /**
     * Reads the held hierarchy; with none set, the result is an empty map.
     */
    public Map<String, Integer> getComponentSortIndexRecords() {
        // Numbers each visited name by its position in the same breadth-first order used for the
        // component list, counting every name, not just those with component data; for the example
        // above the map is r=0, a=1, b=2, d=3.
        Map<String, Integer> result = new HashMap<>();

        if (hierarchy == null) {
            return result;
        }

        String root = hierarchy.getRootId();
        int count = 0;
        Deque<String> queue = new ArrayDeque<>();
        queue.add(root);

        // A null structure gives an empty map, with no entry for the root.
        if (hierarchy.getStructure() == null) {
            return result;
        }

        while (!queue.isEmpty()) {
            String name = queue.poll();
            // Should a name be queued more than once, the later put overwrites its earlier
            // position.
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

    public Ultron3Container getContainer() {
        return container;
    }
    public void setContainer(Ultron3Container container) {
        this.container = container;
    }

    public Ultron3Data getData() {
        return data;
    }
    public void setData(Ultron3Data data) {
        this.data = data;
    }

    public Ultron3Linkage getLinkage() {
        return linkage;
    }
    public void setLinkage(Ultron3Linkage linkage) {
        this.linkage = linkage;
    }

    public Ultron3Hierarchy getHierarchy() {
        return hierarchy;
    }
    public void setHierarchy(Ultron3Hierarchy hierarchy) {
        this.hierarchy = hierarchy;
    }

    public Ultron3EndPoint getEndPoint() {
        return endPoint;
    }
    public void setEndPoint(Ultron3EndPoint endPoint) {
        this.endPoint = endPoint;
    }

    public Ultron3Global getGlobal() {
        return global;
    }
    public void setGlobal(Ultron3Global global) {
        this.global = global;
    }

    public JSONObject getOriginData() {
        return null;
    }

    public Map<String, Ultron3Component> getRecordMaps() {
        return recordMaps;
    }

    public void setRecordMaps(Map<String, Ultron3Component> recordMaps) {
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

    public List<Ultron3Component> getRemoveComponentList() {
        return removeComponentList;
    }

    public void setRemoveComponentList(List<Ultron3Component> removeComponentList) {
        this.removeComponentList = removeComponentList;
    }

    public List<Ultron3Component> getUpdateComponentList() {
        return updateComponentList;
    }

    public void setUpdateComponentList(List<Ultron3Component> updateComponentList) {
        this.updateComponentList = updateComponentList;
    }
}
