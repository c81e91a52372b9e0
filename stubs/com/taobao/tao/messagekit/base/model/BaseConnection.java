// Stands in for com.taobao.tao.messagekit.base.model.BaseConnection of the message SDK. No long link runs here: what a
// push channel hands to a connection (received packets, send results) is kept in order and can be read back; nothing is
// decoded or dispatched further.
package com.taobao.tao.messagekit.base.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseConnection {

    /** A packet that arrived on the channel: its data id, routing tag, kind and payload. */
    public static class Received<T> {
        public final String dataId;
        public final String tag;
        public final int type;
        public final T data;

        public Received(String dataId, String tag, int type, T data) {
            this.dataId = dataId;
            this.tag = tag;
            this.type = type;
            this.data = data;
        }
    }

    private final List<Received<?>> received = new ArrayList<>();
    private final Map<String, Integer> sendResults = new HashMap<>();

    public BaseConnection() {
    }

    /** A packet arrived from the push channel. */
    public synchronized void b(Received<?> packet) {
        received.add(packet);
    }

    /** The channel reports the result code of a sent packet. */
    public synchronized void c(String dataId, int errorCode, Map<String, Object> extra) {
        sendResults.put(dataId, errorCode);
    }

    public synchronized List<Received<?>> getReceived() {
        return new ArrayList<>(received);
    }

    public synchronized Integer getSendResult(String dataId) {
        return sendResults.get(dataId);
    }
}
