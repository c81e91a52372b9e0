/*
 * Reports an SSL error for a URL to the app monitor, then shows a modal dialog that lets the user
 * continue or cancel, and passes the choice to a callback from the caller. Reporting runs first
 * inside a catch-all, so a failure there cannot stop the dialog from showing. Cancel also finishes
 * the host Activity when the context is one.
 */
package com.zalnotra.android.weex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zaldelio.android.R;

public final class SslErrorDialogHelper {

  public interface SslErrorCallback {
    void onContinue();

    void onCancel();
  }

  /**
   * Dialog to lett the user handle the Ssl error.
   *
   * @param sslError A SslError to show
   * @param context Pass the context to display the dialog
   */
  public static void showSslErrorDialog(
          String uri,
          SslError sslError,
          final Context context,
          final SslErrorCallback callback) {

    // Any Throwable from parsing the URI or reporting is swallowed. A null or empty uri skips
    // reporting entirely.
    try {
      if (!TextUtils.isEmpty(uri)) {
        Uri u = Uri.parse(uri);
        ReportParams params = new ReportParams();
        params.set("scheme", u.getScheme());
        params.set("domain", u.getHost());
        params.set("url", uri);
        // The primary error code is reported as decimal text.
        String sslPrimaryError = String.valueOf(sslError.getPrimaryError());
        params.set("ssLPrimaryError", sslPrimaryError);
        ReportSinks.getAppMonitorReporter()
                .report(
                        params,
                        "DomainWeex",
                        "SSLError");
      }
    } catch (Throwable t) {
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setMessage(context.getString(R.string.laz_weex_ssl_cert_error));
    // The dialog is not cancelable, so neither back press nor an outside tap can dismiss it, and
    // the user must pick a button.
    builder.setCancelable(false);
    builder.setPositiveButton(
            context.getString(R.string.laz_weex_ssl_cert_continue),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // With a null callback the click returns early, so cancel() is not called either.
                if (callback == null) return;
                callback.onContinue();
                dialog.cancel();
              }
            });

    builder.setNegativeButton(
            context.getString(R.string.laz_weex_ssl_cert_cancel),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                if (callback == null) return;
                callback.onCancel();
                dialog.cancel();
                // Only an Activity context is finished; for any other context the dialog just
                // closes.
                if (context instanceof Activity) {
                  ((Activity) context).finish();
                }
              }
            });

    final AlertDialog dialog = builder.create();
    dialog.show();
  }
}
