package com.zalnotra.android.nexp.mtop.error;

import androidx.annotation.NonNull;

import com.zalnotra.android.nexp.NExpMapBuilder;
import com.zalnotra.android.nexp.collect.common.constants.NExpChannel;

import java.util.Map;

/**
 * Chooses the report channels for a slow mtop event. UT and DP2 receive it only when the soft
 * limit is exceeded. TLog receives it when either limit is exceeded. Every other channel
 * is always rejected.
 */
final class SlowMtopChannelFilter implements NExpMapBuilder.Interceptor {

    final boolean exceedsSoftLimit;
    final boolean exceedsHardLimit;

    SlowMtopChannelFilter(boolean exceedsSoftLimit, boolean exceedsHardLimit) {
        this.exceedsSoftLimit = exceedsSoftLimit;
        this.exceedsHardLimit = exceedsHardLimit;
    }

    @Override
    public final boolean accept(NExpChannel channel, Map msg) {
        switch (channel) {
            case UT:
            case DP2:
                return exceedsSoftLimit;
            case TLog:
                return exceedsSoftLimit || exceedsHardLimit;
            default:
                return false;
        }
    }

    @NonNull
    @Override
    public final String getTag() {
        return "mtop-slow";
    }
}
