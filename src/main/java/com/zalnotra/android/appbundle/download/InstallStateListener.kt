/*
 * Turns Play split install session updates for one InstallRequester into progress, confirmation,
 * success or failure callbacks through InstallRequester's static helpers. Each update is wrapped
 * in a SplitInstallInfo that carries the status, the module names and two further values from the
 * state. Installed, failed and canceled states notify first and then call requester.release().
 * Confirmation needs an activity returned by InstallRequester.confirm.
 */
package com.zalnotra.android.appbundle.download

import android.content.IntentSender
import android.os.Build
import com.google.android.play.core.splitcompat.SplitCompat
import com.google.android.play.core.splitinstall.SplitInstallHelper
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.zalnotra.android.appbundle.AppBundle
import com.zalnotra.android.common.LazGlobal
import java.util.Locale

internal class InstallStateListener(private val requester: InstallRequester) : SplitInstallStateUpdatedListener {

    override fun onStateUpdate(state: SplitInstallSessionState) {
        String.format(
                Locale.ENGLISH,
                "onStateUpdate, session id = %d, state = %s",
                requester.sessionId,
                state
        )
        val moduleNames = state.e()
        val totalBytes: Long = state.i()
        val downloadBytes: Long = state.a()
        val sessionId: Int = state.g()
        val status: Int = state.h()
        moduleNames.toString()
        val info =
                SplitInstallInfo(status, moduleNames, state.d(), state.c())
        // Only updates whose session id equals the requester's current sessionId go further. Any
        // other session returns here with no callback.
        if (sessionId != requester.sessionId) {
            return
        }
        // Statuses not listed below, such as pending or installing, are ignored.
        when (status) {
            SplitInstallSessionStatus.DOWNLOADING -> {
                // Progress is a whole percentage: 3,500 of 10,000 bytes gives 35. Zero byte counts
                // are skipped, which also avoids dividing by zero. A value of 100 is held back,
                // leaving completion to the INSTALLED branch.
                if (totalBytes > 0 && downloadBytes > 0) {
                    val progress = (downloadBytes * 100 / totalBytes).toInt()
                    if (progress < 100) {
                        InstallRequester.notifyProgress(requester, progress)
                    }
                }
            }
            SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                // If confirm returns null, or launching the confirmation throws
                // SendIntentException, the requester is told the install failed, with a message
                // naming the step.
                val activity = InstallRequester.confirm(requester, info)
                try {
                    if (activity != null) {
                        AppBundle.getManager().b(state, activity)
                    } else {
                        info.setErrorMsg("startConfirmation no Activity")
                        InstallRequester.notifyFailed(requester, info)
                    }
                } catch (e: IntentSender.SendIntentException) {
                    info.setErrorMsg("startConfirmationDialogForResult error ${e.message}")
                    InstallRequester.notifyFailed(requester, info)
                }
            }
            SplitInstallSessionStatus.INSTALLED -> {
                // updateAppInfo runs only on Android O and later. SplitCompat.a runs on the
                // application only when split install is enabled. Both happen before
                // notifyInstalled and release.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    SplitInstallHelper.updateAppInfo(LazGlobal.application)
                }

                if (AppBundle.isSplitInstallEnabled()) {
                    SplitCompat.a(LazGlobal.application)
                }
                InstallRequester.notifyInstalled(requester, info)
                requester.release()
            }
            // FAILED and CANCELED are handled the same way apart from the error message.
            SplitInstallSessionStatus.FAILED -> {
                info.setErrorMsg("commonError")
                InstallRequester.notifyFailed(requester, info)
                requester.release()
            }
            SplitInstallSessionStatus.CANCELED -> {
                info.setErrorMsg("canceled")
                InstallRequester.notifyFailed(requester, info)
                requester.release()
            }
        }
    }
}
