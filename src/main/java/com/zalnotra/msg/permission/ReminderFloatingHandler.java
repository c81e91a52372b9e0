package com.zalnotra.msg.permission;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.fastinbox.floating.FloatingHandler;
import com.zalnotra.android.common.LazGlobal;

/**
 * Shows a "reminder" floating message from the server (its text, else its title) as a short
 * message over the current screen.
 */
public final class ReminderFloatingHandler implements FloatingHandler {

    @Override
    public void handle(@NonNull JSONObject data) {
        String text = data.getString("text");
        if (TextUtils.isEmpty(text)) {
            // An empty text falls back to the title; if both are empty, nothing is shown.
            text = data.getString("title");
        }
        if (TextUtils.isEmpty(text) || LazGlobal.application == null) {
            return;
        }
        final String message = text;
        // Posted to the main looper, so the toast works whatever thread handle runs on.
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(LazGlobal.application, message, Toast.LENGTH_LONG).show());
    }
}
