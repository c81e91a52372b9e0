/*
 * Handles the data object of one floating-message business type.
 */
package com.zalnotra.android.fastinbox.floating;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

public interface FloatingHandler {

    void handle(@NonNull JSONObject data);
}
