/*
 * Builds the disclaimer prompt entirely in code, with no layout file: a dimmed root holds a
 * centred white panel whose message, check box and two buttons stack top to bottom in the order
 * they are added. Each listener reads the callbacks field when it fires, so callbacks set after
 * construction still take effect, and a tap made while no callbacks are set does nothing. The
 * caller shows the prompt by attaching getRoot() somewhere, then may call setErrorInfo and fadeIn.
 */
package com.zalnotra.android.search.srp.disclaimer;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The full-screen disclaimer prompt of the search result page: a message, a "don't ask again"
 * check box and confirm / decline buttons, over a dimmed background. Tapping the dimmed area
 * closes it. What the user chooses goes to the {@link DisclaimerDialogCallbacks}.
 */
public class DisclaimerDialog {

  public interface DisclaimerDialogCallbacks {
    void onConfirm();

    void onDecline();

    void onDoNotAskChanged(boolean doNotAsk);

    void onClose();
  }

  /**
   * Length of the fade-in that fadeIn runs on the root.
   */
  private static final long FADE_DURATION_MS = 200;

  private final RelativeLayout root;
  private final LinearLayout panel;
  private final TextView messageView;
  private final Button confirmButton;
  private final Button declineButton;
  private final CheckBox doNotAskBox;
  private DisclaimerDialogCallbacks callbacks;

  public DisclaimerDialog(Activity activity) {
    root = new RelativeLayout(activity);
    // Semi-transparent black (alpha 0x99 of 0xFF), so the page stays faintly visible behind the
    // prompt.
    root.setBackgroundColor(0x99000000);
    // Only taps that no child consumes reach the root, so this handles taps on the dimmed area
    // outside the panel.
    root.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (callbacks != null) {
          callbacks.onClose();
        }
      }
    });

    panel = new LinearLayout(activity);
    panel.setOrientation(LinearLayout.VERTICAL);
    panel.setBackgroundColor(Color.WHITE);
    // 16dp in pixels, truncated by the cast; for example, a density of 2.75 gives 44 px. The same
    // value serves as the panel's padding and as its side margins.
    int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
    panel.setPadding(padding, padding, padding, padding);
    // Taps inside the panel do not close the dialog.
    panel.setClickable(true);
    // Full width less the side margins, wrapped to its content height and centred both ways in the
    // root.
    RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    panelParams.leftMargin = padding;
    panelParams.rightMargin = padding;
    root.addView(panel, panelParams);

    messageView = new TextView(activity);
    messageView.setGravity(Gravity.CENTER);
    panel.addView(messageView);

    doNotAskBox = new CheckBox(activity);
    doNotAskBox.setText("Don't ask again");
    // Fires on each change of the checked state, so the callbacks always see the current value.
    doNotAskBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (callbacks != null) {
          callbacks.onDoNotAskChanged(isChecked);
        }
      }
    });
    panel.addView(doNotAskBox);

    confirmButton = new Button(activity);
    confirmButton.setText("Confirm");
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (callbacks != null) {
          callbacks.onConfirm();
        }
      }
    });
    panel.addView(confirmButton);

    declineButton = new Button(activity);
    declineButton.setText("Decline");
    declineButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (callbacks != null) {
          callbacks.onDecline();
        }
      }
    });
    panel.addView(declineButton);
  }

  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Replaces any earlier callbacks; null is allowed and turns every action into a no-op.
   */
  public void setActionListeners(DisclaimerDialogCallbacks callbacks) {
    this.callbacks = callbacks;
  }

  /** Sets the message and the button texts; an empty button text keeps the current one. */
  public void setErrorInfo(String message, String confirmMessage, String declineMessage) {
    // The message is always replaced, while each button keeps its previous text when the given one
    // is null or empty.
    messageView.setText(message);
    if (!TextUtils.isEmpty(confirmMessage)) {
      confirmButton.setText(confirmMessage);
    }
    if (!TextUtils.isEmpty(declineMessage)) {
      declineButton.setText(declineMessage);
    }
  }

  /** Fades the dialog in from transparent. */
  public void fadeIn() {
    // Resetting to transparent first makes each call start from 0, even if the dialog is already
    // shown or a fade is still running.
    root.setAlpha(0f);
    root.animate().alpha(1f).setDuration(FADE_DURATION_MS).start();
  }
}
