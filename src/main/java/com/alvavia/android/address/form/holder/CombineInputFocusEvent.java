/*
 * Reacts to engine events with code 1002 by giving keyboard focus to one combined input field. The
 * handler is built for one holder and component, compares the bundle's "componentId" with its
 * component's id, and on a match focuses the holder's edit text, asks the input method to show the
 * soft keyboard and logs the request.
 */
package com.alvavia.android.address.form.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.address.form.component.CombineInputComponent;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

final class CombineInputFocusEvent extends AbsNetworkEventHandler {

    final CombineInputViewHolder holder;
    final CombineInputComponent component;

    CombineInputFocusEvent(CombineInputViewHolder holder, LazTradeEngine engine, CombineInputComponent component) {
        super(engine);
        this.holder = holder;
        this.component = component;
    }

    @Override
    protected final EventResult doHandle(LazEvent event) {
        // Events with another code or without a bundle pass through untouched, and the method
        // returns null in every case.
        if (event.getCode() == 1002 && event.getBundle() != null) {
            String requestFocusComponentId = event.getBundle().getString("componentId");
            // TextUtils.equals counts two nulls as equal, so a missing "componentId" matches only
            // a component whose id is also null.
            if (TextUtils.equals(requestFocusComponentId, component.getId())) {
                holder.inputView.getEditText().requestFocus();
                InputMethodManager imm = (InputMethodManager) holder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(holder.inputView.getEditText(), InputMethodManager.SHOW_IMPLICIT);
                AppLogger.log("AddressFormAdapter", "requestFocus componentId: " + requestFocusComponentId + " currentComponent: " + component.getComponentKey());
            }
        }
        return null;
    }
}
