/*
 * Bottom sheet asking whether to turn biometric login off. Deactivate calls the
 * BiometricCloseCallback, sets isDeactivate and dismisses. The keep button and close image only
 * dismiss. The content container is sized to 80% of the screen height, and a show listener is
 * attached.
 */
package com.alvavia.android.login.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public class CloseBiometricBottomSheetDialog extends BottomSheetDialog implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Once set, nothing here resets it, so code reading it after dismissal can tell deactivation
     * from the other exits.
     */
    public boolean isDeactivate = false;
    private BiometricCloseCallback closeCallback;

    public CloseBiometricBottomSheetDialog(@NonNull Context context) {
        super(context, 0);
        View rootView = View.inflate(context, R.layout.arise_biometric_close_sheet_dialog_layout, null);
        setContentView(rootView);
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(R.id.biometricCloseContainer);
        FontTextView deactivateBtn = (FontTextView) rootView.findViewById(R.id.btnDeactivate);
        FontTextView maintainBtn = (FontTextView) rootView.findViewById(R.id.btnBeginMantain);
        TUrlImageView closeImage = (TUrlImageView) rootView.findViewById(R.id.imageCloseBiometricSheetDialog);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // With a null context the height stays 0; otherwise, for example, 2000 pixels gives a
        // container 1600 pixels tall after truncation.
        int heightPixels = 0;
        if (context != null) {
            heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        }
        layoutParams.height = (int)(heightPixels * 0.8d);
        constraintLayout.setLayoutParams(layoutParams);
        deactivateBtn.setOnClickListener(this);
        maintainBtn.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        setOnShowListener(new BottomSheetExpandListener());
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        // Close and keep skip to dismiss; deactivate runs the callback first; any other id returns
        // without dismissing.
        if (id != R.id.imageCloseBiometricSheetDialog && id != R.id.btnBeginMantain) {
            if (id != R.id.btnDeactivate) {
                return;
            }
            // The callback runs before isDeactivate is set, so it still reads false there.
            BiometricCloseCallback biometricCloseCallback = this.closeCallback;
            if (biometricCloseCallback != null) {
                biometricCloseCallback.onClose();
            }
            this.isDeactivate = true;
        }
        dismiss();
    }

    /**
     * Without a callback, deactivate still sets the flag and dismisses.
     */
    public final void setCloseCallback(BiometricCloseCallback closeHandler) {
        this.closeCallback = closeHandler;
    }

    public interface BiometricCloseCallback {
        void onClose();
    }
}
