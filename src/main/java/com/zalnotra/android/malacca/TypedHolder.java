/*
 * Marker interface with two type parameters and no members.
 */
package com.zalnotra.android.malacca;

public interface TypedHolder<T, DATA> {
}
