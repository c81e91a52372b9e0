/*
 * Sends the user to a store page for this app so it can be updated, choosing Google Play, a
 * maker's own store or a web page. launchStore first lists the installed apps that can handle a
 * market link. resolveStorePackage then picks a store from that list, buildMarketIntent builds the
 * matching link, and fallbackToWeb opens the Play web page when no store is found or launching
 * throws. Each launch, and every call as a whole, sends a tracking event tagged with the update
 * source given to the constructor.
 */
package com.zalnotra.android.updater.strategy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ToGPUpdate {

    /**
     * Where the update request came from; toString gives the value that is sent as the
     * updateSource tracking parameter.
     */
    public enum UpdateSource {
        NORMAL("normal"),
        PUSH("push"),
        SYSTEM_UPDATE_ERROR("system_update_error");

        private String type;

        UpdateSource(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }
    }

    /**
     * Rebuilt on every launchStore call. It holds only package names, which can repeat if one app
     * has several matching activities.
     */
    private ArrayList<String> installerPackages;
    private UpdateSource updateSource;

    public final void launchStore(Context context) {
        String packageName = context.getPackageName();
        installerPackages = new ArrayList<>();
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // No app id is needed here, because this intent is used only to find which apps handle
            // market links.
            intent.setData(Uri.parse("market://details?id="));

            // collect every installed app that can open market links
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
            if (activities != null && activities.size() != 0) {
                final int activitySize = activities.size();
                for (int index = 0; index < activitySize; index++) {
                    String packageStr = "";
                    // If reading one entry fails, it stays empty and is skipped, and the scan goes
                    // on.
                    try {
                        packageStr = activities.get(index).activityInfo.packageName;
                    } catch (Exception e) {
                    }
                    if (!TextUtils.isEmpty(packageStr)) {
                        installerPackages.add(packageStr);
                    }
                }
            }
        } catch (Exception ignore) {
        }
        // Example: with Play and a matching maker store both listed, the first lookup returns
        // com.android.vending. If Play's default activity name contains GmsCoreUpdateActivity, the
        // second lookup, made with useGP false, returns the maker store instead.
        try {
            Intent intent = buildMarketIntent(packageName, true);
            String resolvePackage = resolveStorePackage(installerPackages, true);
            if (resolvePackage == null) {
                fallbackToWeb(context, packageName);
            } else {
                intent.setPackage(resolvePackage);
                // If this returns null, the next line throws and the catch below falls back to the
                // web page.
                ResolveInfo activity = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                String name = activity.activityInfo.name;
                // Play is opened only when its default activity is not named
                // GmsCoreUpdateActivity; otherwise the maker's store is tried.
                if (resolvePackage.equals("com.android.vending") && name != null && !name.contains("GmsCoreUpdateActivity")) {
                    // open Google Play
                    context.startActivity(intent);
                    HashMap<String, String> params = new HashMap<>();
                    if (updateSource != null) {
                        params.put("updateSource", updateSource.toString());
                    }
                    AggregateMonitor.sendTrackEvent("lazada_update_gp", params);
                } else {
                    // there is no gp play, launch system default app store
                    String systemStore = resolveStorePackage(installerPackages, false);
                    Intent storeIntent = buildMarketIntent(packageName, false);
                    if (systemStore != null) {
                        storeIntent.setPackage(systemStore);
                        context.startActivity(storeIntent);
                        HashMap<String, String> params = new HashMap<>();
                        if (updateSource != null) {
                            params.put("updateSource", updateSource.toString());
                        }
                        AggregateMonitor.sendTrackEvent("lazada_update_system_store", params);
                    }
                }
            }
        } catch (Exception e) {
            // start web
            e.getMessage();
            // Reached on any exception above, including a failed startActivity.
            fallbackToWeb(context, packageName);
        }

        HashMap<String, String> params = new HashMap<>();
        if (updateSource != null) {
            params.put("updateSource", updateSource.toString());
        }
        // This event is sent on every call, whichever branch ran or failed.
        AggregateMonitor.sendTrackEvent("lazada_update_app_store", params);
    }

    public ToGPUpdate(UpdateSource source) {
        this.updateSource = source;
    }

    /**
     * With useGP false, one manufacturer gets a ProductDetail URI in its own scheme in place of
     * the market link. This matches the store package that resolveStorePackage returns for that
     * maker without checking the list. Returns null if building the intent throws.
     */
    private static Intent buildMarketIntent(String packageName, boolean useGP) {
        Intent intent = null;
        try {
            String uri = "market://details?id=" + packageName;
            if (!useGP && Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                uri = "samsungapps://ProductDetail/" + packageName;
            }
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // NEW_TASK lets the intent start from a context that is not an activity; the two flags
            // added next reset or clear an existing store task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } catch (Exception e) {
        }
        return intent;
    }

    /**
     * Play is chosen only when useGP is true and com.android.vending is listed. Otherwise the
     * first maker rule that matches Build.MANUFACTURER, ignoring case, is used. Each rule needs
     * its store in the list, except the last, which returns its package without checking the list.
     * Returns null when no rule fits or on error.
     */
    private static String resolveStorePackage(ArrayList<String> installerPackages, boolean useGP) {
        String mfc = Build.MANUFACTURER;
        try {
            if (useGP && installerPackages.contains("com.android.vending")) {
                return "com.android.vending";
            } else if (mfc.equalsIgnoreCase("huawei") && installerPackages.contains("com.huawei.appmarket")) {
                return "com.huawei.appmarket";
            } else if (mfc.equalsIgnoreCase("Xiaomi") && installerPackages.contains("com.xiaomi.market")) {
                return "com.xiaomi.market";
            } else if (mfc.equalsIgnoreCase("oppo") && installerPackages.contains("com.heytap.market")) {
                // oppo
                return "com.heytap.market";
            } else if (mfc.equalsIgnoreCase("vivo") && installerPackages.contains("com.bbk.appstore")) {
                return "com.bbk.appstore";
            } else if (mfc.equalsIgnoreCase("samsung")) {
                return "com.sec.android.app.samsungapps";
            }
        } catch (Exception e) {
        }
        // no suitable market found
        return null;
    }

    /**
     * Prefers the default handler unless it is this app or the framework package "android", as
     * when no default is set. It otherwise takes the first matching app other than this one, and
     * returns null when there is none or on error.
     */
    @Nullable
    private static String findHandlerPackage(@NonNull Context context, @NonNull Intent intent) {
        try {
            PackageManager pm = context.getPackageManager();
            String host = context.getPackageName();
            ResolveInfo info = pm.resolveActivity(intent, 0);
            if (info != null && !host.equals(info.activityInfo.packageName) && !"android".equals(info.activityInfo.packageName)) {
                return info.activityInfo.packageName;
            }
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo resolveInfo : resolveInfos) {
                String rsolveHost = resolveInfo.activityInfo.packageName;
                if (!host.equals(rsolveHost)) {
                    return rsolveHost;
                }
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Opens the Play details page in another app and tracks the launch; if no handler is found,
     * nothing opens.
     */
    private void fallbackToWeb(Context context, String packageName) {
        try {
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            String targetPkg = findHandlerPackage(context, webIntent);
            if (targetPkg != null) {
                webIntent.setPackage(targetPkg);
                context.startActivity(webIntent);
                HashMap<String, String> params = new HashMap<>();
                if (updateSource != null) {
                    params.put("updateSource", updateSource.toString());
                }
                AggregateMonitor.sendTrackEvent("lazada_update_web", params);
            }
        } catch (Exception ignore) {
        }
    }
}
