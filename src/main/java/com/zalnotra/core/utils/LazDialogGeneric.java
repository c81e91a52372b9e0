/*
 * Wraps an AlertDialog.Builder so callers can build a dialog from resource ids, text or HTML,
 * change the builder, then show and dismiss it safely against a finishing Activity. The
 * newInstance factories fill the builder and record the message and button texts. Builder setters
 * only affect the next show(), which creates a new AlertDialog, restyles its text, and can hold
 * the positive button disabled for a moment. overrideYesListener and overrideNoListener act only
 * on a dialog that is already showing.
 */
package com.zalnotra.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.zaldelio.android.R;

/**
 * Wrapper for a generic alert dialog.
 */

public class LazDialogGeneric {
    /**
     * Shared sentinel 0: as a string id it hides that part, as an icon it means none, as a theme
     * it lets the builder pick the context's default dialog theme.
     */
    public static final int HIDE = 0;
    protected AlertDialog.Builder builder;
    private CharSequence contentText;
    protected Context ctx;
    /**
     * Button texts are stored as "" rather than null so setOnClickListener can re-register buttons
     * later.
     */
    private CharSequence negativeText;
    private CharSequence positiveText;
    /**
     * Set by show() and cleared by dismiss(), so show() after dismiss() builds a new dialog.
     */
    public AlertDialog alertDialog = null;
    private DialogInterface.OnShowListener onShowListener;
    /**
     * Nothing in this class sets this flag; show() reads it to give the window a transparent
     * background.
     */
    protected boolean transparentBackground = false;

    /**
     * Does nothing unless ctx is an Activity that is not finishing, or when a dialog is already
     * showing. Any exception is caught and dropped.
     */
    public void show() {
        try {
            if ((ctx instanceof Activity) && !((Activity) ctx).isFinishing()) {
                if (alertDialog == null || !alertDialog.isShowing()) {

                    alertDialog = builder.create();
                    if (transparentBackground) {
                        alertDialog.getWindow()
                                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }

                    alertDialog.setOnShowListener(onShowListener);

                    // The dialog must be shown before styling because findViewById finds the
                    // title, message and button views only after showing installs the content.
                    alertDialog.show();

                    final AlertDialog dialog = alertDialog;
                    applyTextStyle(dialog, android.R.id.message, FontHelper.STYLE_NORMAL, R.dimen.dlg_message_size);
                    applyTextStyle(dialog, com.facebook.R.id.alertTitle, FontHelper.STYLE_SEMI_BOLD, R.dimen.dlg_title_size);
                    applyTextStyle(dialog, android.R.id.button1, FontHelper.STYLE_SEMI_BOLD, R.dimen.dlg_button_size);
                    applyTextStyle(dialog, android.R.id.button2, FontHelper.STYLE_SEMI_BOLD, R.dimen.dlg_button_size);

                    // Re-enabling goes through the local dialog rather than alertDialog, so it
                    // still reaches this instance if the field is cleared or replaced within the
                    // 1500 ms.
                    if (isDelayClick) {
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                            }
                        }, 1500);
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Maps HIDE to null, so the builder gets a null title, message or button and that part is left
     * out.
     */
    @Nullable
    private static String getStringOrNull(@StringRes int stringRes, @NonNull Context ctx) {
        return (stringRes == HIDE) ? null : ctx.getString(stringRes);
    }

    /**
     * Views missing from the dialog are skipped. The typeface uses the view's context, the size
     * the stored context's resources, in pixels.
     */
    private void applyTextStyle(AlertDialog dialog, @IdRes int id, int style, @DimenRes int size) {
        TextView tv = (TextView) dialog.findViewById(id);
        if (tv != null) {
            tv.setTypeface(FontHelper.getCurrentTypeface(tv.getContext(), style));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(size));
        }
    }

    /**
     * Every resource id given as HIDE becomes null. The dialog has no icon and uses the default
     * theme.
     */
    public static LazDialogGeneric newInstance(@NonNull Context ctx, @StringRes int titleRes, @StringRes
            int messageRes, @StringRes int negativeBtnRes, @StringRes int positiveBtnRes, @Nullable
                                                    DialogInterface.OnClickListener onClickListener) {

        @Nullable
        String title = getStringOrNull(titleRes, ctx);
        @Nullable
        String message = getStringOrNull(messageRes, ctx);
        @Nullable
        String negativeBtn = getStringOrNull(negativeBtnRes, ctx);
        @Nullable
        String positiveBtn = getStringOrNull(positiveBtnRes, ctx);
        return newInstance(ctx, title, message, negativeBtn, positiveBtn, onClickListener);
    }

    public static LazDialogGeneric newInstance(@NonNull Context ctx, @Nullable CharSequence title, @Nullable
            CharSequence message, @DrawableRes int iconDrawable, @Nullable CharSequence negativeBtn, @Nullable
                                    CharSequence positiveBtn, @Nullable DialogInterface.OnClickListener onClickListener) {
        return newInstance(ctx, title, message, iconDrawable, negativeBtn, positiveBtn, onClickListener, HIDE);
    }

    /**
     * Core factory that the other newInstance variants reach. Both buttons share one listener,
     * which can tell them apart by the which argument. A button is only added when its text is
     * non-empty.
     */
    public static LazDialogGeneric newInstance(@NonNull Context ctx, @Nullable CharSequence title, @Nullable
            CharSequence message, @DrawableRes int iconDrawable, @Nullable CharSequence negativeBtn, @Nullable
                                                    CharSequence positiveBtn, @Nullable DialogInterface.OnClickListener onClickListener, int theme) {
        LazDialogGeneric dialog = new LazDialogGeneric();
        dialog.ctx = ctx;
        dialog.builder = new AlertDialog.Builder(ctx, theme);
        dialog.builder.setTitle(title);
        dialog.builder.setMessage(message);
        // Positive ids only, so HIDE (0) leaves the dialog without an icon.
        if (iconDrawable > 0) {
            dialog.builder.setIcon(iconDrawable);
        }
        dialog.contentText = message;
        dialog.positiveText = (positiveBtn == null ? "" : positiveBtn);
        dialog.negativeText = (negativeBtn == null ? "" : negativeBtn);
        if (!TextUtils.isEmpty(positiveBtn)) {
            dialog.builder.setPositiveButton(positiveBtn, onClickListener);
        }
        if (!TextUtils.isEmpty(negativeBtn)) {
            dialog.builder.setNegativeButton(negativeBtn, onClickListener);
        }
        return dialog;
    }

    public static LazDialogGeneric newInstance(@NonNull Context ctx, @Nullable CharSequence title, @Nullable
            CharSequence message, @Nullable CharSequence negativeBtn, @Nullable CharSequence positiveBtn, @Nullable
                                                    DialogInterface.OnClickListener onClickListener) {
        return newInstance(ctx, title, message, HIDE, negativeBtn, positiveBtn, onClickListener, HIDE);
    }

    public static LazDialogGeneric newInstance(@NonNull Context ctx, @Nullable CharSequence title, @Nullable
            CharSequence message, @Nullable CharSequence negativeBtn, @Nullable CharSequence positiveBtn, @Nullable
                                                    DialogInterface.OnClickListener onClickListener, int theme) {
        return newInstance(ctx, title, message, HIDE, negativeBtn, positiveBtn, onClickListener, theme);
    }

    /**
     * Resolves the ids as in newInstance, then parses the content as HTML.
     */
    public static LazDialogGeneric newInstanceWithHtmlContent(@NonNull Context ctx, @StringRes int titleRes,
            @StringRes int contentRes, @StringRes int negativeBtnRes, @StringRes int positiveBtnRes, @Nullable
                                      DialogInterface.OnClickListener onClickListener) {

        @Nullable
        String title = getStringOrNull(titleRes, ctx);
        @Nullable
        String message = getStringOrNull(contentRes, ctx);
        @Nullable
        String negativeBtn = getStringOrNull(negativeBtnRes, ctx);
        @Nullable
        String positiveBtn = getStringOrNull(positiveBtnRes, ctx);
        return newInstanceWithHtmlContent(ctx, title, message, negativeBtn, positiveBtn, onClickListener);
    }

    /**
     * The parsed Spanned becomes both the shown message and what getContent returns.
     */
    public static LazDialogGeneric newInstanceWithHtmlContent(@NonNull Context ctx, @Nullable CharSequence title,
            @Nullable String messageHtml, @Nullable CharSequence negativeBtn, @Nullable CharSequence positiveBtn,
                                      @Nullable DialogInterface.OnClickListener onClickListener) {
        @Nullable
        Spanned s = Html.fromHtml(messageHtml);
        return newInstance(ctx, title, s, negativeBtn, positiveBtn, onClickListener);
    }

    /**
     * Runs only while the Activity is not finishing. getActivity casts ctx, so a non-Activity
     * context throws here and the exception is swallowed.
     */
    public void dismiss() {
        try {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            }
        } catch (Throwable t) {
        }
    }

