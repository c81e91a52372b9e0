/*
 * Wraps one private SharedPreferences file, named at construction, for typed reads and writes.
 * Each key goes through PaymentHelper.getIsolatedKey with the stored option before use, so the
 * stored key names differ from the ones callers pass. Writes go through commitEditor, which
 * commits on the calling thread when that thread is not the main thread or when syncCommit is set,
 * and otherwise posts an EditorCommitTask to the IO executor. Login info is kept as a
 * Java-serialized object, Base64-encoded into a string with Base642.
 */
package com.zaldelio.android.silkroad.foundation.implement.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ali.ha.fulltrace.AppUtils;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.compat.entity.OmLoginShowPageInfo;
import com.alvavia.android.payment.utils.PaymentHelper;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageMarker;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public final class SharedPreferencesStorage implements StorageMarker {
    private SharedPreferences preferences;
    private StorageOption option;

    public SharedPreferencesStorage(String name, StorageOption storageOption) {
        this.preferences = LazGlobal.application.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.option = storageOption;
    }

    private void commitEditor(SharedPreferences.Editor editor) {
        StorageOption storageOption;
        // On the main thread, a null option or a false syncCommit sends the commit to the IO pool.
        // Any other thread commits right away.
        if (!AppUtils.isMainThread() || ((storageOption = this.option) != null && storageOption.syncCommit)) {
            commitSync(editor);
        } else {
            // In this case the put methods return before the write reaches storage.
            TaskExecutor.postIO(new EditorCommitTask(editor));
        }
    }

    static void commitSync(SharedPreferences.Editor editor) {
        System.currentTimeMillis();
        // The boolean from commit is dropped, so put methods report only whether the key was
        // non-null.
        editor.commit();
        System.currentTimeMillis();
        AppLogger.info("SPUtils", "commit end");
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        // A null key returns the default without reading preferences.
        if (key == null) {
            return defaultValue;
        }
        return this.preferences.getBoolean(PaymentHelper.getIsolatedKey(key, this.option), defaultValue);
    }

    public final int getNotificationDialog() {
        // Returns 1 when no value is stored.
        int i = this.preferences.getInt(PaymentHelper.getIsolatedKey("notification_dialog", this.option), 1);
        AppLogger.debug("SPStorageImpl", "getInt,key = notification_dialog,value = " + i);
        return i;
    }

    public final Serializable getLoginInfo() {
        Serializable serializable = null;
        // saveLoginInfo and getLoginInfo both isolate "om_login" before calling putString or
        // getString, which isolate it again. The two must stay in step or the stored value will
        // not be found.
        String encoded = getString(PaymentHelper.getIsolatedKey("om_login", this.option), "");
        // An empty default means a missing entry returns null. Read and class errors are logged
        // and also return null.
        if (encoded != null && !encoded.isEmpty()) {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(Base642.decode(encoded));
            try {
                serializable = (Serializable) new ObjectInputStream(byteArrayInputStream).readObject();
            } catch (StreamCorruptedException e) {
                AppLogger.error("SPStorageImpl", "getObject StreamCorruptedException", e);
            } catch (IOException e2) {
                AppLogger.error("SPStorageImpl", "getObject IOException", e2);
            } catch (ClassNotFoundException e3) {
                AppLogger.error("SPStorageImpl", "getObject ClassNotFoundException", e3);
            }
        }
        return serializable;
    }

    public final String getString(String key, String defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        String value = this.preferences.getString(PaymentHelper.getIsolatedKey(key, this.option), defaultValue);
        AppLogger.debug("SPStorageImpl", "getString,key = " + key + ",value = " + value);
        return value;
    }

    public final boolean putBoolean(String key, boolean value) {
        if (key == null) {
            return false;
        }
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean(PaymentHelper.getIsolatedKey(key, this.option), value);
        commitEditor(edit);
        return true;
    }

    /**
     * The value comes before the key here, unlike the other put methods.
     */
    public final boolean putInt(int value, String key) {
        if (key == null) {
            return false;
        }
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putInt(PaymentHelper.getIsolatedKey(key, this.option), value);
        commitEditor(edit);
        return true;
    }

    public final boolean saveLoginInfo(OmLoginShowPageInfo omLoginShowPageInfo) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // If the object graph is not fully Serializable, the NotSerializableException is an
            // IOException, which is logged and gives false.
            new ObjectOutputStream(byteArrayOutputStream).writeObject(omLoginShowPageInfo);
            return putString(PaymentHelper.getIsolatedKey("om_login", this.option), new String(Base642.encode(byteArrayOutputStream.toByteArray())));
        } catch (IOException e) {
            AppLogger.error("SPStorageImpl", "saveObject IOException", e);
            return false;
        }
    }

    public final boolean putString(String key, String value) {
        if (key == null) {
            AppLogger.info("SPStorageImpl", "key is null");
            return false;
        }
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString(PaymentHelper.getIsolatedKey(key, this.option), value);
        commitEditor(edit);
        return true;
    }
}
