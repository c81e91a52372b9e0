/*
 * Tracks whether the capture page may use the camera, in a small state machine that starts at
 * checking. checkPermission moves straight to granted when the permission is already held;
 * otherwise it asks for it and moves on the answer. refresh re-reads the permission later. Each
 * real change runs the exit actions with the old state, then the enter actions with the new one.
 */
package com.cyrarex.feimagesearch.cip.sys.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.cyrarex.feimagesearch.adapter.ActivityAdapter;
import com.cyrarex.feimagesearch.cip.capture.CaptureComponent;
import com.zalnotra.android.permission.DynaPermission;
import com.zalnotra.android.permission.listener.PermissionListener;

import java.util.ArrayList;

/**
 * The camera-permission state of the capture page: checking, granted or denied. Entering and
 * leaving a state is told to the actions of the {@link StateMachine}.
 */
public class CaptureStateManager {

    public static final int STATE_CHECKING = 0;
    public static final int STATE_GRANTED = 1;
    public static final int STATE_DENIED = 2;

    /** Told the state entered or left. */
    public interface StateAction {
        void onState(int state);
    }

    public static final class StateMachine {
        private final ArrayList<StateAction> enterActions = new ArrayList<>();
        private final ArrayList<StateAction> exitActions = new ArrayList<>();
        /**
         * Starts at STATE_CHECKING until the first check or refresh.
         */
        private int state = STATE_CHECKING;

        public void addEnterAction(StateAction action) {
            enterActions.add(action);
        }

        public void addExitAction(StateAction action) {
            exitActions.add(action);
        }

        public int getState() {
            return state;
        }

        /**
         * A move to the current state does nothing, so repeated checks or refreshes do not rerun
         * actions. Example: checking to granted calls each exit action with 0, sets the state,
         * then calls each enter action with 1.
         */
        void moveTo(int newState) {
            if (newState == state) {
                return;
            }
            int old = state;
            // Loops over copies, so an action may add actions without breaking the loop; the new
            // ones run from the next change on.
            for (StateAction action : new ArrayList<>(exitActions)) {
                action.onState(old);
            }
            state = newState;
            for (StateAction action : new ArrayList<>(enterActions)) {
                action.onState(newState);
            }
        }
    }

    private final ActivityAdapter activityAdapter;
    private final String searchType;
    private final CaptureComponent captureComponent;
    private final StateMachine stateMachine = new StateMachine();

    public CaptureStateManager(ActivityAdapter activityAdapter, String searchType, CaptureComponent captureComponent) {
        this.activityAdapter = activityAdapter;
        this.searchType = searchType;
        this.captureComponent = captureComponent;
    }

    public StateMachine getStateMachine() {
        return stateMachine;
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(activityAdapter.getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the camera permission unless it is granted. */
    public void checkPermission() {
        // Already granted, so no request is shown.
        if (hasCameraPermission()) {
            stateMachine.moveTo(STATE_GRANTED);
            return;
        }
        Activity activity = activityAdapter.getActivity();
        DynaPermission permission = DynaPermission.getInstance(activity);
        permission.addPermissions(Manifest.permission.CAMERA);
        // The listener is set before check, so the answer reaches it.
        permission.setPermissionListener(new PermissionListener() {
            @Override
            public void onRationale(String[] permissions) {
            }

            @Override
            public void onGranted(String p) {
                stateMachine.moveTo(STATE_GRANTED);
            }

            @Override
            public void onDenied(String p, boolean isIntercept) {
                stateMachine.moveTo(STATE_DENIED);
            }
        });
        permission.check();
    }

    /** Re-reads the permission (it may have changed while the page was away). */
    public void refresh() {
        // Goes only to granted or denied, never back to checking; if the permission is unchanged,
        // no action runs.
        stateMachine.moveTo(hasCameraPermission() ? STATE_GRANTED : STATE_DENIED);
    }
}
