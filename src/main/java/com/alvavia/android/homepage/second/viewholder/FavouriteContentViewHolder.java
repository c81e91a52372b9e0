/*
 * Binds a card with four image slots from cardItem.imgArray and lets exactly one of them be marked
 * as chosen. bind fills each slot with an image and a hidden cover, then posts a task that sizes
 * the slots once the container has a height. onVisible hit-tests the given point against the
 * slots' window positions and passes the hit to onImageClick. That method clears all covers,
 * reports "group" plus the slot number to the listener and shows the chosen cover. onAttach sends
 * an exposure event built from the card's tracking data, content id and shop id.
 */
package com.alvavia.android.homepage.second.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.homepage.second.bean.CardExtendItem;
import com.alvavia.android.homepage.second.bean.CardItem;
import com.alvavia.android.homepage.second.bean.CardShopItem;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 收藏卡片
 */
public final class FavouriteContentViewHolder extends BaseCardViewHolder {

    private final Context context;

    // 标题
    private final TextView mainTitle;
    private final TextView subTitle;
    // 整体
    private final View coverRoot;
    // 图片容器
    private final LinearLayout imagesContainer;
    /**
     * Slots 1 to 4, matched to group ids "1" to "4" in onImageClick and to indexes 0 to 3 of the
     * image array.
     */
    private final FrameLayout imageLayout1;
    private final FrameLayout imageLayout2;
    private final FrameLayout imageLayout3;
    private final FrameLayout imageLayout4;

    /**
     * Receives the contentId and "group1" to "group4" on each click, including repeat clicks on
     * the same slot.
     */
    private FavouriteSelectListener listener;

    public FavouriteContentViewHolder(@NonNull View itemView, FavouriteSelectListener listener) {
        super(itemView);
        this.context = itemView.getContext();
        this.coverRoot = itemView.findViewById(R.id.rl_favourite);
        this.mainTitle = itemView.findViewById(R.id.tv_main_title);
        this.subTitle = itemView.findViewById(R.id.tv_sub_title);
        this.listener = listener;
        // 图片容器
        this.imagesContainer = itemView.findViewById(R.id.content_images);
        this.imageLayout1 = itemView.findViewById(R.id.iv_1);
        this.imageLayout2 = itemView.findViewById(R.id.iv_2);
        this.imageLayout3 = itemView.findViewById(R.id.iv_3);
        this.imageLayout4 = itemView.findViewById(R.id.iv_4);
    }

    /**
     * Single choice among four: every call sends a click event, hides all four covers, notifies
     * the listener, then shows only the chosen cover. Example: "3" sends "group3" and leaves only
     * slot 3 covered. An id outside 1 to 4 still notifies the listener but leaves every cover
     * hidden.
     */
    private void onImageClick(String groupId) {
        HomepageTracker.sendClickWithPage("explore_channel",
                "/arise.explore_channel.choose_your_faves_image_clk",
                null);
        hideCover(imageLayout1);
        hideCover(imageLayout2);
        hideCover(imageLayout3);
        hideCover(imageLayout4);

        listener.onSelect(cardItem.contentId, "group" + groupId);

        switch (groupId) {
            case "1":
                showCover(imageLayout1);
                break;
            case "2":
                showCover(imageLayout2);
                break;
            case "3":
                showCover(imageLayout3);
                break;
            case "4":
                showCover(imageLayout4);
                break;
        }
    }

