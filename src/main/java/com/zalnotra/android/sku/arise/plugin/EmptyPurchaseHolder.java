/*
 * Declares a final class with no members, so it holds no state and no behaviour.
 */
package com.zalnotra.android.sku.arise.plugin;

public final class EmptyPurchaseHolder {
}
