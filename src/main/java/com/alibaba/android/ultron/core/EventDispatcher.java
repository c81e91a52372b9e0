/*
 * One dispatcher instance holds both listener maps, keyed by event type and by component tag, and
 * only listeners registered before parseComponents runs are told of that parse. parseComponents
 * writes the answer into the engine's UltronContext and walks the structure through the recursive
 * walk. It then replaces the context's component index and output with what the walk produced.
 * Component listeners fire during the walk as each component is made, while parse listeners fire
 * once, after the index and output are stored.
 */
package com.alibaba.android.ultron.core;

import android.text.TextUtils;

import com.alibaba.android.ultron.UltronContext;
import com.alibaba.android.ultron.UltronEngine;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.component.IComponentFactory;
import com.alibaba.android.ultron.open.AbstractMediaNode;
import com.alibaba.android.ultron.open.PanelConfirmCallback;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Missing class of the Ultron page engine that names the project's types (UltronEngine, Component,
 * IComponentFactory). It parses an Ultron answer into the engine's context and the list of
 * components to show, and tells the registered listeners.
 *
 * The answer holds "data" (each component's JSON by key "tag_id"), "hierarchy" ({"root": key,
 * "structure": {key: [child keys]}}), "linkage" (see LinkageModule), an optional "lifecycle" (paging)
 * and "reload" (false: this answer patches the page already held, true or absent: it replaces it).
 * Starting at the root, the structure is walked depth first; each key with data becomes a component
 * (made by the factory, or the one already indexed reloaded with the new data on a patch), linked to
 * its parent. Components with children of their own are containers; the root component (the page's
 * title and structure, which the trade engine and its filters look for) and then the leaves, in walk
 * order, are the output. A component listener registered under a component's tag is told of each parsed component of
 * that tag; event listeners registered under "parse" are told of the finished output.
 */
public class EventDispatcher {

    public static final String EVENT_PARSE = "parse";

    protected final UltronEngine engine;
    protected final IComponentFactory componentFactory;
    private final Map<String, List<AbstractMediaNode>> eventListeners = new HashMap<>();
    private final Map<String, List<PanelConfirmCallback>> componentListeners = new HashMap<>();

    public EventDispatcher(UltronEngine engine, IComponentFactory componentFactory) {
        this.engine = engine;
        this.componentFactory = componentFactory;
    }

