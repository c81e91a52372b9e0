/*
 * ShopLoader callback used when weex_sdk is already installed; on load it reports successful
 * initialisation to WeexInitHelper.
 */
package com.zalnotra.shop;

import com.zalnotra.shop.utils.ShopLoader;
import com.zalnotra.shop.utils.WeexInitHelper;

final class WeexInitCallback implements ShopLoader.Callback {
    @Override
    public void onLoaded() {
        WeexInitHelper.onInitSuccess();
    }
}
