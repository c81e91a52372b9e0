/*
 * Returns a new LoadingDialog on each createWidget call, so code written against
 * IBasicWidgetFactory gets the order manager's loading dialog.
 */
package com.zalnotra.android.order_manager.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalnotra.android.trade.kit.core.widget.BasicWidget;
import com.zalnotra.android.trade.kit.core.widget.IBasicWidgetFactory;

/**
 * Factory for creating {@link LoadingDialog}
 */
public final class OMLoadingDialogFactory implements IBasicWidgetFactory {

  @Override
  public BasicWidget createWidget(@NonNull Context context) {
    return new LoadingDialog(context);
  }


}
