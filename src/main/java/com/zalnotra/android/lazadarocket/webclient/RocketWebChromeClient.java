/*
 * Counts console errors and reports each one, tagged with the URL recorded in onReceivedTitle; a
 * sampled share also goes to NExp. Sets toolbar titles unless the original URL has titleHidden=1.
 * For web permission requests, keeps the latest request and grants only video capture. That grant
 * happens at once when CAMERA is already held; otherwise the activity is asked through
 * PermissionRequester. In that case the request stays pending until the host passes the permission
 * results to onPermissionResult.
 */
package com.zalnotra.android.lazadarocket.webclient;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;

import androidx.core.content.ContextCompat;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.android.rocket.RocketContainer;
import com.zalnotra.android.rocket.interfaces.IRocketConfig;
import com.uc.webview.export.PermissionRequest;
import com.uc.webview.export.WebView;
import com.ut.device.UTDevice;

public class RocketWebChromeClient extends WVUCWebChromeClient
{
    /**
     * May be null, in which case titles are never set.
     */
    private LazToolbar toolbar;
    /**
     * Updated only in onReceivedTitle, so console errors before the first title report an empty
     * URL.
     */
    private String currentUrl = "";  // 记录当前网页URL
    private int consoleErrorCount = 0;  // 记录console error数量

    public RocketWebChromeClient(LazToolbar toolbar, Context context)
    {
        super(context);
        this.toolbar = toolbar;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        try {
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                // Counted before reporting, so the total includes errors whose reporting threw.
                consoleErrorCount++;
                ReportParams params = new ReportParams();
                params.set("url", currentUrl);
                params.set("msg", consoleMessage.message());
                params.set("sourceId", consoleMessage.sourceId());
                params.set("lineNumber", String.valueOf(consoleMessage.lineNumber()));
                // Every console error goes to the app monitor; only the sampled ones also go to
                // NExp.
                ReportSinks.getAppMonitorReporter().report(params, "laz_web_container", "console_error");
                if (isJsErrorReportEnabled()) {
                    NExpManager.getInstance().reportWithTransformer("Nexp_h5", "js_error",
                            params.getMap());
                }
            }
        } catch (Throwable throwable) {
        }
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * 获取console error累计值
     */
    public final int getConsoleErrorCount() {
        // Running total for this client's lifetime; it is never reset between pages.
        return consoleErrorCount;
    }

    /**
     * 检查是否启用JS Error上报
     * 支持百分比控制：0表示全不上报，1-99表示需要设备id的hash值对100取余 <= 该百分比上报
     */
    private static boolean isJsErrorReportEnabled() {
        try {
            IRocketConfig rocketConfig = RocketContainer.getInstance().getRocketConfig();
            String percentValue = rocketConfig != null
                    ? rocketConfig.getConfig("100", "rocket_config", "js_error_report_diagnose_percent")
                    : null;
            // A missing config means 100, which reports everything; a non-numeric value throws and
            // is caught below, which turns reporting off.
            int percent = Integer.parseInt(percentValue != null ? percentValue : "100");

            // 0表示全不上报
            if (percent == 0) {
                return false;
            }

            // 1-99表示需要设备id的hash值对100取余 <= 该百分比上报
            if (percent < 100) {
                String devId = UTDevice.getUtdid(LazGlobal.application);
                // For example, a hash of -7 gives id 7, so with percent 10 the device reports; ids
                // 0 to 10 pass, so percent + 1 of the 100 buckets report, and a negative percent
                // reports none.
                int id = Math.abs(devId.hashCode()) % 100;
                return id <= percent;
            }

            // percent >= 100 全部上报
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Holds only the most recent request; each new onPermissionRequest replaces it.
     */
    private PermissionRequest pendingPermissionRequest;

    @Override
    public final void onReceivedTitle(WebView webView, String title)
    {
        if (!TextUtils.isEmpty(title) && this.toolbar != null) {
            boolean showTitle = true;
            if (webView != null) {
                try {
                    String originalUrl = webView.getOriginalUrl();
                    if (!TextUtils.isEmpty(originalUrl)) {
                        // XOR with true negates, so titleHidden=1 on the original URL hides the
                        // title.
                        showTitle = true ^ TextUtils.equals("1", Uri.parse(originalUrl).getQueryParameter("titleHidden"));
                    }
                } catch (Throwable th) {
                    showTitle = true;
                }
            }
            // Titles that are http(s) URLs or about:blank are skipped, leaving the previous title
            // in the toolbar.
            if (showTitle && !((!TextUtils.isEmpty(title) && (title.startsWith("http://") || title.startsWith("https://"))) || "about:blank".equals(title))) {
                this.toolbar.setTitle(title);
            }
        }
        // 记录当前网页URL
        if (webView != null) {
            try {
                // Recorded on every title callback, including empty titles.
                currentUrl = webView.getUrl();
            } catch (Throwable throwable) {
            }
        }
    }

    public final void onPermissionResult(int[] grantResults)
    {
        this.toString();
        if (this.pendingPermissionRequest == null)
        {
            return;
        }
        boolean isGranted = true;
        // A single non-granted result denies; an empty results array leaves isGranted true.
        for (int result : grantResults)
        {
            if (result != PackageManager.PERMISSION_GRANTED)
            {
                isGranted = false;
            }
        }
        // Only the video capture resource is granted; other resources in the request are dropped.
        String[] cameraResources = getCameraResources(this.pendingPermissionRequest);
        if (isGranted && cameraResources.length > 0)
        {
            this.pendingPermissionRequest.grant(cameraResources);
        }
        else
        {
            this.pendingPermissionRequest.deny();
        }
    }

    @Override
    public final void onPermissionRequest(PermissionRequest permissionRequest)
    {
        this.toString();
        int i = Build.VERSION.SDK_INT;
        // 只保留最新一次的权限请求
        this.pendingPermissionRequest = permissionRequest;

        String[] cameraResources = getCameraResources(permissionRequest);
        if (cameraResources.length == 0)
        {
            this.pendingPermissionRequest.deny();
            return;
        }

        // mContext is the context held by the parent client.
        int cameraPermissionState = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
        if (cameraPermissionState == PackageManager.PERMISSION_GRANTED)
        {
            //已经授权过，不需要request
            this.pendingPermissionRequest.grant(cameraResources);
        }
        else if (i >= 23)
        {
            // The cast requires the client's context to be an Activity.
            PermissionRequester.requestPermissions((Activity) this.mContext, new String[]{Manifest.permission.CAMERA});
        }
        else
        {
            // Below API 23 there is no runtime request, so a missing permission means denial.
            this.pendingPermissionRequest.deny();
        }
    }

    /**
     * Returns a one-element array holding the first video capture resource, or an empty array for
     * a null request or when none is present.
     */
    private static String[] getCameraResources(PermissionRequest request)
    {
        String[] resources = request != null ? request.getResources() : null;
        if (resources != null)
        {
            for (String resource : resources)
            {
                if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource))
                {
                    return new String[]{resource};
                }
            }
        }
        return new String[0];
    }

}
