/*
 * Extends the common H5 sheet with a dialog that hides the soft keyboard before it is cancelled or
 * dismissed. When shown, the sheet opens fully expanded and cannot be hidden by dragging.
 */
package com.alvavia.android.trade.core.panel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zaldelio.android.R;

public class ShippingH5PageBottomSheetDialog extends CommonH5PageBottomSheetDialog {


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the fragment's theme so the sheet keeps the same styling as the base dialog.
        final KeyboardHidingBottomSheetDialog dialog = new KeyboardHidingBottomSheetDialog(getContext(), getTheme());
        // The bottom-sheet frame exists only once the dialog is shown, so its behaviour is
        // configured in the show listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialogInterface) {
                try {
                    FrameLayout bottomSheet = (FrameLayout) dialog
                            .findViewById(R.id.design_bottom_sheet);
                    // Stores the behaviour in the inherited bottomBehavior field.
                    bottomBehavior = BottomSheetBehavior.from(bottomSheet);
                    bottomBehavior.setHideable(false);
                    // Skipping the collapsed state with hiding disabled keeps the sheet fully
                    // expanded.
                    bottomBehavior.setSkipCollapsed(true);
                    bottomBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } catch (Exception e) {
                }
            }
        });
        return dialog;
    }

    static final class KeyboardHidingBottomSheetDialog extends BottomSheetDialog {

        public KeyboardHidingBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
            super(context, theme);
        }

        /**
         * Needs the focused view's window token. With nothing focused there is no keyboard to
         * close, so it returns.
         */
        private void hideKeyboard() {
            try {
                View focusedView = getCurrentFocus();
                if (focusedView == null) {
                    return;
                }

                InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(),
                        0);
            } catch (Exception e) {
                e.getMessage();
            }
        }

        @Override
        public void cancel() {
            // Hiding comes before super.cancel, while the focused view still has its window token.
            hideKeyboard();
            super.cancel();
        }

        @Override
        public void dismiss() {
            // Same order as cancel: the keyboard is hidden before the window is torn down.
            hideKeyboard();
            super.dismiss();
        }
    }
}
