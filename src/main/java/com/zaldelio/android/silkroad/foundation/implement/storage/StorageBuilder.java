/*
 * Creates a SharedPreferencesStorage whose file name is the option's moduleName and which keeps
 * the option for key isolation and commit mode. The constructor calls AVFSCacheManager.getInstance
 * before storing the option, and build can be called more than once, each time creating a new
 * storage object.
 */
package com.zaldelio.android.silkroad.foundation.implement.storage;

import androidx.annotation.NonNull;

import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.taobao.alivfssdk.cache.AVFSCacheManager;

public final class StorageBuilder {
    private final StorageOption storageOption;

    public StorageBuilder(@NonNull StorageOption storageOption) {
        AVFSCacheManager.getInstance();
        this.storageOption = storageOption;
    }

    public final SharedPreferencesStorage build() {
        StorageOption storageOption2 = this.storageOption;
        return new SharedPreferencesStorage(storageOption2.moduleName, storageOption2);
    }
}
