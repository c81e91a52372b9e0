/*
 * Enum of preference keys whose only constant is CATALOG_LIST_TYPE.
 */
package com.zalnotra.core.storage.preferences;

public enum PrefKey {
    CATALOG_LIST_TYPE
}
