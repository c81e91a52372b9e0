// Stand-in for the UT analytics SDK's UTOriginalCustomHitBuilder: a hit given all its fields
// (page, event id, arg1..arg3) and its properties.
package com.ut.mini.internal;

import com.alibaba.analytics.core.model.LogField;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class UTOriginalCustomHitBuilder extends UTHitBuilders.UTHitBuilder {

    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3,
            Map<String, String> properties) {
        setField(LogField.PAGE, page);
        setField(LogField.EVENTID, String.valueOf(eventId));
        setField(LogField.ARG1, arg1);
        setField(LogField.ARG2, arg2);
        setField(LogField.ARG3, arg3);
        setProperties(properties);
    }
}
