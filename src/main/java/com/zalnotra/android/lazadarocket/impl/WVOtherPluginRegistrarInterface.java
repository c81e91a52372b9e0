/*
 * Declares one hook, registerWVPlugins, for implementers to provide.
 */
package com.zalnotra.android.lazadarocket.impl;

public interface WVOtherPluginRegistrarInterface {
    void registerWVPlugins();
}
