// Stand-in for the project's map helper imported as android.taobao.windvane.jsbridge.HashMapFactory:
// HashMaps from one or two key/value pairs under the names its callers use.
package android.taobao.windvane.jsbridge;

import java.util.HashMap;

public final class HashMapFactory {
    private HashMapFactory() {
    }

    public static <K, V> HashMap<K, V> of(K k1, V v1) {
        HashMap<K, V> map = new HashMap<>();
        map.put(k1, v1);
        return map;
    }

    public static <K, V> HashMap<K, V> of(K k1, V v1, K k2, V v2) {
        HashMap<K, V> map = of(k1, v1);
        map.put(k2, v2);
        return map;
    }

    public static <K, V> HashMap<K, V> newMap(K k1, V v1) {
        return of(k1, v1);
    }

    public static <K, V> HashMap<K, V> newMap(K k1, V v1, K k2, V v2) {
        return of(k1, v1, k2, v2);
    }

    public static <K, V> HashMap<K, V> create(K k1, V v1) {
        return of(k1, v1);
    }

    public static <K, V> HashMap<K, V> create(K k1, V v1, K k2, V v2) {
        return of(k1, v1, k2, v2);
    }

    public static <K, V> HashMap<K, V> newHashMap(K k1, V v1) {
        return of(k1, v1);
    }

    public static <K, V> HashMap<K, V> newHashMap(K k1, V v1, K k2, V v2) {
        return of(k1, v1, k2, v2);
    }

    public static <K, V> HashMap<K, V> mapOf(K k1, V v1) {
        return of(k1, v1);
    }

    public static <K, V> HashMap<K, V> mapOf(K k1, V v1, K k2, V v2) {
        return of(k1, v1, k2, v2);
    }

    public static <K, V> HashMap<K, V> newMapOf(K k1, V v1, K k2, V v2) {
        return of(k1, v1, k2, v2);
    }

    public static <K, V> HashMap<K, V> mapOfPairs(K k1, V v1, K k2, V v2) {
        return of(k1, v1, k2, v2);
    }

    public static <K, V> HashMap<K, V> createMap(K k1, V v1, K k2, V v2) {
        return of(k1, v1, k2, v2);
    }

    public static <K, V> HashMap<K, V> singleEntry(K k1, V v1) {
        return of(k1, v1);
    }

    public static <K, V> HashMap<K, V> twoEntries(K k1, V v1, K k2, V v2) {
        return of(k1, v1, k2, v2);
    }
}
