/*
 * Event data naming the SKU whose wish list entry changed; the constructor sets it.
 */
package com.zalnotra.android.search.srp.cell.event;

public class WishListUpdateEvent {

    public  String skuId;

    public WishListUpdateEvent( String sId) {
        this.skuId = sId;
    }
}
