/*
 * Declares the cache key under which PackageCacheDiskLru stores its serialized key-name map.
 */
package com.zalnotra.android.rocket.pha.core.rescache.disk;

public interface DiskCache {
	public static final String KEY_NAME_MAP = "diskcache_keyname_map";
}
