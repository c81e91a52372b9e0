/*
 * Wraps one entry of a page's "data" object as an IDMComponent. UInstance builds it with the
 * entry's key, its JSON and the container entry matched by type. The JSON is held by reference, so
 * reads of fields and events see later edits to it. The event bindings, by contrast, are parsed on
 * the first request and then cached. ext keeps values stored beside the data, and modifiedCount
 * only ever goes up.
 */
package com.zalnotra.android.ug.uinit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.ug.ultron.common.model.EventBinding;
import com.zalnotra.android.ug.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One component of the page data: its entry under "data" (key, "fields", "events") and the
 * container entry whose "type" list names the component's type.
 */
final class DMComponent implements IDMComponent {

    /**
     * Also set as the id of every EventBinding built from this component's events.
     */
    private final String key;
    private final JSONObject raw;
    private final JSONObject containerInfo;
    private Map<String, List<EventBinding>> eventMap;
    private final HashMap<String, Object> ext = new HashMap<>();
    private int modifiedCount;

    DMComponent(String key, JSONObject raw, JSONObject containerInfo) {
        this.key = key;
        // A null entry becomes an empty object, so getEvents and getEventMap always have an object
        // to read.
        this.raw = raw == null ? new JSONObject() : raw;
        // May stay null; getContainerType then gives null.
        this.containerInfo = containerInfo;
    }

    String getKey() {
        return key;
    }

    @Override
    public JSONObject getData() {
        return raw;
    }

    @Override
    public JSONObject getContainerInfo() {
        return containerInfo;
    }

    @Override
    public String getContainerType() {
        return containerInfo == null ? null : containerInfo.getString("containerType");
    }

    @Override
    public JSONObject getEvents() {
        return raw.getJSONObject("events");
    }

    /** The "events" entry parsed once: each trigger's list of {"type", "fields"} bindings. */
    @Override
    public Map<String, List<EventBinding>> getEventMap() {
        // Built on the first call and cached, so changes to "events" made after that do not show
        // up in the map.
        if (eventMap == null) {
            eventMap = new HashMap<>();
            JSONObject events = getEvents();
            if (events != null) {
                for (String trigger : events.keySet()) {
                    JSONArray list = events.getJSONArray(trigger);
                    // Triggers without a list are left out of the map.
                    if (list == null) {
                        continue;
                    }
                    List<EventBinding> bindings = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        if (item == null) {
                            // A null entry stays as a null binding so positions match the raw
                            // list; for example, [null, {...}] gives [null, binding], and callers
                            // must expect nulls.
                            bindings.add(null);
                            continue;
                        }
                        EventBinding binding = new EventBinding(item.getString("type"), item.getJSONObject("fields"));
                        binding.setId(key);
                        bindings.add(binding);
                    }
                    eventMap.put(trigger, bindings);
                }
            }
        }
        return eventMap;
    }

    @Override
    public void setExt(String key, Object value) {
        ext.put(key, value);
    }

    @Override
    public Object getExt(String key) {
        return ext.get(key);
    }

    @Override
    public void updateModifiedCount() {
        // Only incremented; nothing in this class reads it.
        modifiedCount++;
    }
}
