/*
 * Has no members; each BaseSkuPresenter creates one and checks it for null before requesting.
 */
package com.zalnotra.android.sku.mtop;

public final class TopBusinessCore {
}