    public Activity getActivity() {
        return (Activity) ctx;
    }

    public CharSequence getContent() {
        return contentText;
    }

    public boolean isShowing() {
        return alertDialog != null && alertDialog.isShowing();
    }

    @Deprecated
    public boolean isVisible() {
        return isShowing();
    }

    /**
     * Replacing the button's View listener bypasses AlertDialog's own click handling, so the
     * dialog no longer dismisses itself on that press. Calls made before show() do nothing.
     */
    public void overrideNoListener(View.OnClickListener l) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(l);
        }
    }

    public void overrideYesListener(View.OnClickListener l) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(l);
        }
    }

    /**
     * Builder changes here and in the setters below only take effect on the next show().
     */
    public void setCancelable(boolean cancelable) {
        if (builder != null) {
            builder.setCancelable(cancelable);
        }
    }

    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener l) {
        if (builder == null) {
            return;
        }
        builder.setOnCancelListener(l);
    }

    /**
     * Registers the same listener on both buttons using the stored texts, replacing any listeners
     * passed to the factory.
     */
    public void setOnClickListener(@Nullable DialogInterface.OnClickListener l) {
        if (builder == null) {
            return;
        }
        builder.setNegativeButton(negativeText, l);
        builder.setPositiveButton(positiveText, l);
    }

    /**
     * A null listener or empty stored text leaves that button's earlier registration in place.
     */
    public void setOnClickListener(DialogInterface.OnClickListener negativeButtonListener, DialogInterface.OnClickListener positiveButtonListener) {
        if (builder == null) return;

        if (!TextUtils.isEmpty(negativeText) && negativeButtonListener != null)
            builder.setNegativeButton(negativeText, negativeButtonListener);
        if (!TextUtils.isEmpty(positiveText) && positiveButtonListener != null)
            builder.setPositiveButton(positiveText, positiveButtonListener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        if (builder != null) {
            builder.setOnDismissListener(l);
        }
    }

    /**
     * Kept in a field rather than on the builder because show() attaches it to each newly created
     * dialog.
     */
    public void setOnShowListener(DialogInterface.OnShowListener s) {
        if (builder == null) {
            return;
        }

        onShowListener = s;
    }

    /**
     * When true, show() disables the positive button for 1500 ms after the dialog appears.
     */
    public boolean isDelayClick = false;
}
