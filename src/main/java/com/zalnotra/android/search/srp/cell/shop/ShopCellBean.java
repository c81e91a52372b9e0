/*
 * Holds one shop cell's parsed data: shop identity and link, the visit button text, a product list
 * whose first three entries the holder shows, and raw icons that ShopCellFactory sorts into the
 * four display lists.
 */
package com.zalnotra.android.search.srp.cell.shop;

import androidx.annotation.NonNull;

import com.zalnotra.android.search.model.IconBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopCellBean extends BaseCellBean {
    public String logo;
    public String shopId;
    public String shopUrl;
    public String visitBtnText;
    public String name;
    /**
     * This may be null or empty, and entries may be null; ShopCellHolder checks each case before
     * binding a slot.
     */
    public List<auctionItems> auctions;
    public List<IconBean> icons;
    /** The page id (rn) of the result the cell came with, for tracking. */
    public String rn;

    /**
     * These start empty and are filled by ShopCellFactory.fillIcons according to icon group, so
     * the holder calls isEmpty on them without a null check.
     */
    public @NonNull List<IconBean> titleIcons = new ArrayList<IconBean>();
    public @NonNull List<IconBean> wfIcons = new ArrayList<IconBean>();
    public @NonNull List<IconBean> listIcons = new ArrayList<IconBean>();
    public @NonNull List<IconBean> typeIcons = new ArrayList<IconBean>();

    /**
     * One product in a shop cell: image URL, display price text, item id for tracking and the URL
     * the slot listeners pass to Dragon.
     */
    public static class auctionItems implements Serializable {
        public String image;
        public String priceShow;
        public String itemId;
        public String productUrl;
    }
}
