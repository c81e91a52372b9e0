/*
 * Renders a horizontal pager of hot-list slots: each element of the "list" array becomes one
 * SlotViewHolder. Inside each slot, a VerticalRecyclerView fed by a VerticalScrollAdapter steps
 * through that slot's ranked "items" with a fade. setData must run before any binding, because it
 * fills the state every bind reads: the slot list, the shared background image, the first-slot
 * image and the per-slot colors. Each bind sets up Chameleon templates for the slot header and the
 * bottom seller, adds click handlers that open landing pages through DragonLauncher and report
 * clicks, and reports header and first-tile exposures. Recycling a slot rewinds its inner list to
 * row 0.
 */
package com.zalnotra.android.homepage.main.view.hot;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.diagnosis.base.r_2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.homepage.arise.AriseJsonUtils;
import com.zalnotra.android.homepage.core.dragon.DragonLauncher;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.homepage.dinamic3.DinamicTemplateManager;
import com.zalnotra.android.homepage.utils.HPTrackUtils;
import com.zalnotra.android.homepage.utils.SafeParser;
import com.zalnotra.android.homepage.widget.HPCropImageView;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;

public class HorizontalScrollAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so getItemCount reports 0 until setData replaces it with the "list" array.
     */
    private JSONArray listData = new JSONArray();
    private String firstSlotImage;
    private String backgroundImageUrl;
    /**
     * Handed to every slot's inner VerticalRecyclerView in the SlotViewHolder constructor;
     * VerticalRecyclerView.scrollToNext casts it to ScrollHost to stop auto-scrolling, so it must
     * be one.
     */
    private final HotListCallback callback;

    public HorizontalScrollAdapter(HotListCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is not attached here, because RecyclerView adds it itself; the holder
        // constructor then finds its views and builds the inner adapter and the Chameleon
        // containers once per holder.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mrv_module_hot_list_item, parent, false);
        return new SlotViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SlotViewHolder viewHolder = (SlotViewHolder) holder;
        // Each list element is cast to JSONObject, so every entry of "list" must be an object; the
        // first-slot image is read from the field inside bind rather than passed here.
        viewHolder.bind(position, (JSONObject) listData.get(position), backgroundImageUrl);
    }

    @Override
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        SlotViewHolder viewHolder = (SlotViewHolder) holder;
        super.onViewRecycled(viewHolder);
        // Rewinds the inner list's step counter and position to row 0, so a reused holder does not
        // resume the previous slot's rotation.
        viewHolder.recycler.reset();
        viewHolder.innerAdapter.notifyDataSetChanged();
    }

    public void setData(JSONObject data) {
        // Replaces the slot list wholesale and requires a "style" object for the background URL.
        listData = data.getJSONArray("list");
        backgroundImageUrl = data.getJSONObject("style").getString("backgroundImageUrl");
        // listColor is only overwritten when present, so a payload without it keeps the colors
        // from the previous setData call.
        if(data.getJSONObject("style").containsKey("listColor")){
            listColors = data.getJSONObject("style").getJSONArray("listColor");
        }
        // bind applies this image only to slot 0, and only when it is non-empty.
        firstSlotImage = AriseJsonUtils.getStringByPath(data, "style", "firstSlotImage");
        // Rebinds every slot, so each bind sees the new colors and images.
        notifyDataSetChanged();
    }

    /**
     * One instance per SlotViewHolder, created in its constructor and refilled by setData on each
     * bind.
     */
    public class VerticalScrollAdapter extends RecyclerView.Adapter {

        private JSONArray items = new JSONArray();
        /**
         * Whole slot object, handed to each row's click listener together with the row's own item.
         */
        private JSONObject currentData = new JSONObject();
        final HorizontalScrollAdapter horizontalAdapter = HorizontalScrollAdapter.this;

        /**
         * Holds a row's product image, the clickable cover over it and the rank badge.
         */
        public final class HotListItemHolder extends RecyclerView.ViewHolder {
            final VerticalScrollAdapter verticalAdapter = VerticalScrollAdapter.this;

            TUrlImageView image;
            View cover;
            TUrlImageView logo;

            public HotListItemHolder(View view) {
                super(view);
                image = view.findViewById(R.id.hot_list_image);
                cover = view.findViewById(R.id.hot_list_cover);
                logo = view.findViewById(R.id.hot_list_logo);
            }
        }

        /**
         * Real item count, unlike getItemCount's virtual row count; scrollToNext uses it to wrap
         * the step counter into an item index.
         */
        public int getCount() {
            return items.size();
        }

        /**
         * With more than one item the inner list reports Integer.MAX_VALUE rows so it can keep
         * scrolling forward; bind maps each row back with position % items.size(). A single item
         * reports one row, and none reports no rows.
         */
        @Override
        public int getItemCount() {
            return getCount() > 1 ? Integer.MAX_VALUE : getCount();
        }

        @Override
        @NonNull
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mrv_module_hot_list_vertical_item_horizontal, parent, false);
            return new HotListItemHolder(view);
        }

        public void setData(int slotIndex,JSONObject data) {
            currentData = data;
            JSONArray slotItems = data.getJSONArray("items");
            // A missing "items" becomes an empty array, so the list shows no rows.
            items = slotItems != null ? slotItems : new JSONArray();
            notifyDataSetChanged();
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            HotListItemHolder holder = (HotListItemHolder) viewHolder;

            // The virtual position maps back to a real item: with 3 items, position 7 gives 7 % 3
            // = 1, the second item, which also gets the rank-2 badge below.
            JSONObject data = (JSONObject) items.get(position % items.size());
            JSONObject currentSlotData = currentData;

            holder.image.setAutoRelease(false);
            holder.image.setPlaceHoldImageResId(R.drawable.arise_hp_square_place_holder);
            holder.image.setImageUrl(data.getString("imgUrl"));
            holder.image.succListener(new ImageSuccListener(holder));

            // Only the first three items are given a rank badge here.
            if((position % items.size()) == 0){
                holder.logo.setImageResource(R.drawable.arise_best_seller_ranking_1);
            } else if((position % items.size()) == 1){
                holder.logo.setImageResource(R.drawable.arise_best_seller_ranking_2);
            } else if((position % items.size()) == 2){
                holder.logo.setImageResource(R.drawable.arise_best_seller_ranking_3);
            }

            // currentSlotData is captured at bind time, so a later setData does not change what an
            // already bound row passes to its listener.
            holder.cover.setOnClickListener(new ItemClickListener(holder, data, currentSlotData));
        }
    }

    /**
     * Colors cycle by slot index: with two entries, slots 0, 1 and 2 use entries 0, 1 and 0. When
     * this is empty, bind leaves the container background untouched.
     */
    private JSONArray listColors = new JSONArray();
    /**
     * One page of the outer list: a background image, a top seller header, the inner ranked list,
     * a bottom seller and a clickable expression area, all refilled per slot by bind.
     */
    public final class SlotViewHolder extends RecyclerView.ViewHolder {

        JSONObject data;
        HPCropImageView bgImage;
        LinearLayout expression;
        VerticalRecyclerView recycler;
        FrameLayout container;

        private FrameLayout topSellerContainer;
        private FrameLayout bottomSellerContainer;
        ChameleonContainer topChameleon;
        private ChameleonContainer bottomChameleon;

        /**
         * Row index the expression click handler uses to pick both the item from "items" and the
         * child view of the inner list.
         */
        int currentPosition;
        VerticalScrollAdapter innerAdapter;

        private String itemPoolId;

        private String topListName;

        /**
         * Set by bind from r_2.f(data); every scm tracking value is passed through r_2.a first.
         */
        private String scm = "";

        public final String getItemPoolId() {
            return itemPoolId;
        }

        /**
         * Reads data without a null check, so this works only after bind; getDataSize guards it.
         */
        public final int getSlotCount() {
            JSONArray jsonArray = data.getJSONArray("items");
            return jsonArray != null ? jsonArray.size() : 0;
        }

        /** The number of items of this slot, 0 before it is bound. */
        public final int getDataSize() {
            return data != null ? getSlotCount() : 0;
        }

        /** The key under which this slot's exposure is tracked: its item pool. */
        public final String getTrackKey() {
            return itemPoolId;
        }

        /**
         * Does nothing without a container or an item. The item is bound right away and again in
         * the render listener once the template finishes rendering, so it also appears when the
         * template renders after this call.
         */
        final void bindBottomSeller(JSONObject object) {
            if (bottomChameleon == null || object == null) {
                return;
            }

            CMLTemplateRequester requester = DinamicTemplateManager.createTemplateRequester(
                    null, "arise_hp_biz_best_seller_item_bottom");

            bottomChameleon.setupTemplate(
                    DinamicTemplateManager.getInstance().getChameleon(),
                    requester,
                    new ChameleonContainer.RenderListener() {
                        @Override
                        public final void onFinish(ChameleonContainer.RenderResult renderResult) {
                            MrvLogger.logDebug("seller_item", "item_bottom_onFinish");
                            bottomChameleon.bindData(object, false);
                        }
                    },
                    false);

            bottomChameleon.bindData(object, false);
        }

        /**
         * Order matters: data and the tracking fields are set first because the listeners and
         * exposure events below read them. recycler.setSlotData runs before innerAdapter.setData,
         * so the inner list already holds this slot's tracking data when its rows rebind.
         */
        public final void bind(int slotIndex, JSONObject data, String bgImageUrl) {
            if (!listColors.isEmpty()){
                // Example: slot 5 with three colors uses entry 5 % 3 = 2; #F5F5F5 is passed to
                // SafeParser.parseColor as the default.
                int index = slotIndex % listColors.size();
                JSONObject colorObject = (JSONObject) listColors.get(index);
                String backgroundColor = colorObject.getString("backgroundColor");
                container.setBackgroundColor(SafeParser.parseColor(backgroundColor, Color.parseColor("#F5F5F5")));
            }
            this.data = data;

            itemPoolId = data.getString("itemPoolId");
            topListName = data.getString("topListName");
            scm = r_2.f(data);
            // An empty URL leaves the image from the holder's previous bind in place.
            if (!TextUtils.isEmpty(bgImageUrl)) {
                bgImage.setImageUrl(bgImageUrl);
            }
            // Runs after the shared background, so slot 0 shows firstSlotImage whenever one is
            // given.
            if (slotIndex == 0 && !TextUtils.isEmpty(firstSlotImage)) {
                bgImage.setImageUrl(firstSlotImage);
            }
            recycler.setSlotData(slotIndex, data);
            innerAdapter.setData(slotIndex,data);
            JSONArray jsonArray = data.getJSONArray("items");

            // A null or empty items array makes get(0) throw; the exception is swallowed and no
            // bottom seller is bound for this slot.
            try {
                JSONObject firstItem = (JSONObject) jsonArray.get(0);
                MrvLogger.logInfo("adapter__", "bind");
                bindBottomSeller(firstItem);
            } catch (Exception e) {
            }

            // The top template is set up again on every bind with a new TopSellerBinder for this
            // slot's data, then bound immediately as well.
            if (topChameleon != null) {
                CMLTemplateRequester requester = DinamicTemplateManager.createTemplateRequester(
                        null, "arise_hp_biz_best_seller_item_top");

                topChameleon.setupTemplate(
                        DinamicTemplateManager.getInstance().getChameleon(),
                        requester,
                    new TopSellerBinder(this, data),
                        false);

                topChameleon.bindData(data, false);
            }

            // Slot index 0 gives "a2a4p.homepage.arisehotlist.slot1_header"; the same spm is used
            // for the header click and for the header exposure below.
            String headerSpm = new StringBuilder("a2a4p.homepage.arisehotlist.slot").append(slotIndex + 1).append("_header").toString();
            topSellerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String,String> params = new HashMap<String,String>();
                    // The scm values are set as next-page properties before the landing page
                    // opens, and the click is reported after the launch.
                    params.put("hotlist_id", data.getString("itemPoolId"));
                    params.put("hotlist_name", topListName);
                    params.put("scm", r_2.a(scm));
                    HashMap<String,String> trackParams = new HashMap<String,String>();
                    trackParams.put("scm-url", r_2.a(scm));
                    trackParams.put("scm", r_2.a(scm));
                    UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(trackParams);
                    String landingUrl = HomepageTracker.appendTrackingParams(data.getString("landingPage"), headerSpm, r_2.a(scm), "");
                    DragonLauncher.openDragonWithoutImage(expression.getContext(),landingUrl,headerSpm);
                    HPTrackUtils.trackClick("/zaldelio.homepage.arisehotlist.header_clk", headerSpm, params);
                }
            });

            expression.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // jsonArray is the items array captured at this bind; currentPosition indexes
                    // both it and the inner list's children.
                    JSONObject midBackItem = (JSONObject) jsonArray.get(currentPosition);
                    String midBackUrl = midBackItem.getString("targetUrl");
                    View childView = SlotViewHolder.this.recycler.getChildAt(currentPosition);

                    // Builds "a2a4p.homepage.arisehotlist.<spmd>_tile" from the item's own spmd
                    // field.
                    String headerMidBack = new StringBuilder("a2a4p.homepage.arisehotlist.")
                            .append(midBackItem.getString("spmd"))
                            .append("_tile").toString();

                    JSONObject params1 = new JSONObject();
                    params1.put("title", midBackItem.getString("title"));
                    params1.put("priceIntPart", midBackItem.getString("priceFloor"));
                    params1.put("priceOtherPart", midBackItem.getString("priceDecimal"));
                    params1.put("currency", midBackItem.getString("currency"));

                    String landingUrl = HomepageTracker.appendTrackingParams(midBackUrl, headerMidBack, r_2.a(scm), "");
                    View imageView;
                    // When the row's image view is found, the launch also receives that view, the
                    // image URL and the title, price and currency in params1; otherwise the page
                    // opens without an image.
                    if(childView != null && (imageView = childView.findViewById(R.id.hot_list_image)) != null) {
                        DragonLauncher.openDragonWithParams(itemView.getContext(),imageView,landingUrl,headerMidBack, midBackItem.getString("imgUrl"), params1);
                    } else {
                        DragonLauncher.openDragonWithoutImage(expression.getContext(),landingUrl,headerMidBack);
                    }
                    HashMap<String,String> trackParams = new HashMap<String,String>();
                    trackParams.put("scm-url", r_2.a(scm));
                    trackParams.put("scm", r_2.a(scm));
                    UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(trackParams);

                    HashMap<String,String> params = new HashMap<String,String>();
                    params.put("hotlist_id", itemPoolId);
                    params.put("hotlist_name", topListName);
                    params.put("scm", r_2.a(scm));
                    HPTrackUtils.trackClick("/zaldelio.homepage.arisehotlist.tile_clk", headerMidBack, params);
                }
            });

            // Header and first-tile exposures are reported on every bind; the first tile uses
            // slot<N>_1_tile, the same spm scrollToNext reports for row 0, while later tiles are
            // reported by scrollToNext.
            HashMap<String,String> params = new HashMap<String,String>();
            params.put("hotlist_id",itemPoolId);
            params.put("hotlist_name", topListName);
            params.put("scm", r_2.a(scm));
            HPTrackUtils.trackExp("/zaldelio.homepage.arisehotlist.header_exp", headerSpm, params);
            HPTrackUtils.trackExp("/zaldelio.homepage.arisehotlist.tile_exp", "a2a4p.homepage.arisehotlist.slot"+(slotIndex+1)+"_1_tile",params);
        }

        public SlotViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container_hot_list);
            bgImage = view.findViewById(R.id.iv_hot_list_bg);
            recycler = view.findViewById(R.id.recyclerView);
            expression = view.findViewById(R.id.ll_expression);
            topSellerContainer = view.findViewById(R.id.seller_item_top);
            bottomSellerContainer = view.findViewById(R.id.seller_item_bottom);


            // Each holder owns one inner adapter and one pair of Chameleon containers for its
            // whole life; bind only refills them.
            innerAdapter = new VerticalScrollAdapter();
            // Must be set before scrollToNext runs, since that method casts the callback to
            // ScrollHost.
            recycler.setCallback(callback);
            recycler.setAdapter(innerAdapter);

            bgImage.setType(1);

            topChameleon = new ChameleonContainer(view.getContext());
            topSellerContainer.addView(topChameleon);

            bottomChameleon = new ChameleonContainer(view.getContext());
            bottomSellerContainer.addView(bottomChameleon);

            // scrollToNext calls this listener through listener.run on each step.
            recycler.setListener(new SlotAnimation());
        }

        /** Fades the slot's ranking list out and in around each automatic step. */
        final class SlotAnimation implements ScrollTaskListener {
            final SlotViewHolder slot = SlotViewHolder.this;

            @Override
            public void run(int position) {
                    VerticalRecyclerView verticalRecycler = SlotViewHolder.this.recycler;
                    if (verticalRecycler != null) {
                        // Makes the inner list swallow touch events before the fade starts.
                        verticalRecycler.setAnimating(true);
                    }
                    ValueAnimator fadeOut = ValueAnimator.ofFloat(1.0F, 0.0F);
                    fadeOut.setDuration(500L);
                    fadeOut.addUpdateListener(new FadeOutListener(this));
                    fadeOut.start();
                    // Each fade lasts 500 ms. fadeIn is not started here; it is handed, with the
                    // target position, to the ScrollStartListener on fadeOut, and the
                    // ScrollEndListener on fadeIn also receives the position.
                    ValueAnimator fadeIn = ValueAnimator.ofFloat(0.0F, 1.0F);
                    fadeIn.setDuration(500L);
                    fadeIn.addUpdateListener(new FadeInListener(this));
                    fadeIn.addListener(new ScrollEndListener(this, position));
                    fadeOut.addListener(new ScrollStartListener(this, position, fadeIn));
                }
        }
    }

    /**
     * Samples four pixels inset two pixels from each corner of the loaded bitmap. When all four
     * are near white, the image view gets equal padding on every side and a white background.
     */
    static void applyWhiteEdgePadding(HorizontalScrollAdapter adapter, TUrlImageView imageView, BitmapDrawable drawable) {
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // Sampling at 2 and at size minus 3 needs more than three pixels per side; smaller
        // drawables are left as they are.
        if (intrinsicWidth <= 3 || intrinsicHeight <= 3) {
            return;
        }
        // The whole check runs only when a_2.j() returns true.
        if (com.ali.ha.fulltrace.logger.a_2.j()) {
            Bitmap bitmap = drawable.getBitmap();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] colors = new int[]{
                    bitmap.getPixel(2, 2),
                    bitmap.getPixel(width - 3, 2),
                    bitmap.getPixel(2, height - 3),
                    bitmap.getPixel(width - 3, height - 3)};
            boolean allWhite = true;
            for (final int item : colors) {
                double red = (double) Color.red(item) / 255;
                double green = (double) Color.green(item) / 255;
                double blue = (double) Color.blue(item) / 255;
                // Each channel must lie within 0.06 of full intensity, which means 240 to 255:
                // 239/255 is off by about 0.063 and fails, while 240/255 is off by about 0.059 and
                // passes.
                boolean isWhite = Math.abs(1 - red) <= 0.06 && Math.abs(1 - green) <= 0.06 && Math.abs(1 - blue) <= 0.06;
                if (!isWhite) {
                    allWhite &= false;
                }
            }
            if (allWhite) {
                int measuredWidth = imageView.getMeasuredWidth();
                int measuredHeight = imageView.getMeasuredHeight();
                // An unmeasured view reports 0, so nothing is padded before layout.
                if (measuredWidth > 0 && measuredHeight > 0) {
                    // padPercent defaults lazily to 12 and, as an adapter field, is shared by
                    // every image.
                    if (adapter.padPercent == 0) {
                        adapter.padPercent = 12;
                    }
                    // Uses half of padPercent per side, with integer division: a 300 x 200 view
                    // gives 200 * (12 / 2) / 100 = 12 px on every side.
                    int padding = Math.min(measuredWidth, measuredHeight) * (adapter.padPercent / 2) / 100;
                    imageView.setPadding(padding, padding, padding, padding);
                    imageView.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    private int padPercent = 0;
}
