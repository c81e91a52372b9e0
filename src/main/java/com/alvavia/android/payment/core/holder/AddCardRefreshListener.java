/*
 * Handles the refresh response for the add-card view holder. The holder's engine filters the raw
 * JSON into a page structure. When the engine is an ArisePaymentEngine, the bottom components are
 * rendered again. The blackListTip of the first add-card component then becomes the holder's error
 * message. The global error check runs afterwards on the main thread against that updated message,
 * so the listener and the holder share the holder's errorMessage field.
 */
package com.alvavia.android.payment.core.holder;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.core.mode.ComponentTag;
import com.alvavia.android.payment.payment.ArisePaymentEngine;
import com.alvavia.android.payment.payment.structure.ArisePaymentStructure;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Remote listener for the add-card holder. On success it re-filters the response and refreshes the
 * add-card state.
 */
class AddCardRefreshListener extends AbsUltronRemoteListener {
    /**
     * The listener writes this holder's errorMessage in the response callback. The main-thread
     * task posted below reads it back through checkGlobalErrorOf.
     */
    final AddCardViewHolder holder;

    AddCardRefreshListener(final AddCardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResultSuccess(JSONObject jsonObject) {
        // filter may return any kind of FilterResult, and the instanceof check below guards the
        // cast.
        FilterResult filterResult = holder.engine.filter(jsonObject);
        // Only a payment structure that has a body is processed; anything else is dropped
        // silently.
        if (filterResult instanceof ArisePaymentStructure && filterResult.getPageBody() != null) {
            // Bottom components are rendered before the body is scanned, whether or not an
            // add-card component is found in it.
            if (holder.engine instanceof ArisePaymentEngine) {
                ((ArisePaymentEngine) holder.engine).renderBottomComponents(((ArisePaymentStructure) filterResult).getPageBottom());
            }
            for (Component component : filterResult.getPageBody()) {
                // Only the first add-card component is used; the loop stops after it. A blank
                // blackListTip clears any earlier error message.
                if (ComponentTag.ADD_CARD.desc.equals(component.getTag())) {
                    // For example, a tip of "Card not supported" is stored as the error. An empty
                    // or missing tip stores null.
                    if (!TextUtils.isEmpty(component.getString("blackListTip"))) {
                        holder.errorMessage = component.getString("blackListTip");
                    } else {
                        holder.errorMessage = null;
                    }
                    // update the view on the main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the main looper because this callback may not run on the
                            // UI thread.
                            AddCardViewHolder.checkGlobalErrorOf(holder, true);
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * Errors are ignored, so the holder keeps its earlier error message.
     */
    @Override
    public void onResultError(MtopResponse response, String errorCode) {

    }
}
