/*
 * Lets web content take a photo with OcrCameraActivity and receive it as base64 JPEG, and also
 * read the app version. execute stores cx in mCallback because the photo reply arrives later
 * through onActivityResult. onPhotoResult then decodes the image, optionally downsizes it and
 * encodes it on an AsyncTask, and replies from onPostExecute with a returnCode. Options read by
 * parseParams live in instance fields and persist across calls on the same plugin. Each photo
 * request sends UT custom events: invoke, then success or fail with the code.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.extra.uc.d_2;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.b_2;
import android.taobao.windvane.jsbridge.m_2;
import android.taobao.windvane.util.h;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewParent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;
import com.zalnotra.android.weex.ocrcard.OcrCameraActivity;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Windvane API: Wallet Photo JSAPI
 *
 */
public class LAWVWalletPhotoPlugin extends b_2 {
    private static final String TAG = "LAWVWalletPhotoPlugin";

    private static final String ACTION_TAKE_PHOTO = "takePhoto";
    private static final String ACTION_APP_VERSION = "appVersion";

    /**
     * Codes sent under returnCode. onActivityResult compares the camera's error_code extra to
     * ERROR_CODE_SUCCESS and forwards any other value as it is, so returnCode can also carry
     * values not listed here.
     */
    public static final int ERROR_CODE_SUCCESS = 1;
    public static final int ERROR_CODE_NO_CAMERA = -100;
    public static final int ERROR_CODE_NO_PERMISSION = -101;
    public static final int ERROR_CODE_CANCEL = -102;
    public static final int ERROR_CODE_COMPRESS_FAIL = -103;
    public static final int ERROR_CODE_BASE64_FAIL = -104;

    // params
    private String mBizCode = "camera";
    /**
     * Defaults used when params omit a key: compress on, JPEG quality 80, and sides of 2048 short
     * and 4096 long, which are passed to h.j.
     */
    private boolean mCompress = true;
    private int mQuality = 80;
    private int mMaxShortSide = 2048;
    private int mMaxLongSide = 2048 * 2;

    /**
     * Holds the callback of the latest execute call. A later call replaces it, so a pending photo
     * result replies to whichever caller came last.
     */
    private WVCallBackContext mCallback;

    private void reportException(String api, String msg) {
        RocketAllLinkNodeMonitor.JSApiError error = new RocketAllLinkNodeMonitor.JSApiError(
                "LAWVWalletPhotoModule", api, msg);
        d_2.a(mWebView, error, error);
    }

    /**
     * Without a camera feature the caller gets ERROR_CODE_NO_CAMERA at once, and params are not
     * parsed.
     */
    private void takePhoto(String param) {
        // 1. check if has camera
        PackageManager pm = mContext.getPackageManager();
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            m_2 wvResult = new m_2();
            wvResult.a(ERROR_CODE_NO_CAMERA, "returnCode");
            mCallback.d(wvResult);
            commitCustomEvent("fail", String.valueOf(ERROR_CODE_NO_CAMERA));
            return;
        }

        parseParams(param);

        // 2. launch camera
        // context should be activity, or view context
        if (mContext instanceof Application) {
            // When mContext is the Application, climbs the web view's ancestors and adopts the
            // first context that is an Activity. If the view is null or no Activity is found,
            // nothing is launched and no reply is sent.
            View webView = mWebView.getView();
            if (webView == null) {
                return;
            }

            ViewParent parent = (ViewParent) webView;
            while (parent != null && parent.getParent() != null) {
                Context context = ((View) parent.getParent()).getContext();
                if (context instanceof Activity) {
                    this.mContext = context;
                    break;
                }
                parent = parent.getParent();
            }
        }

