package com.zalnotra.android.malacca.protocol.ultron.linkage;

/**
 * UltronCommon linkage node
 */
public final class UltronCommon {
}
