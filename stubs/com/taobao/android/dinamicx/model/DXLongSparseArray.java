// Stand-in for DinamicX's DXLongSparseArray: androidx's LongSparseArray (keys kept sorted)
// with the short method names its callers use.
package com.taobao.android.dinamicx.model;

import androidx.collection.LongSparseArray;

public class DXLongSparseArray<E> extends LongSparseArray<E> {
    public DXLongSparseArray() {
        super();
    }

    public DXLongSparseArray(int initialCapacity) {
        super(initialCapacity);
    }

    /** get with a default */
    public E e(long key, E valueIfMissing) {
        return get(key, valueIfMissing);
    }

    /** put */
    public void i(long key, E value) {
        put(key, value);
    }

    /** isEmpty */
    public boolean g() {
        return isEmpty();
    }

    /** size */
    public int l() {
        return size();
    }

    /** key at index */
    public long h(int index) {
        return keyAt(index);
    }

    /** value at index */
    public E m(int index) {
        return valueAt(index);
    }

    /** put all of another array */
    public void n(LongSparseArray<? extends E> other) {
        if (other != null) {
            putAll(other);
        }
    }

    /** containsKey */
    public boolean c(long key) {
        return containsKey(key);
    }
}
