/*
 * Factory contract that creates a BasicWidget for a given non-null Context.
 */
package com.zalnotra.android.trade.kit.core.widget;

import android.content.Context;

import androidx.annotation.NonNull;

public interface IBasicWidgetFactory {
    BasicWidget createWidget(@NonNull Context context);
}
