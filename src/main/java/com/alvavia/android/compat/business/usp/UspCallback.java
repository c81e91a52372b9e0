/*
 * Receives a change signal with no arguments; UspManager.notifyCallbacks calls onChanged on every
 * registered non-null instance.
 */
package com.alvavia.android.compat.business.usp;

public interface UspCallback {
    void onChanged();
}
