/*
 * Handles a tap on one bar icon. It holds the bar it was bound with and, at click time, passes
 * that bar to the adapter's clickListener if one is set.
 */
package com.taobao.message.opensdk.component.panel.adapter;

import android.view.View;

import com.taobao.message.opensdk.component.panel.model.ExpressionBar;

final class BarClickListener implements View.OnClickListener {
        final ExpressionBarAdapter adapter;
        final ExpressionBar bar;

        BarClickListener(ExpressionBarAdapter adapter,ExpressionBar bar) {
            this.adapter = adapter;
            this.bar = bar;
        }

        @Override
        public void onClick(View v) {
            // The listener is read when the tap happens, not when this object is built. A listener
            // set after binding still receives taps.
            if (adapter.clickListener!=null){
                adapter.clickListener.onBarClick(bar);
            }
        }
    }
