package com.zalnotra.android.appbundle.download;

/**
 * interaction interface
 *
 */
public interface TaskHost {
}
