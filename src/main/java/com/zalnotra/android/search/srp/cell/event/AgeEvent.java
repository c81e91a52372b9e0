/*
 * Event data that pairs an age with a flag for whether it passed.
 */
package com.zalnotra.android.search.srp.cell.event;

public class AgeEvent {

    public int age;
    public boolean passed;
}
