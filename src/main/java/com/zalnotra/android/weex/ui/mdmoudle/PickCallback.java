/*
 * Adapts picker dialog events into the reply the JS side receives: each event builds a two-entry
 * map with a "result" status and a "data" payload and passes it to the stored callback.
 */
package com.zalnotra.android.weex.ui.mdmoudle;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.uikit.view.picker.dialog.SimplePickerDialog;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the picker result back to the JS callback.
 */
public final class PickCallback implements SimplePickerDialog.OnPickListener {

    final JSCallback callback;

    PickCallback(JSCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancel() {

        Map<String, Object> result = new HashMap<>(2);
        // Cancel still puts the "data" key, set to null, so both outcomes carry the same two keys.
        result.put("result", "cancel");
        result.put("data", null);
        callback.invoke(result);
    }

    @Override
    public final void onPick(JSONObject data) {

        Map<String, Object> result = new HashMap<>(2);
        result.put("result", "success");
        result.put("data", data);
        callback.invoke(result);
    }
}
