/*
 * Base dialog for push popups shown at the top of an activity. The constructor sets up a
 * full-width, non-focusable window, inflates the layout, hands it to the subclass through
 * initContentView and attaches an AccsPushTouchListener. show reports display and schedules an
 * auto-dismiss after the bean's getDismissTime. The static helpers for clicks and slide-dismiss
 * notify listeners, dismiss the dialog and cancel that scheduled task. onDismiss forwards to both
 * the tracking listener and any listener given to setOnDismissListener.
 */
package com.zalnotra.android.interaction.accspush;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.zalnotra.android.threadpool.TaskExecutor;
import com.zaldelio.android.R;

public abstract class AccsPushDialog<BEAN extends AccsPushBean> extends AppCompatDialog implements
        DialogInterface.OnDismissListener {

    /**
     * Holds the caller's listener; the dialog itself is what gets registered with the superclass,
     * so onDismiss can call both.
     */
    protected DialogInterface.OnDismissListener dismissListener;

    protected Activity activity;
    protected BEAN accsPushBean;

    /**
     * current page for track
     */
    protected String trackPageName;
    /**
     * Not taken from the bean; it stays null until setAccsPushListener is called, which is why
     * every callback is null-checked.
     */
    protected IAccsPushListener accsPushListener;
    protected OnPushClickListener pushClickListener;

    private View contentView;
    /**
     * Read and written by package code only through the static accessors below.
     */
    private float slideOffset;
    private int touchSlop;

    public AccsPushDialog(BEAN accsPushBean, @NonNull Activity currActivity) {
        super(currActivity, R.style.MissionPoplayerDialog);
        this.activity = currActivity;
        this.accsPushBean = accsPushBean;
        // Computed once here, and passed to every tracking callback.
        this.trackPageName = accsPushBean.getTrackPageName(currActivity);
        this.touchSlop =  ViewConfiguration.get(currActivity).getScaledTouchSlop();

        setCancelable(true);
        // Back press cancels the dialog, but a touch outside does not.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.MissionPoplayerAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        // Assigned rather than OR-ed, so these three flags replace the window's existing flags;
        // the dialog does not take key focus.
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.setAttributes(params);

        // Inflated without a parent; the window params are supplied by setContentView below.
        contentView = LayoutInflater.from(activity).inflate(R.layout.interaction_mission_poplayer, null);
        // Called from the base constructor before subclass field initialisers run, so
        // implementations must not rely on their own fields.
        initContentView(contentView);
        contentView.setOnTouchListener(new AccsPushTouchListener(this));
        setContentView(contentView, params);
    }

    abstract protected void initContentView(View contentView);

    static void handleSlideDismiss(AccsPushDialog dialog) {
        if (dialog.accsPushListener != null) {
            dialog.accsPushListener.onActionSlideDismiss(dialog.trackPageName);
        }
        dialog.dismissSafely();
        // Removing the callback after dismissing stops the scheduled auto-dismiss from firing and
        // reporting onActionAutoDismiss.
        TaskExecutor.getUiHandler().removeCallbacks(dialog.autoDismissRunnable);
    }

    /**
     * Order matters: tracking first, then the click listener while the dialog is still showing,
     * then the dismiss.
     */
    static void handleClick(AccsPushDialog dialog) {
        if (dialog.accsPushListener != null) {
            dialog.accsPushListener.onActionClick(dialog.trackPageName);
        }
        if (dialog.pushClickListener != null) {
            dialog.pushClickListener.onPushClick(dialog);
        }
        dialog.dismissSafely();
        TaskExecutor.getUiHandler().removeCallbacks(dialog.autoDismissRunnable);
    }

    static float getSlideOffset(AccsPushDialog dialog) {
        return dialog.slideOffset;
    }

    static View getContentViewOf(AccsPushDialog dialog) {
        return dialog.contentView;
    }

    static int getTouchSlop(AccsPushDialog dialog) {
        return dialog.touchSlop;
    }

    static void setSlideOffset(AccsPushDialog dialog, float value) {
        dialog.slideOffset = value;
    }

    public BEAN getAccsPushBean() {return accsPushBean;}

    public Activity getActivity() {return activity;}

    public View getContentView() {return contentView;}

    @Override
    public final void show() {
        super.show();
        if (this.accsPushListener != null) {
            this.accsPushListener.onActionDisplay(trackPageName);
        }
        // Uses the bean's delay, which is 5000 ms unless the bean overrides it.
        TaskExecutor.postUiDelayed(this.accsPushBean.getDismissTime(), this.autoDismissRunnable);
    }

    /**
     * Returns true only when the dialog is showing and its base context is an Activity that is
     * neither finishing nor destroyed. A finishing or destroyed activity still gets a dismiss()
     * but returns false. A hidden dialog, a non-Activity base context or an exception also returns
     * false.
     */
    public final boolean dismissSafely() {
        try {
            if (!isShowing()) {
                return false;
            }
            Context context = getContext();
            Context currContext = null;
            if (context instanceof ContextWrapper) {
                currContext = ((ContextWrapper) context).getBaseContext();
            }
            if (currContext == null) {
                return false;
            }
            if (currContext instanceof Activity) {
                Activity activity = ((Activity) currContext);
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dismiss();
                    return true;
                }
                dismiss();
            }
        } catch (Exception e) {
            // nothing
        }
        return false;
    }

    /**
     * One instance per dialog, so the same runnable that is posted in show can be removed by the
     * handlers.
     */
    private Runnable autoDismissRunnable = new AutoDismissTask(this);

    /**
     * Runs only after setOnDismissListener has been called, because that is where the dialog
     * registers itself.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (accsPushListener != null) {
            accsPushListener.onActionDismiss(trackPageName);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public void setAccsPushListener(IAccsPushListener accsPushListener) {this.accsPushListener = accsPushListener;}

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // Registers this dialog even when the listener passed in is null.
        super.setOnDismissListener(this);
        this.dismissListener = listener;
    }

    public void setOnPushClickListener(OnPushClickListener pushClickListener) {this.pushClickListener = pushClickListener;}

    public interface OnPushClickListener {
        void onPushClick(AccsPushDialog accsPushDialog);
    }

    static final class AutoDismissTask implements Runnable {

        final AccsPushDialog dialog;

        AutoDismissTask(AccsPushDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void run() {
            // The auto-dismiss event is reported only when dismissSafely actually dismissed the
            // dialog.
            if (dialog.dismissSafely()) {
                if (dialog.accsPushListener != null) {
                    dialog.accsPushListener.onActionAutoDismiss(dialog.trackPageName);
                }
            }
        }
    }
}
