/*
 * Listens for ACCS pushes and forwards PopLayer config updates. start registers a single listener
 * instance through the message middleware's search helper. onData filters by service id, requires
 * PopLayer to be set up, decodes the bytes as UTF-8 JSON and passes the parsed object to
 * updateCacheConfigIncrementalAsync. The other AccsDataListener callbacks are empty.
 */
package com.zalnotra.android.poplayer;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;
import com.zalnotra.msg.middleware.MsgMiddlewareManager;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Takes pop layer config changes pushed over the ACCS long link: a message of the "poplayer"
 * service is a JSON object ({"action": "insert"|"delete", "configs": [...]}) applied to the
 * PopLayer's configs as an incremental update. start() registers the listener once per process.
 */
public final class LazAccsPopLayerService implements AccsDataListener {

    /** The ACCS service id of pop layer pushes (GUESSED; no sender in this tree names it). */
    static final String SERVICE_ID = "poplayer";

    /**
     * Process-wide guard for start; getAndSet lets only the first of several concurrent callers go
     * on to register.
     */
    private static final AtomicBoolean started = new AtomicBoolean(false);

    private LazAccsPopLayerService() {
    }

    public static void start(Application application) {
        // The flag is set before registering, so a second call made while the first is still
        // registering returns at once.
        if (application == null || started.getAndSet(true)) {
            return;
        }
        try {
            synchronized (MsgMiddlewareManager.getInstance().getSearchHelper()) {
                MsgMiddlewareManager.getInstance().getSearchHelper().addListener(new LazAccsPopLayerService());
            }
        } catch (Throwable t) {
            // Clearing the flag after a failed registration lets a later start try again.
            started.set(false);
            com.alibaba.poplayer.utils.MtopProvider.logException(false, "LazAccsPopLayerService.start.error", t);
        }
    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo extraInfo) {
        // Pushes for other services, null payloads, or pushes that arrive before PopLayer is set
        // up are dropped and not kept for later.
        if (!SERVICE_ID.equals(serviceId) || data == null || !PopLayer.isSetup()) {
            return;
        }
        try {
            String text = new String(data, StandardCharsets.UTF_8);
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // A payload that is not a JSON object throws and is logged in the catch below; a null
            // parse result is ignored.
            JSONObject message = JSON.parseObject(text);
            if (message != null) {
                com.alibaba.poplayer.utils.MtopProvider.logInfo("LazAccsPopLayerService.onData.dataId=%s", dataId);
                // Only the data id is logged, not the payload; the config update itself runs
                // asynchronously inside PopLayer.
                PopLayer.getReference().updateCacheConfigIncrementalAsync(message);
            }
        } catch (Throwable t) {
            com.alibaba.poplayer.utils.MtopProvider.logException(false, "LazAccsPopLayerService.onData.error", t);
        }
    }

    @Override
    public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
    }

    @Override
    public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
    }

    @Override
    public void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, TaoBaseService.ExtraInfo extraInfo) {
    }
}
