// Stands in for com.uflo.windowmanager.WindowManagerCompat of an outside SDK, which the first commit uses but does not hold.
package com.uflo.windowmanager;

public class WindowManagerCompat {
    public WindowManagerCompat() {
    }
}
