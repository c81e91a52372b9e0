/*
 * Builds and shows an alert dialog from a warning description: an optional title, lines of styled
 * text and up to one confirm and one cancel button. The confirm button cancels the dialog and then
 * routes to its action URL, while the cancel button only closes it. Button text colors are parsed
 * from hex strings after the dialog is shown, each with a fallback color from resources.
 */
package com.alvavia.android.trade.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alvavia.android.trade.core.router.TradeRouter;
import com.zalnotra.android.trade.kit.utils.HexColorParser;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.component.FloatTipsComponent;

import java.util.List;

public final class WarningDialogBuilder {

  private AlertDialog.Builder builder;
  private Context context;

  private String title;
  private List<FloatTipsComponent.DialogContent> contents;
  private List<FloatTipsComponent.DialogButton> buttons;

  private TradeRouter router;

  /**
   * Copies the title, contents and buttons out of warningDialog, so later changes to those fields
   * don't affect this builder.
   */
  public WarningDialogBuilder(Context context, TradeRouter router,
                              FloatTipsComponent.WarningDialog warningDialog) {
    this.context = context;
    this.router = router;
    this.title = warningDialog.title;
    this.contents = warningDialog.content;
    this.buttons = warningDialog.buttons;
    builder = new AlertDialog.Builder(context, R.style.LazTradeAlertDialogTheme);
  }

  /**
   * Each call adds the title, view and buttons to the same AlertDialog.Builder again and shows a
   * new dialog.
   */
  public final void show() {
    if (!TextUtils.isEmpty(title)) {
      builder.setTitle(title);
    }
    // The layout is inflated with no parent. The text lines go into its inner container, one
    // TextView per content entry.
    View view = LayoutInflater.from(context).inflate(R.layout.laz_trade_widget_warning_dialog_content, null);
    ViewGroup container = (ViewGroup) view.findViewById(R.id.laz_widget_warning_dialog_content);
    builder.setView(view);
    // Contents is iterated without a null check, so it must be non-null, though it may be empty.
    for (FloatTipsComponent.DialogContent content : contents) {
      TextView textView = new TextView(context);
      textView.setText(content.text);
      textView.setTextSize(16f);
      if (content.bold) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
      }
      int textColor;
      if (!TextUtils.isEmpty(content.color)) {
        // A non-empty color string is parsed with gray as the default, and an empty one goes
        // straight to gray.
        textColor = HexColorParser.parseColorOrDefault(content.color, ContextCompat.getColor(context, R.color.laz_trade_txt_gray));
      } else {
        textColor = ContextCompat.getColor(context, R.color.laz_trade_txt_gray);
      }
      textView.setTextColor(textColor);
      container.addView(textView);
    }
    // These are declared outside the buttons block because the colors are applied only after the
    // dialog is shown.
    String confirmText = null, cancelText = null, textColor = null, actionUrl = null, cancelColor = null;
    if (buttons != null) {
      // A button with an action URL is the confirm button, any other is the cancel button
      for (FloatTipsComponent.DialogButton button : buttons) {
        String url = button.actionUrl;
        if (!TextUtils.isEmpty(url)) {
          confirmText = button.text;
          textColor = button.textColor;
          actionUrl = url;
          continue;
        }
        cancelText = button.text;
        cancelColor = button.textColor;
      }
      // A button whose text is empty is not added at all, even if it has a URL.
      if (!TextUtils.isEmpty(confirmText)) {
        builder.setPositiveButton(confirmText, new ButtonClickListener(context, actionUrl));
      }
      if (!TextUtils.isEmpty(cancelText)) {
        builder.setNegativeButton(cancelText, new ButtonClickListener(context, null));
      }
    }
    AlertDialog dialog = builder.create();
    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    dialog.show();
    // Colors are set after show() because AlertDialog only has its buttons once the dialog has
    // been shown.
    if (!TextUtils.isEmpty(confirmText)) {
      // For example, a text color that cannot be parsed leaves the confirm text in the promotion
      // color.
      int color = HexColorParser.parseColorOrDefault(textColor, ContextCompat.getColor(context, R.color.colour_promotion_info));
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
    }
    if (!TextUtils.isEmpty(cancelText)) {
      int color = HexColorParser.parseColorOrDefault(cancelColor, ContextCompat.getColor(context, R.color.laz_trade_txt_gray));
      dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
    }
  }


  /**
   * This is an inner class so that onClick can reach the outer builder's router.
   */
  final class ButtonClickListener implements DialogInterface.OnClickListener {

    private Context context;
    private String actionUrl;

    public ButtonClickListener(Context context, String actionUrl) {
      this.context = context;
      this.actionUrl = actionUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      // The dialog is cancelled first. Navigation happens only for the confirm button, because the
      // cancel button is given a null URL.
      dialog.cancel();
      if (!TextUtils.isEmpty(actionUrl)) {
        router.navigate(context, null, actionUrl);
      }
    }
  }

}
