/*
 * Event carrying a tab's page index and how many products that tab now holds.
 */
package com.zalnotra.msg.module.selectproducts.event;

public class OnProductUpdatedEvent {
    public int pageIndex;
    public int productCount;


    public OnProductUpdatedEvent(int pageIndex, int productCount) {
        this.pageIndex = pageIndex;
        this.productCount = productCount;
    }

}
