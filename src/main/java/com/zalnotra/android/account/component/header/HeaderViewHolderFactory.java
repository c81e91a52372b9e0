/*
 * Factory the trade engine uses to make header view holders. Each call returns a new
 * HeaderViewHolder for the given context and engine, with HeaderComponent as its component class.
 */
package com.zalnotra.android.account.component.header;

import android.content.Context;

import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;

public final class HeaderViewHolderFactory implements ViewHolderFactory {

  @Override
  public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
    return new HeaderViewHolder(context, engine, HeaderComponent.class);
  }
}
