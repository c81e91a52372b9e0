/*
 * Holds the page state built from server responses: the data and hierarchy trees, the linkage and
 * lifecycle modules, the component output list and an id index. Each setter with a canRemoveNodes
 * flag either replaces its part or merges the new response into it, and setOutput appends on
 * pagination, so incremental and paginated calls need a full load first to create what they
 * change. deepClone builds a detached copy by JSON round trips for the trees and modules.
 */
package com.alibaba.android.ultron;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.core.LifecycleModule;
import com.alibaba.android.ultron.core.LinkageModule;
import com.alibaba.android.ultron.utils.DeepCloneUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UltronContext implements Serializable {
    private static final long serialVersionUID = -8948625851664300252L;
    /**
     * 是否全量刷新:true=全量刷新 , false=增量刷新
     */
    private boolean reload = true;
    //data节点数据
    private JSONObject data;
    //结构节点数据
    private JSONObject hierarchy;
    //联动数据
    private LinkageModule linkage;
    //生命周期
    private LifecycleModule lifecycle;
    //标示当前页面是否支持翻页
    private boolean supportPagination = false;
    //组件列表数据组件列表
    private List<Component> output;
    //组件数据索引
    private Map<String, Component> index = new HashMap<>();

    /**
     * 创建新的UltronContext对象,深拷贝当前对象中的数据
     */
    public UltronContext deepClone() {
        UltronContext context = new UltronContext();
        // Any exception is swallowed, so a failed copy comes back partly filled: fields copied
        // before the failing step are set and the rest keep their defaults, such as a null output
        // and an empty index.
        try {
            context.reload = this.reload;
            // A JSON string round trip yields new JSON objects, so edits to the copy do not reach
            // this context's trees.
            context.data = JSON.parseObject(JSON.toJSONString(this.data));
            context.hierarchy = JSON.parseObject(JSON.toJSONString(this.hierarchy));
            // Throws if linkage is null, which ends copying early. A null lifecycle, for example
            // after setLifecycle(null), is copied as null.
            context.linkage = new LinkageModule(JSON.parseObject(JSON.toJSONString(this.linkage.getJsonData())));
            context.lifecycle = this.lifecycle == null ? null
                    : new LifecycleModule(JSON.parseObject(JSON.toJSONString(this.lifecycle.getJsonData())));
            context.supportPagination = this.supportPagination;
            context.output = DeepCloneUtils.clone(this.output);
            context.index = DeepCloneUtils.clone(this.index);
        } catch (Exception e) {
        }
        return context;
    }

    /**
     * @return JSONObject
     * 服务端返回的data节点数据
     */
    public JSONObject getData() {
        return data;
    }

    /**
     * @return JSONObject
     * 服务端返回的hierarchy节点数据
     */
    public JSONObject getHierarchy() {
        return hierarchy;
    }

    /**
     * @return Map
     * 所有组件数据的索引
     */
    public Map<String, Component> getIndex() {
        return index;
    }

    /**
     * @return LifecycleModule
     * 获取生命周期module对象
     */
    public LifecycleModule getLifecycle() {
        return lifecycle;
    }

    /**
     * @return LinkageModule
     * 获取联动module
     */
    public LinkageModule getLinkage() {
        return linkage;
    }

    /**
     * @return list
     * 获取最终需要展示的组件数据列表
     */
    public List<Component> getOutput() {
        return output;
    }

    /**
     * @return JSONObject
     * 服务端返回的structure节点数据
     */
    public JSONObject getStructure() {
        // Throws NullPointerException while no hierarchy has been set.
        return hierarchy.getJSONObject("structure");
    }

    /**
     * @return 是否全量加载
     */
    public boolean isReload() {
        return reload;
    }

    /**
     * @return 是否支持翻页
     */
    public boolean isSupportPagination() {
        return supportPagination;
    }

    /**
     * 设置data节点数据
     *
     * @param data           解析好的data节点数据
     * @param canRemoveNodes 是否增量更新
     */
    public void setData(JSONObject data, boolean canRemoveNodes) {
        // True merges the new keys into the existing data through updateData; false replaces the
        // whole tree.
        if (canRemoveNodes) {
            updateData(data);
        } else {
            this.data = data;
        }
    }

    /**
     * 设置hierarchy结构数据
     *
     * @param hierarchy      解析好的hierarchy节点数据
     * @param canRemoveNodes 是否增量更新
     */
    public void setHierarchy(JSONObject hierarchy, boolean canRemoveNodes) {
        if (canRemoveNodes) {
            updateHierarchy(hierarchy);
        } else {
            this.hierarchy = hierarchy;
        }
    }

    /**
     * 设置生命周期object对象
     * 为null时表示不支持翻页
     */
    public void setLifecycle(JSONObject lifecycleData) {
        if (lifecycleData != null) {
            this.supportPagination = true;
            this.lifecycle = new LifecycleModule(lifecycleData);
        } else {
            this.supportPagination = false;
            this.lifecycle = null;
        }
    }

    /**
     * 设置联动object对象
     *
     * @param data           解析好联动数据
     * @param canRemoveNodes 是否增量更新
     */
    public void setLinkage(JSONObject data, boolean canRemoveNodes) {
        if (canRemoveNodes) {
            // Merging needs a linkage from an earlier full set; while linkage is still null this
            // throws.
            linkage.update(data);
        } else {
            linkage = new LinkageModule(data);
        }
    }

    /**
     * 设置最终展示的组件数据
     */
    public void setOutput(List<Component> output, boolean isPagination) {
        // Appending needs a list from an earlier non-paginated call; while output is null this
        // throws, and the list passed first is the one later pages are appended to.
        if (isPagination) {
            //如果是分页数据需要往原有数据列表做追加
            this.output.addAll(output);
        } else {
            this.output = output;
        }
    }

    /**
     * 是否触发全量更新
     */
    public void setReload(boolean isReload) {
        this.reload = isReload;
    }

    /**
     * 获取data节点最新数据对象(增量)
     *
     * @param root data节点数据
     */
    public void updateData(JSONObject root) {
        // Shallow merge: top-level keys of root overwrite the same keys and other keys stay, so
        // data {a:1,b:2} with root {b:3,c:4} becomes {a:1,b:3,c:4}. The first call keeps root
        // itself, so later merges change the caller's object.
        if (this.data == null) {
            this.data = root;
        } else if (root != null && !root.isEmpty()) {
            for (Map.Entry<String, Object> entry : root.entrySet()) {
                this.data.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 获取hierarchy最新结构对象(增量)
     *
     * @param root hierarchy结构数据
     */
    public void updateHierarchy(JSONObject root) {
        if (this.hierarchy == null) {
            this.hierarchy = root;
        } else {
            // The root entry names the structure key whose list holds the top-level node ids.
            String oldRootString = this.hierarchy.getString("root"); //原有根节点名称
            JSONObject oldStructure = this.hierarchy.getJSONObject("structure");
            JSONArray oldRootArray = oldStructure.getJSONArray(oldRootString); //原有根节点下的数据列表

            String newRootString = root.getString("root"); //新的根节点名称
            JSONObject newStructure = root.getJSONObject("structure");
            JSONArray newRootArray = newStructure.getJSONArray(newRootString);//新的根节点下的列表

            //找出新数据中包含的老数据, 并从老列表中移除
            JSONArray temp = newRootArray.clone();
            // temp holds the ids present in both lists; removing them from the old list and then
            // appending the new list moves re-sent nodes to the end without duplicates: old
            // [A,B,C] and new [B,D] give temp [B] and a merged list [A,C,B,D].
            temp.retainAll(oldRootArray);
            oldRootArray.removeAll(temp);

            for (int i = 0, size = newRootArray.size(); i < size; i++) {
                oldRootArray.add(newRootArray.get(i));
            }

            //删除重复节点原有的结构
            for (int i = 0, size = temp.size(); i < size; i++) {
                // A re-sent node loses its old child list, so it keeps only the children listed
                // for it in the new structure.
                oldStructure.remove(temp.get(i));
            }

            for (Map.Entry<String, Object> entry : newStructure.entrySet()) {
                // The new root list was already merged into the old one, which stays under the old
                // root name.
                if (newRootString.equals(entry.getKey())) {
                    continue;
                }
                oldStructure.put(entry.getKey(), entry.getValue());
            }

            oldStructure.put(oldRootString, oldRootArray);
            this.hierarchy.put("structure", oldStructure);
        }
    }
}
