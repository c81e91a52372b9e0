// Stand-in for the analytics SDK's LogField: the names of a hit's fields (page, event id, args),
// used as map keys by UTHitBuilders and read back by UTTracker.send.
package com.alibaba.analytics.core.model;

public enum LogField {
    PAGE,
    EVENTID,
    ARG1,
    ARG2,
    ARG3,
    ARGS
}
