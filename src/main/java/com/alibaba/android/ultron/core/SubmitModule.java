/*
 * Both public builders only choose which components to send; they then share build, which picks
 * the rule set by whether an operator is given. build runs each component through d and wraps the
 * result with the linkage and the current structure. The module keeps no state of its own and
 * reads everything from the engine's context at call time. The other three public methods only
 * forward to b or to the no-argument buildSubmitData.
 */
package com.alibaba.android.ultron.core;

import android.text.TextUtils;

import com.alibaba.android.ultron.UltronContext;
import com.alibaba.android.ultron.UltronEngine;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/*
 * Missing class of the Ultron page engine that names the project's types (UltronEngine, Component,
 * LinkageModule). It builds what a page sends back to the server: {"data": {key: component data},
 * "linkage": {"common": ..., "signature": ...}, "hierarchy": {"structure": ...}}, plus "operator"
 * (the key of the component that changed) for an asynchronous update. A whole-page submit sends
 * every component marked "submit", simplified by the linkage's syncSubmit rules; an update sends the
 * changed component and the linkage's input components, simplified by its asyncSubmit rules. A rule
 * maps a component tag to the keys of its data to keep ("fields.a" keeps only field a); a component
 * without a rule is sent whole.
 */
public class SubmitModule {

    /**
     * Set once by the constructor; every builder reads the UltronContext through it on each call.
     */
    protected UltronEngine a;

    public SubmitModule(UltronEngine engine) {
        this.a = engine;
    }

    /** The component's data reduced by the rule for its tag. */
    public static JSONObject d(Component component, LinkedHashMap<String, JSONArray> rules) {
        // With no rule for the tag, the data comes back exactly as getComponentData gave it; with
        // a rule, the result is a new object holding only the listed paths.
        JSONObject full = component.getComponentData();
        if (full == null || rules == null || component.getTag() == null) {
            return full;
        }
        JSONArray keep = rules.get(component.getTag());
        if (keep == null) {
            return full;
        }
        JSONObject out = new JSONObject();
        // Example: rule ["id", "fields.a"] on {"id":1,"fields":{"a":2,"b":3}} gives
        // {"id":1,"fields":{"a":2}}; an empty rule list gives {}.
        for (int i = 0; i < keep.size(); i++) {
            String path = keep.getString(i);
            if (!TextUtils.isEmpty(path)) {
                copyPath(full, out, path.split("\\."), 0);
            }
        }
        return out;
    }

    private static void copyPath(JSONObject from, JSONObject to, String[] path, int at) {
        String key = path[at];
        // A path whose key is absent is skipped without error, so rules may name fields a
        // component lacks.
        if (!from.containsKey(key)) {
            return;
        }
        Object value = from.get(key);
        // A path that goes deeper than the data copies the whole value it stops at: "fields.a" on
        // {"fields":"x"} copies "fields":"x".
        if (at == path.length - 1 || !(value instanceof JSONObject)) {
            to.put(key, value);
            return;
        }
        // Reusing the object an earlier path made lets "fields.a" and "fields.b" land in one
        // "fields" object instead of replacing each other.
        JSONObject next = to.getJSONObject(key);
        if (next == null) {
            next = new JSONObject();
            to.put(key, next);
        }
        copyPath((JSONObject) value, next, path, at + 1);
    }

    /** The whole-page submit, or null when the page holds no parsed answer yet. */
    public JSONObject buildSubmitData() {
        UltronContext context = a.getUltronContext();
        if (context == null || context.getIndex() == null || context.getHierarchy() == null) {
            return null;
        }
        Set<Component> components = new LinkedHashSet<>();
        for (Component component : context.getIndex().values()) {
            if (component.getComponentData() != null && component.isSubmittable()) {
                components.add(component);
            }
        }
        return build(context, components, null);
    }

    /** The update for one changed component, or null. Subclasses change the layout here. */
    public JSONObject b(Component operator) {
        UltronContext context = a.getUltronContext();
        if (operator == null || context == null || context.getIndex() == null || context.getHierarchy() == null) {
            return null;
        }
        Set<Component> components = new LinkedHashSet<>();
        // The operator goes in first, so it leads "data"; an input key naming the operator adds no
        // second copy, and input keys with no indexed component are skipped.
        components.add(operator);
        LinkageModule linkage = context.getLinkage();
        JSONArray input = linkage != null ? linkage.getInput() : null;
        if (input != null) {
            for (int i = 0; i < input.size(); i++) {
                Component component = context.getIndex().get(input.getString(i));
                if (component != null) {
                    components.add(component);
                }
            }
        }
        return build(context, components, operator);
    }

    public JSONObject buildSubmitData(Component operator) {
        return b(operator);
    }

    public JSONObject buildComponentSubmitData(Component operator) {
        return b(operator);
    }

    public JSONObject getSubmitData() {
        return buildSubmitData();
    }

    private JSONObject build(UltronContext context, Set<Component> components, Component operator) {
        LinkageModule linkage = context.getLinkage();
        LinkedHashMap<String, JSONArray> rules = null;
        if (linkage != null) {
            // The operator decides the rule set: an update uses the async rules and a whole-page
            // submit the sync rules; without linkage every component is sent whole.
            rules = operator != null ? linkage.getAsyncSimplifyRule() : linkage.getSyncSimplifyRule();
        }
        JSONObject data = new JSONObject();
        for (Component component : components) {
            String key = component.getComponentKey();
            JSONObject value = d(component, rules);
            // A component lacking a key or data is left out of "data" rather than sent as null.
            if (key != null && value != null) {
                data.put(key, value);
            }
        }
        JSONObject linkageOut = new JSONObject();
        if (linkage != null) {
            linkageOut.put("common", linkage.getCommon());
            // The signature is omitted when empty, while "common" is always written when linkage
            // exists.
            if (!TextUtils.isEmpty(linkage.getSignature())) {
                linkageOut.put("signature", linkage.getSignature());
            }
        }
        JSONObject hierarchy = new JSONObject();
        // The whole structure goes out even when an update sends only a few components.
        hierarchy.put("structure", context.getStructure());
        JSONObject submit = new JSONObject();
        submit.put("data", data);
        submit.put("linkage", linkageOut);
        submit.put("hierarchy", hierarchy);
        if (operator != null && operator.getComponentKey() != null) {
            submit.put("operator", operator.getComponentKey());
        }
        return submit;
    }
}
