/*
 * Pairs a fixed mission id with a counter that increment raises by one; DefaultTixelMission
 * reports that counter as the sub-mission id.
 */
package com.taobao.taopai.tracking;

public class Mission {
    public final String id;
    private int count;

    public Mission(String id, int count) {
        this.id = id;
        this.count = count;
    }

    public final void increment() {
        this.count++;
    }

    public final int getCount() {
        return count;
    }
}
