/*
 * Supplies a new LogisticsLoadingDialog each time a loading widget is requested; the delivery
 * status fragment installs this factory in its trade engine config.
 */
package com.zalnotra.android.logistics.core.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalnotra.android.trade.kit.core.widget.BasicWidget;
import com.zalnotra.android.trade.kit.core.widget.IBasicWidgetFactory;

public final class LoadingWidgetFactory implements IBasicWidgetFactory {

    @Override
    public BasicWidget createWidget(@NonNull Context context) {
        return new LogisticsLoadingDialog(context);
    }
}
