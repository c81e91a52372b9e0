// Stands in for com.taobao.highway.HighwayManager of an outside SDK, which the first commit uses but does not hold.
package com.taobao.highway;

public class HighwayManager {
    public HighwayManager() {
    }
}
