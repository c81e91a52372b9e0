// Stand-in for the security guard SDK's com.alibaba.wireless.security.open.SecurityGuardManager. A plain stand-in
// for a device-security service: it always initialises; its UMID component hands out a random device token kept for
// this install, its encryption component encrypts with a key kept for this install; no middle-tier security
// components are here (getInterface answers null).
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;

import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityGuardManager {

    private static final String PREFS = "security_guard_standin";
    private static SecurityGuardManager instance;

    private final SharedPreferences prefs;

    private SecurityGuardManager(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (instance == null) {
            if (context == null) {
                throw new SecException("no context", 101);
            }
            instance = new SecurityGuardManager(context);
        }
        return instance;
    }

    private synchronized String kept(String key, boolean bytes) {
        String value = prefs.getString(key, null);
        if (value == null) {
            if (bytes) {
                byte[] raw = new byte[16];
                new SecureRandom().nextBytes(raw);
                value = Base64.encodeToString(raw, Base64.NO_WRAP);
            } else {
                value = UUID.randomUUID().toString().replace("-", "");
            }
            prefs.edit().putString(key, value).commit();
        }
        return value;
    }

    public IUMIDComponent getUMIDComp() {
        return new IUMIDComponent() {
            @Override
            public int initUMIDSync(int env) {
                // Answers a fixed 200 for any env, without the setup the SDK's UMID service
                // performs.
                return 200;
            }

            @Override
            public String getSecurityToken(int env) {
                // The env is ignored. The token is a random hex string, made once and kept in this
                // app's preferences, rather than one issued by the security service.
                return kept("umid", false);
            }
        };
    }

    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return new IDynamicDataEncryptComponent() {
            @Override
            public String dynamicEncryptDDp(String text) {
                if (text == null) {
                    return null;
                }
                try {
                    byte[] key = Base64.decode(kept("ddp_key", true), Base64.NO_WRAP);
                    byte[] iv = new byte[12];
                    new SecureRandom().nextBytes(iv);
                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
                    byte[] sealed = cipher.doFinal(text.getBytes("UTF-8"));
                    byte[] out = new byte[iv.length + sealed.length];
                    System.arraycopy(iv, 0, out, 0, iv.length);
                    System.arraycopy(sealed, 0, out, iv.length, sealed.length);
                    return Base64.encodeToString(out, Base64.NO_WRAP);
                } catch (Exception e) {
                    throw new SecException("encrypt failed: " + e.getMessage(), 1201);
                }
            }
        };
    }

    /** A middle-tier security component of this type: none is here. */
    public <T> T getInterface(Class<T> type) {
        // Always null in this stub, where the SDK returns the requested component.
        return null;
    }
}
