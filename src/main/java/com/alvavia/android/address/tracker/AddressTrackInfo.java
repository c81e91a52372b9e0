package com.alvavia.android.address.tracker;

/**
 * What an address page tells its trackers: its page name, the scene that opened it and
 * whether an address is added or edited.
 */
public interface AddressTrackInfo {
    String getPageName();

    String getFromScene();

    /**
     * The createType of the events: whether an address is added or edited.
     */
    String getCreateType();
}
