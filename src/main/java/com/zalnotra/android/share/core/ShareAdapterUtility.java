/*
 * Keeps the share platform for a pending share in a static soft reference and opens a result
 * activity chosen by the current process. launchShareActivity replaces the held holder before
 * starting the activity, so a later getInstance call returns it, or null once the reference is
 * cleared or reclaimed. Only the main process and child processes whose names end in wml1 to wml5
 * have a matching activity.
 */
package com.zalnotra.android.share.core;

import android.content.Context;
import android.content.Intent;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.ui.ShareResultActivity;

import java.lang.ref.SoftReference;

/**
 * Holds the share platform of the pending share and starts the share result activity
 * that matches the current process.
 */
public class ShareAdapterUtility
{
    /**
     * Soft, so the holder may be reclaimed under memory pressure before it is read.
     */
    private static SoftReference<ShareAdapterUtility> instanceRef;

    private ShareAdapterUtility(ISharePlatform sPlatform)
    {
        this.sPlatform = sPlatform;
    }

    public ISharePlatform sPlatform;

    public static void launchShareActivity(Context context, ISharePlatform sPlatform)
    {
        clearInstance();
        instanceRef = new SoftReference<>(new ShareAdapterUtility(sPlatform));
        Intent shareIntent = null;
        AppLogger.logInfo("SHARE_SDK", UtTrackHelper.startBuilder("is main process :").append(LazGlobal.isMainProcess()).toString());
        if (LazGlobal.isMainProcess()) {
            shareIntent = new Intent(context, ShareResultActivity.class);
        } else {
            String currProcessName = LazGlobal.getCurrProcessName();
            AppLogger.logInfo("SHARE_SDK", "child process name:" + currProcessName);
            // each child process has its own result activity
            if (currProcessName.endsWith("wml1")){
                shareIntent = new Intent(context, ShareResultActivity.ShareSubActivity1.class);
            } else if (currProcessName.endsWith("wml2")){
                shareIntent = new Intent(context, ShareResultActivity.ShareSubActivity2.class);
            } else if (currProcessName.endsWith("wml3")){
                shareIntent = new Intent(context, ShareResultActivity.ShareSubActivity3.class);
            } else if (currProcessName.endsWith("wml4")){
                shareIntent = new Intent(context, ShareResultActivity.ShareSubActivity4.class);
            } else if (currProcessName.endsWith("wml5")){
                shareIntent = new Intent(context, ShareResultActivity.ShareSubActivity5.class);
            }
        }
        // Reached in a child process whose name matches none of the suffixes, for example one
        // ending in wml6; the holder stays set but no activity starts.
        if (shareIntent == null) {
            AppLogger.logError("SHARE_SDK", "shareWithActivity failed with empty intent");
            return;
        }
        AppLogger.logInfo("SHARE_SDK", "begin third part share");
        context.startActivity(shareIntent);
    }

    public static ShareAdapterUtility getInstance()
    {
        if (instanceRef != null && instanceRef.get() != null) {
            return instanceRef.get();
        }
        return null;
    }

    public static void clearInstance()
    {
        // Only drops a reference whose holder is still alive; a reclaimed one keeps the empty
        // reference, which getInstance treats the same as null.
        if (instanceRef != null && instanceRef.get() != null) {
            instanceRef = null;
        }
    }
}
