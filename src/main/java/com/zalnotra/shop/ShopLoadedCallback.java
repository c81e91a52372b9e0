/*
 * ShopLoader callback registered after weex_sdk is installed on demand; it declares no members.
 */
package com.zalnotra.shop;

import com.zalnotra.shop.utils.ShopLoader;

final class ShopLoadedCallback implements ShopLoader.Callback {
}
