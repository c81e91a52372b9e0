/*
 * Empty type; the page classes get one from createLoaderRequestBuilder and hand it to their
 * container.
 */
package com.zalnotra.android.malacca.io;

public interface ILoaderRequestBuilder {

}
