/*
 * Reports a fixed answer: isThaiLang returns false in every case.
 */
package com.zalnotra.android.adapter.impl;

public class ShopServiceAdapterImpl {
    public boolean isThaiLang() {
        return false;
    }
}
