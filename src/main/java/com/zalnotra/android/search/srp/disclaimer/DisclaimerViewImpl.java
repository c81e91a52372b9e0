/*
 * Creates the dialog in i0 and keeps its root, then shows that root in a focusable PopupWindow
 * that covers the decor width and the content height. Confirm and decline report to the presenter
 * and then close the popup; the check box only records the choice; a tap on the dimmed area just
 * closes the popup. popupWindow is non-null only while the popup is showing, because its dismiss
 * listener clears it.
 */
package com.zalnotra.android.search.srp.disclaimer;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.disclaimer.bean.DisclaimerBean;

/**
 * Shows the {@link DisclaimerDialog} in a full-screen popup and passes the user's choice to the
 * presenter.
 */
public final class DisclaimerViewImpl extends com.taobao.android.searchbaseframe.widget.b_2<RelativeLayout, DisclaimerPresenter> implements DisclaimerView, DisclaimerDialog.DisclaimerDialogCallbacks {
    private DisclaimerDialog disclaimerDialog;
    private RelativeLayout rootView;
    private PopupWindow popupWindow;

    @Override
    public void onConfirm() {
        getPresenter().onDisclaimerConfirmed();
        dismiss();
    }

    @Override
    public void onDecline() {
        getPresenter().onDisclaimerDeclined();
        dismiss();
    }

    @Override
    public void onDoNotAskChanged(boolean doNotAsk) {
        getPresenter().setRememberChoice(doNotAsk);
    }

    @Override
    public void onClose() {
        dismiss();
    }

    /**
     * Dismissing runs the dismiss listener, which clears popupWindow and lets showPopup show the
     * prompt again.
     */
    private void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void showMessage(DisclaimerBean disclaimer) {
        // Before i0 has built the dialog there is nothing to fill, so the call is ignored.
        if (disclaimerDialog == null) {
            return;
        }
        disclaimerDialog.setErrorInfo(disclaimer.getMessage(), disclaimer.getConfirmMessage(), disclaimer.getDeclineMessage());
    }

    @Override
    public RelativeLayout i0(Activity activity, @Nullable ViewGroup parentView) {
        disclaimerDialog = new DisclaimerDialog(activity);
        disclaimerDialog.setActionListeners(this);
        rootView = disclaimerDialog.getRoot();
        return rootView;
    }

    @Override
    public void showPopup(Activity activity) {
        // Stops a second popup while one is showing, and stops a popup before i0 has built the
        // root.
        if (popupWindow != null || rootView == null) {
            return;
        }
        View parentAnchor = activity.getWindow().getDecorView();
        popupWindow = new PopupWindow(rootView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
            }
        });
        // A transparent background lets the dialog's own dimmed root show through.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(0);
        popupWindow.setWidth(parentAnchor.getWidth());
        // Takes the height of the content view, which is 0 until the activity has been laid out.
        popupWindow.setHeight(parentAnchor.findViewById(android.R.id.content).getHeight());
        popupWindow.showAtLocation(parentAnchor, Gravity.NO_GRAVITY, 0, 0);
        // Runs after the popup is shown, so the whole fade-in is visible.
        disclaimerDialog.fadeIn();
    }
}
