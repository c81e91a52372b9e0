/*
 * Decides, per reporting channel, whether a map built by NExpMapBuilder is let through: TLog only
 * for the performance_resource type given at construction, DP2 unless the map's type entry is
 * lifecycle, and no other channel at all.
 */
package com.zalnotra.android.rocket.monitor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zalnotra.android.nexp.NExpMapBuilder;
import com.zalnotra.android.nexp.collect.common.constants.NExpChannel;

import java.util.Map;

final class NExpChannelFilter implements NExpMapBuilder.Interceptor {

    final String type;

    NExpChannelFilter(String type) {
        this.type = type;
    }

    @Override
    public final boolean accept(NExpChannel channel, Map map) {
        boolean accept = true;
        switch (channel) {
        case TLog:
            // TextUtils.equals treats two nulls as equal, but the literal is never null, so a null
            // type is rejected here.
            accept = TextUtils.equals(type, "performance_resource");
            break;
        case DP2:
            if (map != null && "lifecycle".equals(map.get("type"))) {
                accept = false;
            }
            break;
        default:
            accept = false;
        }
        return accept;
    }

    @NonNull
    @Override
    public final String getTag() {
        return "ctnr-fn";
    }
}
