package com.zalnotra.android.malacca.protocol.ultron.linkage;

/**
 * UltronInput linkage node
 */
public final class UltronInput {
}
