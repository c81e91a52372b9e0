package com.zalnotra.android.malacca.protocol.ultron;

/**
 * Ultron协议的data node。
 */
public final class UltronData {
}
