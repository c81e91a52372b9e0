package com.alvavia.android.trade.shipping.prerender;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention only: the marker is gone after compilation and cannot be read at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CheckoutPredictionConfig$PredictionType {
}
