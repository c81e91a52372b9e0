/*
 * Shows a card with a front and a reverse side. Its shop banner, product banner and product list
 * or single product are rendered through ChameleonContainer templates from the explore namespace.
 * bind resets both sides from CardItem.reverse and wires click listeners that work on the holder
 * and the item. Flips animate the two views and write the new side back to the item, so a later
 * bind of the same item shows the same side. The wishlist heart keeps its state in the wishlisted
 * flag and in the animation frame, and repeat taps are throttled through lastClickTime.
 */
package com.alvavia.android.homepage.second.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.explore.ExploreChameleonManager;
import com.alvavia.android.homepage.second.bean.CardItem;
import com.alvavia.android.homepage.second.bean.CardShopItem;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.component.utils.LottieCacheManager;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.homepage.utils.CollectionUtils;
import com.zalnotra.android.lottie.LazLottieAnimationView;
import com.zalnotra.android.provider.effect.EffectVibrator;
import com.zalnotra.android.provider.wishlist.WishlistManager;
import com.zalnotra.android.share.api.ShareRequest;
import com.zaldelio.android.R;

public abstract class CommonContentViewHolder extends BaseCardViewHolder {
    /**
     * Uptime in milliseconds of the last accepted wishlist tap; it starts at 0.
     */
    private long lastClickTime;
    /**
     * Public so code outside the holder can reach the store banner container.
     */
    public final ChameleonContainer shopBannerContainer;
    private final View cardFront;
    private final View cardReverse;
    private final FrameLayout contentContainer;
    private final FrameLayout loadingContainer;
    private final ChameleonContainer productBannerContainer;
    private final View productBannerArea;
    private final ChameleonContainer productContainer;
    private final FrameLayout chameleonContainer;
    private final ImageView backButton;
    public final LazLottieAnimationView mLazLottieAnimationView;
    private final View shareButton;
    /**
     * Set by bind from the item's wishlist JSON; toggleWishlist reads it to pick the playback
     * direction and whether to follow or unfollow.
     */
    boolean wishlisted;

    public CommonContentViewHolder(@NonNull View itemView) {
        super(itemView);
        cardFront = itemView.findViewById(R.id.card_front);
        cardReverse = itemView.findViewById(R.id.card_reverse);
        contentContainer = itemView.findViewById(R.id.container_content);
        loadingContainer = itemView.findViewById(R.id.loading_content);
        itemView.findViewById(R.id.loading_view);
        productBannerContainer = itemView.findViewById(R.id.container_product_banner);
        productBannerArea = itemView.findViewById(R.id.product_banner_area);
        shopBannerContainer = itemView.findViewById(R.id.container_banner);
        productContainer = itemView.findViewById(R.id.container_product);
        chameleonContainer = itemView.findViewById(R.id.container_chameleon);
        backButton = itemView.findViewById(R.id.iv_back);
        mLazLottieAnimationView = itemView.findViewById(R.id.iv_wl_status);
        shareButton = itemView.findViewById(R.id.iv_wl_share);
        LinearLayout linearLayout = itemView.findViewById(R.id.ll_wl_status);
        LinearLayout linearLayout2 = itemView.findViewById(R.id.ll_wl_share);
        // The heart uses the shared memory, disk and network caches from LottieCacheManager before
        // its asset is set.
        mLazLottieAnimationView.setLottieMemCache(LottieCacheManager.getInstance().getMemCache());
        mLazLottieAnimationView.setLottieDiskCache(LottieCacheManager.getInstance().getDiskCache());
        mLazLottieAnimationView.setNetworkLoader(LottieCacheManager.getInstance().getNetworkCache());
        mLazLottieAnimationView.setAnimation("hp_2f_wishlist_heart_animation.json");
        // The back button's parent must be a FrameLayout, or this cast throws ClassCastException.
        // The margin is set once per holder, not on each bind.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backButton.getLayoutParams();
        layoutParams.topMargin = android.taobao.windvane.util.WvUtils.toPixels(itemView.getContext(), 478);
        backButton.setLayoutParams(layoutParams);

    }

