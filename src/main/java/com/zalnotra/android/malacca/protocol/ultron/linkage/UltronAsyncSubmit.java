package com.zalnotra.android.malacca.protocol.ultron.linkage;

/**
 * UltronAsyncSubmit linkage node
 */
public final class UltronAsyncSubmit {
}
