/*
 * Serves only as a namespace for the Flag annotation and its int constants.
 */
package com.zalnotra.android.remoteconfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds the nested types that callers name as CloudConfigHelper.X.
 */
public final class CloudConfigHelper {
    private CloudConfigHelper() {
    }

    /**
     * With source retention the annotation is absent from compiled classes. FLAG_FR 1 and FLAG_ES
     * 2 are separate bits, FLAG_ALL 128 is not their union (1|2 is 3), and -1 has every bit set.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Flag {
        public static final int FLAG_ALL = 128;
        public static final int FLAG_ES = 2;
        public static final int FLAG_FR = 1;
        public static final int FLAG_UNDEFINE = -1;
    }
}
