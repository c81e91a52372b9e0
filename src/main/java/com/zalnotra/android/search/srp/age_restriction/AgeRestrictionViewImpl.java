/*
 * Shows the age disclaimer as a popup over the activity and forwards the user's choices to the
 * presenter. The dialog and its root layout are built in i0, which must run before showPopup,
 * since the popup wraps that root. Confirm, decline and close each dismiss the popup, and the
 * dismiss listener clears the field so the next showPopup builds a new one.
 */
package com.zalnotra.android.search.srp.age_restriction;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.age_restriction.bean.AgeMessageBean;
import com.zalnotra.android.search.srp.disclaimer.DisclaimerDialog;

public final class AgeRestrictionViewImpl extends com.taobao.android.searchbaseframe.widget.b_2<RelativeLayout, AgeRestrictionPresenter> implements AgeRestrictionView, DisclaimerDialog.DisclaimerDialogCallbacks {
    private DisclaimerDialog disclaimerDialog;
    private RelativeLayout rootView;
    private PopupWindow popupWindow;

    @Override
    public void onConfirm() {
        getPresenter().onAgeConfirmed();
        // The presenter is told before the popup closes; popupWindow is non-null only while the
        // popup is showing.
        popupWindow.dismiss();
    }

    @Override
    public void onDecline() {
        getPresenter().onAgeDeclined();
        popupWindow.dismiss();
    }

    @Override
    public void onDoNotAskChanged(boolean doNotAsk) {
        getPresenter().setRememberChoice(doNotAsk);
    }

    @Override
    public void showMessage(AgeMessageBean ageData) {
        // Before i0 has run there is no dialog and the message is dropped.
        if (disclaimerDialog == null) {
            return;
        }
        disclaimerDialog.setErrorInfo(ageData.getMessage(), ageData.getConfirmMessage(), ageData.getDeclineMessage());
    }

    @Override
    public void onClose() {
        popupWindow.dismiss();
    }

    @Override
    public RelativeLayout i0(Activity activity, @Nullable ViewGroup parentView) {
        disclaimerDialog = new DisclaimerDialog(activity);
        // The dialog reports its buttons and the do-not-ask toggle to this object through the
        // callback methods above.
        disclaimerDialog.setActionListeners(this);
        rootView = disclaimerDialog.getRoot();
        return rootView;
    }

    @Override
    public void showPopup(Activity activity) {
        // One popup at a time: a call while one is showing does nothing.
        if (popupWindow != null) {
            return;
        }
        //popup menu must be attached to something
        View parentAnchor = activity.getWindow().getDecorView();
        popupWindow = new PopupWindow(rootView);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(0);
        // Height is that of the content area and width that of the whole decor view.
        int h = parentAnchor.findViewById(android.R.id.content).getHeight();
        int w = parentAnchor.getWidth();
        popupWindow.setWidth(w);
        popupWindow.setHeight(h);
        popupWindow.showAtLocation(parentAnchor, Gravity.NO_GRAVITY, 0, android.taobao.windvane.extra.jsbridge.JsBridgeUtils.spareValue);
        // The dialog fades in only after the popup is on screen.
        if (disclaimerDialog != null) disclaimerDialog.fadeIn();
    }
}
