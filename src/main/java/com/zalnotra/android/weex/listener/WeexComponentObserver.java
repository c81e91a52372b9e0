/*
 * Takes an activity in its constructor, stores nothing and declares no other members.
 */
package com.zalnotra.android.weex.listener;

public class WeexComponentObserver {

    // CTOR(android.app.Activity)
    public WeexComponentObserver(android.app.Activity p0) {
    }
}
