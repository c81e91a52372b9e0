/*
 * An empty final class with no state or behaviour.
 */
package com.zalnotra.android.component.recommendation.chameleno.delegate.sku;

public final class SkuChameleonDelegate {

}
