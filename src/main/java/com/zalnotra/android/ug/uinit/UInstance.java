/*
 * Builds and renders one page from a BizConfig; setConfig must come before start. start turns
 * "container.data" into DynamicTemplate entries and each "data" entry into a DMComponent in
 * hierarchy order. It then packs them into a ViewData and gives that to a ViewEngine, which
 * renders through a ViewRender over the config's runtime context and container. The instance is
 * also the event instance and data-model context, so the UEventDispatcher made in the constructor
 * reaches the component list and env data through it. Each run of start clears and refills the
 * component list.
 */
package com.zalnotra.android.ug.uinit;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.ug.ucontainer.viewgroup.ViewGroupContainer;
import com.zalnotra.android.ug.uevent.IEventInstance;
import com.zalnotra.android.ug.uevent.UEventDispatcher;
import com.zalnotra.android.ug.ultron.common.model.DynamicTemplate;
import com.zalnotra.android.ug.ultron.common.model.IDMComponent;
import com.zalnotra.android.ug.ultron.datamodel.IDMContext;
import com.zalnotra.android.ug.urender.ViewData;
import com.zalnotra.android.ug.urender.ViewEngine;
import com.zalnotra.android.ug.urender.ViewFactory;
import com.zalnotra.android.ug.urender.ViewRender;
import com.zalnotra.android.ug.urender.provider.DinamicXProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * One UG page rendered into a container: reads the page data of its BizConfig (components under
 * "data", templates under "container.data", order under "hierarchy"), renders each component with
 * its DinamicX template into the container and sends the components' events to its dispatcher.
 */
public final class UInstance implements IEventInstance, IDMContext {

    private final Context context;
    private final UEventDispatcher eventHandler;
    private BizConfig config;
    private final ArrayList<IDMComponent> components = new ArrayList<>();
    private ViewEngine viewEngine;

    public UInstance(Context context) {
        this.context = context;
        // Created before any config exists; the env data and biz name it reads through this object
        // are guarded against a null config.
        this.eventHandler = new UEventDispatcher(this);
    }

    public void setConfig(BizConfig config) {
        this.config = config;
    }

    /** Parses the page data and renders it; the config must have been set. */
    public void start() {
        // Without a config this throws a NullPointerException; without page data it throws an
        // IllegalStateException.
        JSONObject page = config.getData();
        if (page == null) {
            throw new IllegalStateException("start: no data");
        }
        ArrayList<DynamicTemplate> templates = new ArrayList<>();
        JSONObject containerNode = page.getJSONObject("container");
        JSONArray containers = containerNode == null ? null : containerNode.getJSONArray("data");
        if (containers != null) {
            for (int i = 0; i < containers.size(); i++) {
                JSONObject item = containers.getJSONObject(i);
                // Null entries are skipped; any template field whose key is missing is left null.
                if (item == null) {
                    continue;
                }
                DynamicTemplate template = new DynamicTemplate();
                template.containerType = item.getString("containerType");
                template.name = item.getString("name");
                template.version = item.getString("version");
                template.url = item.getString("url");
                templates.add(template);
            }
        }

        JSONObject data = page.getJSONObject("data");
        // Cleared even when "data" is missing, so such a page renders no components.
        components.clear();
        if (data != null) {
            ArrayList<String> order = new ArrayList<>();
            JSONObject hierarchy = page.getJSONObject("hierarchy");
            // Hierarchy order is used only when both "structure" and "root" are present; otherwise
            // the order follows the key iteration of data.
            if (hierarchy != null && hierarchy.getJSONObject("structure") != null && hierarchy.getString("root") != null) {
                // Example: root "r" with structure {"r":["a","b"],"a":["c"]} gives the order [c,
                // b]; the root and "a" are not added because they have children.
                collectLeaves(hierarchy.getJSONObject("structure"), hierarchy.getString("root"), order);
            } else {
                order.addAll(data.keySet());
            }
            for (String key : order) {
                JSONObject raw = data.getJSONObject(key);
                // Leaf keys with no object under "data" produce no component.
                if (raw != null) {
                    // A component without a "type", or one whose type no container lists, gets
                    // null container info.
                    components.add(new DMComponent(key, raw, findContainer(containers, raw.getString("type"))));
                }
            }
        }

        // Every component goes into the third list; the other lists and the sticky top and bottom
        // lists are empty.
        ViewData viewData = new ViewData(null, new ArrayList<IDMComponent>(), new ArrayList<>(components),
                new ArrayList<IDMComponent>());
        viewData.setStickyTop(new ArrayList<IDMComponent>());
        viewData.setStickyBottom(new ArrayList<IDMComponent>());
        viewData.setDynamicTemplateList(templates);

        ViewFactory factory = new ViewFactory();
        factory.registerViewGroupAdapter(new ViewGroupContainer());
        factory.registerDinamicXProvider(new DinamicXProvider(context, null, config.getEngine()));
        // Defaults to "ug" here, while getBizName returns the raw, possibly null, biz type.
        String bizName = config.getBizType() == null ? "ug" : config.getBizType();
        viewEngine = new ViewEngine(context, new ViewRender(config.getRuntimeContext(), config.getContainer()),
                factory, viewData, bizName, 1);
        viewEngine.setEventDispatcher(eventHandler);
        viewEngine.release();
    }

    /** The keys under root in hierarchy order; a key without children of its own is a leaf. */
    private static void collectLeaves(JSONObject structure, String key, List<String> out) {
        // A key with no list, or an empty one, counts as a leaf and is added itself.
        JSONArray children = structure.getJSONArray(key);
        if (children == null || children.isEmpty()) {
            out.add(key);
            return;
        }
        for (int i = 0; i < children.size(); i++) {
            String child = children.getString(i);
            // A child equal to its parent's key is skipped, so {"a":["a"]} with root "a" adds
            // nothing, since "a" has a non-empty list.
            if (!TextUtils.isEmpty(child) && !child.equals(key)) {
                collectLeaves(structure, child, out);
            }
        }
    }

    /** The container entry whose "type" list holds the component type, or null. */
    private static JSONObject findContainer(JSONArray containers, String type) {
        // A null container array or a null type gives null.
        if (containers == null || type == null) {
            return null;
        }
        for (int i = 0; i < containers.size(); i++) {
            JSONObject item = containers.getJSONObject(i);
            JSONArray types = item == null ? null : item.getJSONArray("type");
            // The first container whose "type" list holds the type wins.
            if (types != null && types.contains(type)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public IDMContext getDMContext() {
        return this;
    }

    @Override
    public List<IDMComponent> getComponents() {
        return components;
    }

    @Override
    public UEventDispatcher getEventHandler() {
        return eventHandler;
    }

    @Override
    public JSONObject getEnvData() {
        JSONObject env = config == null ? null : config.getEnvData();
        // With no config or no env data, each call returns a new empty object, so writes to it are
        // not kept.
        return env == null ? new JSONObject() : env;
    }

    @Override
    public String getBizName() {
        return config == null ? null : config.getBizType();
    }
}
