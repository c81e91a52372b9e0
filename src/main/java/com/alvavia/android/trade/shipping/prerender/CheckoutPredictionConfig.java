package com.alvavia.android.trade.shipping.prerender;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds the nested types that callers name as CheckoutPredictionConfig.X.
 */
public final class CheckoutPredictionConfig {
    /**
     * Not instantiable; the class only groups nested types.
     */
    private CheckoutPredictionConfig() {
    }

    /**
     * Source retention only: the marker is gone after compilation and cannot be read at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PredictionType {
    }
}
