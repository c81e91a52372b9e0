/*
 * Tracking, remote-switch and file helpers for the app shell. They send user-tracking hits for the
 * country and language selection screens, read flags from remote config, clean up files, convert
 * dp and keep a pair of in-memory counters. Each tracking method builds an MrvUtHelper with a
 * page, an event name and three spm parts, then sends it with send2. The scene string "launcher"
 * picks onboarding names and any other scene picks member-settings names. Config flags read JSON
 * from the "app_component_kit_related" namespace and fall back to a fixed answer on any parse
 * failure.
 */
package com.alibaba.android.dingtalk.diagnosis.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.service.ut.MrvUtHelper;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.dinamicx.entity.CommonDxTemplate;
import com.zalnotra.core.tracker.UserTrackMgr;
import com.taobao.orange.OrangeConfig;
import com.ut.device.UTDevice;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class AppUtils {
    /**
     * View and exposure counts live only in static memory; they start at zero in each process and
     * are not persisted.
     */
    private static int viewCount;
    private static int exposureCount;
    public static ChameleonContainer container;

    public static void trackCloseClick(String countryOrLanguage) {
        android.taobao.windvane.extra.uc.a_2.b("btnCloseClick:", countryOrLanguage, "CountryLanguageTrack");
        // Example: "language" gives "zaldelio.member_settings.language_selection.close_clk".
        String eventName = String.format("zaldelio.member_settings.%s_selection.close_clk", countryOrLanguage);
        MrvUtHelper mrvUtHelper = new MrvUtHelper("member_settings", 2101, eventName);
        mrvUtHelper.setSpmFirst("member_settings");
        // The spm second part uses the same format as the event name, so "country" gives
        // "country_selection".
        mrvUtHelper.setSpmSecond(String.format("%s_selection", countryOrLanguage));
        mrvUtHelper.setSpmThird("close");
        mrvUtHelper.send2();
    }

    public static void trackCountryNext(String viewScene, String countryCode) {
        // The region sent to tracking comes from the i18n environment, not from the countryCode
        // argument; both are logged so the two can be compared.
        String code = CountryUtils.getCountryCode(LazGlobal.application);
        UserTrackMgr.getInstance().setGlobalSiteRegion(code);

        StringBuilder sb = new StringBuilder();
        sb.append("countryNextClick---viewScene:");
        sb.append(viewScene);
        sb.append("---countryCode:");
        sb.append(countryCode);
        sb.append("---country:");
        sb.append(code);
        AppLogger.log("CountryLanguageTrack", sb.toString());
        // Only an exact "launcher" match chooses the onboarding page; null or any other scene is
        // treated as member settings.
        boolean isLauncherScene = TextUtils.equals(viewScene, "launcher");

        MrvUtHelper trackHelper = new MrvUtHelper(isLauncherScene ? "page_onboarding" : "member_settings", 2101,
                isLauncherScene ? "zaldelio.onborarding.country_selection.next_clk" : "zaldelio.member_settings.country_selection.save_clk");
        trackHelper.setSpmFirst(isLauncherScene ? "onboarding" : "member_settings");
        trackHelper.setSpmSecond("country_selection");
        trackHelper.setSpmThird(isLauncherScene ? "next" : "save");
        // A null code is sent as the literal "NULL"; otherwise it is upper-cased, so "sg" is sent
        // as "SG".
        if (countryCode == null) {
            countryCode = "NULL";
        } else {
            countryCode = countryCode.toUpperCase();
        }
        trackHelper.addArg("nation", countryCode);
        trackHelper.send2();
    }

    public static boolean isMultipleRetryEnabled() {
        // The per-device gray check runs only when this switch equals "true"; otherwise the result
        // stays false.
        boolean multipleRetryLogic = android.taobao.windvane.util.ConfigHelper.isOrangeConfigEqual("app_component_kit_related",
                "is_using_multiple_retry_logic", "true");

        boolean enabled = false;

        if (multipleRetryLogic) {
            try {
                JSONObject json = JSON.parseObject(
                        OrangeConfig.getInstance().getConfig("app_component_kit_related",
                                "is_using_biz_retry_logic", "{\"payment\":{\"gray\":0},\"pdp\":{\"gray\":100},\"cart\":{\"gray\":100},\"checkout\":{\"gray\":100},\"webcontainer\":{\"gray\":100}}"));
                // Only the "webcontainer" entry is used; with the default JSON its gray is 100. A
                // missing entry throws and leaves the result false.
                int grayPercent = json.getJSONObject("webcontainer").getIntValue("gray");
                // Example: a utdid hash of -1234 gives -1234 % 100 = -34, abs 34, which is enabled
                // for gray 100 and disabled for any gray up to 34. An empty utdid is never
                // enabled.
                String utdid = UTDevice.getUtdid(LazGlobal.application);
                // Devices are bucketed into 100 slots by their utdid hash.
                enabled = (!TextUtils.isEmpty(utdid) && (Math.abs(((long) utdid.hashCode()) % 100)) < ((long) grayPercent));
            } catch (Exception ignored) {
            }
        }
        return enabled;
    }

    public static void ensureParentDir(String path) {
        // The parent path is everything before the last separator: "/a/b/c.txt" gives "/a/b",
        // while "c.txt" and "/c.txt" give "" and nothing is created.
        String parentPath = (TextUtils.isEmpty(path)) ? "" : (path.lastIndexOf(File.separator) == -1 ? "" : path.substring(0, (path.lastIndexOf(File.separator))));
        if (TextUtils.isEmpty(parentPath)) {
            return;
        }
        File file = new File(parentPath);
        // mkdirs also creates missing ancestors; its result is not checked.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
    }

    public AppUtils() {
        new ConcurrentLinkedQueue();
    }

    public static void deleteFileOrDir(String path) {
        // Null, empty and blank paths are ignored.
        if (path != null && !"".equals(path.trim())) {
            deleteRecursively(new File(path));
        }
    }

    public static boolean deleteRecursively(File file) {
        // A missing path counts as already deleted, so true is returned.
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        } else if (!file.isDirectory()) {
            return false;
        } else {
            // listFiles can return null on an I/O error; the directory delete is still attempted.
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                // Child results are not returned, but any child left behind makes the final delete
                // of the non-empty directory fail, so false still means something remains.
                for (File child : listFiles) {
                    if (child != null) {
                        if (child.isFile()) {
                            child.delete();
                        } else if (child.isDirectory()) {
                            deleteRecursively(child);
                        }
                    }
                }
            }
            return file.delete();
        }
    }

    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds the result: density 2.75 and 10dp give 27.5 + 0.5 =
        // 28.0, so 28.
        return (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5f);
    }

    public static int getExposureCount() {
        return exposureCount;
    }

    public static final CommonDxTemplate parseDinamicTemplate(JSONObject data) {
        try {
            // Reads data.fields.endConfig.template as a CommonDxTemplate; if any level is missing
            // the call throws, the error is reported under "arise_compat" and null is returned.
            return data.getJSONObject("fields").getJSONObject("endConfig").getObject("template", CommonDxTemplate.class);
        } catch (Exception e) {
            MrvLogger.reportException("arise_compat", "AriseDinamicUtils.getDinamicTemplate", e);
            return null;
        }
    }

    public static int getViewCount() {
        return viewCount;
    }

    public static void incrementExposure() {
        exposureCount++;
    }

    public static void incrementView() {
        viewCount++;
    }

    private static boolean getOrangeBoolean(String key, String field) {
        // Defaults to true: only the exact string "false" turns the flag off, and a missing key,
        // empty config or bad JSON all leave it true.
        boolean enabled = true;
        try {
            JSONObject json = JSON.parseObject(
                    OrangeConfig.getInstance().getConfig("app_component_kit_related", key, ""));
            String value = json.getString(field);
            if ("false".equals(value)) {
                enabled = false;
            }
        } catch (Exception ignored) {
        }
        return enabled;
    }

    public static boolean isSupportingAutoOnConnect(String type) {
        // The flag is per type, so type is the field name inside the JSON stored under this key.
        return getOrangeBoolean("is_supporting_auto_on_connect", type);
    }

    public static boolean isSupportingAutoOnShow(String type) {
        return getOrangeBoolean("is_supporting_auto_on_show", type);
    }

    public static void trackLanguagesPage(String viewScene) {
        AppLogger.log("CountryLanguageTrack", "showChooseLanguagesPage:" + viewScene);
        // The launcher scene sends one exposure hit for "next" and returns; any other scene sends
        // two, for "save" and "close".
        if (TextUtils.equals(viewScene, "launcher")) {
            MrvUtHelper nextHit = MrvUtHelper.createPageHit("page_onboarding", "zaldelio.onborarding.language_selection.next_exp");
            nextHit.setSpmFirst("onboarding");
            nextHit.setSpmSecond("language_selection");
            nextHit.setSpmThird("next");
            nextHit.send2();
            return;
        }
        MrvUtHelper saveHit = MrvUtHelper.createPageHit("member_settings", "zaldelio.member_settings.language_selection.save_exp");
        saveHit.setSpmFirst("member_settings");
        saveHit.setSpmSecond("language_selection");
        saveHit.setSpmThird("save");
        saveHit.send2();
        MrvUtHelper closeHit = MrvUtHelper.createPageHit("member_settings", "zaldelio.member_settings.language_selection.close_exp");
        closeHit.setSpmFirst("member_settings");
        closeHit.setSpmSecond("language_selection");
        closeHit.setSpmThird("close");
        closeHit.send2();
    }
}
