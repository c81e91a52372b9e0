// Stands in for com.taobao.highway.storage.HighwayStorage of an outside SDK, which the first commit uses but does not hold.
package com.taobao.highway.storage;

public class HighwayStorage {
    public HighwayStorage() {
    }

    public HighwayStorage(int p0) {
    }

    public void addEvent(String p0, com.taobao.highway.bean.HighwayEventBean p1) {
    }

    public Object getCount(String p0) {
        return null;
    }

    public java.util.LinkedList getEvents(String p0) {
        return null;
    }

    public boolean isSending(String p0) {
        return false;
    }

    public void markSending(String p0) {
    }
}
