/*
 * Shows a popup inflated from a container layout with a close button, and holds its activity
 * weakly so that the popup does not keep the activity reachable. Every dismiss listener is
 * wrapped, so dismissal restores the activity window's alpha to 1, clears the dim flag and
 * releases the activity reference, and then the given listener runs.
 */
package com.zalnotra.android.uikit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.zaldelio.android.R;

import java.lang.ref.WeakReference;

public final class UikitDialog extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
  private final WeakReference<Activity> activityRef;

  public static UikitDialog create(@NonNull Activity activity) {
    return new UikitDialog(activity);
  }

  /**
   * Private, so instances come only from create.
   */
  private UikitDialog(Activity activity) {
    super(activity);
    activityRef = new WeakReference<>(activity);
    setAnimationStyle(R.style.laz_PopupWindowAnimation);
    setFocusable(true);
    setOutsideTouchable(true);
    setBackgroundDrawable(null);

    View view = LayoutInflater.from(activity).inflate(R.layout.laz_pop_container, null, false);
    setContentView(view);

    ViewGroup container = view.findViewById(R.id.container);

    View popClose = view.findViewById(R.id.pop_close);
    popClose.setOnClickListener(this);

    // Registers the dialog itself, which the override below wraps; the wrapper then skips its
    // direct onDismiss call, so the reference is cleared only once.
    setOnDismissListener(this);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (R.id.pop_close == id) {
      dismiss();
    }
  }

  @Override
  public final void onDismiss() {
    if (activityRef != null) {
      activityRef.clear();
    }
  }

  private final class DismissListenerWrapper implements PopupWindow.OnDismissListener {
    private final PopupWindow.OnDismissListener listener;

    DismissListenerWrapper(PopupWindow.OnDismissListener listener) {
      this.listener = listener;
    }

    @Override
    public final void onDismiss() {
      // Reads the activity before the reference is cleared below; once it has been cleared, a
      // later dismiss no longer restores the alpha.
      Activity activity = activityRef.get();
      if (activity != null) {
        setWindowAlpha(activity, 1f);
      }
      if (!(listener instanceof UikitDialog)) {
        UikitDialog.this.onDismiss();
      }
      if (listener != null) {
        listener.onDismiss();
      }
    }
  }

  @Override
  public final void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
    super.setOnDismissListener(new DismissListenerWrapper(onDismissListener));
  }

  private void setWindowAlpha(Activity activity, float alpha) {
    Window window = activity.getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    layoutParams.alpha = alpha;
    // Clearing FLAG_DIM_BEHIND as well means the window is no longer dimmed after dismissal.
    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    window.setAttributes(layoutParams);
  }
}
