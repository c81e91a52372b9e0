/*
 * Declares opening a SharedPreferencesStorage configured by a StorageOption.
 */
package com.zaldelio.android.silkroad.foundation.protocol.storage;

import com.zaldelio.android.silkroad.foundation.implement.storage.SharedPreferencesStorage;

public interface StorageService
{
    public SharedPreferencesStorage openStorage(final StorageOption option);
}
