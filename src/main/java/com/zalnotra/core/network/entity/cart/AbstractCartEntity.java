/*
 * Gives cart entities a natural order by comparing the string key each subclass supplies, using
 * String.compareTo.
 */
package com.zalnotra.core.network.entity.cart;

import androidx.annotation.NonNull;

public abstract class AbstractCartEntity implements Comparable<AbstractCartEntity> {
    @NonNull
    protected abstract String getComparedField();

    @Override
    public int compareTo(@NonNull AbstractCartEntity another) {
        // The ordering is case-sensitive and lexicographic, and subclasses choose which field is
        // the key.
        return this.getComparedField().compareTo(another.getComparedField());
    }
}
