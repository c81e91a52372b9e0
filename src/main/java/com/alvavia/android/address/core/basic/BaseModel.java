package com.alvavia.android.address.core.basic;

/**
 * Model of an address page; the presenter creates it and calls onCreate once, before any
 * request.
 */
public class BaseModel implements Creatable {
    /**
     * Does nothing here; subclasses override it to set themselves up.
     */
    @Override
    public void onCreate() {
    }
}
