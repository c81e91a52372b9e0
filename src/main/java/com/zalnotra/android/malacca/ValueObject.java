/*
 * Marker for value types that adds no members beyond Serializable.
 */
package com.zalnotra.android.malacca;

import java.io.Serializable;

public interface ValueObject extends Serializable {
}
