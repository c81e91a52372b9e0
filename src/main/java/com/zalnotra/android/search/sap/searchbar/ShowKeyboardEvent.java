/*
 * Carries one mutable flag, hasfocus, set when the event is constructed.
 */
package com.zalnotra.android.search.sap.searchbar;

public class ShowKeyboardEvent {

    public boolean hasfocus;

    public ShowKeyboardEvent(boolean hasfocus) {
        this.hasfocus = hasfocus;
    }
}
