package com.zalnotra.android.interaction.service;

/**
 * The web-fragment lifecycle callbacks' link to the mission center that registered them.
 */
final class CallbackHolder {
    /**
     * Final, so the callbacks stay bound to the one manager given at construction.
     */
    final MissionCenterManager owner;

    CallbackHolder(MissionCenterManager owner) {
        this.owner = owner;
    }
}
