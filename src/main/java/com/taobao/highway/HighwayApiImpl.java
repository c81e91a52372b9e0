/*
 * Carries out the Highway event operations. Each private worker first requires the global enabled
 * and ready switches and a non-empty event name. In native mode it then passes the call to
 * DataHighwayNative and returns; otherwise it applies the per-event switches and strategy from
 * HighwayConfig, caches events in storage and sends them through HighwayNetwork. The public
 * methods wrap the workers in catch-all blocks so no exception reaches the caller; getData has no
 * such block.
 */
package com.taobao.highway;

import android.text.TextUtils;

import com.taobao.android.data_highway.jni.DataHighwayNative;
import com.taobao.highway.bean.HighwayEventBean;
import com.taobao.highway.config.HighwayConfig;
import com.taobao.highway.network.HighwayNetwork;
import com.taobao.highway.storage.HighwayStorage;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

final class HighwayApiImpl implements HighwayApi {

    /**
     * Per-event cache of recorded events and their sending flags, shared by recording and sending.
     */
    private HighwayStorage storage = new HighwayStorage(0);

    private void recordInternal(JSONObject content, String eventName, boolean allowWhenCacheMode) {
        // Highway开关检查
        if (!HighwayConfig.getInstance().isHighwayEnabled()) {
            return;
        }
        if (!HighwayConfig.getInstance().isHighwayReady()) {
            return;
        }

        // 参数检查
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (content == null) {
            return;
        }

        if (HighwayConfig.getInstance().isNativeEnabled()) {
            DataHighwayNative.d(eventName, content, allowWhenCacheMode);
            return;
        }

        // 事件开关检查
        if (!HighwayConfig.getInstance().isEventEnabled(eventName)) {
            return;
        }

        if (!HighwayConfig.getInstance().isSampled(eventName)) {
            return;
        }

        // 获取事件策略
        int strategy = HighwayConfig.getInstance().getStrategy(eventName);
        // Strategy 1 caches the event, 2 never sends at once, 3 sends at once, and any other value
        // sends at once only when allowWhenCacheMode is set. So record, which passes false, does
        // nothing for strategy 0, while recordForced with true sends such an event immediately.
        if (strategy == 1) {
            // 缓存策略
            HighwayEventBean bean = buildEvent(eventName, content);
            storage.addEvent(eventName, bean);
            // 判断是否需要发送
            int threshold = HighwayConfig.getInstance().getThreshold(eventName);
            // A batch goes out once the cached count reaches the threshold: with a threshold of 5,
            // the fifth event triggers the send unless a send for this name is already marked.
            if (storage.getCount(eventName) >= threshold && !storage.isSending(eventName)) {
                // Marking before sending stops another call from starting a second send for the
                // same name while the flag stays set.
                storage.markSending(eventName);
                LinkedList<HighwayEventBean> data = storage.getEvents(eventName);
                HighwayNetwork.sendEvents(data);
            }
        } else if (strategy != 2 && (allowWhenCacheMode || strategy == 3) && !storage.isSending(eventName)) {
            storage.markSending(eventName);
            HighwayNetwork.sendEvent(buildEvent(eventName, content));
        }
    }

    public HighwayApiImpl() {
        JsonFieldReader.initOnce();
    }

    /**
     * Stamps the event with the config version, the event id and the current wall-clock time in
     * milliseconds.
     */
    private static HighwayEventBean buildEvent(String eventName, JSONObject content) {
        HighwayEventBean bean = new HighwayEventBean();
        bean.version = HighwayConfig.getInstance().getVersion();
        bean.content = content;
        bean.eventId = HighwayConfig.getInstance().getEventId(eventName);
        bean.eventName = eventName;
        bean.timestamp = System.currentTimeMillis();
        return bean;
    }

    /**
     * Sends everything cached for the name in one batch, and only when the cache is not empty;
     * sampling is not applied on this path.
     */
    private void sendCached(String eventName) {
        // Highway开关检查
        if (!HighwayConfig.getInstance().isHighwayEnabled()) {
            return;
        }
        if (!HighwayConfig.getInstance().isHighwayReady()) {
            return;
        }

        // 参数检查
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        if (HighwayConfig.getInstance().isNativeEnabled()) {
            DataHighwayNative.c(eventName);
            return;
        }

        // 事件开关检查
        if (!HighwayConfig.getInstance().isEventEnabled(eventName)) {
            return;
        }

        LinkedList<HighwayEventBean> data = storage.getEvents(eventName);
        if (data != null && data.size() > 0) {
            HighwayNetwork.sendEvents(data);
        }
    }

    /**
     * param is passed on only in native mode. The Java path ignores it and sends the cached events
     * of each child event configured for eventName.
     */
    private void dispatchChildren(String eventName, String param) {
        // Highway开关检查
        if (!HighwayConfig.getInstance().isHighwayEnabled()) {
            return;
        }
        if (!HighwayConfig.getInstance().isHighwayReady()) {
            return;
        }

        // 参数检查
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        if (HighwayConfig.getInstance().isNativeEnabled()) {
            DataHighwayNative.e(eventName, param);
            return;
        }

        // 获取事件分发列表
        List<String> list = HighwayConfig.getInstance().getDispatchEvents(eventName);
        if (list == null || list.size() == 0) {
            // 对这个事件没有进行分发配置，返回
            return;
        }

        // Empty or disabled child names are skipped; sendCached repeats the global and event
        // checks for each child.
        for (String eventNameChild : list) {
            if (TextUtils.isEmpty(eventNameChild)) {
                continue;
            }

            // 子事件开关检查
            if (!HighwayConfig.getInstance().isEventEnabled(eventNameChild)) {
                continue;
            }

            // 发送子事件
            sendCached(eventNameChild);
        }
    }

    // ============ 接口实现 ============

    @Override
    public final void flush(String eventName) {
        // Same as dispatch with no parameters.
        try {
            dispatchChildren(eventName, null);
        } catch (Throwable e) {
        }
    }

    @Override
    public final void record(String eventName, JSONObject content) {
        try {
            recordInternal(content, eventName, false);
        } catch (Throwable e) {
        }
    }

    /**
     * Only native mode can return data. On the Java path, or when the native call returns empty
     * text, the result is null.
     */
    @Override
    public final String getData(String eventName) {
        // Highway开关检查
        if (!HighwayConfig.getInstance().isHighwayEnabled()) {
            return null;
        }
        if (!HighwayConfig.getInstance().isHighwayReady()) {
            return null;
        }

        // 参数检查
        if (TextUtils.isEmpty(eventName)) {
            return null;
        }

        if (HighwayConfig.getInstance().isNativeEnabled()) {
            String data = DataHighwayNative.b(eventName);
            if (!TextUtils.isEmpty(data)) {
                return data;
            }
        }

        return null;
    }

    @Override
    public final void sendPending(String eventName) {
        try {
            sendCached(eventName);
        } catch (Throwable e) {
        }
    }

    @Override
    public final void dispatch(String eventName, String params) {
        try {
            dispatchChildren(eventName, params);
        } catch (Throwable e) {
        }
    }

    /**
     * Same as record, except that allowWhenCacheMode decides whether a non-cached strategy may
     * send at once; content comes before eventName here.
     */
    @Override
    public final void recordForced(JSONObject content, String eventName, boolean allowWhenCacheMode) {
        try {
            recordInternal(content, eventName, allowWhenCacheMode);
        } catch (Throwable e) {
        }
    }
}
