/*
 * Parses the bottom-sheet data into a title, review item rows, seller info and a view-more button,
 * then merges them into one ordered row list. The constructor fills reviewItems only from a
 * non-empty itemList. getMergeList wraps those rows with an optional seller header row and an
 * optional trailing view-more row. Each row is a BaseListItem subclass, told apart by its type.
 */
package com.alvavia.android.review.write.component.entity.reviewitem;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.highway.d_2;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetBean {
    private String mainTitle;
    /**
     * Stays null when itemList is absent or empty; getItemSize and getMergeList both check for
     * that.
     */
    private ArrayList reviewItems;
    private String sellerIcon;
    private String sellerName;
    private String reviewMoreButtonTitle;
    private String reviewMoreButtonUrl;

    public BottomSheetBean(JSONObject jsonObject) {
        this.mainTitle = d_2.i("mainTitle", "", jsonObject);
        setIsAllReviewed(d_2.d(jsonObject, "isAllReviewed"));
        JSONArray itemList = d_2.f(jsonObject, "itemList");
        if (itemList != null && !itemList.isEmpty()) {
            reviewItems = new ArrayList<>();
            for (int i = 0; i < itemList.size(); i++) {
                // Each array element becomes a ReviewItemBean, so every entry here has type 0.
                reviewItems.add(new ReviewItemBean(itemList.getJSONObject(i)));
            }
        }
        this.sellerIcon = d_2.i("sellerIcon", "", jsonObject);
        this.sellerName = d_2.i("sellerName", "", jsonObject);
        this.reviewMoreButtonTitle = d_2.i("reviewMoreButtonTitle", "", jsonObject);
        this.reviewMoreButtonUrl = d_2.i("reviewMoreButtonUrl", "", jsonObject);
    }

    public int getItemSize() {
        return reviewItems != null ? reviewItems.size() : 0;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public List<BaseListItem> getMergeList() {
        // With no review items no list is built at all, even if seller or button data exist.
        if (reviewItems == null || reviewItems.isEmpty()) {
            return null;
        }
        ArrayList<BaseListItem> newItems = new ArrayList<>();
        // The seller row needs only one of icon or name, but the view-more row below needs both
        // title and URL. For example, name "Shop" with no icon, two items and no URL gives seller,
        // item, item.
        if (!TextUtils.isEmpty(sellerIcon) || !TextUtils.isEmpty(sellerName)) {
            newItems.add(new SellerItemBean(sellerIcon, sellerName));
        }
        newItems.addAll(reviewItems);
        if (!TextUtils.isEmpty(reviewMoreButtonTitle) && !TextUtils.isEmpty(reviewMoreButtonUrl)) {
            newItems.add(new ReviewMoreItemBean(reviewMoreButtonTitle, reviewMoreButtonUrl));
        }
        return newItems;
    }

    public void setIsAllReviewed(boolean isAllReviewed) {
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }
}
