package com.zalnotra.android.sku.arise.bottombar;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * One button of the sku panel's bottom bar as its template event sends it: the button type
 * ("addToCart", "buyNow"...), its title and the tracking values of the click.
 */
public class SkuPanelBottombarModel implements Serializable {
    public String type;
    public String title;
    /**
     * Kept as raw JSON; no keys are read or checked here.
     */
    public JSONObject tracking;
}
