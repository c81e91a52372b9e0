package com.zalnotra.android.malacca.protocol.ultron3;

/**
 * Ultron3协议的data node。
 */
public final class Ultron3Data {
}
