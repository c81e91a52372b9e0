/*
 * Concrete base for typed pools that only passes the capacity up to ObjectPoolBase.
 */
package com.youku.asyncview.core;

public abstract class ObjectPool<T> extends ObjectPoolBase<T> {

    ObjectPool(int capacity) {
        super(capacity);
    }
}
