/*
 * Plain set of load states; the enum carries no data or behaviour.
 */
package com.zalnotra.android.provider.poplayer;

public enum LoadStatus {
    Loading,
    Done,
    Error,
    Update,
    None
}
