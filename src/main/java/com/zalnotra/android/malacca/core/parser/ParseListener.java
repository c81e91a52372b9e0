/*
 * Generic interface with no methods; ParseListenerRegistry implements it and collects instances.
 */
package com.zalnotra.android.malacca.core.parser;

public interface ParseListener<RAW, ELEMENT> {
}