    public void addEventListener(String eventType, AbstractMediaNode listener) {
        if (TextUtils.isEmpty(eventType) || listener == null) {
            return;
        }
        List<AbstractMediaNode> list = eventListeners.get(eventType);
        if (list == null) {
            list = new ArrayList<>();
            eventListeners.put(eventType, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void addComponentListener(String eventType, PanelConfirmCallback listener) {
        if (TextUtils.isEmpty(eventType) || listener == null) {
            return;
        }
        List<PanelConfirmCallback> list = componentListeners.get(eventType);
        if (list == null) {
            list = new ArrayList<>();
            componentListeners.put(eventType, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * Parses rootData into the engine's context; returns the components to show (empty, never null,
     * when rootData lacks data or hierarchy).
     */
    public List<Component> parseComponents(JSONObject rootData) {
        List<Component> output = new ArrayList<>();
        UltronContext context = engine.getUltronContext();
        if (rootData == null || context == null) {
            return output;
        }
        // Only an explicit false turns reload off: {"reload": false} gives false, while a missing
        // key or true gives true.
        boolean reload = !rootData.containsKey("reload") || rootData.getBooleanValue("reload");
        // A patch also needs a previous answer: {"reload": false} on a context that has never held
        // data, hierarchy and linkage is handled as a full replace.
        boolean patch = !reload && context.getData() != null && context.getHierarchy() != null
                && context.getLinkage() != null;
        context.setReload(!patch);

        JSONObject data = rootData.getJSONObject("data");
        JSONObject hierarchy = rootData.getJSONObject("hierarchy");
        // The context's reload flag was already set above, so it stays changed even when the
        // answer is turned away here.
        if (data == null || hierarchy == null) {
            return output;
        }
        context.setData(data, patch);
        context.setHierarchy(hierarchy, patch);
        JSONObject linkage = rootData.getJSONObject("linkage");
        if (linkage != null) {
            context.setLinkage(linkage, patch);
        }
        // A full replace always overwrites the lifecycle, with null when the answer has none; a
        // patch keeps the old lifecycle unless it sends a new one.
        if (rootData.containsKey("lifecycle") || !patch) {
            context.setLifecycle(rootData.getJSONObject("lifecycle"));
        }

        ParseContext parse = new ParseContext();
        // Data and structure are read back from the context after its setters ran, not from
        // rootData, so on a patch the walk uses what the context now holds.
        parse.setData(context.getData());
        parse.setStructure(context.getStructure());
        parse.setRootKey(context.getHierarchy().getString("root"));
        if (parse.getStructure() == null || TextUtils.isEmpty(parse.getRootKey())) {
            return output;
        }

        // On a patch this is the context's own index map, which is why it is cleared only after
        // the walk; keys the walk does not reach drop out of the new index.
        Map<String, Component> oldIndex = patch ? context.getIndex() : new HashMap<String, Component>();
        Map<String, Component> index = new HashMap<>();
        walk(parse, parse.getRootKey(), null, oldIndex, index, output, new java.util.HashSet<String>());
        context.getIndex().clear();
        context.getIndex().putAll(index);
        context.setOutput(output, false);

        List<AbstractMediaNode> parsed = eventListeners.get(EVENT_PARSE);
        if (parsed != null) {
            // Iterates over a copy, so a listener that registers another one during the callback
            // does not disturb the loop.
            for (AbstractMediaNode listener : new ArrayList<>(parsed)) {
                listener.onEvent(EVENT_PARSE, output);
            }
        }
        return output;
    }

    private void walk(ParseContext parse, String key, Component parent, Map<String, Component> oldIndex,
            Map<String, Component> index, List<Component> output, java.util.Set<String> seen) {
        // The seen set visits each key once, so a key listed twice, or a cycle in the structure,
        // cannot recurse without end; the first place a key appears wins.
        if (key == null || !seen.add(key)) {
            return;
        }
        Component component = null;
        JSONObject componentData = parse.getData() != null ? parse.getData().getJSONObject(key) : null;
        if (componentData != null) {
            component = oldIndex.get(key);
            // An IllegalArgumentException from reload or from the factory drops this component,
            // and on a patch its old instance too; its children are still walked. Other exceptions
            // are not caught.
            try {
                if (component != null) {
                    component.reload(componentData);
                } else if (componentFactory != null) {
                    component = componentFactory.createComponent(componentData);
                }
            } catch (IllegalArgumentException e) {
                component = null;
            }
        }
        if (component != null) {
            index.put(key, component);
            if (parent != null) {
                component.setParent(parent);
                parent.addSon(component);
            }
            notifyComponent(component);
        }
        JSONArray children = parse.getStructure().getJSONArray(key);
        if (children != null && !children.isEmpty()) {
            // Of all containers only the root joins the output, and it is added before any
            // descendant, so it comes first. Example: root r with children [c, x] and c with [y]
            // gives output [r, y, x].
            if (component != null && key.equals(parse.getRootKey())) {
                output.add(component);
            }
            for (int i = 0; i < children.size(); i++) {
                // A key without a component passes its own parent down, so its children attach to
                // the nearest ancestor that has one.
                walk(parse, children.getString(i), component != null ? component : parent, oldIndex, index,
                        output, seen);
            }
            if (component != null) {
                component.handelParentRelationship();
            }
        } else if (component != null) {
            output.add(component);
        }
    }

    private void notifyComponent(Component component) {
        // Runs before the component's children are walked, so a listener sees it with its parent
        // set but no sons attached yet.
        String tag = component.getTag();
        List<PanelConfirmCallback> listeners = tag != null ? componentListeners.get(tag) : null;
        if (listeners != null) {
            for (PanelConfirmCallback listener : new ArrayList<>(listeners)) {
                listener.onComponentEvent(tag, component);
            }
        }
    }
}
