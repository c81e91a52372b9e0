/*
 * Feeds a staggered-grid RecyclerView with wish list rows of four kinds: item rows and board rows
 * drawn by Chameleon templates from the engine, an optional filter and layout header at position
 * 0, and a full-width recommendation footer last. setData and removeItem replace or shrink the
 * list, reset the decoration's span limit to the first board header index and refresh all rows.
 * getItemCount, getItemViewType and onBindViewHolder share one offset rule for the header. Header
 * clicks read the static FilterMgr.currentFilter to build filter requests and switch between
 * waterfall and list templates.
 */
package com.alvavia.android.wishlist.allitem;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.allitem.structure.WishListItemSimpleData;
import com.alvavia.android.wishlist.boardlist.filter.FilterMgr;
import com.alvavia.android.wishlist.core.engine.AriseWishlistBaseEngine;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.recommend.RecommendViews;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MrvWishListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids are 0 for wish item rows, then footer, filter header and board rows.
     * onCreateViewHolder treats any id other than normal, header or board as the recommendation
     * footer.
     */
    private static final int NORMAL_TYPE = 0;
    private int footerViewType = NORMAL_TYPE + 1;
    private int headerViewType = NORMAL_TYPE + 2;
    private int boardViewType = NORMAL_TYPE + 3;

    /**
     * Receives layout toggles from the header icon. It is called without a null check, so
     * setOnTypeChangeListener must run before the icon can be tapped.
     */
    private OnTypeChangeListener typeChangeListener;
    /**
     * Picks the template family in both holders: 0 uses wish list or board templates, 1
     * exploreItem, 2 shopItem, and anything else an empty template name. Only setData sets it.
     */
    private int currentType;
    /**
     * setData and removeItem push the span limit into this without a null check, so
     * setItemDecoration has to be called before either.
     */
    private WishListItemDecoration itemDecoration;
    /**
     * setData swaps in the caller's list and getData hands the same object back, so changes made
     * outside appear after the next notify.
     */
    private List<WishListItemSimpleData> items = new ArrayList<>();
    private AriseWishlistBaseEngine engine;
    /**
     * When true, position 0 is the filter header, unless the first item's dataType is emptyHeader;
     * in that case that item takes position 0 and no header row is added.
     */
    private boolean hasExtraHeader = false;
    /**
     * Read by ChameleonViewHolder2 when currentType is 0: LIST picks likeListItem and WATERFALL
     * picks likeItem. The header's type icon flips it.
     */
    private ListType layoutType = ListType.WATERFALL;

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NORMAL_TYPE) {
            // Wish item rows and board rows inflate the same layout; only the holder class, and so
            // the template choice, differs.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mrv_board_detail_item, parent, false);
            return new ChameleonViewHolder2(view);
        } else if (viewType == headerViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mrv_wish_list_header, parent, false);
            // Makes the header stretch across every column of the staggered grid.
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                if (lp != null) {
                    lp.setFullSpan(true);
                    view.setLayoutParams(lp);
                }
            }

            // The exposure events for the layout switch and the filter are sent when a header
            // holder is created, not on each bind, so a recycled header does not resend them.
            Map<String, String> params = new HashMap<>();
            params.put("spm", "a2a4p.wishlist.all_item_tab.change_layout");
            UTOriginalCustomHitBuilder hitBuilder = new UTOriginalCustomHitBuilder("wishlist", 2201, "/a2a4p.wishlist.all_item_tab.change_layout_exp", null, null, params);
            Map<String, String> expParams = hitBuilder.build();
            UTAnalytics.getInstance().getDefaultTracker().send(expParams);


            Map<String, String> params1 = new HashMap<>();
            params1.put("spm", "a2a4p.wishlist.all_item_tab.filter");
            UTOriginalCustomHitBuilder hitBuilder1 = new UTOriginalCustomHitBuilder("wishlist", 2201, "/a2a4p.wishlist.all_item_tab.filter_exp", null, null, params1);
            Map<String, String> expParams1 = hitBuilder1.build();
            UTAnalytics.getInstance().getDefaultTracker().send(expParams1);
            return new FilterHeaderViewHolder(view);
        } else if (viewType == boardViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mrv_board_detail_item, parent, false);
            return new BoardChameleonViewHolder(view);
        } else {
            // Footer: a recommendation view for the wish list scene, with caching off and
            // automatic refresh on.
            Map<String, Object> bundle = new HashMap<>();
            bundle.put("recommend_scene", Scene.BIZ_WISH_LIST);
            bundle.put("recommend_cache", false);
            bundle.put("recommend_auto_refresh", true);
            View view = RecommendViews.create(parent.getContext(), parent, bundle).getRecommendView();
            // The recommendation view may come with plain layout params. They are converted
            // through the layout manager of the RecyclerView given to the constructor, or replaced
            // with its defaults when null, so that with a staggered grid manager the setFullSpan
            // below can apply.
            if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
                ViewGroup.LayoutParams oldLp = view.getLayoutParams();
                ViewGroup.LayoutParams newLp;
                if (oldLp != null) {
                    newLp = recyclerView.getLayoutManager().generateLayoutParams(oldLp);
                } else {
                    newLp = recyclerView.getLayoutManager().generateDefaultLayoutParams();
                }
                view.setLayoutParams(newLp);
            }

            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                lp.setFullSpan(true);
                view.setLayoutParams(lp);
            }
            return new RecommendViewHolder2(view);
        }
    }

    /**
     * Holder for ordinary wish list rows. bindItem picks a template from currentType and
     * layoutType, loads it through the engine's Chameleon instance and binds the item JSON.
     */
    public final class ChameleonViewHolder2 extends RecyclerView.ViewHolder {
        private ChameleonContainer container;

        public ChameleonViewHolder2(@NonNull View itemView) {
            super(itemView);
            container = (ChameleonContainer) itemView.findViewById(R.id.chameleon_container);
        }

        /**
         * pos is the index into items, already shifted past the header by onBindViewHolder. The
         * item JSON is changed in place: it gains curr_index and, for the first waterfall row, the
         * guide fields.
         */
        public final void bindItem(int pos, JSONObject item) {
            ChameleonContainer chameleonContainer = container;
            item.put("curr_index", pos);

            String template;
            if (currentType == 0) {
                if (layoutType == ListType.LIST) {
                    template = "likeListItem";
                } else {
                    // The guide is offered only on the first row of the waterfall view, while the
                    // stored showGuide value is 0 or below. A missing key reads as 0, so by
                    // default the guide shows.
                    if (pos == 0) {
                        SharedPreferences sp;
                        sp = LazGlobal.application.getSharedPreferences("sp_wl_common", Context.MODE_PRIVATE);
                        int showGuide = sp.getInt("showGuide", 0);
                        if (showGuide <= 0) {
                            item.put("showGuide", "true");
                            Resources resources = container.getContext().getResources();
                            item.put("boardTips", resources.getString(R.string.app_interest_item_newtips));
                        }
                    }
                    template = "likeItem";
                }
            } else if (currentType == 1) {
                template = "exploreItem";
            } else if (currentType == 2) {
                template = "shopItem";
            } else {
                template = "";
            }

            // The template is looked up by the domain name of the engine's Chameleon instance plus
            // the name chosen above.
            CMLTemplateLocator locator = new CMLTemplateLocator(engine.getChameleon().getDomainName(), template);
            CMLTemplateRequester requestBuilder = new CMLTemplateRequester(locator, null);

            chameleonContainer.setReuseOldTemplateView(false);

            // TEMPLATE
            ItemReloadCallback reloadCallback = new ItemReloadCallback(chameleonContainer, item);
            // Loading registers ItemReloadCallback, which binds the same item again once rendering
            // finishes; the item is also bound right away on the next line.
            chameleonContainer.loadTemplate(engine.getChameleon(), requestBuilder, reloadCallback, false);
            chameleonContainer.bindData((new JSONObject(item)), false);
        }
    }

    /**
     * Holder for rows from the first board header onward; onBindViewHolder draws each of these
     * rows full width.
     */
    public final class BoardChameleonViewHolder extends RecyclerView.ViewHolder {
        private ChameleonContainer container;

        public BoardChameleonViewHolder(@NonNull View itemView) {
            super(itemView);
            container = (ChameleonContainer) itemView.findViewById(R.id.chameleon_container);
        }

        public final void bindItem(int pos, JSONObject item) {
            ChameleonContainer chameleonContainer = container;
            item.put("curr_index", pos);

            String template;
            if (currentType == 0) {
                // When currentType is 0, the row's dataType decides the template: opsBoardsHeader
                // uses opsBoardHeader, emptyHeader uses its own template, and anything else uses
                // opsBoardItems.
                if ("opsBoardsHeader".equals(item.getString("dataType"))) {
                    template = "opsBoardHeader";
                } else if ("emptyHeader".equals(item.getString("dataType"))) {
                    template = "emptyHeader";
                } else {
                    template = "opsBoardItems";
                }
            } else if (currentType == 1) {
                template = "exploreItem";
            } else if (currentType == 2) {
                template = "shopItem";
            } else {
                template = "";
            }

            CMLTemplateLocator locator = new CMLTemplateLocator(engine.getChameleon().getDomainName(), template);
            CMLTemplateRequester requestBuilder = new CMLTemplateRequester(locator, null);

            chameleonContainer.setReuseOldTemplateView(false);

            // TEMPLATE
            BoardItemReloadCallback reloadCallback = new BoardItemReloadCallback(chameleonContainer, item);
            // Same load-then-bind sequence as ChameleonViewHolder2, with BoardItemReloadCallback
            // rebinding after render.
            chameleonContainer.loadTemplate(engine.getChameleon(), requestBuilder, reloadCallback, false);
            chameleonContainer.bindData((new JSONObject(item)), false);
        }

    }

    /**
     * Footer holder. Binding only sets it to full span; no data is passed to it here.
     */
    private static final class RecommendViewHolder2 extends RecyclerView.ViewHolder {
        public RecommendViewHolder2(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Used only when creating the footer, to convert its layout params with the list's layout
     * manager.
     */
    private NestedRecyclerView recyclerView;

    public MrvWishListAdapter(AriseWishlistBaseEngine engine, NestedRecyclerView recyclerView) {
        this.engine = engine;
        this.recyclerView = recyclerView;
    }

    interface OnTypeChangeListener {
        void onTypeChanged(ListType type);
    }

    /**
     * Scans from the end toward the start and overwrites index on each match, so it returns the
     * lowest index whose dataType is opsBoardsHeader or emptyHeader, or -1 if none. For example,
     * headers at 3 and 7 give 3. getItemViewType treats items from that index on as board rows.
     */
    public static int findHeaderIndex(List<WishListItemSimpleData> items) {
        int size = items.size();
        int index = -1;
        for (int pos = size - 1; pos >= 0; pos--) {
            WishListItemSimpleData itemSimpleData = items.get(pos);
            if ("opsBoardsHeader".equals(itemSimpleData.item.get("dataType")) || "emptyHeader".equals(itemSimpleData.item.get("dataType"))) {
                index = pos;
            }
        }
        return index;
    }

    public final void setItemDecoration(WishListItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    public final void setHasExtraHeader(boolean hasExtraHeader) {
        this.hasExtraHeader = hasExtraHeader;
    }

    /**
     * pos is a list index, not an adapter position. An index past the end leaves the list
     * unchanged, but the span limit is still recomputed and all rows refreshed. Example: removing
     * index 0 from [item, item, board header] gives limit 1. Removing index 0 again puts the
     * header at 0, so no rows precede it and engine.onCreate(null) is called.
     */
    public final void removeItem(int pos) {
        if (items.size() > pos) {
            items.remove(pos);
        }
        int index = findHeaderIndex(items);
        itemDecoration.setSpanLimit(index < 0 ? items.size() : index);
        if (index == 0) {
            engine.onCreate(null);
        }
        notifyDataSetChanged();
    }

    enum ListType {
        LIST,
        WATERFALL,
    }

    /**
     * Header row with the layout toggle icon, the filter button and the price-drop button;
     * onBindViewHolder attaches the listeners.
     */
    public final class FilterHeaderViewHolder extends RecyclerView.ViewHolder {

        private ViewGroup filterContainer;
        private ImageView typeIcon, filterIcon;
        private ViewGroup priceDropContainer;
        private TextView filterText, priceDropText;

        public FilterHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.typeIcon = itemView.findViewById(R.id.iv_wl_type);
            this.filterContainer = itemView.findViewById(R.id.filter_container);
            this.filterIcon = itemView.findViewById(R.id.filter_icon);
            this.filterText = itemView.findViewById(R.id.filter_text);
            this.priceDropContainer = itemView.findViewById(R.id.price_drop_container);
            this.priceDropText = itemView.findViewById(R.id.filter_price_drop);
        }

        /**
         * Styles the buttons from the static FilterMgr.currentFilter. With isFiltered, the filter
         * title gets the filtered count appended (filteredNum 3 adds " (3)") along with the
         * checked background, colour and icon. Price drop is styled from its own flag. With no
         * filter, the filter button is reset to normal. A price-drop exposure event is sent on
         * every call.
         */
        public final void updateFilterState() {
            if (FilterMgr.currentFilter != null) {
                int iconResId;
                if (FilterMgr.currentFilter.isFiltered) {
                    filterContainer.setBackground(engine.getContext().getResources().getDrawable(R.drawable.mrv_wl_filter_bg_checked));
                    filterText.setText(engine.getContext().getResources().getString(R.string.app_board_list_filter_title) + " (" + FilterMgr.currentFilter.filteredNum + ")");
                    filterText.setTextColor(Color.parseColor("#6B5FF2"));
                    iconResId = R.drawable.mrv_wl_filter_icon_checked;
                } else {
                    filterContainer.setBackground(engine.getContext().getResources().getDrawable(R.drawable.mrv_wl_filter_bg_normal));
                    filterText.setText(engine.getContext().getResources().getString(R.string.app_board_list_filter_title));
                    filterText.setTextColor(Color.parseColor("#1E1F26"));
                    iconResId = R.drawable.mrv_wl_filter_icon;
                }
                filterIcon.setImageResource(iconResId);

                if (FilterMgr.currentFilter.isPriceDrop) {
                    priceDropContainer.setBackground(engine.getContext().getResources().getDrawable(R.drawable.mrv_wl_filter_bg_checked));
                    priceDropText.setTextColor(Color.parseColor("#6B5FF2"));
                } else {
                    priceDropContainer.setBackground(engine.getContext().getResources().getDrawable(R.drawable.mrv_wl_filter_bg_normal));
                    priceDropText.setTextColor(Color.parseColor("#1E1F26"));
                }
            } else {
                filterContainer.setBackground(engine.getContext().getResources().getDrawable(R.drawable.mrv_wl_filter_bg_normal));
                filterText.setText(engine.getContext().getResources().getString(R.string.app_board_list_filter_title));
                filterText.setTextColor(Color.parseColor("#1E1F26"));
                filterIcon.setImageResource(R.drawable.mrv_wl_filter_icon);
            }

            Map<String, String> params1 = new HashMap<>();
            params1.put("spm", "a2a4p.wishlist.all_item_tab.price_drop");
            UTOriginalCustomHitBuilder hitBuilder1 = new UTOriginalCustomHitBuilder("wishlist", 2201, "/wishlist.price_drop.expose", null, null, params1);

            Map<String, String> expParams1 = hitBuilder1.build();
            UTAnalytics.getInstance().getDefaultTracker().send(expParams1);
        }

    }


    /**
     * Returns the live backing list, not a copy; countWishListItems reads it through this method.
     */
    public List<WishListItemSimpleData> getData() {
        return items;
    }

    /**
     * An empty or null list gives 0 rows, so neither header nor footer shows. Otherwise there is
     * one extra row for the footer, plus a second for the filter header when hasExtraHeader is on
     * and the first item is not emptyHeader. For example, 5 items with the header give 7 rows.
     */
    @Override
    public int getItemCount() {
        boolean hasEmptyHeader = (items != null && items.size() > 0 && "emptyHeader".equals(items.get(0).item.get("dataType")));
        return items != null && items.size() > 0 ? items.size() + (hasExtraHeader && !hasEmptyHeader ? 2 : 1) : 0;
    }

    @Override
    public final int getItemViewType(int pos) {
        if (hasExtraHeader) {
            if (pos == 0) {
                if (items == null || items.size() <= 0) {
                    return headerViewType;
                }
                if ("emptyHeader".equals(items.get(0).item.get("dataType"))) {
                    return boardViewType;
                }
                return headerViewType;
            }
            int itemCount;
            int itemPosition;
            if ("emptyHeader".equals(items.get(0).item.get("dataType"))) {
                itemCount = items.size();
                itemPosition = pos;
            } else {
                itemCount = items.size() + 1;
                itemPosition = pos - 1;
            }

            if (pos < itemCount) {
                int boardIndex = findHeaderIndex(items);
                if (boardIndex >= 0) {
                    return itemPosition >= boardIndex ? boardViewType : NORMAL_TYPE;
                } else {
                    return NORMAL_TYPE;
                }
            } else {
                return footerViewType;
            }
        } else {
            // Without the extra header, only item and footer types are returned.
            return pos < items.size() ? NORMAL_TYPE : footerViewType;
        }
    }

    public int getmCurrentType() {
        return currentType;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        boolean hasEmptyHeader = (items != null && items.size() > 0 && "emptyHeader".equals(items.get(0).item.get("dataType")));
        int position = pos;
        if (hasExtraHeader && !hasEmptyHeader) {
            position--;
        }
        if (holder instanceof ChameleonViewHolder2) {
            ((ChameleonViewHolder2) holder).bindItem(position, items.get(position).item);
        } else if (holder instanceof BoardChameleonViewHolder) {
            View itemView = holder.itemView;
            if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
                lp.setFullSpan(true);
                itemView.setLayoutParams(lp);
            }
            ((BoardChameleonViewHolder) holder).bindItem(position, items.get(position).item);
        } else if (holder instanceof FilterHeaderViewHolder) {
            ((FilterHeaderViewHolder) holder).typeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Layout toggle: sends a click event, flips layoutType between WATERFALL and
                    // LIST, shows the icon of the new mode and passes the mode to
                    // typeChangeListener. No rows are rebound here; ChameleonViewHolder2 reads
                    // layoutType on its next bind.
                    Map<String, String> params = new HashMap<>();
                    params.put("spm", "a2a4p.wishlist.all_item_tab.change_layout");
                    UTOriginalCustomHitBuilder hitBuilder = new UTOriginalCustomHitBuilder("wishlist", 2101, "/a2a4p.wishlist.all_item_tab.change_layout_clk", null, null, params);
                    Map<String, String> clkParams = hitBuilder.build();
                    UTAnalytics.getInstance().getDefaultTracker().send(clkParams);
                    ListType newType;
                    if (layoutType.equals(ListType.WATERFALL)) {
                        newType = ListType.LIST;
                        layoutType = newType;
                        ((FilterHeaderViewHolder) holder).typeIcon.setImageDrawable(((FilterHeaderViewHolder) holder).typeIcon.getContext().getResources().getDrawable(R.drawable.icon_mrv_wl_type_list));
                    } else {
                        newType = ListType.WATERFALL;
                        layoutType = newType;
                        ((FilterHeaderViewHolder) holder).typeIcon.setImageDrawable(((FilterHeaderViewHolder) holder).typeIcon.getContext().getResources().getDrawable(R.drawable.icon_mrv_wl_type_waterfall));
                    }
                    typeChangeListener.onTypeChanged(newType);
                }
            });
            ((FilterHeaderViewHolder) holder).filterContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Filter button: starts from options all set to "0". Only when the current
                    // filter is active does it copy the price drop, unavailable and order values
                    // from filerJson. It then opens the popup with these options and the wish item
                    // count.
                    Map<String, String> params = new HashMap<>();
                    params.put("spm", "a2a4p.wishlist.all_item_tab.filter");
                    UTOriginalCustomHitBuilder hitBuilder = new UTOriginalCustomHitBuilder("wishlist", 2101, "/a2a4p.wishlist.all_item_tab.filter_clk", null, null, params);
                    Map<String, String> clkParams = hitBuilder.build();
                    UTAnalytics.getInstance().getDefaultTracker().send(clkParams);

                    JSONObject filterOption = JSON.parseObject("{\n" +
                            "        \"filterPriceDrop\": \"0\",\n" +
                            "        \"filterUnavailable\": \"0\",\n" +
                            "        \"orderBy\": \"0\",\n" +
                            "        \"itemsCount\": \"0\"\n" +
                            "    }");

                    if (FilterMgr.currentFilter != null) {
                        if (FilterMgr.currentFilter.isFiltered) {
                            filterOption.put("filterPriceDrop", FilterMgr.currentFilter.filerJson.getString("filterPriceDrop"));
                            filterOption.put("filterUnavailable", FilterMgr.currentFilter.filerJson.getString("filterUnavailable"));
                            filterOption.put("orderBy", FilterMgr.currentFilter.filerJson.getString("orderBy"));
                        }
                    }
                    // Counts only rows whose dataType is wishlistItem, so board rows are left out
                    // of itemsCount.
                    filterOption.put("itemsCount", "" + countWishListItems(MrvWishListAdapter.this));
                    FilterMgr.showFilterPopup(engine.getContext(), filterOption);
                }
            });

            ((FilterHeaderViewHolder) holder).priceDropContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The price-drop button toggles. The defaults ask for price drop on ("1").
                    // When a filter or price drop is active, the current unavailable and order
                    // values are kept and filterPriceDrop becomes the opposite of isPriceDrop;
                    // e.g. isPriceDrop true sends "0" and logs price_drop_close. The request goes
                    // straight to FilterMgr without a popup.
                    JSONObject filterOption = JSON.parseObject("{\n" +
                            "        \"filterPriceDrop\": \"1\",\n" +
                            "        \"filterUnavailable\": \"0\",\n" +
                            "        \"orderBy\": \"0\",\n" +
                            "        \"itemsCount\": \"0\"\n" +
                            "    }");
                    if (FilterMgr.currentFilter != null) {
                        if (FilterMgr.currentFilter.isFiltered || FilterMgr.currentFilter.isPriceDrop) {
                            filterOption.put("filterPriceDrop", FilterMgr.currentFilter.isPriceDrop ? "0" : "1");
                            filterOption.put("filterUnavailable", FilterMgr.currentFilter.filerJson.getString("filterUnavailable"));
                            filterOption.put("orderBy", FilterMgr.currentFilter.filerJson.getString("orderBy"));
                        }
                    }
                    filterOption.put("itemsCount", String.valueOf(countWishListItems(MrvWishListAdapter.this)));

                    if (FilterMgr.currentFilter == null) {
                        trackPriceDropClick(MrvWishListAdapter.this, "price_drop_open");
                    } else {
                        trackPriceDropClick(MrvWishListAdapter.this, FilterMgr.currentFilter.isPriceDrop ? "price_drop_close" : "price_drop_open");
                    }
                    FilterMgr.requestFilteredItems(view.getContext(), view, filterOption);
                }
            });

            ((FilterHeaderViewHolder) holder).updateFilterState();
        } else if (holder instanceof RecommendViewHolder2) {
            View recommendView = holder.itemView;
            if (recommendView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) recommendView.getLayoutParams();
                lp.setFullSpan(true);
                recommendView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Sends a click event whose name embeds clickAction; e.g. price_drop_open gives
     * /wishlist.price_drop.price_drop_open.clk.
     */
    static void trackPriceDropClick(MrvWishListAdapter adapter, String clickAction) {

        Map<String, String> clkParams = new HashMap<>();
        clkParams.put("spm", "a2a4p.wishlist.all_item_tab.price_drop");
        UTOriginalCustomHitBuilder hitBuilder1 = new UTOriginalCustomHitBuilder(
                "wishlist",
                2101,
                "/wishlist.price_drop." + clickAction + ".clk",
                null,
                null,
                clkParams);

        Map<String, String> clkParams1 = hitBuilder1.build();
        UTAnalytics.getInstance().getDefaultTracker().send(clkParams1);
    }

    /**
     * Counts entries with a non-null item whose dataType is wishlistItem; returns 0 for an empty
     * list.
     */
    static int countWishListItems(MrvWishListAdapter adapter) {
        int itemsCount = 0;
        for (WishListItemSimpleData item : adapter.getData()) {
            if (item.item != null && "wishlistItem".equals(item.item.getString("dataType"))) {
                itemsCount++;
            }
        }
        return itemsCount;
    }

    /**
     * Clears the list held so far, then takes the caller's list by reference, so if data is that
     * same list (as getData returns), it is emptied first. The decoration's span limit becomes the
     * first board header index, or the full size when there is none; e.g. 4 items then a header
     * give 4.
     */
    public void setData(List<WishListItemSimpleData> data, int type) {
        this.currentType = type;
        items.clear();
        items = data;
        int index = findHeaderIndex(items);
        itemDecoration.setSpanLimit(index < 0 ? items.size() : index);
        notifyDataSetChanged();
    }

    public void setOnTypeChangeListener(OnTypeChangeListener typeChangeListener) {
        this.typeChangeListener = typeChangeListener;
    }
}
