/*
 * Reacts to event 1002 by focusing the search field whose component id matches the event's
 * componentId, then asking the input method to show the keyboard. SearchInputViewHolder creates
 * one per bind on the ES page and subscribes it, so each listener compares against only the
 * component it was built with.
 */
package com.alvavia.android.address.form.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.address.form.component.SearchInputComponent;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

final class SearchInputEventListener extends AbsNetworkEventHandler {

    final SearchInputViewHolder holder;
    final SearchInputComponent component;

    SearchInputEventListener(SearchInputViewHolder holder, LazTradeEngine engine,
                                    SearchInputComponent component) {
        super(engine);
        this.holder = holder;
        this.component = component;
    }

    @Override
    protected final EventResult doHandle(LazEvent event) {
        // Events with another code or no bundle are ignored.
        if (event.getCode() == 1002 && event.getBundle() != null) {
            String targetId = event.getBundle().getString("componentId");
            // TextUtils.equals treats two nulls as equal, so an event with no componentId matches
            // a component whose id is also null.
            if (TextUtils.equals(targetId, component.getId())) {
                holder.inputView.getEditText().requestFocus();
                InputMethodManager imm = (InputMethodManager) holder.context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT asks for the keyboard without forcing it.
                imm.showSoftInput(holder.inputView.getEditText(), InputMethodManager.SHOW_IMPLICIT);
                AppLogger.log("AddressFormAdapter", "requestFocus componentId: " + targetId + " currentComponent: " + component.getComponentKey());
            }
        }

        // Returns null for every event, whether or not it matched.
        return null;
    }
}
