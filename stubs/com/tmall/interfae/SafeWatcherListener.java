// Stands in for com.tmall.interfae.SafeWatcherListener of an outside SDK, which the first commit uses but does not hold.
package com.tmall.interfae;

public class SafeWatcherListener {
    public SafeWatcherListener() {
    }

    public void onLevel1() {
    }

    public void onLevel2() {
    }
}
