/*
 * Handles SSL errors raised by web content. showSSLErrorDialog reports the failing URL to the app
 * monitor sink, then asks the user through a non-cancelable dialog whether to continue or cancel,
 * and passes the choice to an OnSSLErrorListener. openSSLErrorDialog reads an on/off flag from the
 * laz_web_ssl_error_config remote config.
 */
package com.zalnotra.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zaldelio.android.R;

public class SSLErrorUtils {

    /**
     * Gets the user's choice: one method is called for each button press when a listener is set.
     */
    public static interface OnSSLErrorListener {
        void onContinue();
        void onCancel();
    }

    public static void showSSLErrorDialog(String url, SslError SSLError, final Context context, final OnSSLErrorListener listener) {
        // 根因分析日志
        try {
            // Reporting is best effort: an empty url skips it, and any Throwable, including one
            // from a null SSLError, is swallowed so the dialog is still shown.
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);

                ReportParams params = new ReportParams();

                params.set("scheme", uri.getScheme());
                params.set("domain", uri.getHost());
                params.set("url", url);
                params.set("ssLPrimaryError", String.valueOf(SSLError.getPrimaryError()));

                ReportSinks.getAppMonitorReporter().report(params, "DomainWeex", "SSLError");
            }
        } catch (Throwable ignored) {
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(context.getString(R.string.laz_weex_ssl_cert_error));
        // Back presses and outside taps cannot dismiss the dialog, so the user must press one of
        // the two buttons.
        dialog.setCancelable(false);
        dialog.setPositiveButton(context.getString(R.string.laz_weex_ssl_cert_continue), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)  {
                // With a null listener, no callback runs.
                if (null == listener) {
                    return;
                }
                listener.onContinue();
                dialog.cancel();
            }
        });
        dialog.setNegativeButton(context.getString(R.string.laz_weex_ssl_cert_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null == listener) {
                    return;
                }
                listener.onCancel();
                dialog.cancel();
                // Cancel also finishes the host Activity, after the listener has run, when the
                // context is an Activity.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
            }
        });

        final AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    public static boolean openSSLErrorDialog() {
        try {
            RemoteConfigSys  remoteConfigSys = RemoteConfigSys.getInstance();
            // A missing entry yields the default empty string, which parseBoolean reads as false;
            // only true, in any letter case, turns the flag on.
            String openSSLErrorDialog = remoteConfigSys.getConfig("laz_web_ssl_error_config","openSSLErrorDialog", "").getValue();
            return Boolean.parseBoolean(openSSLErrorDialog);
        } catch(Throwable e) {
            // Any failure while reading the config also gives false.
            return false;
        }
    }

}
