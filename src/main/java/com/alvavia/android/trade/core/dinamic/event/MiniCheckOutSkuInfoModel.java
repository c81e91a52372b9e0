package com.alvavia.android.trade.core.dinamic.event;

/**
 * One sku of the mini checkout's sku panel, read from the skuInfos JSON: its id, the property
 * path that selects it ("pid:vid;pid:vid") and its stock.
 */
public class MiniCheckOutSkuInfoModel {
    public String skuId;
    public String propPath;
    /** Units in stock; 0 means sold out. */
    public int stock;

    /**
     * Negative stock counts as sold out too, not only 0.
     */
    public boolean isOutOfStock() {
        return stock <= 0;
    }
}
