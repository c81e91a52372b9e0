package com.zalnotra.core.eventbus.events;

public enum DatabaseUpdateEvent {

    /**
     * Publish this event once the database version is changed
     */
    DATABASE_UPGRADE;
}