    @Override
    public void bind(final CardItem cardItem) {
        // Both sides get visibility and scaleX on every bind, because a recycled holder may still
        // carry the scale that an earlier flip left on either side.
        this.cardItem = cardItem;
        if (cardItem.reverse) {
            cardFront.setVisibility(View.GONE);
            cardFront.setScaleX(0.0f);
            cardReverse.setVisibility(View.VISIBLE);
            cardReverse.setScaleX(1.0f);
        } else {
            cardFront.setVisibility(View.VISIBLE);
            cardFront.setScaleX(1.0f);
            cardReverse.setVisibility(View.GONE);
            cardReverse.setScaleX(0.0f);
        }
        // Listeners are replaced on each bind so they hold the item bound now, not one from an
        // earlier position.
        productBannerArea.setOnClickListener(new ShowReverseClickListener(this, cardItem));
        backButton.setOnClickListener(new ShowFrontClickListener(this, cardItem));
        mLazLottieAnimationView.setOnClickListener(new ToggleWishlistClickListener(this, cardItem));
        shareButton.setOnClickListener(new SwitchClickListener(0, this, cardItem));
        // Shop items are wrapped under "items", so the product templates get the same object shape
        // whether or not the card has a shop.
        JSONObject shopItemsJson = new JSONObject();
        CardShopItem cardShopItem = cardItem.contentShop;
        shopItemsJson.put("items", cardShopItem != null ? cardShopItem.items : null);
        // The banner shows whenever an items list exists, even an empty one. Otherwise the area is
        // removed from layout, while its container is only made invisible.
        if (shopItemsJson.get("items") != null) {
            productBannerArea.setVisibility(View.VISIBLE);
            productBannerContainer.setVisibility(View.VISIBLE);
            loadTemplate(productBannerContainer, "arise_2f_biz_shop_items", shopItemsJson);
        } else {
            productBannerArea.setVisibility(View.GONE);
            productBannerContainer.setVisibility(View.INVISIBLE);
        }
        // The store banner template is bound to the whole item, converted to JSON by fastjson.
        loadTemplate(shopBannerContainer, "arise_2f_biz_store_banner", (JSONObject) JSON.toJSON(cardItem));
        CardShopItem cardShopItem2 = cardItem.contentShop;
        // No shop, no items or at most one item picks the single-product template and gives the
        // chameleon container a bottom margin converted from 48; two or more items pick the list
        // template with no margin. For example, 1 item gives single and 3 give list.
        if (cardShopItem2 == null || cardShopItem2.items == null || cardShopItem2.items.size() <= 1) {
            if (chameleonContainer != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) chameleonContainer.getLayoutParams();
                layoutParams.bottomMargin = android.taobao.windvane.util.WvUtils.toPixels(chameleonContainer.getContext(), 48);
                chameleonContainer.setLayoutParams(layoutParams);
            }
            loadTemplate(productContainer, "arise_2f_biz_single_product", shopItemsJson);
        } else {
            if (chameleonContainer != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) chameleonContainer.getLayoutParams();
                layoutParams.bottomMargin = 0;
                chameleonContainer.setLayoutParams(layoutParams);
            }
            loadTemplate(productContainer, "arise_2f_biz_product_list", shopItemsJson);
        }
        JSONObject json = cardItem.wishlist;
        // Only the exact string "true" counts as wishlisted. The heart is set to frame 30 or frame
        // 0 without playing.
        if (json != null && "true".equals(json.getString("isInWishlist"))) {
            wishlisted = true;
            mLazLottieAnimationView.setFrame(30);
        } else {
            wishlisted = false;
            mLazLottieAnimationView.setFrame(0);
        }
    }

    @Override
    public void onVisible(float visibility, float threshold) {
        trackExposure();
    }

    /**
     * Plays the heart forward with a vibration when adding and backward when removing. It then
     * asks WishlistManager to follow or unfollow the content id. The reply goes to LikeCallback or
     * UnlikeCallback with the holder; this method does not change wishlisted.
     */
    public static void toggleWishlist(CommonContentViewHolder holder, CardItem cardItem) {
        // ignore taps within 2 seconds of the last one
        if (SystemClock.uptimeMillis() - holder.lastClickTime >= 2000L) {
            // Stamped before the request is sent, so a tap made while a reply is pending is still
            // subject to the window.
            holder.lastClickTime = SystemClock.uptimeMillis();
            if (holder.wishlisted) {
                holder.mLazLottieAnimationView.setSpeed(-1.0f);
            } else {
                EffectVibrator.vibrate(holder.contentContainer.getContext(), 300L);
                holder.mLazLottieAnimationView.setSpeed(1.0f);
            }
            holder.mLazLottieAnimationView.playAnimation();
            com.ali.alihadeviceevaluator.util.b_2.h(cardItem != null ? String.valueOf(cardItem.contentId) : "");
            if (!holder.wishlisted) {
                WishlistManager.followContent(holder.contentContainer.getContext(), String.valueOf(cardItem.contentId), new LikeCallback(holder));
            } else {
                WishlistManager.unfollowContent(holder.contentContainer.getContext(), String.valueOf(cardItem.contentId), new UnlikeCallback(holder));
            }
        }
    }

    /**
     * Records reverse on the item so the next bind restores this side without animating.
     */
    public static void showReverse(CommonContentViewHolder holder, CardItem cardItem) {
        flipCard(holder.cardFront, holder.cardReverse, true);
        cardItem.reverse = true;
    }

    /**
     * Does nothing when the item has no detail url. The share image is the first entry of
     * imgArray.
     */
    public static void share2(CommonContentViewHolder holder, CardItem cardItem) {
        String url = cardItem.detailUrl;
        if (!TextUtils.isEmpty(url)) {
            com.ali.alihadeviceevaluator.util.b_2.g(String.valueOf(cardItem.contentId));
            String title = cardItem.contentTitle;
            ShareRequest.build(holder.contentContainer.getContext())
                .withBizCode(8700)
                .withWeb(url)
                .withTitle(title)
                .withPanelTitle(holder.contentContainer.getContext().getResources().getString(R.string.zaldelio_2f_share_panel_title))
                .withImage(String.valueOf(CollectionUtils.isEmpty(cardItem.imgArray) ? null : cardItem.imgArray.get(0)))
                .share();
        }
    }

    /**
     * Mirror of showReverse, except that no tracking events are sent.
     */
    public static void showFront(CommonContentViewHolder holder, CardItem cardItem) {
        flipCard(holder.cardReverse, holder.cardFront, false);
        cardItem.reverse = false;
    }

    /**
     * Points the container at the named explore template, binds the data at once, and binds it
     * again when the render listener fires. A template that finishes rendering later therefore
     * still shows the data.
     */
    private static void loadTemplate(final ChameleonContainer container, String templateName, final JSONObject data) {
        CMLTemplateLocator locator = new CMLTemplateLocator("explore", templateName);
        CMLTemplateRequester requester = new CMLTemplateRequester(locator, null);
        container.setReuseOldTemplateView(false);
        container.setupTemplate(ExploreChameleonManager.getInstance().getChameleon(), requester, new ChameleonContainer.RenderListener() {
            @Override
            public final void onRendered(ChameleonContainer.RenderResult result) {
                container.bindData(data, false);
            }
        }, false);
        container.bindData(data, false);
    }

    /**
     * fromView shrinks to zero width over 400 ms and is then hidden. toView holds at zero for 400
     * ms, becomes visible, then grows over another 400 ms, so a full flip takes 800 ms. Only flips
     * to the reverse side send the click and exposure events.
     */
    private static void flipCard(final View fromView, final View toView, boolean showReverse) {
        if (showReverse) {
            HomepageTracker.sendClickWithPage("explore_channel", "/arise.explore_channel.product_icon_clk", null);
            HomepageTracker.sendExposureWithPage("explore_channel", "/arise.explore_channel.product_list", null);
        }
        ObjectAnimator show = ObjectAnimator.ofFloat(fromView, "scaleX", new float[]{1.0f, 0.0f}).setDuration(400L);
        show.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE keeps the collapsed side out of layout once its shrink ends.
                fromView.setVisibility(View.GONE);
            }
        });
        show.start();
        // keeps the target collapsed until the first half of the flip is done
        Animator animator = ObjectAnimator.ofFloat(toView, "scaleX", new float[]{0.0f, 0.0f}).setDuration(400L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                toView.setVisibility(View.VISIBLE);
            }
        });
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(toView, "scaleX", new float[]{0.0f, 1.0f}).setDuration(400L);
        AnimatorSet set = new AnimatorSet();
        // Sequential play makes the grow start only after the hold has ended and toView has been
        // made visible.
        set.playSequentially(animator, animator2);
        set.start();
    }

    /**
     * Lets subclasses reach the content frame, which this class also uses as the context source
     * for vibration, wishlist and share calls.
     */
    protected final FrameLayout getContentContainer() {
        return contentContainer;
    }

    public final FrameLayout getLoadingContainer() {
        return loadingContainer;
    }
}
