/*
 * Card number entry panel for a validation dialog. It inflates its own layout without attaching it
 * to this View, so callers must place getContentView themselves. Callers fill in the brand icon,
 * masked number, hint and result text, and read back the typed number and cursor position. The
 * input accepts digits only, up to a length read from remote config.
 */
package com.alvavia.android.payment.paymentquery.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.alvavia.android.payment.widget.RectVerifyEditView;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;

public class CardNumberValidateView extends View {
  private View contentView;
  private RectVerifyEditView cardNumberInput;
  private FontTextView panMaskView;
  private TUrlImageView brandIconView;

  public CardNumberValidateView(Context context) {
    super(context);
    LayoutInflater inflater = LayoutInflater.from(context);
    contentView = inflater.inflate(R.layout.dialog_card_number_validate_view, null, false);
    brandIconView = contentView.findViewById(R.id.brand_icon_view);
    panMaskView = contentView.findViewById(R.id.card_number_mask_view);
    cardNumberInput = contentView.findViewById(R.id.card_number_input_view);
    cardNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    // The maximum length is read once here, so later config changes do not reach an existing view.
    cardNumberInput.setMaxLength(getMaxCardNumberLength());
    cardNumberInput.setResultSingleLine(false);
  }

  public final void addCardNumberWatcher(TextWatcher textWatcher) {
    if (cardNumberInput != null) {
      cardNumberInput.setTextWatcher(textWatcher);
    }
  }

  public final void setCardNumberResultText(String resultText) {
    cardNumberInput.setResultText(resultText);
  }

  public String getCardNumber() {
    if (cardNumberInput != null) {
      return cardNumberInput.getText().toString();
    }
    // Returns null when the input view was not found; getCardNumberSelection returns 0 in that
    // case.
    return null;
  }

  public int getCardNumberSelection() {
    if (cardNumberInput != null) {
      return cardNumberInput.getSelectionStart();
    }
    return 0;
  }

  public View getContentView() {
    return contentView;
  }

  public void setBrandIcon(String brandIcon) {
    brandIconView.setImageUrl(brandIcon);
    // An empty or null URL hides the icon instead of leaving a blank slot.
    brandIconView.setVisibility(TextUtils.isEmpty(brandIcon)? View.GONE : View.VISIBLE);
  }

  public void setCardNumber(String cardNumber) {
    if (cardNumberInput != null) {
      cardNumberInput.setText(cardNumber);
    }
  }

  public void setCardNumberHintText(String cardNumberHint) {
    cardNumberInput.setHint(cardNumberHint);
  }

  public void setCardNumberSelection(int selection) {
    if (cardNumberInput != null) {
      cardNumberInput.setSelection(selection);
    }
  }

  public void setPanMask(String panMask) {
    panMaskView.setText(panMask);
  }

  /**
   * Reads maxCreditCardLen from the payment_native config namespace, defaulting to 19. Example:
   * "16" gives 16, an empty value keeps 19, and "abc" throws in parseInt and also falls back to
   * 19.
   */
  private int getMaxCardNumberLength() {
    int maxLen = 19;
    try {
      String value = OrangeConfig.getInstance().getConfig("payment_native", "maxCreditCardLen", "19");
      if (!TextUtils.isEmpty(value)) {
        maxLen = Integer.parseInt(value);
      }
    } catch (Exception e) {
      maxLen = 19;
    }
    return maxLen;
  }
}
