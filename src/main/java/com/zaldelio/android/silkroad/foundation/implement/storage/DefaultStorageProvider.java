/*
 * Implements StorageService by passing each StorageOption to a StorageBuilder and returning the
 * SharedPreferencesStorage it builds. Constructing the provider first initializes the VfsAdapter
 * singleton with the application context.
 */
package com.zaldelio.android.silkroad.foundation.implement.storage;

import com.zalnotra.android.common.LazGlobal;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;
import com.taobao.alivfsadapter.VfsAdapter;

public final class DefaultStorageProvider implements StorageService {
    public DefaultStorageProvider() {
        VfsAdapter.getInstance().init(LazGlobal.application);
    }

    @Override
    public final SharedPreferencesStorage openStorage(StorageOption storageOption) {
        return new StorageBuilder(storageOption).build();
    }
}
