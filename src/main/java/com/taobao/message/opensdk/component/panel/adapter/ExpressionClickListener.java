/*
 * Handles a tap on one expression cell. It holds the position fixed at bind time and forwards it
 * to the adapter's clickedListener, or does nothing while none is set.
 */
package com.taobao.message.opensdk.component.panel.adapter;

import android.view.View;

final class ExpressionClickListener implements View.OnClickListener {
        final int position;
        final ExpressionSimpleAdapter adapter;


        ExpressionClickListener(ExpressionSimpleAdapter adapter,int position) {
            this.position = position;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            if (adapter.clickedListener!=null){
                adapter.clickedListener.onItemClick(position);
            }
        }
    }
