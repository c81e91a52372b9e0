package com.zalnotra.android.sku.utils;

import mtopsdk.mtop.domain.MtopResponse;

/** Reading the sku panel's mtop answers. */
public final class SkuResponseUtils {

    private SkuResponseUtils() {
    }

    /** The answer says the sign-in session has ended (the user must sign in again). */
    public static boolean isSessionInvalid(MtopResponse response) {
        // A null response counts as a live session, so callers take their usual error path.
        return response != null && response.isSessionInvalid();
    }
}
