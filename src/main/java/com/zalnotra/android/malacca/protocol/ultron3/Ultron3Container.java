package com.zalnotra.android.malacca.protocol.ultron3;

/**
 * Ultron3Container
 */
@Deprecated
public final class Ultron3Container {
}
