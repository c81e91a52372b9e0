/*
 * Uses a ContentProvider as an early startup hook to initialize the Facebook SDK; it serves no
 * data, so every query and change method returns null or 0. onCreate either posts a
 * DispatchRunnable to the main looper or submits the init to the task pool at once, depending on
 * key_facebook_init_delay. The idle-handler path holds the pool submission until the calling
 * thread's queue goes idle, and runFacebookInit makes the actual SDK call. The static wrappers
 * expose the private steps to code outside the class.
 */
package pt.rocket.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.user.fragment.SwitchedRunnable;
import com.alvavia.android.pdp.core.DispatchRunnable;
import com.facebook.FacebookSdk;
import com.zalnotra.android.anr.AnrConfig;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TaskExecutor;

public class LazadaFacebookInitProvider extends ContentProvider {
    private static final String TAG = "FacebookInit";

    public static void initFacebookSdk(LazadaFacebookInitProvider lazadaFacebookInitProvider) {
        lazadaFacebookInitProvider.runFacebookInit();
    }

    public static void scheduleFacebookInit(LazadaFacebookInitProvider lazadaFacebookInitProvider) {
        lazadaFacebookInitProvider.queueFacebookInit();
    }

    private void executeFacebookInit() {
        // Initialization runs on a pool thread through SwitchedRunnable rather than on the
        // caller's thread.
        TaskExecutor.executeOnPool((byte) 1, new SwitchedRunnable(this, 3));
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // A value of 1 defers through the main looper; any other value submits the init
        // immediately.
        if (AnrConfig.getInt(1, "key_facebook_init_delay", LazGlobal.application) == 1) {
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(this, 1));
        } else {
            executeFacebookInit();
        }
        // Returns true even though init has only been scheduled, so the provider counts as loaded.
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    private void runFacebookInit() {
        try {
            // Exceptions are reported and swallowed; Errors are not caught here.
            FacebookSdk.sdkInitialize(getContext());
            a_2.e(TAG, "init success");
        } catch (Exception e) {
            MrvLogger.reportException("launcher", "LazadaFacebookInitProvider.executeFacebookInit", e);
        }
    }

    // Idle handler: runs the init once and is then removed from the queue
    private boolean initWhenIdle() {
        executeFacebookInit();
        return false;
    }

    private void queueFacebookInit() {
        // Looper.myQueue() uses the calling thread's looper, so this must run on a thread that has
        // one.
        Looper.myQueue().addIdleHandler(() -> initWhenIdle());
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
