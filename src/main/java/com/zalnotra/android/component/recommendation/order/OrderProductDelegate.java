/*
 * A RecommendProductListener implementation that declares no fields or methods of its own.
 */
package com.zalnotra.android.component.recommendation.order;

import com.zalnotra.android.component.recommendation.delegate.product.RecommendProductListener;

public class OrderProductDelegate implements RecommendProductListener {
}
