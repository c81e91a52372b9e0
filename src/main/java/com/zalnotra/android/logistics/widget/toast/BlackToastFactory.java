/*
 * Builds a Toast for a message, first from a custom black layout inflated from resources, and
 * falls back to a plain Toast with the text set directly if inflating or filling that layout
 * throws.
 */
package com.zalnotra.android.logistics.widget.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zaldelio.android.R;

public final class BlackToastFactory {

    /**
     * Returns the toast without showing it, so callers still call show themselves.
     */
    public static Toast create(@NonNull Context context, @NonNull String message) {
        Toast toast = null;
        //      1 create new black toast
        try {
            View view =
                    LayoutInflater.from(context).inflate(R.layout.laz_order_view_black_toast, null);
            TextView tvMessage = view.findViewById(R.id.tv_laz_order_common_black_toast);
            tvMessage.setText(message);

            toast = new Toast(context);
            toast.setView(view);

            return toast;
        } catch (Exception e) {
        }
        //      2 fall back to origin toast
        {
            toast = new Toast(context);
            toast.setText(message);
        }
        return toast;
    }
}
