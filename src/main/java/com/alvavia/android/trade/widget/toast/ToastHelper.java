/*
 * Builds toasts in two ways: a toast with a custom black layout that falls back to a plain text
 * toast, and a configured ToastBuilder toast.
 */
package com.alvavia.android.trade.widget.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zalnotra.android.design.toast.ToastBuilder;
import com.zaldelio.android.R;

public final class ToastHelper {

    public static Toast createBlackToast(@NonNull Context context, @NonNull String msg) {
        try {
            // Any exception while inflating or finding the view leads to the fallback, a standard
            // short text toast with the same message.
            View view = LayoutInflater.from(context).inflate(R.layout.laz_trade_view_black_toast, null);
            TextView tv = view.findViewById(R.id.tv_laz_trade_common_black_toast);
            tv.setText(msg);
            Toast toast = new Toast(context);
            toast.setView(view);
            return toast;
        } catch (Exception e) {
            return Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }
    }

    public static void showToast(Context context, int iconType, int duration, int bottom, String msg) {
        // A null context or an empty message shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        ToastBuilder builder = new ToastBuilder();
        builder.setDuration(duration);
        builder.setMessage(msg);
        builder.setIconType(iconType);
        builder.setBottomMargin(bottom);
        // The builder toast is built with all four settings applied and then shown directly.
        builder.build(context).show(null);
    }
}
