/*
 * Scans the bundle listing for dynamic feature modules, reports whether each whitelisted one is
 * installed or still missing, and can request installation of the missing ones. checkBundles is
 * the public entry and runs the scan only when split install is enabled. checkAndDownload first
 * collects the missing whitelisted names, sending a report for each as it goes, and issues install
 * requests only after the loop ends, so every report for this scan is sent before any install
 * call.
 */
package com.zalnotra.live.common.bundle;

import com.android.tools.bundleInfo.BundleListing;
import com.android.tools.bundleInfo.b_2;
import com.zalnotra.android.appbundle.AppBundle;
import com.zalnotra.android.appbundle.download.FeatureManager;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.live.common.orange.OrangeConfig2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public final class BundleDownloadChecker {

    private static void checkAndDownload() {
        // The listing's values are BundleInfo entries, and only their dynamicFeature flag and
        // featureName are read here.
        LinkedHashMap map = b_2.c().a().getBundles();
        ArrayList<String> missingFeatureNameList = new ArrayList<>();

        ArrayList whitelist = OrangeConfig2.getWhitelist();

        Set installedModules = AppBundle.getInstalledModules2();

        for (Object entry : map.values()) {
            BundleListing.BundleInfo item = (BundleListing.BundleInfo) entry;

            // A dynamic feature counts as missing when its name is not in the installed set.
            // Entries that are not dynamic features match neither branch and are ignored. Features
            // outside the whitelist are skipped with no report.
            if (item.dynamicFeature && !installedModules.contains(item.featureName)) {
                // not downloaded yet
                if (whitelist.contains(item.featureName)) {
                    missingFeatureNameList.add(item.featureName);

                    // report download status
                    if (OrangeConfig2.isReportEnabled()) {
                        ReportParams params = new ReportParams();
                        params.set("moduleName", item.featureName);
                        params.set("status", "download");
                        ReportSinks.getAppMonitorReporter().report(params, "appbundle", "download_check");
                    }
                }
            } else if (item.dynamicFeature && installedModules.contains(item.featureName)) {
                // already installed
                if (whitelist.contains(item.featureName)) {
                    // report status
                    if (OrangeConfig2.isReportEnabled()) {
                        ReportParams params = new ReportParams();
                        params.set("moduleName", item.featureName);
                        params.set("status", "installed");
                        ReportSinks.getAppMonitorReporter().report(params, "appbundle", "download_check");
                    }
                }
            }
        }

        // request features download if any.
        if (!missingFeatureNameList.isEmpty() && OrangeConfig2.isAutoDownloadEnabled()) {
            for (String moduleName : missingFeatureNameList) {
                FeatureManager.getInstance().install(null, moduleName);
            }
        } else if (!missingFeatureNameList.isEmpty()) {
            // do nothing for now.
        }
    }

    public static void checkBundles() {
        if (AppBundle.isSplitInstallEnabled()) {
            checkAndDownload();
        }
    }
}
