/*
 * Holds one product row of the review list: its id, picture, title, SKU text, link and action
 * button. The constructor passes each key and the JSONObject to d_2 and stores the result through
 * the public setter of that field. Values can therefore be replaced later, and each getter returns
 * the value set last.
 */
package com.alvavia.android.review.write.component.entity.reviewitem;

import com.alibaba.fastjson.JSONObject;
import com.taobao.highway.d_2;

public class ReviewItemBean extends BaseListItem {
    private String actionButtonTitle;
    private int actionButtonType;
    private String itemId;
    private String itemPic;
    private String itemTitle;
    private String itemUrl;
    private String skuInfo;

    public ReviewItemBean(JSONObject jsonObject) {
        // Type 0 marks this as a product row, next to the seller (1) and view-more (2) rows of the
        // merged list.
        this.type = 0;
        setItemId(d_2.i("itemId", "", jsonObject));
        setItemPic(d_2.i("itemPic", "", jsonObject));
        setItemTitle(d_2.i("itemTitle", "", jsonObject));
        setSkuInfo(d_2.i("skuInfo", "", jsonObject));
        setItemUrl(d_2.i("itemUrl", "", jsonObject));
        setActionButtonTitle(d_2.i("actionButtonTitle", "", jsonObject));
        // actionButtonType is the one int field here, read with 0 passed as the first argument to
        // d_2.e.
        setActionButtonType(d_2.e(0, jsonObject, "actionButtonType"));
    }

    public String getActionButtonTitle() {
        return actionButtonTitle;
    }

    public int getActionButtonType() {
        return actionButtonType;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemPic() {
        return itemPic;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public String getSkuInfo() {
        return skuInfo;
    }

    public void setActionButtonTitle(String actionButtonTitle) {
        this.actionButtonTitle = actionButtonTitle;
    }

    public void setActionButtonType(int actionButtonType) {
        this.actionButtonType = actionButtonType;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemPic(String itemPic) {
        this.itemPic = itemPic;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public void setSkuInfo(String skuInfo) {
        this.skuInfo = skuInfo;
    }
}
