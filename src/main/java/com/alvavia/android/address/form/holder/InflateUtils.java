package com.alvavia.android.address.form.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates item layouts with the inflater of the view they are shown in.
 */
public final class InflateUtils {
    private InflateUtils() {
    }

    public static View inflate(View host, int layoutRes, ViewGroup root, boolean attachToRoot) {
        // Inflating with the host's context gives the item that context's theme; root and
        // attachToRoot work as in LayoutInflater.
        return LayoutInflater.from(host.getContext()).inflate(layoutRes, root, attachToRoot);
    }
}
