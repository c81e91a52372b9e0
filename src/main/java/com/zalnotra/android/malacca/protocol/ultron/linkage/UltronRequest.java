package com.zalnotra.android.malacca.protocol.ultron.linkage;

/**
 * UltronRequest linkage node
 */
public final class UltronRequest {
}
