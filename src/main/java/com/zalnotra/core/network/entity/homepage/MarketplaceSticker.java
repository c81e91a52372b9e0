/*
 * Declares a class with no fields or methods, so instances carry no state.
 */
package com.zalnotra.core.network.entity.homepage;

public class MarketplaceSticker {
}
