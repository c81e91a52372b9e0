/*
 * Builds a new LoadingDialog from the caller's context on each createWidget call, so
 * IBasicWidgetFactory users receive it as a BasicWidget.
 */
package com.alvavia.android.payment.widget;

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
