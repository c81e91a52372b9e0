/*
 * Holds one bottom bar icon or button: type picks the presenter action, actionUrl the navigation
 * target, and tracking extra event parameters, alongside wish-list state and texts.
 */
package com.alvavia.android.pdp.business.bottombar;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BottombarModel implements Serializable {
    public String type;
    public String title;
    public String iconUrlNormal;
    public String iconUrlSelected;
    public String actionUrl;
    public String elevator;
    public JSONObject tracking;
    public boolean inWishList;
    public String savedWishListText;
    public String saveWishListText;
    public JSONObject rewardsData;
}
