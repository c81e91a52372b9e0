/*
 * Completes an image request started when ExpressionSimpleAdapter binds one item. It acts only if
 * the image has a drawable and the icon view is still tagged with the item this listener was
 * created for.
 */
package com.taobao.message.opensdk.component.panel.adapter;

import android.view.View;

import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

/**
 * Hides the spinner and shows the fetched image, unless the holder has since been bound to another
 * item. Unlike ImageSuccessListener, it returns false.
 */
final class ExpressionImageSuccessListener implements com.taobao.phenix.intf.event.a_2 {
        final ExpressionSimpleAdapter.ItemViewHolder viewHolder;

        final ExpressionInfo info;

        ExpressionImageSuccessListener(ExpressionSimpleAdapter.ItemViewHolder viewHolder, ExpressionInfo info) {
            this.viewHolder = viewHolder;
            this.info = info;
        }

        @Override
        public final boolean onHappen(PhenixEvent event) {
            boolean result = false;
            SuccPhenixEvent succPhenixEvent = (SuccPhenixEvent) event;
            // The tag is compared by identity with the ExpressionInfo set on bind. An equal but
            // different object does not match, and the image is dropped.
            if (succPhenixEvent.getDrawable() != null && this.viewHolder.iconView.getTag() == info) {
                if (!succPhenixEvent.b()){
                    this.viewHolder.progressView.setVisibility(View.GONE);
                    this.viewHolder.iconView.setVisibility(View.VISIBLE);
                    this.viewHolder.iconView.setImageDrawable(succPhenixEvent.getDrawable());
                }
            }
            // False is returned whether or not the image was applied.
            return result;
        }
    }
