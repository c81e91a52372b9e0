/*
 * Turns each failed outcome of a mission regain request into a toast through
 * PoplayerTrigger.showToast. The base IRemoteObjectListener handles the error callbacks first and
 * delivers parsed replies to onResponse as a MissionRegainBean. A bean that reports a gained
 * promotion produces no toast here.
 */
package com.zalnotra.android.interaction.service;

import com.zalnotra.android.interaction.common.mtop.IRemoteObjectListener;
import com.zalnotra.android.interaction.missions.service.bean.MissionRegainBean;
import com.zalnotra.android.interaction.utils.StringUtils2;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Shows a toast for each failed outcome of the regain request; a successful promotion shows
 * nothing here.
 */
class MissionRegainListener extends IRemoteObjectListener<MissionRegainBean> {
    /**
     * Target of every showToast call; the listener keeps no other state.
     */
    final PoplayerTrigger cartView;
    MissionRegainListener(PoplayerTrigger cartView) {
        this.cartView = cartView;
    }
    @Override
    public void onError(int code, MtopResponse mtopResponse, Object handler) {
        // The base handling runs before the toast.
        super.onError(code, mtopResponse, handler);
        PoplayerTrigger.showToast(this.cartView, "UnKnow error");
    }

    @Override
    protected void onResponse(MtopResponse mtopResponse, MissionRegainBean missionRegainBean) {
        // A null bean gets its own fixed text, kept apart from a bean that reports failure.
        if (missionRegainBean == null) {
            PoplayerTrigger.showToast(this.cartView, "result is null");
        } else if (!missionRegainBean.isGetPromotionSuccess()) {
            // The server's localized message is preferred; an empty one falls back to a generic
            // text.
            String errorToast = StringUtils2.isEmpty(missionRegainBean.getErrorLocalMsg()) ?
                    "UnKnow error" : missionRegainBean.getErrorLocalMsg();
            PoplayerTrigger.showToast(this.cartView, errorToast);
        }
    }

    @Override
    public void onSystemError(int code, MtopResponse mtopResponse, Object handler) {
        super.onSystemError(code, mtopResponse, handler);
        PoplayerTrigger.showToast(this.cartView, "System error ");
    }
}
