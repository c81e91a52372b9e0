/*
 * Declares an empty interface; the product delegate stores its listener as this type.
 */
package com.zalnotra.android.component.recommendation.delegate.product;

public interface RecommendProductListener {
}
