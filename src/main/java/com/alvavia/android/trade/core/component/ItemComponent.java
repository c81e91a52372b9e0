/*
 * Models one cart item by wrapping its JSON fields: plain strings and flags are read on demand,
 * while checkbox, sku, quantity, price, operations, discount price, badges and bottom tips become
 * typed objects. reload rebuilds every one of those cached objects at once, and each getter builds
 * its object lazily when the cache is null. invalidGroup, swipeMenuShow and bundleCode live only
 * in memory, so reload leaves them untouched. setItemId and setQuantity write into the fields
 * JSON, while setSelected changes only the cached Checkbox.
 */
package com.alvavia.android.trade.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.mode.entity.BaseBadge;
import com.alvavia.android.trade.core.mode.entity.BaseTip;
import com.alvavia.android.trade.core.mode.entity.CategoryBadge;
import com.alvavia.android.trade.core.mode.entity.Checkbox;
import com.alvavia.android.trade.core.mode.entity.ItemDiscountPrice;
import com.alvavia.android.trade.core.mode.entity.ItemOperate;
import com.alvavia.android.trade.core.mode.entity.ItemPrice;
import com.alvavia.android.trade.core.mode.entity.ItemPromotion;
import com.alvavia.android.trade.core.mode.entity.ItemQuantity;
import com.alvavia.android.trade.core.mode.entity.ItemSku;
import com.alvavia.android.trade.core.mode.entity.LpiTag;

import java.util.ArrayList;
import java.util.List;

public class ItemComponent extends Component {
    public static final String INVALID_RESTRICTION = "restriction";
    public static final String INVALID_INSTALLMENT = "installment";
    public static final String INVALID_DELIVERY_OPTION = "deliveryOption";
    public static final String INVALID_BUY_LIMIT = "buyLimit";

    private List<BaseBadge> badgeList;
    private List<BaseTip> bottomTipList;
    private ItemOperate itemOperate;
    private ItemPrice itemPrice;
    private ItemQuantity itemQuantity;
    private ItemSku itemSku;
    private Checkbox checkbox;
    private ItemDiscountPrice discountPrice;
    private String bundleCode;
    // for group of failed cart items
    private boolean invalidGroup= false;
    /**
     * UI state for the swipe menu; it is not stored in the fields, so a reload keeps its current
     * value.
     */
    private boolean swipeMenuShow = false;

    /**
     * Lazy pattern shared by the getters below: when the key is missing or its value is null the
     * cache stays null, so the check runs again on each call.
     */
    public Checkbox getCheckbox() {
        if (checkbox == null) {
            if (fields.containsKey("checkbox") && fields.getJSONObject("checkbox") != null) {
                checkbox = new Checkbox(fields.getJSONObject("checkbox"));
            } else {
                checkbox = null;
            }
        }
        return checkbox;
    }

    public ItemOperate getItemOperate() {
        if (itemOperate == null) {
            if (fields.containsKey("operations") && fields.getJSONArray("operations") != null) {
                itemOperate = new ItemOperate(fields.getJSONArray("operations"));
            } else {
                itemOperate = null;
            }
        }
        return itemOperate;
    }

    public ItemPrice getItemPrice() {
        if (itemPrice == null) {
            if (fields.containsKey("price") && fields.getJSONObject("price") != null) {
                itemPrice = new ItemPrice(fields.getJSONObject("price"));
            } else {
                itemPrice = null;
            }
        }
        return itemPrice;
    }

    public ItemQuantity getItemQuantity() {
        if (itemQuantity == null) {
            if (fields.containsKey("quantity") && fields.getJSONObject("quantity") != null) {
                itemQuantity = new ItemQuantity(fields.getJSONObject("quantity"));
            } else {
                itemQuantity = null;
            }
        }
        return itemQuantity;
    }

    public ItemSku getItemSku() {
        if (itemSku == null) {
            if (fields.containsKey("sku") && fields.getJSONObject("sku") != null) {
                itemSku = new ItemSku(fields.getJSONObject("sku"));
            } else {
                itemSku = null;
            }
        }
        return itemSku;
    }

    @Override
    public void reload(JSONObject data) {
        super.reload(data);
        // Every cached object is rebuilt here, so none built from the previous data survives. A
        // key that is missing or null leaves its cache at null.
        checkbox = fields.containsKey("checkbox") && fields.getJSONObject("checkbox") != null
                ? new Checkbox(fields.getJSONObject("checkbox")) : null;

        itemSku = fields.containsKey("sku") && fields.getJSONObject("sku") != null
                ? new ItemSku(fields.getJSONObject("sku")) : null;

        itemQuantity = fields.containsKey("quantity") && fields.getJSONObject("quantity") != null
                ? new ItemQuantity(fields.getJSONObject("quantity")) : null;

        itemPrice = fields.containsKey("price") && fields.getJSONObject("price") != null
                ? new ItemPrice(fields.getJSONObject("price")) : null;

        itemOperate = fields.containsKey("operations") && fields.getJSONArray("operations") != null
                ? new ItemOperate(fields.getJSONArray("operations")) : null;

        discountPrice = generateDiscountPrice();
        badgeList = parseBadges();
        bottomTipList = parseBottomTips();
    }

    public ItemComponent(JSONObject data) {
        super(data);
    }

