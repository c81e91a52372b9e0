package com.zalnotra.msg.ui.component.messageflow.message;

import java.util.HashMap;
import java.util.Map;

/**
 * Content of a rich message (the generic bound of message views). fromMap fills it from the
 * message's data map and returns it; toMap writes its fields back into the given map. Contents
 * without map fields keep the defaults (themselves / the map unchanged).
 */
public interface MessageContent {

    default Object fromMap(Map<String, Object> map) {
        return this;
    }

    default HashMap<String, Object> toMap(HashMap<String, Object> map) {
        return map;
    }
}
