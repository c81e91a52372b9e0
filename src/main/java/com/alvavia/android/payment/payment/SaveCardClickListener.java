/*
 * Handles a click on the save-card option of the add-card dialog. It ticks the make-default
 * checkbox, rebinds the add-card holder with is_save_card set to true, and switches the confirm
 * button to its save-card label.
 */
package com.alvavia.android.payment.payment;

import android.view.View;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.zaldelio.android.R;

/**
 * 点击Add Card弹窗的注册账单勾选check
 */
public final class SaveCardClickListener implements View.OnClickListener {
  private final PaymentDialog.DialogActionHolder dialogHolder;

  public SaveCardClickListener(PaymentDialog.DialogActionHolder dialogActionHolder) {
    this.dialogHolder = dialogActionHolder;
  }

  @Override
  public final void onClick(View v) {
    PaymentDialog dialog = dialogHolder.dialog;
    // The checkbox is looked up on first use and cached on the dialog; if the layout has no such
    // view it stays null and ticking is skipped.
    if (dialog.makeDefaultCheckBox == null) {
      dialog.makeDefaultCheckBox = (CheckBox) dialog.findViewById(R.id.checkbox_makedef);
    }
    if (dialog.makeDefaultCheckBox != null) {
      dialog.makeDefaultCheckBox.setChecked(true);
    }
    JSONObject checker = new JSONObject();
    checker.put("is_save_card", Boolean.valueOf(true));
    dialog.bindAddCardHolder(checker);
    dialog.setButtonText(
        dialog.getContext().getResources().getString(R.string.add_card_save_confirm_button));
  }
}
