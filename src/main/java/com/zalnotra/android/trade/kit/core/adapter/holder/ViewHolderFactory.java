/*
 * Builds one holder per call; the indexer stores one factory per class and calls it on every
 * holder creation.
 */
package com.zalnotra.android.trade.kit.core.adapter.holder;

import android.content.Context;
import android.view.View;

import com.zalnotra.android.trade.kit.core.LazTradeEngine;

public interface ViewHolderFactory<V extends View, C, T extends AbsLazTradeViewHolder> {
    T createViewHolder(Context context, LazTradeEngine engine);
}
