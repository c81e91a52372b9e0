/*
 * Implements a DinamicX expression function whose behaviour depends on kind. Kind 0 returns the
 * channel code of the hosting PaymentQueryPage, or an empty string on any other page. Every other
 * kind turns one numeric or suffixed string argument into a value through c_2, and falls back to
 * 0.
 */
package com.alvavia.android.payment.dinamic.eventhandler;

import com.alvavia.android.payment.paymentquery.PaymentQueryPage;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.widget.utils.c_2;

public final class ChannelAndDimensionFunction extends com.taobao.android.dinamicx.expression.parser.a_2 {

  public final int kind;

  public ChannelAndDimensionFunction(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object c(Object[] args, DXRuntimeContext dxRuntimeContext) {
    switch (kind) {
      case 0:
        if (dxRuntimeContext.getContext() instanceof PaymentQueryPage) {
          return ((PaymentQueryPage) dxRuntimeContext.getContext()).getChannelCode();
        } else {
          return "";
        }
      default:
        try {
          // Any argument count other than exactly one yields 0, as does an argument that is
          // neither a Number nor a String.
          if (args != null && args.length == 1) {
            Object arg = args[0];
            if (arg instanceof Number) {
              return c_2.b(DinamicXEngine.g(), ((Number) arg).floatValue());
            } else if (arg instanceof String) {
              String inputStr = (String) arg;
              // A two-letter suffix picks the conversion: "12ap" strips to "12" and goes to c_2.b,
              // "12np" goes to c_2.c, and a bare "12" goes to c_2.b.
              if (inputStr.endsWith("ap")) {
                String newStr = inputStr.substring(0, inputStr.length() - 2);
                return c_2.b(
                        DinamicXEngine.g(), Float.parseFloat(newStr));
              } else if (inputStr.endsWith("np")) {
                String newStr = inputStr.substring(0, inputStr.length() - 2);
                return c_2.c(
                        DinamicXEngine.g(), Float.parseFloat(newStr));
              } else {
                return c_2.b(
                        DinamicXEngine.g(), Float.valueOf(inputStr));
              }
            } else {
              return 0;
            }
          } else {
            return 0;
          }
        } catch (Throwable ignore) {
          return 0;
        }
      }
  }

  @Override
  public final String b() {
    // Only kind 1 reports the name "toBindingXUnit"; kind 0 and every other kind report null.
    switch (kind) {
      default:
        return null;
      case 1:
        return "toBindingXUnit";
    }
  }
}
