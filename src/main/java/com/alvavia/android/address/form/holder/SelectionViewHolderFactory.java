/*
 * Supplies SelectionViewHolder instances bound to SelectionComponent, building a new holder from
 * the given context and engine on each createViewHolder call.
 */
package com.alvavia.android.address.form.holder;

import android.content.Context;

import com.alvavia.android.address.form.component.SelectionComponent;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;

public final class SelectionViewHolderFactory implements ViewHolderFactory {
  @Override
  public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
    return new SelectionViewHolder(context, engine, SelectionComponent.class);
  }
}
