package com.taobao.message.opensdk.component.panel.adapter;

import android.view.View;

import com.taobao.message.opensdk.component.panel.model.ExpressionBar;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

/**
 * Applies a fetched bar icon to the holder it was requested for. The holder may have been recycled
 * for another bar by the time the image arrives; the icon is then dropped.
 */
final class ImageSuccessListener implements com.taobao.phenix.intf.event.a_2 {
        final ExpressionBarAdapter.BarViewHolder barViewHolder;

        final ExpressionBar bar;

        ImageSuccessListener(ExpressionBarAdapter.BarViewHolder barViewHolder, ExpressionBar bar) {
            this.barViewHolder = barViewHolder;
            this.bar = bar;
        }

        @Override
        public final boolean onHappen(PhenixEvent event) {
            boolean result = true;
            SuccPhenixEvent succPhenixEvent = (SuccPhenixEvent) event;
            if (succPhenixEvent.getDrawable() != null && this.barViewHolder.iconView.getTag() == bar) {
                // The b() flag, when true, skips applying the drawable.
                if (!succPhenixEvent.b()){
                    this.barViewHolder.iconView.setVisibility(View.VISIBLE);
                    this.barViewHolder.iconView.setImageDrawable(succPhenixEvent.getDrawable());
                }
            }
            return result;
        }
    }
