/*
 * Bottom sheet that either invites the user to turn on biometric login or confirms it was turned
 * on, chosen by isSuccess at construction. isFromRegister checks whether the top activity in
 * LoginConstants.activities is a sign-up screen. That check picks the title and the "signUp" or
 * "signIn" scene for the exposure event sent on show and the click events from onClick. Not now
 * and close record a cancel click and dismiss. Begin records an accept click, calls the registered
 * OnBeginBiometricClickListener and then dismisses.
 */
package com.alvavia.android.login.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.tracker.UtEventHelper;
import com.alvavia.android.login.user.model.constants.LoginConstants;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BiometricBottomSheetDialog extends BottomSheetDialog implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    private OnBeginBiometricClickListener beginClickListener;

    /**
     * hideTitle only blanks the title text; whether the title view is visible is still decided by
     * isSuccess.
     */
    public BiometricBottomSheetDialog(@NonNull Context context, boolean isSuccess, boolean hideTitle) {
        super(context, 0);
        CharSequence charSequence;
        View rootView = View.inflate(context, R.layout.arise_biometric_bottom_sheet_dialog_layout, null);
        setContentView(rootView);
        FontTextView tipView = (FontTextView) rootView.findViewById(R.id.textBiometricLoginTip);
        FontTextView msgView = (FontTextView) rootView.findViewById(R.id.textBiometricLoginMsg);
        FontTextView closeTipView = (FontTextView) rootView.findViewById(R.id.btnBiometricCloseTip);
        View dividerView = rootView.findViewById(R.id.viewDivider);
        LinearLayout btnContainer = (LinearLayout) rootView.findViewById(R.id.linearBtnContainer);
        // On success only the close action is shown; the title is made invisible but still takes
        // up space.
        if (isSuccess) {
            tipView.setVisibility(View.INVISIBLE);
            closeTipView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            btnContainer.setVisibility(View.GONE);
            msgView.setText(LazGlobal.application.getResources().getText(R.string.arise_open_biometric_login_success));
        } else {
            tipView.setVisibility(View.VISIBLE);
            closeTipView.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
            btnContainer.setVisibility(View.VISIBLE);
            msgView.setText(LazGlobal.application.getResources().getText(R.string.arise_open_biometric_login_guide_text));
        }
        // The title depends on isFromRegister, read once here, so it reflects the top activity
        // when the dialog is built.
        if (!hideTitle) {
            if (isFromRegister()) {
                charSequence = LazGlobal.application.getResources().getText(R.string.arise_open_biometric_register_guide_title);
            } else {
                charSequence = LazGlobal.application.getResources().getText(R.string.arise_open_biometric_login_guide_title);
            }
        } else {
            charSequence = "";
        }
        tipView.setText(charSequence);
        final ConstraintLayout container = (ConstraintLayout) rootView.findViewById(R.id.biometricContainer);
        FontTextView notNowBtn = (FontTextView) rootView.findViewById(R.id.btnNotNow);
        FontTextView beginBtn = (FontTextView) rootView.findViewById(R.id.btnBeginBiometric);
        final LottieAnimationView biometricAnim = (LottieAnimationView) rootView.findViewById(R.id.imageBiometricGif);
        TUrlImageView closeImage = (TUrlImageView) rootView.findViewById(R.id.imageCloseBiometricSheetDialog);
        // The root's layout params are reused for the container, with height set to 80% of the
        // screen. For example, a 2400-pixel screen gives 1920; the cast drops any fraction.
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = (int) ((context != null ? context.getResources().getDisplayMetrics().heightPixels : 0) * 0.8d);
        container.setLayoutParams(layoutParams);
        notNowBtn.setOnClickListener(this);
        beginBtn.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        // The show and dismiss listeners are each given the Lottie animation view.
        setOnShowListener(new BiometricShowListener(biometricAnim));
        setOnDismissListener(new BiometricDismissListener(biometricAnim));
    }

    /**
     * Reads the last entry of LoginConstants.activities and compares its simple class name with
     * the two sign-up screens. An empty list makes get(-1) throw; that is caught, logged and read
     * as sign-in. Because the match is by simple name, renaming either activity class changes the
     * result.
     */
    private static boolean isFromRegister() {
        try {
            ArrayList<LazActivity> arrayList = LoginConstants.activities;
            String simpleName = arrayList.get(arrayList.size() - 1).getClass().getSimpleName();
            return TextUtils.equals(simpleName, "CompleteSignUpActivity") || TextUtils.equals(simpleName, "AuthorizePersonalActivity");
        } catch (Exception e) {
            MrvLogger.error("login", "BiometricBottomSheetDialog.isFromRegister", e);
            return false;
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        // Not now and the close image take the cancel path. Begin takes the accept path. Any other
        // id returns without dismissing.
        if (id != R.id.btnNotNow && id != R.id.imageCloseBiometricSheetDialog) {
            if (id != R.id.btnBeginBiometric) {
                return;
            }
            // The scene is worked out again on each click, so it follows the top activity at tap
            // time.
            String scene = "signUp";
            if (!isFromRegister()) {
                scene = "signIn";
            }
            HashMap<String, String> params = LoginAnalytics.buildCommonParams();
            params.put("clickType", "accept");
            UtEventHelper.sendClickEvent("member_signup", "/member.biometric_register.dialog_click", "", scene, params);
            // The begin listener runs before dismiss(), while the dialog is still showing; with no
            // listener set, begin only logs and dismisses.
            OnBeginBiometricClickListener onBeginBiometricClickListener = this.beginClickListener;
            if (onBeginBiometricClickListener != null) {
                onBeginBiometricClickListener.onClick(view);
            }
        } else {
            String scene = "signUp";
            if (!isFromRegister()) {
                scene = "signIn";
            }
            HashMap<String, String> params = LoginAnalytics.buildCommonParams();
            params.put("clickType", "cancel");
            UtEventHelper.sendClickEvent("member_signup", "/member.biometric_register.dialog_click", "", scene, params);
        }
        // Reached by all three buttons, since other ids returned earlier.
        dismiss();
    }

    public OnBeginBiometricClickListener getOnBeginBiometricClickListener() {
        return this.beginClickListener;
    }

    public void setOnBeginBiometricClickListener(OnBeginBiometricClickListener onBeginBiometricClickListener) {
        this.beginClickListener = onBeginBiometricClickListener;
    }

    @Override // android.app.Dialog
    public final void show() {
        // The exposure event is sent only after super.show() returns.
        super.show();
        UtEventHelper.sendExposureEvent("member_signup", "/member.biometric_register.dialog_exp", "", isFromRegister() ? "signUp" : "signIn", LoginAnalytics.buildCommonParams());
    }

    public interface OnBeginBiometricClickListener {
        void onClick(View view);
    }


}
