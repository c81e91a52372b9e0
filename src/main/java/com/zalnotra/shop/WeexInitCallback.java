package com.zalnotra.shop;

import com.zalnotra.shop.utils.ShopLoader;

/**
 * Callback passed to ShopLoader when the weex module is already installed.
 */
final class WeexInitCallback implements ShopLoader.Callback {
}
