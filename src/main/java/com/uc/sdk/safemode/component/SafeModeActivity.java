/*
 * Recovery screen that shows the callback's welcome view and runs the recovery once that view has
 * first been drawn. Afterwards it hands the activity to the callback's afterRecoveryJob. Back,
 * home and menu keys and all touches are consumed while it is shown. Its finish writes the notify
 * preference, which releases the thread blocked in SafeModeClient.watchCrash, because
 * recoverInService skips that write for an Activity context.
 */
package com.uc.sdk.safemode.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.sdk.safemode.callback.RecoveryViewCallback;
import com.uc.sdk.safemode.client.SafeModeClient;
import com.uc.sdk.safemode.model.SafeModeParameter;
import com.uc.sdk.safemode.utils.SafeModeLog;
import com.uc.sdk.safemode.utils.SafeModePrefs;

public class SafeModeActivity extends Activity {
    private static final String TAG = "SafeMode.SafeModeActivity";
    /**
     * Main-thread handler, so the recovery is posted to run after the current draw pass rather
     * than inside it.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    private String processName;
    private int policyIndex;
    private int recoveryMode;
    private RecoveryViewCallback callback;

    @Override
    public final void finish() {
        String processName = this.processName;
        int defaultValue = SafeModeService.DEFAULT_VALUE;
        // Every finish writes a fresh timestamp, including the early exits in onCreate, so the
        // client's change listener always fires.
        SharedPreferences sharedPreferences = SafeModePrefs.getSharedPreferences(SafeModeActivity.this, "sf_safemode_notify_main", processName);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("notify_monitor_process", System.currentTimeMillis());
        editor.commit();
        super.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            SafeModeLog.a(TAG, "SafeModeActivity onCreate, intent is null");
            finish();

            return;
        }

        final String processName = intent.getStringExtra("processname");
        if (processName == null) {
            SafeModeLog.a(TAG, "SafeModeActivity onCreate, processName is null");
            finish();

            return;
        }

        this.processName = processName;
        this.policyIndex = intent.getIntExtra("policy_index", 0);
        // Default 1 selects the safe-mode policies.
        this.recoveryMode = intent.getIntExtra("recovery_mode", 1);
        SafeModeParameter parameter = SafeModeClient.get().getParameters().get(processName);
        if (parameter == null) {
            SafeModeLog.a(TAG, "SafeModeActivity onCreate, safeModeParameter is null, process: %s", processName);
            finish();

            return;
        }

        // SafeModeClient starts this activity only when the callback is a RecoveryViewCallback,
        // which is the case this cast relies on.
        callback = (RecoveryViewCallback) parameter.mSafeModeCallback;
        View view = callback.getWelcomeView(this, policyIndex);
        // Falls back to a blank view so the layout still draws and triggers the recovery.
        if (view == null) {
            view = new View(this);
        }
        FrameLayout mainLayout = new RecoveryLayout(this, new Runnable() {
            @Override
            public void run() {
                // With the activity as context, recoverInService skips its sleep and notify write;
                // the wake-up comes from finish instead.
                SafeModeService.recoverInService(SafeModeActivity.this, recoveryMode, policyIndex, processName);

                callback.afterRecoveryJob(SafeModeActivity.this, policyIndex);
            }
        });
        mainLayout.addView(view);
        setContentView(mainLayout);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumed so these keys do not leave the screen during recovery.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the activity.
        return true;
    }

    // Runs the given action once, after the first draw
    private final class RecoveryLayout extends FrameLayout {
        /**
         * Cleared after running, so later draws do nothing.
         */
        private Runnable onDrawAction;

        RecoveryLayout(Context context, Runnable onDrawAction) {
            super(context);
            this.onDrawAction = onDrawAction;
        }

        @Override
        protected final void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            // dispatchDraw can run several times before the posted task executes, so the task
            // rechecks the field and clears it after one run.
            if (onDrawAction != null) {
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onDrawAction != null) {
                            onDrawAction.run();

                            onDrawAction = null;
                        }
                    }
                });
            }
        }
    }
}
