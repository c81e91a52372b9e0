/*
 * Static helpers that open a URL through Dragon navigation and report the jump. When both an image
 * URL and an image view are present, the image URL goes into the page extras and the view becomes
 * the shared element for the transition; otherwise the page just starts. Tracking of the landing
 * URL is skipped when Config.TEST_ENTRY is set. Any Throwable thrown while building or starting
 * the page is caught and logged, and the failure is reported with the URL and spmAB.
 */
package com.zalnotra.android.homepage.core.dragon;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.alvavia.android.login.jsbridge.LoginJsUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.homepage.tracking.HomeNExpReporter;
import com.zalnotra.core.Config;
import com.zalnotra.nav.Dragon;
import com.ut.device.UTDevice;

public final class DragonLauncher {

    public static void openDragon(Context context, View itemImage, String url, String spmAB, String imageUrl) {
        try {
            Dragon dragon = Dragon.fromUrl(context, url);

            // Both the image URL and the view are needed: the URL goes into extras under
            // main_item_image and the view is used for the shared-element transition.
            if (!TextUtils.isEmpty(imageUrl) && itemImage != null) {
                Bundle bundle = new Bundle();
                bundle.putString("main_item_image", imageUrl);
                dragon.putExtras(bundle);

                dragon.setSharedElement(itemImage);
                dragon.start();
            } else {
                dragon.start();
            }
            if (!Config.TEST_ENTRY) {
                HomepageTracker.reportJumpLpUrl(url);
            }
            AppLogger.logInfo("HPDragon", "click " + UTDevice.getUtdid(LazGlobal.application) + ", " + url);
        } catch (Throwable e) {
            AppLogger.logError("HPDrago", UtTrackHelper.startBuilder("error: ").append(e.getMessage()).toString());
            HomeNExpReporter.reportJumpUrlExp(url, spmAB);
        }
    }

    public static void openDragonWithParams(Context context, View itemImage, String url, String spmAB, String imageUrl, JSONObject serverTrace) {
        try {
            Dragon dragon = Dragon.fromUrl(context, url);

            if (!TextUtils.isEmpty(imageUrl) && itemImage != null) {
                Bundle bundle = new Bundle();
                bundle.putString("main_item_image", imageUrl);

                // serverTrace must not be null; a null throws NullPointerException, which the
                // catch below reports as a failed jump. Its entries are copied as strings only in
                // the image branch, so without an image they are dropped.
                if (!serverTrace.isEmpty()) {
                    for (String key : serverTrace.keySet()) {
                        bundle.putString(key,serverTrace.getString(key));
                    }
                }

                dragon.putExtras(bundle);

                dragon.setSharedElement(itemImage);
                dragon.start();
            } else {
                dragon.start();
            }

            if (!Config.TEST_ENTRY) {
                HomepageTracker.reportJumpLpUrl(url);
            }
            AppLogger.logInfo("HPDragon", "click " + UTDevice.getUtdid(LazGlobal.application) + ", " + url);
        } catch (Throwable e) {
            AppLogger.logError("HPDrago", UtTrackHelper.startBuilder("error: ").append(e.getMessage()).toString());
            HomeNExpReporter.reportJumpUrlExp(url, spmAB);
        }
    }

    /** Opens {@code url} with the item's image as shared element and the extra values as page extras. */
    public static void navigate(Context context, View itemImage, String url, String spmAB, String imageUrl, JSONObject extras) {
        // Swaps a null extras for an empty object, because openDragonWithParams calls isEmpty on
        // it without a null check.
        openDragonWithParams(context, itemImage, url, spmAB, imageUrl, extras != null ? extras : new JSONObject());
    }

    public static void openDragonWithoutImage(Context context, String url, String spmAB) {
        boolean success=false;
        // Rejects an empty URL, a null context and the literal text null. A rejected call still
        // counts as a failure and is reported below.
        if (!TextUtils.isEmpty(url) && context != null && !"null".equals(url)) {
            try {
                Dragon dragon = Dragon.fromUrl(context, url);

                String imageUrl = null;
                if (TextUtils.isEmpty(imageUrl)) {
                    dragon.start();
                } else {
                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        bundle.putString("main_item_image", imageUrl);
                    }
                    dragon.putExtras(bundle);
                    dragon.start();
                }
                if (!Config.TEST_ENTRY) {
                    HomepageTracker.reportJumpLpUrl(url);
                }
                AppLogger.logInfo("HPDragon", "click " + UTDevice.getUtdid(LazGlobal.application) + ", " + url);
                // Set only after the page starts and the logging runs, so any exception before
                // this point leaves success false and triggers the report.
                success=true;
            } catch (Throwable e) {
                LoginJsUtils.logError(e, UtTrackHelper.startBuilder("error: "), "HPDrago");
            }
        }
        if (!success) {
            HomeNExpReporter.reportJumpUrlExp(url, spmAB);
        }
    }

}