    /**
     * Sets the texts and background, copies the image URLs, rebuilds the four slots and queues a
     * sizing pass; title texts change only for non-empty values.
     */
    @Override
    public void bind(CardItem cardItem) {
        this.cardItem = cardItem;

        // 设置标题
        if (!TextUtils.isEmpty(cardItem.contentTitle)) {
            mainTitle.setText(cardItem.contentTitle);
        }
        // 设置副标题
        if (!TextUtils.isEmpty(cardItem.contentDescription)) {
            subTitle.setText(cardItem.contentDescription);
        }
        JSONArray jsonArray = cardItem.imgArray;
        // Null imgArray throws inside the try and leaves this four-slot array of nulls; a shorter
        // array is padded with nulls to four slots.
        String[] localImagesArray = new String[4];
        try {
            // Example: 2 URLs give a length-4 array with nulls at indexes 2 and 3; 6 URLs give a
            // length-6 array, of which only the first four reach a slot.
            localImagesArray = new String[Math.max(4, jsonArray.size())];
            for (int i = 0; i < jsonArray.size(); i++) {
                String imageUrl = jsonArray.getString(i);
                localImagesArray[i] = imageUrl;
            }
        } catch (Exception e) {
        }

        // 设置背景颜色
        CardExtendItem cardExtendItem = cardItem.ex;
        if (cardExtendItem != null && !TextUtils.isEmpty(cardExtendItem.cardColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            coverRoot.setBackgroundColor(Color.parseColor(cardItem.ex.cardColor));
        }
        // 添加图片到布局中
        addImage(imageLayout1, localImagesArray, 0);
        addImage(imageLayout2, localImagesArray, 1);
        addImage(imageLayout3, localImagesArray, 2);
        addImage(imageLayout4, localImagesArray, 3);
        // Posted so it runs later on the UI thread, when imagesContainer has a measured height to
        // compare against the template size.
        imagesContainer.post(new Runnable() {
            @Override
            public void run() {
                // 模版宽度 150dp
                int width = ScreenUtils2.getAdaptDimensionPixelSize(context, 150);
                // 模版高度 204dp
                int height = ScreenUtils2.getAdaptDimensionPixelSize(context, 204);
                // 间距 8dp
                int space = ScreenUtils2.getAdaptDimensionPixelSize(context, 8);
                // Example with adapted sizes height 612 and space 24: the threshold is 1248 px. A
                // 1000 px container falls below it, so each slot gets (1000 - 24) / 2 = 488 px,
                // while a 1300 px container keeps 612.
                if (imagesContainer.getHeight() < space + 2 * height) {
                    // 如果容器高度小于 模版2倍高度+同模版间距，则进行等高分配
                    int itemHeight = (imagesContainer.getHeight() - space) / 2;
                    setImageSize(FavouriteContentViewHolder.this, imageLayout1, width, itemHeight);
                    setImageSize(FavouriteContentViewHolder.this, imageLayout2, width, itemHeight);
                    setImageSize(FavouriteContentViewHolder.this, imageLayout3, width, itemHeight);
                    setImageSize(FavouriteContentViewHolder.this, imageLayout4, width, itemHeight);
                } else {
                    setImageSize(FavouriteContentViewHolder.this, imageLayout1, width, height);
                    setImageSize(FavouriteContentViewHolder.this, imageLayout2, width, height);
                    setImageSize(FavouriteContentViewHolder.this, imageLayout3, width, height);
                    setImageSize(FavouriteContentViewHolder.this, imageLayout4, width, height);
                }
            }
        });
    }

    /**
     * Returns early when no card is bound, and puts the content id into the spm parameter.
     * Example: contentId 42 and shopId "s1" give "/contentId=42&shop_id=s1"; without a shop id the
     * path stays "/contentId=42". Any exception is caught and logged only when it has a message.
     */
    @Override
    public void onAttach() {
        if (cardItem == null) {
            return;
        }
        try {
            HashMap<String, String> params = new HashMap<>();
            HomepageTracker.addParamsFromJson(params, cardItem.tracking);
            params.put("spm", "a2a4p.explore_channel." + cardItem.contentId);

            String url = "/contentId=" + cardItem.contentId;
            CardShopItem shop = cardItem.contentShop;
            if (shop != null && shop.shop != null && !TextUtils.isEmpty(shop.shop.shopId)) {
                url = url + "&shop_id=" + shop.shop.shopId;
            }

            HomepageTracker.sendExposureWithPage("explore_channel", url, params);
        } catch (Exception ex) {
            if (!TextUtils.isEmpty(ex.getMessage())){
                MrvLogger.logError("Explore",
                        "FavouriteContentViewHolder onAppear upload click track exception:" + ex.getMessage());
            }
        }
    }

    /**
     * Counts an exposure, then checks the point against slots 1 to 4 in order, using freshly read
     * window positions; the first hit goes to onImageClick, and a miss does nothing.
     */
    @Override
    public void onVisible(float x, float y) {
        trackExposure();
        int[] location = new int[2];
        imageLayout1.getLocationInWindow(location);

        int[] location1 = new int[2];
        imageLayout2.getLocationInWindow(location1);

        int[] location2 = new int[2];
        imageLayout3.getLocationInWindow(location2);

        int[] location3 = new int[2];
        imageLayout4.getLocationInWindow(location3);
        if (isPointInside(imageLayout1, x, y, location[0], location[1])) {
            onImageClick("1");
        } else if (isPointInside(imageLayout2, x, y, location1[0], location1[1])) {
            onImageClick("2");
        } else if (isPointInside(imageLayout3, x, y, location2[0], location2[1])) {
            onImageClick("3");
        } else if (isPointInside(imageLayout4, x, y, location3[0], location3[1])) {
            onImageClick("4");
        }

    }

    /**
     * Casts to LinearLayout.LayoutParams, so each slot must sit directly in a LinearLayout; any
     * other parent type throws ClassCastException.
     */
    static void setImageSize(FavouriteContentViewHolder holder, FrameLayout layout, int width, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.width = width;
        params.height = height;
        layout.setLayoutParams(params);
    }

    /**
     * Rebuilds a slot: removeAllViews drops views from a previous bind, then the image and an
     * INVISIBLE semi-transparent white cover (alpha 0xB4) are added. The cover goes last so it
     * draws on top.
     */
    private void addImage(FrameLayout parent, String[] images, int index) {
        TUrlImageView imageView = new TUrlImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageUrl(images[index]);
        parent.removeAllViews();
        parent.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        View coverView = new View(context);
        coverView.setId(R.id.id_favourite_cover);
        coverView.setBackgroundColor(Color.parseColor("#B4FFFFFF"));
        coverView.setVisibility(View.INVISIBLE);
        parent.addView(coverView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Looks up the cover by id_favourite_cover and does nothing if the slot has not been built
     * yet; hideCover works the same way.
     */
    private static void showCover(FrameLayout parent) {
        View coverView = parent.findViewById(R.id.id_favourite_cover);
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }
    }

    private static void hideCover(FrameLayout parent) {
        View coverView = parent.findViewById(R.id.id_favourite_cover);
        if (coverView != null) {
            coverView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns off clickability on the root and on the four slots.
     */
    @Override
    public void onDetach() {
        coverRoot.setClickable(false);
        imageLayout1.setClickable(false);
        imageLayout2.setClickable(false);
        imageLayout3.setClickable(false);
        imageLayout4.setClickable(false);
    }

    /**
     * Called with the card's contentId and a group string such as "group2".
     */
    public interface FavouriteSelectListener {
        void onSelect(long id, String group);
    }
}