        // The camera starts with request code 0, but onActivityResult ignores requestCode and
        // checks only resultCode 17.
        if (mContext instanceof Activity) {
            Intent intent = new Intent(mContext, OcrCameraActivity.class);
            ((Activity) mContext).startActivityForResult(intent, 0);
        }
    }

    /**
     * Returns null when bitmap is null or encoding throws, and onPhotoResult turns that into
     * ERROR_CODE_BASE64_FAIL.
     */
    private String bitmapToBase64(Bitmap bitmap, int quality){
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            // A negative quality becomes 50, so -1 encodes at 50. A value above 100 makes
            // Bitmap.compress throw, and the catch leaves the result null.
            if (quality < 0){
                quality = 50;
            }
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();

                int kbsize = bitmapBytes.length / 1024;

                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (Exception e) {
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (Exception e2) {
                }
            }
        } finally {
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (Exception e) {
                }

            }
        }
        return result;
    }

    private void commitCustomEvent(String arg1, String arg2) {
        UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder("lazada_o2o_addcard_takephoto",
                19999, arg1, arg2, "", null);
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }

    /**
     * Overwrites only the fields whose keys are present, so {"quality":60} sets mQuality to 60 and
     * keeps the rest, including values from an earlier call. Unparsable JSON or a null parse
     * result is swallowed and changes nothing.
     */
    private void parseParams(String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject json = JSON.parseObject(param);
                if (json.containsKey("bizCode")) {
                    mBizCode = json.getString("bizCode");
                }
                if (json.containsKey("compress")) {
                    mCompress = json.getBoolean("compress");
                }
                if (json.containsKey("quality")) {
                    mQuality = json.getInteger("quality");
                }
                if (json.containsKey("maxShortSide")) {
                    mMaxShortSide = json.getInteger("maxShortSide");
                }
                if (json.containsKey("maxLongSide")) {
                    mMaxLongSide = json.getInteger("maxLongSide");
                }
            } catch (Exception e) {
            }
        }
    }

    // call entry point
    @Override
    protected boolean execute(String api, String param, WVCallBackContext cx) {
        // Stored first so that both the immediate no-camera reply in takePhoto and the later photo
        // reply reach this caller.
        this.mCallback = cx;

        if (mContext instanceof MutableContextWrapper) {
            Context baseContext = ((MutableContextWrapper) mContext).getBaseContext();
            if (baseContext instanceof Activity) {
                mContext = (Activity) baseContext;
            }
        }

        try {
            if (ACTION_APP_VERSION.equals(api)) {
                m_2 wvResult = new m_2();
                wvResult.b("appVersion", GlobalConfig.getInstance().getAppVersion());
                wvResult.i();
                cx.i(wvResult);
                return true;
            } else if (ACTION_TAKE_PHOTO.equals(api)) {
                // takePhoto returns before any photo exists, so true only means the request was
                // taken. The invoke event is sent even after a no-camera reply.
                takePhoto(param);
                commitCustomEvent("invoke", "");
                return true;
            }
        } catch (Throwable e) {
            // After a throwable the method falls through and returns false for the action that
            // failed.
            cx.c();
            reportException(api, e.getMessage());
        }

        return false;
    }

    // camera activity result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 17 is handled. An error_code of -102 yields a failure reply with
        // returnCode -102 and a fail event, and a missing extra yields -1. Other result codes and
        // null data send no reply.
        if (resultCode == 17) {
            if (data != null) {
                int errorCode = data.getIntExtra("error_code", -1);
                if (errorCode == ERROR_CODE_SUCCESS) {
                    String savePath = data.getStringExtra("image_path");
                    onPhotoResult(savePath);
                } else {
                    m_2 wvResult = new m_2();
                    wvResult.a(errorCode, "returnCode");
                    mCallback.d(wvResult);
                    commitCustomEvent("fail", String.valueOf(errorCode));
                }
            }
        }
    }

    /**
     * Decoding and encoding run off the main thread. onPostExecute then replies to mCallback on
     * the main thread using the base64Data field that the background step filled in.
     */
    public void onPhotoResult(final String imagePath) {
        AsyncTask<Void, Void, Integer> asyncTask = new AsyncTask<Void, Void, Integer>() {
            Bitmap bitmap;
            String base64Data;

            @Override
            protected Integer doInBackground(Void... params) {
                Integer result;
                // The source file is deleted right after decoding, whether or not decoding worked.
                // A null bitmap is therefore reported as ERROR_CODE_COMPRESS_FAIL after the file
                // is already gone.
                bitmap = BitmapFactory.decodeFile(imagePath);
                File file = new File(imagePath);
                file.delete();
                if (bitmap == null) {
                    return ERROR_CODE_COMPRESS_FAIL;
                }
                int originWidth = bitmap.getWidth();
                int originHeight = bitmap.getHeight();
                int originSize = bitmap.getByteCount() / 1024;

                Bitmap compressBitmap;
                // With compress off, the decoded bitmap is encoded at full size at mQuality.
                if (mCompress) {
                    compressBitmap = h.j(bitmap, mMaxLongSide, mMaxShortSide);
                } else {
                    compressBitmap = bitmap;
                }
                int compressWidth = compressBitmap.getWidth();
                int compressHeight = compressBitmap.getHeight();
                int compressSize = compressBitmap.getByteCount() / 1024;

                // transform to base64 data
                base64Data = bitmapToBase64(compressBitmap, mQuality);
                if (!TextUtils.isEmpty(base64Data)) {
                    result = ERROR_CODE_SUCCESS;
                } else {
                    result = ERROR_CODE_BASE64_FAIL;
                }
                return result;
            }

            // Only ERROR_CODE_SUCCESS adds base64Data and goes to mCallback.i. Any other code goes
            // to mCallback.d with only returnCode.
            @Override
            protected void onPostExecute(Integer errorCode) {
                m_2 wvResult = new m_2();
                wvResult.a(errorCode, "returnCode");
                if (errorCode == ERROR_CODE_SUCCESS) {
                    wvResult.b("base64Data", base64Data);
                    mCallback.i(wvResult);
                    commitCustomEvent("success", "");
                } else {
                    mCallback.d(wvResult);
                    commitCustomEvent("fail", String.valueOf(errorCode));
                }
            }
        };
        asyncTask.execute();
    }
}
