/*
 * Limits typed input to the ten digits and the space character and reports a phone-class input
 * type, so the soft keyboard offers a phone keypad.
 */
package com.zalnotra.android.weex.ui.mdcomponent;

import android.text.InputType;
import android.text.method.NumberKeyListener;

import androidx.annotation.NonNull;

public final class CardNumberKeyListener extends NumberKeyListener {
  CardNumberKeyListener() {}

  @Override
  @NonNull
  protected final char[] getAcceptedChars() {
    return new char[] {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ' '
    };
  }

  @Override
  public final int getInputType() {
    return InputType.TYPE_CLASS_PHONE;
  }
}
