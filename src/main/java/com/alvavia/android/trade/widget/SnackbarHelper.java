/*
 * Shows a long, slightly transparent snackbar with an optional action button. When the floating
 * coupon container is visible, the snackbar is moved onto a placeholder view instead of the
 * caller's view.
 */
package com.alvavia.android.trade.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.zaldelio.android.R;

public final class SnackbarHelper {

  public static void showSnackbar(@NonNull View view,
                                  @NonNull String message, @Nullable SnackbarAction action) {
    // While the floating coupon container is visible, anchor the snackbar to its placeholder
    Context context = view.getContext();
    // The lookup only works when the view's context is an Activity; otherwise, or when the
    // container is hidden or the placeholder is missing, the caller's view is used.
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      View floatTips = activity.findViewById(R.id.float_coupon_container);
      if (floatTips != null && floatTips.getVisibility() == View.VISIBLE) {
        View snackBarPlaceholder = activity.findViewById(R.id.snack_bar_placeholder);
        if (snackBarPlaceholder != null) {
          view = snackBarPlaceholder;
        }
      }
    }
    // The chosen view only decides which parent the snackbar attaches to.
    Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
    snackbar.getView().setAlpha(0.8f);
    if (action != null) {
      snackbar.setAction(action.text, action.listener);
      snackbar.setActionTextColor(action.textColor);
    }
    snackbar.show();
  }


  /**
   * Holds the text, click listener and text color of the snackbar button. showSnackbar reads these
   * private fields directly.
   */
  public static final class SnackbarAction {

    private View.OnClickListener listener;
    private String text;
    private int textColor;

    public SnackbarAction(@NonNull String text,
                          @NonNull View.OnClickListener listener, @NonNull int textColor) {
      this.text = text;
      this.listener = listener;
      this.textColor = textColor;
    }

  }

}
