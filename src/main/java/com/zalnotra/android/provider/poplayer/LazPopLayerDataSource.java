package com.zalnotra.android.provider.poplayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the home popup's mtop requests: the popup config query and the report of a shown
 * strategy's frequency event. The API names are not in the code; the ones here are guesses.
 */
public final class LazPopLayerDataSource {
    static final String API_CONFIG = "mtop.lazada.ug.popup.getPopLayerConfigInfo";
    static final String API_FREQUENCY = "mtop.lazada.ug.popup.reportStrategyActionFrequencyEventInfo";

    /** Queries the popup config with the given parameters; the parsed body goes to the callback. */
    public final void getPopLayerConfigInfo(Map<String, String> params, DataCallback callback) {
        MtopRequestSender.Builder builder = new MtopRequestSender.Builder();
        builder.setApiName(API_CONFIG);
        builder.setDEFAULT_VERSION();
        builder.setMapData(new HashMap<>(params));
        builder.setListener(new LazPopLayerDataSourceClosure(this, System.currentTimeMillis(), callback));
        new MtopRequestSender(builder).send();
    }

    /** Sends back the frequency event info the config response carried for the shown popup. */
    public final void reportStrategyActionFrequencyEventInfo(String eventInfo, DataCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("strategyActionFrequencyEventInfo", eventInfo);
        MtopRequestSender.Builder builder = new MtopRequestSender.Builder();
        builder.setApiName(API_FREQUENCY);
        builder.setDEFAULT_VERSION();
        builder.setMapData(params);
        builder.setListener(new PopLayerRequestListener(this, callback));
        new MtopRequestSender(builder).send();
    }
}
