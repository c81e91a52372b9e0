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

/**
 * Key/value storage over SharedPreferences; every key is passed through
 * PaymentHelper.getIsolatedKey with this option before it is read or written.
 */
public final class SharedPreferencesStorage implements StorageMarker {
    private SharedPreferences preferences;
    private StorageOption option;

    public SharedPreferencesStorage(String str, StorageOption storageOption) {
        this.preferences = LazGlobal.application.getSharedPreferences(str, Context.MODE_PRIVATE);
        this.option = storageOption;
    }

    /**
     * On the main thread, commit is posted to the IO executor to avoid blocking disk writes,
     * unless option.syncCommit is set; off the main thread it always commits inline.
     */
    private void commitEditor(SharedPreferences.Editor editor) {
        StorageOption storageOption;
        if (!AppUtils.isMainThread() || ((storageOption = this.option) != null && storageOption.syncCommit)) {
            commitSync(editor);
        } else {
            TaskExecutor.postIO(new EditorCommitTask(editor));
        }
    }

    /**
     * This method is shared by the inline path and EditorCommitTask. The timestamps it reads are
     * discarded.
     */
    static void commitSync(SharedPreferences.Editor editor) {
        System.currentTimeMillis();
        editor.commit();
        System.currentTimeMillis();
        AppLogger.info("SPUtils", "commit end");
    }

    public final boolean getBoolean(String str, boolean z) {
        if (str == null) {
            return z;
        }
        return this.preferences.getBoolean(PaymentHelper.getIsolatedKey(str, this.option), z);
    }

    public final int getNotificationDialog() {
        int i = this.preferences.getInt(PaymentHelper.getIsolatedKey("notification_dialog", this.option), 1);
        AppLogger.debug("SPStorageImpl", "getInt,key = notification_dialog,value = " + i);
        return i;
    }

    /**
     * The key is isolated here and then isolated again inside getString, so it must match
     * saveLoginInfo, which does the same through putString.
     */
    public final Serializable getLoginInfo() {
        Serializable serializable = null;
        String string = getString(PaymentHelper.getIsolatedKey("om_login", this.option), "");
        if (string != null && !string.isEmpty()) {
            // Malformed Base64 makes decode return null, and the stream constructor then throws
            // NullPointerException, which is not caught.
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(Base642.decode(string));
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

    public final String getString(String str, String str2) {
        if (str == null) {
            return str2;
        }
        String string = this.preferences.getString(PaymentHelper.getIsolatedKey(str, this.option), str2);
        AppLogger.debug("SPStorageImpl", "getString,key = " + str + ",value = " + string);
        return string;
    }

    /**
     * A true result means the commit was issued, not that the write succeeded, because the commit
     * may still be pending on the IO thread.
     */
    public final boolean putBoolean(String str, boolean z) {
        if (str == null) {
            return false;
        }
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean(PaymentHelper.getIsolatedKey(str, this.option), z);
        commitEditor(edit);
        return true;
    }

    public final boolean putInt(int i, String str) {
        if (str == null) {
            return false;
        }
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putInt(PaymentHelper.getIsolatedKey(str, this.option), i);
        commitEditor(edit);
        return true;
    }

    /**
     * The object is Java-serialized and then Base64-encoded, because SharedPreferences stores only
     * strings.
     */
    public final boolean saveLoginInfo(OmLoginShowPageInfo omLoginShowPageInfo) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            new ObjectOutputStream(byteArrayOutputStream).writeObject(omLoginShowPageInfo);
            return putString(PaymentHelper.getIsolatedKey("om_login", this.option), new String(Base642.encode(byteArrayOutputStream.toByteArray())));
        } catch (IOException e) {
            AppLogger.error("SPStorageImpl", "saveObject IOException", e);
            return false;
        }
    }

    public final boolean putString(String str, String str2) {
        if (str == null) {
            AppLogger.info("SPStorageImpl", "key is null");
            return false;
        }
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString(PaymentHelper.getIsolatedKey(str, this.option), str2);
        commitEditor(edit);
        return true;
    }
}
