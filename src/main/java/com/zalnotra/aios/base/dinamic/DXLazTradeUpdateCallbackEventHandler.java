/*
 * close always returns null, and the class keeps no state at all.
 */
package com.zalnotra.aios.base.dinamic;

public class DXLazTradeUpdateCallbackEventHandler {

    public java.lang.Object close() {
        return null;
    }
}
