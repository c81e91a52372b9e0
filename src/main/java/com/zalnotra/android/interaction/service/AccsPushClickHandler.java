/*
 * Handles a tap on a push dialog. It first notifies every MissionManager listener, then asks the
 * owning PoplayerTrigger to show the floating cart, passing the dialog's content view and the
 * mission bean captured at construction.
 */
package com.zalnotra.android.interaction.service;

import com.zalnotra.android.interaction.accspush.AccsPushDialog;
import com.zalnotra.android.interaction.api.MissionManager;
import com.zalnotra.android.interaction.missions.service.bean.MissionAccBean;

final class AccsPushClickHandler implements AccsPushDialog.OnPushClickListener {
    final PoplayerTrigger owner;
    final MissionAccBean bean;

    AccsPushClickHandler(PoplayerTrigger owner, MissionAccBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public final void onPushClick(AccsPushDialog dialog) {
        MissionManager.getInstance().notifyAllListeners();
        PoplayerTrigger.showFloatCart(owner, dialog.getContentView(), bean);
    }
}
