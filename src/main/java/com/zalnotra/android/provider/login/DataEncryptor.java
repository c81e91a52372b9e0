/*
 * Encrypts strings with the security guard's dynamic data encryption component, which is created
 * once per process through the lazily loaded holder. The constructor fetches the component, and
 * encrypt returns null instead of throwing when the component is missing or fails.
 */
package com.zalnotra.android.provider.login;

import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.zalnotra.android.common.LazGlobal;

public final class DataEncryptor {

    /**
     * Stays null if obtaining the component throws, so encrypt then yields null for any non-empty
     * input.
     */
    private IDynamicDataEncryptComponent encryptor;

    DataEncryptor() {
        try {
            SecurityGuardManager guardManager = SecurityGuardManager.getInstance(LazGlobal.application);

            if (guardManager == null) {
                // Ends the current process when no security guard manager is available.
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                encryptor = guardManager.getDynamicDataEncryptComp();
            }
        } catch (Throwable ignored) {
        }
    }

    static final class EncryptorHolder {
        static final DataEncryptor instance = new DataEncryptor();
    }

    public final String encrypt(String text) {
        // Null and "" are returned unchanged without touching the component.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String encryptText = null;
        if (encryptor != null) {
            try {
                encryptText = encryptor.dynamicEncryptDDp(text);
            } catch (Throwable ignored) {
            }
        }
        return encryptText;
    }
}
