/*
 * Runnable that commits a pending SharedPreferences edit through
 * SharedPreferencesStorage.commitSync on whatever thread runs it.
 */
package com.zaldelio.android.silkroad.foundation.implement.storage;

import android.content.SharedPreferences;

final class EditorCommitTask implements Runnable {
    final SharedPreferences.Editor editor;

    EditorCommitTask(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        SharedPreferencesStorage.commitSync(this.editor);
    }
}
