/*
 * Interface with no methods; loaders store it and return it through ILoader.
 */
package com.zalnotra.android.malacca.core.loader;

public interface ILoaderListener {
}
