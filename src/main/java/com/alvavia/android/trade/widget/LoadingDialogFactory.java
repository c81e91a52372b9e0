/*
 * Supplies the trade kit with a loading-dialog widget by building a new LazTradeLoadingDialog for
 * each request.
 */
package com.alvavia.android.trade.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalnotra.android.trade.kit.core.widget.BasicWidget;
import com.zalnotra.android.trade.kit.core.widget.IBasicWidgetFactory;

public final class LoadingDialogFactory implements IBasicWidgetFactory {

  @Override
  public BasicWidget createWidget(@NonNull Context context) {
    return new LazTradeLoadingDialog(context);
  }
}
