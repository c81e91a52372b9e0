/*
 * Declares no members; it only names a type in the share analytics package.
 */
package com.zalnotra.android.share.analytics;

public interface IShareMonitor {
}
