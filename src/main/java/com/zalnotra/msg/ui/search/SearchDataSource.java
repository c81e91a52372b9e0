/*
 * Marker interface with no methods, implemented by the message search repository.
 */
package com.zalnotra.msg.ui.search;

public interface SearchDataSource {
}
