/*
 * Packs a list of field descriptors (semantic, name, type, count, byte offset) into two parallel
 * arrays that ResourceView indexes. integerCache holds four ints per descriptor and stringCache
 * holds its name. Builder collects descriptors and a record stride through chained add and
 * setStride calls, then get() fixes them into a layout. The static lookups turn a semantic or a
 * name into a descriptor index, and getOffset turns that index back into the field's byte offset
 * within one record.
 */
package com.taobao.artc.utils;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class ResourceLayout {

    static final int INDEX_SEMANTIC = 0;

    static final int INDEX_TYPE = 1;

    static final int INDEX_COUNT = 2;

    static final int INDEX_OFFSET = 3;

    /**
     * Number of int slots per descriptor: descriptor i occupies integerCache[4*i] to [4*i+3], in
     * the order semantic, type, count, offset.
     */
    static final int INDEX_MAX_USED = 4;

    static final class Accessor {

        public int semantic;

        public String name;

        public int type;

        public int count;

        public int offset;
    }

    private final int[] integerCache;

    private final int stride;

    private final String[] stringCache;

    /**
     * Linear scan that returns the first matching index or -1, so with duplicate names the
     * earliest added wins.
     */
    static int findAccessorByName(@NonNull String[] stringCache, @NonNull String name) {
        for (int i = 0; i < stringCache.length; i++) {
            // Entries added without a name hold null.
            if (name.equals(stringCache[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the descriptor index, not the array position. In STMobileHumanAction.LAYOUT,
     * OBJECT_ID is the fourth descriptor, so its semantic sits at integerCache[12] and the result
     * is 3. The first match wins, and -1 means absent.
     */
    static int findAccessorBySemantic(@NonNull int[] integerCache, int semantic) {
        int n = integerCache.length / INDEX_MAX_USED;
        for (int i = 0; i < n; i++) {
            // Check the first field: semantic.
            if (semantic == integerCache[INDEX_MAX_USED * i + INDEX_SEMANTIC]) {
                return i;
            }
        }
        return -1;
    }

    static String getName(@NonNull String[] stringCache, int index) {
        return stringCache[index];
    }

    /**
     * An index of -1 from a failed lookup reads position -1 and throws
     * ArrayIndexOutOfBoundsException.
     */
    static int getOffset(@NonNull int[] integerCache, int index) {
        return integerCache[INDEX_MAX_USED * index + INDEX_OFFSET];
    }

    /**
     * Copies the builder's list into freshly sized arrays, so descriptors added to the builder
     * afterwards do not change this layout. Stride is 0 if setStride was never called.
     */
    ResourceLayout(ResourceLayout.Builder builder) {
        this.stride = builder.stride;

        ArrayList<ResourceLayout.Accessor> list = builder.list;
        int n = list.size();
        this.stringCache = new String[n];
        Accessor[] accessors = list.toArray(new Accessor[0]);
        this.integerCache = new int[INDEX_MAX_USED * list.size()];
        this.initFields(accessors);
    }

    public int[] getIntegerCache() {
        return integerCache;
    }

    public int getStride() {
        return stride;
    }

    public String[] getStringCache() {
        return stringCache;
    }

    private void initFields(ResourceLayout.Accessor[] accessors) {
        for (int i = 0; i < accessors.length; i++) {
            ResourceLayout.Accessor a = accessors[i];
            stringCache[i] = a.name;
            integerCache[INDEX_MAX_USED * i + INDEX_SEMANTIC] = a.semantic;
            integerCache[INDEX_MAX_USED * i + INDEX_COUNT] = a.count;
            integerCache[INDEX_MAX_USED * i + INDEX_TYPE] =  a.type;
            integerCache[INDEX_MAX_USED * i + INDEX_OFFSET] = a.offset;
        }
    }

    /**
     * The order of add calls sets the descriptor indices. setStride may come before or after them,
     * since only get() reads the state.
     */
    public static class Builder {
        int stride;
        final ArrayList<ResourceLayout.Accessor> list = new ArrayList<ResourceLayout.Accessor>();

        public ResourceLayout get() {
            return new ResourceLayout(this);
        }

        /**
         * Stores no name, type 0 and count 1, so only the semantic and offset set it apart from
         * the other fixed-size helpers.
         */
        public ResourceLayout.Builder add1f(int semantic, int offset) {
            return add(semantic, null, 0, 1, offset);
        }

        public ResourceLayout.Builder add1i(int semantic, int offset) {
            return add(semantic, null, 0, 1, offset);
        }

        public ResourceLayout.Builder add3f(int semantic, int offset) {
            return add(semantic, null, 0, 1, offset);
        }

        public ResourceLayout.Builder add2fv(int semantic, int count, int offset) {
            return add(semantic, null, 0, count, offset);
        }

        public ResourceLayout.Builder add(int semantic, String name, int type, int count,
                                          int offset) {
            ResourceLayout.Accessor a = new ResourceLayout.Accessor();
            a.semantic = semantic;
            a.name = name;
            a.type = type;
            a.count = count;
            a.offset = offset;

            list.add(a);

            return this;
        }

        public ResourceLayout.Builder add4i(int semantic, int offset) {
            return add(semantic, null, 0, 1, offset);
        }

        public ResourceLayout.Builder setStride(int stride) {
            this.stride = stride;
            return this;
        }
    }
}
