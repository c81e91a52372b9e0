/*
 * Binds a ShopCellBean to one recycled list row. The row shows the shop logo, name and visit
 * button, up to three product slots with an image and an optional price, and two icon rows.
 * FACTORY builds holders from the list framework's params pack. The constructor inflates the
 * layout and looks up each child view once, and bindData then rewrites those views for every
 * position. Taps on the row and on each filled slot go to ShopClickListener and the numbered
 * auction listeners, which read activity, modelAdapter and the visit button's tag from this
 * holder.
 */
package com.zalnotra.android.search.srp.cell.shop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.search.model.IconBean;
import com.zalnotra.android.search.srp.cell.BaseProductCellViewHolder;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.uikit.iconlist.IconListView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

public final class ShopCellHolder extends BaseProductCellViewHolder<ShopCellBean, LasModelAdapter> {
    /**
     * The creator expects its context to be a CellWidgetParamsPack whose modelAdapter is a
     * LasModelAdapter; anything else fails the casts.
     */
    public final static CellFactory.CellWidgetCreator FACTORY = new CellFactory.CellWidgetCreator() {
        @NonNull
        @Override
        public Object create(@NonNull Object context) {
            CellFactory.CellWidgetParamsPack pack = (CellFactory.CellWidgetParamsPack) context;
            return new ShopCellHolder(pack.activity, pack.parent, pack.viewGroup, pack.listStyle,
                    pack.boundWidth, (LasModelAdapter)pack.modelAdapter);
        }
    };

    /**
     * This field, modelAdapter and visitStoreText are package-private so the click listeners can
     * reach the activity, the adapter and the position tag.
     */
    final Activity activity;
    final LasModelAdapter modelAdapter;
    private final TUrlImageView shopImageView;
    private final FontTextView shopNameText;
    final FontTextView visitStoreText;

    private final TUrlImageView auctionImageFirst;
    private final TextView auctionPriceFirst;

    private final TUrlImageView auctionImageSecond;
    private final TextView auctionPriceSecond;

    private final TUrlImageView auctionImageThird;
    private final TextView auctionPriceThird;

    private final IconListView shopTitleIconList;
    private final IconListView shopBottomIconList;

    private final View auctionContainerFirst;
    private final View auctionContainerSecond;
    private final View auctionContainerThird;

    private final View auctionPriceBgFirst;
    private final View auctionPriceBgSecond;
    private final View auctionPriceBgThird;

    private final View auctionList;
    private final FrameLayout noItemContainer;


