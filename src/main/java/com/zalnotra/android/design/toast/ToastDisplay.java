/*
 * Shows a custom content view as a popup, a Snackbar or a system Toast, and cancels whichever is
 * showing. The setters only store options; show reads them and picks the path. A PopupWindow is
 * used when enablePopup was called and the context resolves to an Activity. Otherwise a Snackbar
 * is used when notifications are not found enabled and an anchor exists, and a Toast in every
 * remaining case. The shown object is kept in a field so that cancel and the delayed dismiss tasks
 * can close it.
 */
package com.zalnotra.android.design.toast;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.zaldelio.android.R;

import java.lang.reflect.InvocationTargetException;

public final class ToastDisplay {
  private boolean notificationCheckEnabled = true;
  private boolean showAsPopup = false;
  private Context context;
  private PopupWindow popupWindow;
  private Snackbar snackbar;
  private Toast toast;
  private View contentView, contentLayout, anchorView;
  private int duration = Toast.LENGTH_LONG;
  private int gravity = Gravity.BOTTOM;
  private int xOffset = 0;
  private int yOffset = 0;
  private int bottomMargin = 0;
  private int topMargin = 0;
  private int leftMargin = 0;
  private int rightMargin = 0;
  private int height = 0; // only Snackbar used
  private boolean animated = false;

  public ToastDisplay(Context context) {
    this.context = context;
  }

  /**
   * Clears all three holders, so a second cancel is a no-op and show can be called again.
   */
  public final void cancel() {
    if (snackbar != null) {
      if (snackbar.isShown()) {
        snackbar.dismiss();
      }
      snackbar = null;
    }

    if (toast != null) {
      toast.cancel();
      toast = null;
    }

    if (popupWindow != null) {
      if (popupWindow.isShowing()) {
        popupWindow.dismiss();
      }
      popupWindow = null;
    }
  }

  public final void setBottomMargin(int bottomMargin) {
    this.bottomMargin = bottomMargin;
  }

  public final void setContentLayout(LinearLayout layout) {
    this.contentLayout = layout;
  }

  public final void setHeight(int height) {
    this.height = height;
  }

  public final void setDuration2(int duration) {
    this.duration = duration;
  }

  /**
   * Also resets xOffset to 0, which no setter changes otherwise.
   */
  public final void setGravity(int gravity, int yOffset) {
    this.gravity = gravity;
    this.xOffset = 0;
    this.yOffset = yOffset;
  }

  /**
   * Resets topMargin to 0. Only the popup and Snackbar paths read these margins.
   */
  public final void setMargins2(int leftMargin, int rightMargin, int bottomMargin) {
    this.leftMargin = leftMargin;
    this.topMargin = 0;
    this.rightMargin = rightMargin;
    this.bottomMargin = bottomMargin;
  }

  public final void enableAnimation() {
    this.animated = true;
  }

  public final void setAnchorView(View anchorView) {
    this.anchorView = anchorView;
  }

  public final void setContentView(View view) {
    this.contentView = view;
  }

  public final void enablePopup() {
    this.showAsPopup = true;
  }

  public final void enableNotificationCheck() {
    this.notificationCheckEnabled = true;
  }

