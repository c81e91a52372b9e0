/*
 * Gives the trade kit's widget factory hook a new LoadingDialog on each call, bound to the context
 * passed in.
 */
package com.alvavia.android.address.form.parser.widgetfactory;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalnotra.android.trade.kit.core.widget.BasicWidget;
import com.zalnotra.android.trade.kit.core.widget.IBasicWidgetFactory;

public final class LoadingDialogFactory implements IBasicWidgetFactory {
  @Override
  public final BasicWidget createWidget(@NonNull Context context) {
    return new LoadingDialog(context);
  }
}
