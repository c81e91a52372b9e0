package com.alvavia.android.address.core.basic;

/**
 * create a component
 */
public interface Creatable {

    /**
     * It is called for the purpose of creating a component.
     */
    void onCreate();

}
