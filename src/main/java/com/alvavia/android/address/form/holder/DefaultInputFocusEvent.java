/*
 * Reacts to engine events with code 1002 by focusing one default input field. The handler belongs
 * to a DefaultInputViewHolder and its component, compares the bundle's "componentId" with the
 * component id and, on a match, focuses the edit text, shows the soft keyboard implicitly and logs
 * the request.
 */
package com.alvavia.android.address.form.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.alvavia.android.address.form.component.DefaultInputComponent;
import com.alvavia.android.compat.utils.LogUtils;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

final class DefaultInputFocusEvent extends AbsNetworkEventHandler {

    final DefaultInputViewHolder holder;
    final DefaultInputComponent component;

    DefaultInputFocusEvent(DefaultInputViewHolder holder, LazTradeEngine engine, DefaultInputComponent component) {
        super(engine);
        this.holder = holder;
        this.component = component;
    }

    @Override
    protected final EventResult doHandle(LazEvent event) {
        // Events with another code or without a bundle are ignored, and the method returns null in
        // every case.
        if (event.getCode() == 1002 && event.getBundle() != null) {
            String requestFocusComponentId = event.getBundle().getString("componentId");
            // TextUtils.equals counts two nulls as equal, so a missing id matches only a component
            // with a null id.
            if (TextUtils.equals(requestFocusComponentId, component.getId())) {
                holder.inputView.getEditText().requestFocus();
                InputMethodManager imm = (InputMethodManager) holder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(holder.inputView.getEditText(), InputMethodManager.SHOW_IMPLICIT);
                LogUtils.log("AddressFormAdapter", "requestFocus componentId: " + requestFocusComponentId + " currentComponent: " + component.getComponentKey());
            }
        }
        return null;
    }
}
