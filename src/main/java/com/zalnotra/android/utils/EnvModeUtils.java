package com.zalnotra.android.utils;

import com.alvavia.android.review.core.network.LazUserMtopUtils;

import mtopsdk.mtop.domain.EnvModeEnum;

public class EnvModeUtils {

    /** The gateway environment the app runs against (online unless a test build picked another). */
    public static EnvModeEnum getEnvMode() {
        // Not cached; each call asks LazUserMtopUtils for the current mode.
        return LazUserMtopUtils.getEnvMode();
    }
}
