package com.zalnotra.android.ug.ultron.common.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * A component of a data-model page: its data, how it is shown (its container) and the events
 * bound to its triggers.
 */
public interface IDMComponent {

    /** The component's data, which its template is bound to. */
    JSONObject getData();

    /** The container description ("name" of the template...), or null. */
    JSONObject getContainerInfo();

    /** The container type that renders it, for example "dinamicx". */
    String getContainerType();

    /** The raw events by trigger, each a list of {"type", "fields"} entries. */
    JSONObject getEvents();

    /** The parsed event bindings by trigger. */
    Map<String, List<EventBinding>> getEventMap();

    /** Keeps a value with the component outside its data (for example its view). */
    void setExt(String key, Object value);

    /**
     * The value last put by setExt under this key, or null when there is none.
     */
    Object getExt(String key);

    /** Counts a change of the component made by an event. */
    void updateModifiedCount();
}
