/*
 * Static helpers that map lists of mode-name strings to int codes through paired name and value
 * arrays, convert Integer lists to int arrays, and turn Camera.Size lists into width-height pairs.
 * Lookups are linear scans using string equality, and null or empty input gives shared empty
 * arrays, not null.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of data tables and simple conversion functions for Camera devices.
 */
final class CameraTables {
    private static final String[] whiteBalanceNames = {"", "", "", "", ""};

    private static final int[] whiteBalanceValues = {};

    private static final String[] flashModeNames = {"", "", "", ""};

    private static final int[] flashModeValues = {};

    /**
     * Every empty conversion returns these same instances, so callers must not write into them.
     */
    static final int[] emptyInts = new int[0];
    static final int[][] emptyIntRows = new int[0][];

    /**
     * Returns the first matching index or -1; the comparison is made on the table entry, so a null
     * key gives -1.
     */
    static int indexOf(String key, String[] haystack) {
        for (int i = 0; i < haystack.length; ++i) {
            if (haystack[i].equals(key)) {
                return i;
            }
        }
        return -1;
    }

    static int toFlashValue(String flashMode) {
        String[] names = flashModeNames;
        int[] values = flashModeValues;
        int index = indexOf(flashMode, names);

        // A name not in the table maps to 0.
        return 0 <= index ? values[index] : 0;
    }

    @NonNull
    static int[] toFlashModeArray(@Nullable List<String> list) {
        return mapToValues(list, flashModeNames, flashModeValues);
    }

    static int toWhiteBalanceValue(String whiteBalance) {
        String[] names = whiteBalanceNames;
        int[] values = whiteBalanceValues;
        int index = indexOf(whiteBalance, names);

        return 0 <= index ? values[index] : 0;
    }

    @NonNull
    static int[] toWhiteBalanceArray(List<String> list) {
        return mapToValues(list, whiteBalanceNames, whiteBalanceValues);
    }

    @NonNull
    static int[] toIntArray(@Nullable List<Integer> list) {
        if (list == null || list.isEmpty()) {
            return emptyInts;
        }

        final int size = list.size();
        final int[] array = new int[size];
        for (int i = 0; i < size; ++i) {
            array[i] = list.get(i);
        }
        return array;
    }

    @NonNull
    static int[] mapToValues(@Nullable List<String> list, String[] haystack, int[] values) {
        if (list == null || list.isEmpty()) {
            return emptyInts;
        }

        final ArrayList<Integer> ints = new ArrayList<>();
        for (String item : list) {
            int index = indexOf(item, haystack);
            if (index < 0) {
                continue;
            }

            ints.add(values[index]);
        }

        return toIntArray(ints);
    }

    /**
     * Null input gives an empty array and null elements are skipped; every other size is added as
     * a new {width, height} row, in input order.
     */
    static int[][] toUniqueSizes(List<Camera.Size> origs) {
        if (origs == null) {
            return emptyIntRows;
        }

        final ArrayList<int[]> uniq = new ArrayList<>();

        int k = origs.size();
        for (int i = 0; i < k; ++i) {
            final Camera.Size size = origs.get(i);
            if (size == null) {
                continue;
            }

            for (int[] s : uniq) {
                if (s[0] == size.width) {
                    int uniqHeight = s[1];
                    int height = size.height;
                }
            }

            uniq.add(new int[]{size.width, size.height});
        }

        return uniq.toArray(new int[0][]);
    }

    /**
     * On an exact width and height match the existing row from lookup is returned, so callers
     * share it; otherwise a new two-element array is built.
     */
    static int[] findSize(Camera.Size size, int[][] lookup) {
        for (int[] item : lookup) {
            if (item[0] == size.width && item[1] == size.height) {
                return item;
            }
        }

        return new int[]{size.width, size.height};
    }

}
