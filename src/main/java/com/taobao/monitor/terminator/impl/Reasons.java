/*
 * Pairs two caller-supplied maps that describe why a page ended. Both are stored as given and
 * returned by reference through the getters.
 */
package com.taobao.monitor.terminator.impl;

import java.util.HashMap;
import java.util.Map;

public final class Reasons {

    private final Map<String, Object> objectDetails;

    /**
     * 详细原因
     */
    private final Map<String, ?> valueDetails;

    public Reasons(Map map, HashMap hashMap) {
        objectDetails = map;
        valueDetails = hashMap;
    }


    public final Map<String, ?> getValueDetails() {
        return valueDetails;
    }


    public final Map<String, Object> getObjectDetails() {
        return objectDetails;
    }

}
