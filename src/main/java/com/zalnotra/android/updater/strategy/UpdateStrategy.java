/*
 * Holds one process-wide strategy that picks an updater in startUpdate and then forwards clearing
 * and activity results to it. Type 1 uses the UpdateManager singleton; any other value creates a
 * new GoogleUpdater.
 */
package com.zalnotra.android.updater.strategy;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.zalnotra.android.updater.google.GoogleUpdater;
import com.zalnotra.android.updater.v2.UpdateDialogCallback;
import com.zalnotra.android.updater.v2.UpdateManager;

public final class UpdateStrategy {
    /**
     * Null until the first startUpdate, so clearUpdater and forwardActivityResult do nothing
     * before then; it is replaced on each later call.
     */
    UpdateDialogCallback updater;

    public static UpdateStrategy getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final void clearUpdater() {
        if (this.updater != null) {
            UpdateDialogCallback u = this.updater;
            u.clear();
        }
    }

    public final void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.updater != null) {
            UpdateDialogCallback u = this.updater;
            u.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void startUpdate(@NonNull int updateType) {
        if (updateType == 1) {
            this.updater = UpdateManager.getInstance();
        } else {
            this.updater = new GoogleUpdater();
        }

        this.updater.update();
    }

    /**
     * The instance is created on the first getInstance call, and class initialisation ensures
     * there is only one.
     */
    private static final class InstanceHolder {
        private static final UpdateStrategy INSTANCE = new UpdateStrategy();
    }
}
