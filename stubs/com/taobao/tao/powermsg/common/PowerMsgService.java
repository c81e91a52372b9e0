// Stand-in for the PowerMsg service (com.taobao.tao.powermsg.common.PowerMsgService): no long link runs here.
// Subscriptions are kept and answered done (1000); sends and counts are answered done as well; server queries
// (topic users, topic stats) are answered -1 (no server). Registered dispatchers get only what a run hands to
// deliver() / deliverEvent() in this process.
package com.taobao.tao.powermsg.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class PowerMsgService {
    /** Answer code: done. */
    public static final int CODE_OK = 1000;
    /** Answer code: the server is not reachable from here. */
    public static final int CODE_NO_SERVER = -1;

    private static final PowerMsgService IMPL = new PowerMsgService();

    private final Map<Integer, List<PowerMsgDispatcher>> dispatchers = new HashMap<>();
    private final Set<String> subscriptions = new HashSet<>();
    private final Map<String, Integer> fetchModes = new HashMap<>();
    private final List<PowerMessage> sent = new CopyOnWriteArrayList<>();

    public static PowerMsgService getImpl() {
        return IMPL;
    }

    public static void setMsgFetchMode(int bizCode, String topic, int mode) {
        synchronized (IMPL) {
            IMPL.fetchModes.put(bizCode + "/" + topic, mode);
        }
    }

    public static void sendMessage(int bizCode, PowerMessage message, IPowerMsgCallback callback, Object... args) {
        IMPL.send(bizCode, message, callback, args);
    }

    public static void a(int bizCode, PowerMessage message, IPowerMsgCallback callback, Object... args) {
        IMPL.send(bizCode, message, callback, args);
    }

    public static void sendRequest(int bizCode, String topic, int requestType, int index, int pageSize,
                                   IPowerMsgCallback callback, Object... args) {
        answer(callback, CODE_NO_SERVER, null, args);
    }

    public void registerDispatcher(int bizCode, String channel, PowerMsgDispatcher dispatcher) {
        if (dispatcher == null) {
            return;
        }
        synchronized (this) {
            List<PowerMsgDispatcher> list = dispatchers.get(bizCode);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                dispatchers.put(bizCode, list);
            }
            if (!list.contains(dispatcher)) {
                list.add(dispatcher);
            }
        }
    }

    public void subscribe(int bizCode, String topic, String userId, String tag, IPowerMsgCallback callback, Object... args) {
        subscribe(bizCode, topic, null, userId, tag, callback, args);
    }

    public void subscribe(int bizCode, String topic, String channel, String userId, String tag,
                          IPowerMsgCallback callback, Object... args) {
        // channel, userId and tag are ignored in this stub: the entry is keyed by bizCode and
        // topic alone and nothing goes over a link, unlike the real service, which subscribes on
        // the server.
        synchronized (this) {
            subscriptions.add(bizCode + "/" + topic);
        }
        answer(callback, CODE_OK, null, args);
    }

    public void unSubscribe(int bizCode, String topic, String userId, String tag, IPowerMsgCallback callback, Object... args) {
        unSubscribe(bizCode, topic, null, userId, tag, callback, args);
    }

    public void unSubscribe(int bizCode, String topic, String channel, String userId, String tag,
                            IPowerMsgCallback callback, Object... args) {
        synchronized (this) {
            subscriptions.remove(bizCode + "/" + topic);
        }
        answer(callback, CODE_OK, null, args);
    }

    public void sendText(int bizCode, TextPowerMessage message, IPowerMsgCallback callback, Object... args) {
        send(bizCode, message, callback, args);
    }

    public void countValue(int bizCode, String topic, Map<String, ?> values, boolean needAck,
                           IPowerMsgCallback callback, Object... args) {
        // values and needAck are dropped in this stub and no count is sent anywhere, unlike the
        // real service, which reports the count to the server.
        answer(callback, CODE_OK, null, args);
    }

    /** Whether a topic of a business is subscribed now. */
    public synchronized boolean isSubscribed(int bizCode, String topic) {
        return subscriptions.contains(bizCode + "/" + topic);
    }

    /** Hands a message to the dispatchers of its business (what a run sends locally). */
    public void deliver(int bizCode, PowerMessage message) {
        List<PowerMsgDispatcher> list;
        synchronized (this) {
            list = dispatchers.get(bizCode) == null ? new ArrayList<>() : new ArrayList<>(dispatchers.get(bizCode));
        }
        for (PowerMsgDispatcher d : list) {
            d.onMessage(message);
        }
    }

    /** Hands an event to the dispatchers of a business. */
    public void deliverEvent(int bizCode, int code, Object data) {
        List<PowerMsgDispatcher> list;
        synchronized (this) {
            list = dispatchers.get(bizCode) == null ? new ArrayList<>() : new ArrayList<>(dispatchers.get(bizCode));
        }
        for (PowerMsgDispatcher d : list) {
            d.onEvent(code, data);
        }
    }

    /** The messages sent so far (nothing leaves this process). */
    public List<PowerMessage> sentMessages() {
        return new ArrayList<>(sent);
    }

    private void send(int bizCode, PowerMessage message, IPowerMsgCallback callback, Object... args) {
        if (message != null) {
            message.bizCode = bizCode;
            if (message.timestamp == 0) {
                message.timestamp = System.currentTimeMillis();
            }
            sent.add(message);
        }
        answer(callback, CODE_OK, null, args);
    }

    private static void answer(IPowerMsgCallback callback, int code, Map<String, Object> data, Object... args) {
        if (callback != null) {
            callback.onResult(code, data, args);
        }
    }
}
