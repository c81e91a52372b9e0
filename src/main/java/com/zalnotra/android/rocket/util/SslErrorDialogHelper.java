/*
 * Reports a WebView SSL error to monitoring and analytics, then asks the user through a modal
 * two-button dialog whether to go on. showDialog adapts the three-way DialogCallback to the
 * two-way SslDecisionCallback that the button listeners call. The continue listener only notifies
 * and dismisses, while the cancel listener also finishes the hosting Activity.
 * isSslErrorDialogEnabled reads a remote-config switch for the dialog, and showSslErrorDialog does
 * not consult it.
 */
package com.zalnotra.android.rocket.util;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.android.rocket.interfaces.SslDecisionCallback;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

public final class SslErrorDialogHelper {

    /**
     * The three answers of a page's SSL error: cancel the load, proceed once, or proceed and
     * ignore the error for an hour.
     */
    public interface DialogCallback {
        void cancel();

        void proceed();

        void ignore1HProceed();
    }

    /**
     * Shows the SSL error dialog (see showSslErrorDialog): continue proceeds, cancel cancels. The
     * dialog has no "ignore for an hour" choice, so ignore1HProceed is never called from it.
     */
    public static void showDialog(Context context, SslError error, final DialogCallback callback, String url) {
        showSslErrorDialog(context, error, new SslDecisionCallback() {
            @Override
            public void onContinue() {
                callback.proceed();
            }

            @Override
            public void onCancel() {
                callback.cancel();
            }
        }, url);
    }

    public static void showSslErrorDialog(Context context, SslError error, SslDecisionCallback listener, String url) {
        // Reporting runs only for a non-empty url. Any Throwable from it, for example from a null
        // certificate, is swallowed so the dialog is still shown.
        try { // 上报 SSL 错误
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                ReportParams reportParams = new ReportParams();
                reportParams.set("scheme", uri.getScheme());
                reportParams.set("domain", uri.getHost());
                reportParams.set("url", url);
                reportParams.set("ssLPrimaryError", String.valueOf(error.getPrimaryError()));
                reportParams.set("SslCertificate", error.getCertificate().toString());
                reportParams.set("failUrl", error.getUrl());
                ReportSinks.getAppMonitorReporter().report(reportParams, "DomainWeex", "SSLError");
                Map<String,String> trackParams = new UTOriginalCustomHitBuilder(
                        "DomainWeex",
                        19999, "SSLError", null, null,
                        reportParams.getMap()).build();
                UTAnalytics.getInstance().getDefaultTracker().send(trackParams);
            }
        } catch (Throwable e) {
            // ignore
        }

        AlertDialog.Builder bld = new AlertDialog.Builder(context);
        String msg = context.getString(R.string.laz_weex_ssl_cert_error);
        // The host is put in front of the localized message; if parsing throws, the plain message
        // is used.
        try {
            Uri uri = Uri.parse(url);
            msg = uri.getHost() + " " + msg;
        } catch (Exception e) {
            // ignore
        }
        bld.setMessage(msg);
        // The dialog cannot be cancelled, so back or a tap outside cannot dismiss it and the user
        // must pick continue or cancel.
        bld.setCancelable(false);
        bld.setPositiveButton(context.getString(R.string.laz_weex_ssl_cert_continue), new ContinueClickListener(listener));
        bld.setNegativeButton(context.getString(R.string.laz_weex_ssl_cert_cancel), new CancelClickListener(listener, context));
        bld.create().show();
    }

    public static boolean isSslErrorDialogEnabled() {
        try {
            // Boolean.parseBoolean is true only for the text "true" in any case. The empty
            // default, a missing value or any other text gives false, and a throw from the config
            // lookup also gives false.
            return Boolean.parseBoolean(RemoteConfigSys.getInstance().getConfig(
                    "laz_web_ssl_error_config",
                    "openSSLErrorDialog",
                    "").getValue());
        } catch (Throwable e) {
            return false;
        }
    }
}
