/*
 * Click handler for the phone row's button, which acts according to holder.checked. In the locked
 * mode it unlocks the field and gives the holder the unchecked look. In the editable mode it
 * checks the typed number against the first rule in validate.phoneNumber, then either reports the
 * number through the listener or shows the rule's message.
 */
package com.alvavia.android.payment.payment.portal.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldelio.android.R;

final class InputSubmitClickListener implements View.OnClickListener {
  final PortalInputViewHolder holder;
  final JSONObject fields;
  final JSONObject validate;

  InputSubmitClickListener(PortalInputViewHolder holder, JSONObject fields, JSONObject validate) {
    super();
    this.holder = holder;
    this.fields = fields;
    this.validate = validate;
  }

  @Override
  public void onClick(View v) {
        if (holder.checked) {
          holder.phoneInput.setEnabled(true);
          holder.phoneInput.setBackground(holder.phoneInput.getContext().getResources().getDrawable(R.drawable.bg_payment_input_border));
          holder.phoneInput.requestFocus();
          if (holder.phoneInput.getText() != null) {
              holder.phoneInput.setSelection(holder.phoneInput.getText().length());
          }
          // Repeats bind's unchecked look: border, white container, buttonText, visible tips and a
          // hidden banner.
          holder.inputContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
          holder.checkButton.setText(fields.getString("buttonText"));
          holder.tipsContainer.setVisibility(View.VISIBLE);
          holder.bottomContainer.setVisibility(View.GONE);
          // The next click runs the validation branch.
          holder.checked = false;
        } else {
          String phone = String.valueOf(holder.phoneInput.getText());
          JSONArray array = validate.getJSONArray("phoneNumber");
          // With a missing or empty rule array, the click does nothing.
          if (array != null && array.size() > 0) {
            JSONObject item = (JSONObject) array.get(0);
            String regex = item.getString("regex");
            // matches needs the whole text to fit: with regex [0-9]+, 0812 passes and 0812a fails.
            // An empty field always fails and shows msg.
            if (!TextUtils.isEmpty(phone) && phone.matches(regex)) {
              holder.listener.onInputConfirmed(phone);
            } else {
              holder.errorTips.setVisibility(View.VISIBLE);
              holder.errorTips.setText(item.getString("msg"));
            }
          }
        }
  }
}