    /**
     * Each badge type string selects a class: "iconVO" gives LpiTag, "image" gives BaseBadge,
     * "iconText" gives ItemPromotion and "bgIconText" gives CategoryBadge. Any other type is
     * skipped, so [{type: image}, {type: other}] yields a list with one BaseBadge. Returns null
     * when there is no badge array.
     */
    private ArrayList parseBadges() {
        if (null != fields.getJSONArray("badge")) {
            JSONArray array = fields.getJSONArray("badge");

            ArrayList<BaseBadge> itemBadges = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject badge = array.getJSONObject(i);
                if ("iconVO".equals(badge.getString("type"))) {
                    itemBadges.add(new LpiTag(badge));
                }
                if ("image".equals(badge.getString("type"))) {
                    itemBadges.add(new BaseBadge(badge));
                }
                if ("iconText".equals(badge.getString("type"))) {
                    itemBadges.add(new ItemPromotion(badge));
                }
                if ("bgIconText".equals(badge.getString("type"))) {
                    itemBadges.add(new CategoryBadge(badge));
                }
            }
            return itemBadges;
        }

        return null;
    }

    /**
     * Each bottomTip element becomes one BaseTip, in order. Returns null when the array is absent,
     * and an empty list for an empty array.
     */
    private ArrayList parseBottomTips() {
        if (null != fields.getJSONArray("bottomTip")) {
            JSONArray array = fields.getJSONArray("bottomTip");

            ArrayList<BaseTip> bottomTips = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject lpiPoint = array.getJSONObject(i);
                bottomTips.add(new BaseTip(lpiPoint));
            }
            return bottomTips;
        }

        return null;
    }

    /**
     * Builds a new object on every call without caching it; getDiscountPrice is the caching entry
     * point.
     */
    public ItemDiscountPrice generateDiscountPrice() {
        JSONObject discountPrice = fields.getJSONObject("discountPrice");

        return null != discountPrice ? new ItemDiscountPrice(discountPrice) : null;
    }

    public List<BaseBadge> getBadgeList() {
        if (badgeList == null) {
            badgeList = parseBadges();
        }
        return badgeList;
    }

    public String getBgColor() {
        return getString("bgColor");
    }

    public List<BaseTip> getBottomTipList() {
        if (bottomTipList == null) {
            bottomTipList = parseBottomTips();
        }
        return bottomTipList;
    }

    public String getBundleCode() {
        return bundleCode;
    }

    public String getCartItemId() {
        return getString("cartItemId");
    }

    public ItemDiscountPrice getDiscountPrice() {
        if (discountPrice == null) {
            discountPrice = generateDiscountPrice();
        }

        return discountPrice;
    }

    /**
     * Returns null when there is no similarButton object, and otherwise that object's text, which
     * may itself be null.
     */
    public String getFindSimilarButtonText() {
        if (null != fields.getJSONObject("similarButton")) {
            return fields.getJSONObject("similarButton").getString("text");
        }
        return null;
    }

    public List<String> getIcons() {
        return getList("icons", String.class);
    }

    public String getImg() {
        return getString("img");
    }

    public String getItemId() {
        return getString("itemId");
    }

    public String getItemUrl() {
        return getString("itemUrl");
    }

    public String getSellerId() {
        return getString("sellerId");
    }

    public String getSellerName() {
        return getString("sellerName");
    }

    public String getTitle() {
        return getString("title");
    }

    /**
     * Falls back to 2 lines when titleLines is absent.
     */
    public int getTitleLine() {
        return getInt("titleLines", 2);
    }

    public boolean isEnableUpdateSku() {
        return getBoolean("enableUpdateSku", false);
    }

    public boolean isInvalidGroup() {
        return invalidGroup;
    }

    public boolean isNotAvailable() {
        // True when no itemInvalidReason key exists or when its value is "notAvailable"; any other
        // reason, including null, gives false.
        return !fields.containsKey("itemInvalidReason") || "notAvailable".equals(fields.getString("itemInvalidReason"));
    }

    public boolean isRestriction() {
        return getBoolean("restriction", false);
    }

    public boolean isSelected() {
        // Reads the selected flag from the raw checkbox JSON rather than the cached Checkbox
        // object, and returns false when that object is absent.
        JSONObject isSelectedObj = getFields().getJSONObject("checkbox");
        if (isSelectedObj != null) {
            return isSelectedObj.getBooleanValue("selected");
        }
        return false;
    }

    public boolean isSwipeMenuShow() {
        return swipeMenuShow;
    }

    public boolean isValid() {
        // Items count as valid unless the fields say otherwise.
        return getBoolean("valid", true);
    }

    public void setBundleCode(String bundleCode) {
        this.bundleCode = bundleCode;
    }

    public void setInvalidGroup(boolean invalidGroup) {
        this.invalidGroup = invalidGroup;
    }

    public void setItemId(String itemId) {
        // Writes into the fields, so the next getItemId returns the new value.
        fields.put("itemId", itemId);
    }

    public void setQuantity(int quantity) {
        // Changes the nested quantity JSON only when it exists; the cached ItemQuantity is not
        // rebuilt here.
        JSONObject quantityObj = fields.getJSONObject("quantity");
        if (quantityObj != null) {
            quantityObj.put("quantity", quantity);
        }
    }

    public void setSelected(boolean selected) {
        // Acts only on a Checkbox already built by reload or getCheckbox; if none was built, the
        // call does nothing.
        if (checkbox != null) {
            checkbox.setSelected(selected);
        }
    }

    public void setSwipeMenuShow(boolean swipeMenuShow) {
        this.swipeMenuShow = swipeMenuShow;
    }
}
