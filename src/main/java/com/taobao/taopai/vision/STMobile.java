/*
 * Loads the SenseME native libraries and activates the SDK against a license bundled in the app's
 * assets. The activation code is created once by native code and cached in SharedPreferences.
 * Later calls reuse the cached code and only run the native check. Any failure to read the
 * license, generate a code or pass the check surfaces as an IOException.
 */
package com.taobao.taopai.vision;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvavia.android.compat.utils.CommonUtils2;

import java.io.IOException;
import java.io.InputStream;

public class STMobile {

    private static final String TAG = "SenseME";

    private static final String PREF_ACTIVATE_CODE_FILE = "taopai";

    private static final String KEY_ACTIVATION_CODE = "senseme-activation";

    public static final String SENSEME_LICENSE = "SenseME/license.lic";

    public static final String FACE_VIDEO_MODEL = "SenseME/M_SenseME_Face_Video_5.3.3.model";

    /**
     * no thread safety protection, for multi thread option
     */
    public static final int ST_MOBILE_TRACKING_MULTI_THREAD = 0x00000000;
    /**
     * add thread safety protection, for single thread option
     */
    public static final int ST_MOBILE_TRACKING_SINGLE_THREAD = 0x00010000;
    /**
     * enable action debounce option
     */
    public static final int ST_MOBILE_TRACKING_ENABLE_DEBOUNCE = 0x00000010;
    /**
     * enable face action option
     */
    public static final int ST_MOBILE_TRACKING_ENABLE_FACE_ACTION = 0x00000020;

    public static final int ST_PIX_FMT_GRAY8 = 0x0;
    public static final int ST_PIX_FMT_YUV420P = 0x1;
    public static final int ST_PIX_FMT_NV12 = 0x2;
    public static final int ST_PIX_FMT_NV21 = 0x3;
    public static final int ST_PIX_FMT_BGRA8888 = 0x00000004;
    public static final int ST_PIX_FMT_BGR888 = 0x00000005;
    public static final int ST_PIX_FMT_RGBA8888 = 0x00000006;

    /**
     * image is not rotated
     */
    public static final int ST_CLOCKWISE_ROTATE_0 = 0;
    /**
     * image is rotated 90 degrees clockwise
     */
    public static final int ST_CLOCKWISE_ROTATE_90 = 1;
    /**
     * image is rotated 180 degrees clockwise
     */
    public static final int ST_CLOCKWISE_ROTATE_180 = 2;
    /**
     * image is rotated 270 degrees clockwise
     */
    public static final int ST_CLOCKWISE_ROTATE_270 = 3;



    public static void activate(Context context) throws IOException
    {
        // Both libraries are loaded here, before either native method below is called.
        // STMobileHumanAction loads no library itself.
        System.loadLibrary("st_mobile");
        System.loadLibrary("st_mobile-jni");

        String license;

        // The license asset is read fully into a string, and the finally block closes the stream
        // even if reading throws.
        InputStream in = context.getAssets().open(SENSEME_LICENSE);
        try {
            license = CommonUtils2.readStreamAsString(in);
        } finally {
            in.close();
        }

        // Mode 0 is Context.MODE_PRIVATE. A null result means no code has been cached yet, so the
        // generation branch runs.
        SharedPreferences p = context.getSharedPreferences(PREF_ACTIVATE_CODE_FILE, 0);
        String activationCode = p.getString(KEY_ACTIVATION_CODE, null);

        if (null == activationCode) {
            // Native code fills this 1024-byte buffer. The whole buffer becomes the string, and
            // apply() writes it to preferences asynchronously. A negative return aborts before
            // anything is cached.
            byte[] inactiveBytes = new byte[1024];
            int err = nGenerateActivationCode(context, license, inactiveBytes);
            if (err < 0) {
                throw new IOException("no activation code: " + err);
            }
            activationCode = new String(inactiveBytes);
            p.edit().putString(KEY_ACTIVATION_CODE, activationCode).apply();
        }

        // Both freshly generated and cached codes go through this check, and only a result of 0
        // counts as activated.
        if (0 != nCheck(context, license, activationCode)) {
            throw new IOException("activate failed");
        }

    }

    private static native int nGenerateActivationCode(Context context, String license, byte[] inactiveActiveCode);

    private static native int nCheck(Context context, String license, String activeCode);
}
