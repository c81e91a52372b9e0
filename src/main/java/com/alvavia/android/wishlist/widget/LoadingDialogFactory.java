/*
 * Lets the widget kit get the wishlist loading dialog through IBasicWidgetFactory. Each
 * createWidget call builds a new LoadingDialog for the given context.
 */
package com.alvavia.android.wishlist.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalnotra.android.trade.kit.core.widget.BasicWidget;
import com.zalnotra.android.trade.kit.core.widget.IBasicWidgetFactory;

public final class LoadingDialogFactory implements IBasicWidgetFactory {
    /**
     * 创建一个BasicWidget
     * @param context context
     * @return BasicWidget
     */
    @Override
    public BasicWidget createWidget(@NonNull Context context) {
        return new LoadingDialog(context);
    }
}
