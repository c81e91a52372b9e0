/*
 * Builds and shows two kinds of modal dialog. showDialog makes a two-button LazDialog: both
 * buttons close it, and the right one then notifies the listener. showRenameDialog inflates a
 * rename form into a bottom-styled Dialog and hands the typed text, the dialog and its error label
 * to the listener. The listener then decides whether to show an error or dismiss.
 */
package com.alvavia.android.wishlist.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.android.design.dialog.LazDialog;
import com.zaldelio.android.R;

public final class WishlistDialogs {

  /**
   * Callback for the confirm action. The rename dialog passes the input text, the still-open
   * dialog and the error-tips view, while showDialog passes null for all three.
   */
  public interface RenameListener {
    void onConfirm(String textStr, Dialog dialog, TextView tvErrorTips);
  }

  public static void showDialog(Context context, String title, String message, String leftText,
                                String rightText, RenameListener listener) {
    LazDialog.Builder builder = new LazDialog.Builder();
    builder.setTitle(title);
    builder.setMessage(message);
    builder.setLeftButtonText(leftText);
    builder.setRightButtonText(rightText);
    // The left button only closes the dialog and never reaches the listener.
    builder.setLeftCallback(new LazDialog.ButtonClickCallback() {
      @Override
      public void onButtonClick(View view, LazDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
          dialog.dismiss();
        }
      }
    });
    builder.setRightCallback(new LazDialog.ButtonClickCallback() {
      @Override
      public void onButtonClick(View view, LazDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
          dialog.dismiss();
        }
        if (listener != null) {
          // Runs after the dialog is gone, so all three arguments are null because there is no
          // input to report.
          listener.onConfirm(null, null, null);
        }
      }
    });
    // Back press or an outside tap closes the dialog without calling the listener.
    builder.setCancelable(true);
    LazDialog dialog = builder.create(context);
    dialog.show();
  }

  public static void showRenameDialog(Context context, String title, String message,
                                      String hint, String confirm,
                                      RenameListener listener) {
    final Dialog dialog = new Dialog(context, R.style.common_dialog_bottom);
    LayoutInflater inflater = LayoutInflater.from(context);
    View dialogView = inflater.inflate(R.layout.mrv_wl_board_rename_dialog, null);
    TextView tvDialogTitle = dialogView.findViewById(R.id.dialog_title);
    TextView tvDialogMessage = dialogView.findViewById(R.id.dialog_message);
    EditText inputView = dialogView.findViewById(R.id.input_view);
    TextView tvConfirm = dialogView.findViewById(R.id.dialog_confirm);
    tvDialogTitle.setText(title);
    tvDialogMessage.setText(message);
    inputView.setHint(hint);
    tvConfirm.setText(confirm);
    final TextView tvErrorTips = dialogView.findViewById(R.id.tv_error_tips);
    LinearLayout closeIv = dialogView.findViewById(R.id.ll_close);
    // Confirm does not dismiss, so the listener can keep the dialog open and write a message into
    // tvErrorTips for bad input.
    tvConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        listener.onConfirm(inputView.getText().toString(), dialog, tvErrorTips);
      }
    });
    closeIv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
    dialog.setContentView(dialogView);
    // This has to come after setContentView. Inflating with a null parent leaves the view without
    // layout params, and setContentView supplies them before the width is set to the adapted 300dp
    // size.
    ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
    layoutParams.width = context.getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_300dp);
    dialogView.setLayoutParams(layoutParams);
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
  }
}
