/*
 * Supplies the kit's basic widget: every call returns a new LoadingDialog for the given context,
 * with nothing cached.
 */
package com.zalnotra.android.account.widgets;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalnotra.android.trade.kit.core.widget.BasicWidget;
import com.zalnotra.android.trade.kit.core.widget.IBasicWidgetFactory;

public final class WidgetFactory implements IBasicWidgetFactory {
  @Override
  public final BasicWidget createWidget(@NonNull Context context) {
    return new LoadingDialog(context);
  }
}