    /**
     * Steps run in this order: header texts and row listener, then the product slots, then the
     * title-icon layout, then the bottom icon row. Each step writes every view it owns, so nothing
     * from an earlier cell survives.
     */
    @Override
    protected final void bindData(int position, ShopCellBean data) {

        shopImageView.setImageUrl(data.logo);
        shopNameText.setText(data.name);
        visitStoreText.setText(data.visitBtnText);
        // The 1-based position string is the tracking index the listeners read back; for the row
        // at position 0 the tag is "1", and its second slot reports "1_2".
        visitStoreText.setTag(String.valueOf(position+1));
        // A new listener is created on each bind, so it holds this bean rather than the one from
        // the row's previous position.
        itemView.setOnClickListener(new ShopClickListener(this, data));

        // Views are recycled, so every branch sets the visibility of its slot and price again.
        if (data.auctions != null && data.auctions.size() >= 1) {

            // INVISIBLE rather than GONE keeps the layout space of both the placeholder and the
            // slot list whichever one is shown.
            noItemContainer.setVisibility(View.INVISIBLE);
            auctionList.setVisibility(View.VISIBLE);

            // The first slot is reached only when size is at least 1, so get(0) is in range; slots
            // two and three compare itemCount before calling get.
            int itemCount = data.auctions.size();
            // A null entry hides the whole slot, while an empty priceShow hides only the price
            // text and its background.
            if (data.auctions.get(0) != null) {

                auctionContainerFirst.setVisibility(View.VISIBLE);
                auctionImageFirst.setImageUrl(data.auctions.get(0).image);
                if (!TextUtils.isEmpty(data.auctions.get(0).priceShow)) {
                    auctionPriceFirst.setVisibility(View.VISIBLE);
                    auctionPriceBgFirst.setVisibility(View.VISIBLE);
                    auctionPriceFirst.setText(data.auctions.get(0).priceShow);
                } else {
                    auctionPriceFirst.setVisibility(View.INVISIBLE);
                    auctionPriceBgFirst.setVisibility(View.INVISIBLE);
                }
                // FirstAuctionClickListener reads auctions.get(0) from this same bean when tapped,
                // so it is attached only when that entry is not null.
                auctionContainerFirst.setOnClickListener(new FirstAuctionClickListener(this, data));
            } else {
                auctionContainerFirst.setVisibility(View.INVISIBLE);
            }

           // With two products itemCount is 2, so this slot is shown and the third branch hides
           // slot three.
           if (itemCount >= 2 && data.auctions.get(1) != null) {
                auctionContainerSecond.setVisibility(View.VISIBLE);
                auctionImageSecond.setImageUrl(data.auctions.get(1).image);
                if (!TextUtils.isEmpty(data.auctions.get(1).priceShow)) {
                    auctionPriceSecond.setVisibility(View.VISIBLE);
                    auctionPriceBgSecond.setVisibility(View.VISIBLE);
                    auctionPriceSecond.setText(data.auctions.get(1).priceShow);
                } else {
                    auctionPriceSecond.setVisibility(View.INVISIBLE);
                    auctionPriceBgSecond.setVisibility(View.INVISIBLE);
                }

                auctionContainerSecond.setOnClickListener(new SecondAuctionClickListener(this, data));
            } else {
                auctionContainerSecond.setVisibility(View.INVISIBLE);
            }

            if (itemCount >= 3 && data.auctions.get(2) != null) {
                auctionContainerThird.setVisibility(View.VISIBLE);
                auctionImageThird.setImageUrl(data.auctions.get(2).image);
                if (!TextUtils.isEmpty(data.auctions.get(2).priceShow)) {
                    auctionPriceThird.setVisibility(View.VISIBLE);
                    auctionPriceBgThird.setVisibility(View.VISIBLE);
                    auctionPriceThird.setText(data.auctions.get(2).priceShow);
                } else {
                    auctionPriceThird.setVisibility(View.INVISIBLE);
                    auctionPriceBgThird.setVisibility(View.INVISIBLE);
                }
                auctionContainerThird.setOnClickListener(new ThirdAuctionClickListener(this, data));
            } else {
                auctionContainerThird.setVisibility(View.INVISIBLE);
            }
        } else {
            // With a null or empty product list the placeholder is shown and the slot list hidden;
            // the individual slot views are left as they were.
            noItemContainer.setVisibility(View.VISIBLE);
            auctionList.setVisibility(View.INVISIBLE);
        }

        shopTitleIconList.setIcons(data.titleIcons);
        // With no title icons, the name and visit button are centred vertically; with icons, both
        // are aligned to the parent top. Each branch removes the other rule first so a recycled
        // row never holds both. The instanceof checks skip any view whose parent params are not
        // RelativeLayout.LayoutParams.
        if (data.titleIcons.isEmpty()) {
            shopTitleIconList.setVisibility(View.GONE);

            ViewGroup.LayoutParams params = shopNameText.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_VERTICAL);
            }
            params = visitStoreText.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_VERTICAL);
            }
        } else {
            shopTitleIconList.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = shopNameText.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).removeRule(RelativeLayout.CENTER_VERTICAL);
                ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            params = visitStoreText.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).removeRule(RelativeLayout.CENTER_VERTICAL);
                ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
        }

        // listIcons holds the group "2" icons with showType 2 or 0, as sorted by
        // ShopCellFactory.fillIcons.
        List<IconBean> iconList = data.listIcons;
        shopBottomIconList.setIcons(iconList);
        if (iconList.isEmpty()) {
            shopBottomIconList.setVisibility(View.GONE);
        } else {
            shopBottomIconList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The constructor inflates the row layout without attaching it to viewGroup, then caches every
     * child view so bindData does no lookups.
     */
    public ShopCellHolder(@NonNull final Activity activity, final @NonNull IWidgetHolder parent, final ViewGroup viewGroup, final @NonNull ListStyle listStyle, int boundWidth, LasModelAdapter modelAdapter) {
        super(LayoutInflater.from(activity).inflate(R.layout.las_item_nt_shop_product_list, viewGroup, false), activity, parent, listStyle, boundWidth, modelAdapter);
        this.activity=activity;
        this.modelAdapter=modelAdapter;
        shopImageView = itemView.findViewById(R.id.shop_image_view);
        shopImageView.setPlaceHoldImageResId(R.drawable.las_default_shop_logo);
        shopNameText = itemView.findViewById(R.id.shop_name_text_view);
        visitStoreText = itemView.findViewById(R.id.viist_store_text);

        auctionImageFirst = itemView.findViewById(R.id.acution_image_view_first);
        auctionPriceFirst = itemView.findViewById(R.id.auction_price_first);

        auctionImageSecond = itemView.findViewById(R.id.acution_image_view_second);
        auctionPriceSecond = itemView.findViewById(R.id.auction_price_second);

        auctionImageThird = itemView.findViewById(R.id.acution_image_view_third);
        auctionPriceThird = itemView.findViewById(R.id.auction_price_third);

        shopTitleIconList = itemView.findViewById(R.id.shop_title_icon);
        // Title icons get a fixed 14dp height, converted to pixels once here; the bottom row gets
        // no height setting in this constructor.
        shopTitleIconList.setIconHeight(ChameleonDimens.dpToPx(14f));
        shopBottomIconList = itemView.findViewById(R.id.shop_bottom_icon);

        auctionContainerFirst = itemView.findViewById(R.id.auction_container_first);
        auctionContainerSecond = itemView.findViewById(R.id.auction_container_second);
        auctionContainerThird = itemView.findViewById(R.id.auction_container_third);

        auctionPriceBgFirst = itemView.findViewById(R.id.auction_price_bg_first);
        auctionPriceBgSecond = itemView.findViewById(R.id.auction_price_bg_second);
        auctionPriceBgThird = itemView.findViewById(R.id.auction_price_bg_third);

        auctionList = itemView.findViewById(R.id.acution_list);
        noItemContainer = itemView.findViewById(R.id.no_item_container);

    }
}