  /**
   * The click listener is attached only on the Snackbar path; the popup and Toast paths ignore it.
   */
  public final void show(View.OnClickListener listener) {

    // When a popup is requested but no Activity is found, nothing here runs and control falls
    // through to the Toast at the end, skipping the Snackbar.
    if (showAsPopup && this.contentView != null) {
      Activity activity = null;
      // Looks only one wrapper level deep: the context itself or the base of a ContextWrapper.
      if (context instanceof Activity) {
        activity = (Activity) context;
      } else if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() instanceof Activity) {
        activity = (Activity) ((ContextWrapper) context).getBaseContext();
      }
      if (activity != null) {
        contentView.setPadding(0, 0, 0, 0);

        PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View parent = activity.getWindow().getDecorView();

        if (animated) {
          pop.setAnimationStyle(R.style.AriseDesignNotificationAnimation);
        }
        // Anchored below the window's decor view using the stored offsets and gravity.
        pop.showAsDropDown(parent, xOffset, yOffset, gravity);

        popupWindow = pop;

        contentView.post(new Runnable() {
          @Override
          public void run() {
            // Deferred until after the popup is shown. The margins are set only if the view's
            // params at that point are margin params.
            if (contentView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
              ((ViewGroup.MarginLayoutParams) contentView.getLayoutParams()).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            }
            // Only durations of 1000 ms or more are dismissed automatically. 0 or 1, which is what
            // ToastBuilder passes, leave the popup up until cancel.
            if (duration >= 1000) {
              contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                  if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                  }
                  popupWindow = null;
                }
              }, duration);
            }
          }
        });

        return;
      }
    } else {
      boolean enabled = false;

      // The check runs only when notificationCheckEnabled is false. With it true, as both the
      // default and enableNotificationCheck set it, enabled stays false and the Snackbar path is
      // tried first.
      if (!this.notificationCheckEnabled) {
        Context c = this.context;

        try {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N, NotificationManager answers directly; older versions ask
            // AppOpsManager through reflection.
            NotificationManager notificationManager = (NotificationManager) c.getSystemService("notification");
            if (notificationManager != null) {
              enabled = notificationManager.areNotificationsEnabled();
            } else {
              enabled = false;
            }
          } else {
            AppOpsManager appOpsManager = (AppOpsManager) c.getSystemService("appops");
            ApplicationInfo applicationInfo = c.getApplicationInfo();
            String packageName = c.getApplicationContext().getPackageName();
            int uid = applicationInfo.uid;
            try {
              Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
              int result = (Integer) appOpsClass.getMethod("checkOpNoThrow", int.class, int.class, String.class)
                  .invoke(appOpsManager,
                      ((Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class)).intValue(),
                      uid, packageName);
              // 0 is AppOpsManager.MODE_ALLOWED. Any reflection failure below treats notifications
              // as enabled, which leads to the Toast.
              enabled = result == 0;
            } catch (NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException | ClassNotFoundException e) {
              enabled = true;
            }
          }
        } catch (Exception e) {
          enabled = true;
        }
      }

      // A Snackbar replaces the system toast unless notifications were checked and found enabled
      if (!enabled) {
        Activity activity = null;
        if (context instanceof Activity) {
          activity = (Activity) context;
        } else if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() instanceof Activity) {
          activity = (Activity) ((ContextWrapper) context).getBaseContext();
        }
        if (activity != null) {
          // Any exception in this block is swallowed and the Toast at the end is shown instead.
          try {
            if (this.anchorView == null) {
              // Without an anchor the Activity's content frame is used, and it is stored for later
              // calls to show.
              this.anchorView = activity.findViewById(android.R.id.content);
            }
            View anchor = this.anchorView;
            if (anchor != null) {
              // Example: duration 1 gives LENGTH_LONG, 0 or less gives LENGTH_SHORT, and 3000
              // gives LENGTH_INDEFINITE, closed by the task posted below after 3000 ms. The text
              // is empty because the custom view is added to the bar instead.
              Snackbar snackbar = Snackbar.make(anchor, "", (this.duration < 1000) ? ((this.duration > 0) ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT) : Snackbar.LENGTH_INDEFINITE);
              Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

              // Zero padding and the transparent background below let the custom view fill the bar
              // with its own look.
              snackbarLayout.setPadding(0, 0, 0, 0);
              android.view.ViewGroup.LayoutParams lp = snackbarLayout.getLayoutParams();
              if (lp instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) lp).gravity = gravity;
                ((FrameLayout.LayoutParams) lp).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                ((FrameLayout.LayoutParams) lp).width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (height > 0) {
                  ((FrameLayout.LayoutParams) lp).height = height;
                }
              }

              snackbarLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

              // addView throws if contentView already has a parent, and the catch then drops to
              // the Toast path.
              snackbarLayout.addView(this.contentView);

              if (listener != null) {
                // The listener goes on the content row when one was set, and otherwise on the
                // whole content view.
                View clickTarget = this.contentLayout;
                if (clickTarget == null) {
                  clickTarget = this.contentView;
                }
                clickTarget.setOnClickListener(listener);
              }

              snackbar.show();
              this.snackbar = snackbar;
              if (this.duration >= 1000) {
                snackbarLayout.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    if (ToastDisplay.this.snackbar != null && ToastDisplay.this.snackbar.isShown()) {
                      ToastDisplay.this.snackbar.dismiss();
                    }
                    ToastDisplay.this.snackbar = null;
                  }
                }, this.duration);
              }

              return;
            }
          } catch (Exception ignored) {
          }
        }
      }
    }

    // Reached when the Snackbar path was skipped or failed, or when a popup found no Activity.
    Toast toastMsg = new Toast(this.context);
    toastMsg.setGravity(this.gravity, this.xOffset, this.yOffset);
    toastMsg.setDuration(duration <= 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
    toastMsg.setView(this.contentView);
    toastMsg.show();
    this.toast = toastMsg;
    if (animated && this.contentView != null) {
      this.contentView.post(new Runnable() {
        @Override
        public void run() {
          // The view starts one measured height above its place and slides down over 500 ms. The
          // post lets the view be measured first.
          ToastDisplay.this.contentView.setTranslationY(-ToastDisplay.this.contentView.getMeasuredHeight());
          contentView.animate().setDuration(500).translationY(0).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        }
      });
    }
  }
}
