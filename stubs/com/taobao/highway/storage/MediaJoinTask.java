// Stands in for com.taobao.highway.storage.MediaJoinTask of an outside SDK, which the first commit uses but does not hold.
package com.taobao.highway.storage;

public class MediaJoinTask {
    public MediaJoinTask() {
    }

    private Object[] _segments;

    public void setSegments(Object[] p0) {
        _segments = p0;
    }

    public io.reactivex.Single toSingle() {
        return null;
    }
}
