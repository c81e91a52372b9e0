/*
 * Handles the "saveImage" call from a web page by saving an image given either as a URL or as a
 * base64 string. It parses the JSON params and records which form was sent in isUrl. It then finds
 * an Activity, either from the plugin context or by walking up the web view's parents. After
 * asking for media or storage read permission, it passes the data and the bridge callback to
 * UrlImageSaver or Base64ImageSaver. Every failure path answers the callback with an error, and
 * most also send a monitor report through reportException.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.lazadarocket.share.Base64ImageSaver;
import com.zalnotra.android.lazadarocket.share.UrlImageSaver;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;
import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.utils.lazadapermissions.PermissionCallback;
import com.zalnotra.android.share.utils.lazadapermissions.PermissionConstants;
import com.zalnotra.android.share.utils.lazadapermissions.PermissionRequester;

import java.util.ArrayList;

public class LazadaDownLoadWVPlugin extends WVApiPlugin {
    public static final String ACTION = "saveImage";
    private static final String KEY = "url";
    private static final String BASE64 = "base64";
    /**
     * Set from the params on each request before permission is asked, and read back later inside
     * onGranted. It is true when the params contain "url", which takes precedence if "base64" is
     * also present.
     */
    private boolean isUrl;

    private void release() {
    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        // Only "saveImage" is dispatched; any other action returns false and is left unhandled.
        if (ACTION.equals(action)) {
            requestPermissionAndDownload(params, callback);
            return true;
        }
        return false;
    }

    private void requestPermissionAndDownload(String params, WVCallBackContext callback) {
        JSONObject json = JSON.parseObject(params);
        // Unwraps a MutableContextWrapper whose base is an Activity, so the Activity checks and
        // the permission request below see the real activity.
        if (mContext instanceof MutableContextWrapper && ((MutableContextWrapper) mContext).getBaseContext() instanceof Activity) {
            mContext = ((MutableContextWrapper) mContext).getBaseContext();
        }
        if (json != null) {
            // With neither key present the call fails at once, before any permission prompt is
            // shown.
            if (json.containsKey(KEY)) {
                isUrl = true;
            } else if (json.containsKey(BASE64)) {
                isUrl = false;
            } else {
                callback.error();
                reportException(ACTION, "no url or key");
                return;
            }
            try {
                // An application context cannot show the permission dialog; look up the hosting activity
                if (mContext instanceof Application) {
                    View v = mWebView.getView();
                    // Starting at the web view, checks each parent's context and stops at the
                    // first Activity, or when a view has no parent.
                    while (v != null && v.getParent() != null) {
                        Object parent = v.getParent();
                        if (parent instanceof View) {
                            Context c = ((View) parent).getContext();
                            if (c instanceof Activity) {
                                mContext = (Activity) c;
                                break;
                            }

                        }
                        v = (View) v.getParent();

                    }

                }
            } catch (Exception e) {
                // A failure during the lookup is only reported; the Activity check below still
                // decides whether the call can go on.
                reportException(ACTION, e.getMessage());
            }

            // Without an Activity no permission dialog can be shown, so the call fails here.
            if (!(mContext instanceof Activity)) {
                callback.error();
                reportException(ACTION, "no activity");
                return;
            }
            Activity activity = (Activity) mContext;
            String[] permissions = PermissionConstants.STORAGE;

            // On API 33 (TIRAMISU) and above it asks for image and video media read. On API 30 to
            // 32 (R) it asks for external storage read only. Older versions keep
            // PermissionConstants.STORAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            }
            try {
                PermissionRequester requester = PermissionRequester.with(activity);
                requester.permissions(permissions);
                requester.request(new PermissionCallback() {
                            @Override
                            public void onGranted(ArrayList list, boolean allGranted) {
                                // Runs after the grant, reading json and the isUrl value current
                                // at that moment.
                                if (isUrl) {
                                    String url = json.getString(KEY);
                                    if (!TextUtils.isEmpty(url)) {
                                        new UrlImageSaver(mContext, preparedLoadImage(url), callback).loadAndSave();
                                        return;
                                    }
                                } else {
                                    String base64Str = json.getString(BASE64);
                                    if (!TextUtils.isEmpty(base64Str)) {
                                        new Base64ImageSaver(mContext, base64Str, callback).start();
                                        return;
                                    }
                                }
                                // Reached only when the chosen field is empty or missing, so the
                                // saver never starts.
                                callback.error();
                            }

                            @Override
                            public void onDenied(ArrayList list, boolean neverAskAgain) {
                                callback.error();
                                // neverAskAgain selects the message that sends the user to system
                                // Settings instead of the generic failure text.
                                Toast.makeText(mContext, neverAskAgain ? "Permanently denied authorization, go to system Settings page to grant permissions manually" : "Access failed", Toast.LENGTH_LONG).show();
                            }
                        });
            }catch (Exception e){
                // Covers exceptions thrown while building or sending the permission request.
                callback.error();
                reportException(ACTION, e.getMessage());
            }
        } else {
            callback.error();
            reportException(ACTION, "params error");
        }
    }

    private MediaImage preparedLoadImage(String url) {
        // Wraps the URL with no local image URI and with the download directory set from the
        // ShareInitializer instance, for UrlImageSaver to use.
        MediaImage mediaImage = new MediaImage(url);
        mediaImage.setLocalImageUri(null);
        mediaImage.setDownloadDir(ShareInitializer.getInstance().getDownloadPath());
        return mediaImage;

    }

    private void reportException(String action, String msg) {
        // Tags the error with "LAWVImage" and the action name before passing it on with the web
        // view.
        RocketAllLinkNodeMonitor.JSApiError apiError = new RocketAllLinkNodeMonitor.JSApiError("LAWVImage", action, msg);
        android.taobao.windvane.extra.uc.d_2.a(mWebView, apiError, apiError);
    }

}
