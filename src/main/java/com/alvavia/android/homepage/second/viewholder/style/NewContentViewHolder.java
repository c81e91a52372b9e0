/*
 * Binds one content card in a feed: like, wishlist and share buttons, an optional ad tag, and a
 * template-rendered info block. bind sets button state from the CardItem and wires new click
 * listeners each time. onAttach renders the info template and may set up first-use guides, and
 * onDetach takes the floating heart views off the card. Like and wishlist taps go through static
 * helpers that update the UI at once, call the server, and leave the callback classes to confirm
 * or roll back. inLike, likeCount, wishlistCount, inWishlist and likeAllowed are shared between
 * those helpers and callbacks.
 */
package com.alvavia.android.homepage.second.viewholder.style;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.explore.ExploreChameleonManager;
import com.alvavia.android.homepage.second.bean.CardExtendItem;
import com.alvavia.android.homepage.second.bean.CardItem;
import com.alvavia.android.homepage.second.bean.CardShopItem;
import com.alvavia.android.homepage.second.remote.RemoteDataSource;
import com.alvavia.android.homepage.second.viewholder.BaseCardViewHolder;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.util.OrangeConfigHelper;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.utils.LottieCacheManager;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.homepage.utils.CollectionUtils;
import com.zalnotra.android.homepage.utils.SafeParser;
import com.zalnotra.android.homepage.utils.ScreenUtils;
import com.zalnotra.android.lottie.LazLottieAnimationView;
import com.zalnotra.android.provider.effect.EffectVibrator;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public abstract class NewContentViewHolder extends BaseCardViewHolder
{
    final FrameLayout cardContainer;
    private final View cardFront;
    private final FrameLayout contentContainer;
    private final ChameleonContainer cardInfoContainer;

    /**
     * Working values for the icon-guide decision in onAttach; firstTimeValue holds the
     * "first_time" preference as last read or written.
     */
    private long nowMillis;
    private String iconGuideValue;
    private String firstTimeValue;
    /**
     * Recomputed on every attach; when true, onAttach sets the shared guide flag and stores a new
     * first_time.
     */
    private boolean showIconGuide;
    private final FrameLayout loadingContainer;
    private View loadingView;
    /**
     * Heart animation where frame 0 is the not-saved pose and frame 30 the saved pose; bind and
     * the wishlist callbacks jump between them, and toggleWishlist plays forward or backward.
     */
    final LazLottieAnimationView wishlistIcon;
    /**
     * Uses the same frame convention as the heart: 0 means not liked and 30 means liked.
     */
    public final LazLottieAnimationView mLikeLottie;
    private LinearLayout likeLayout;
    private TextView likeText;
    private TextView wishlistText;
    private LinearLayout shareLayout;
    private final TextView adText;
    private final TUrlImageView adImage;
    final View adContainer;

    /**
     * Local copy of the wishlist count, set by bind and stepped by the wishlist callbacks, then
     * shown through setWishlistCount.
     */
    int wishlistCount = 0;
    /**
     * Flips only when the server answers, so until then toggleWishlist keeps taking the branch for
     * the earlier state.
     */
    boolean inWishlist;
    private boolean inLike;
    /**
     * Shown like count, changed before the server answers and stepped back by the failure
     * callbacks.
     */
    int likeCount;
    /**
     * uptimeMillis of the last accepted tap; starting at 0 lets the first tap through once uptime
     * passes 2000 ms.
     */
    private long lastWishlistClickMs;
    private long lastLikeClickMs;

    public static final int DEFAULT_VALUE = 0;

    protected final FrameLayout getContentContainer() {
        return contentContainer;
    }

    public final FrameLayout getLoadingContainer() {
        return loadingContainer;
    }

    public final View getLoadingView() {
        return loadingView;
    }

    /**
     * Pairs a floating like animation view with whether it is currently a child of
     * contentContainer, so it can be taken off before reuse.
     */
    public static class CacheWrapper {
        public boolean isAdd;
        public LazLottieAnimationView lazLottieAnimationView;
    }

    LazLottieAnimationView lottieOverlay;
    /**
     * Pool of floating heart views for double-tap likes; it grows to at most six and is then
     * reused in turn through floatIndex.
     */
    private ArrayList<CacheWrapper> floatingCache = new ArrayList<CacheWrapper>();
    private int floatIndex = 0;

    /**
     * Looks up the child views by id, then gives both Lottie icons the shared LottieCacheManager
     * memory, disk and network caches before setting their animation files.
     */
    public NewContentViewHolder(@NonNull final View itemView) {
        super(itemView);
        cardContainer = itemView.findViewById(R.id.card_container);
        cardFront = itemView.findViewById(R.id.card_front);
        contentContainer = itemView.findViewById(R.id.container_content);
        cardInfoContainer = itemView.findViewById(R.id.container_card_info);
        loadingContainer = itemView.findViewById(R.id.loading_content);
        loadingView = itemView.findViewById(R.id.loading_view);
        wishlistIcon = itemView.findViewById(R.id.iv_wl_status);
        mLikeLottie = itemView.findViewById(R.id.iv_like_lottie);
        itemView.findViewById(R.id.iv_wl_share);
        likeLayout = itemView.findViewById(R.id.ll_like);
        likeText = itemView.findViewById(R.id.tv_like_text);
        wishlistText = itemView.findViewById(R.id.tv_wl_text);
        wishlistLayout = itemView.findViewById(R.id.ll_wl_status);
        shareLayout = itemView.findViewById(R.id.ll_wl_share);
        adContainer = itemView.findViewById(R.id.content_ad_container);
        adText = itemView.findViewById(R.id.content_text_ad);
        adImage = itemView.findViewById(R.id.content_imageview_ad);
        wishlistIcon.setLottieMemCache(LottieCacheManager.getInstance().getMemCache());
        wishlistIcon.setLottieDiskCache(LottieCacheManager.getInstance().getDiskCache());
        wishlistIcon.setNetworkLoader(LottieCacheManager.getInstance().getNetworkCache());
        wishlistIcon.setAnimation("hp_2f_wishlist_heart_animation.json");
        mLikeLottie.setLottieMemCache(LottieCacheManager.getInstance().getMemCache());
        mLikeLottie.setLottieDiskCache(LottieCacheManager.getInstance().getDiskCache());
        mLikeLottie.setNetworkLoader(LottieCacheManager.getInstance().getNetworkCache());
        mLikeLottie.setAnimation("hp_2f_like_icon_animation.json");
        // Image assets that the like animation references are loaded from this assets folder.
        mLikeLottie.setImageAssetsFolder("like/images");
    }

    @Override
    public void bind(CardItem item) {
        super.bind(item);

        // Views keep whatever state they had for an earlier item, so the front face is made
        // visible and unscaled again first.
        cardFront.setVisibility(View.VISIBLE);
        cardFront.setScaleX(1f);

        // Listeners are created again on every bind so each click acts on the item now shown, not
        // on one captured by an earlier bind.
        likeLayout.setOnClickListener(
            new LikeClickListener(this, item)
        );
        wishlistLayout.setOnClickListener(
            new WishlistClickListener(this, item)
        );
        shareLayout.setOnClickListener(
            new ShareClickListener(this, item)
        );

        JSONObject dynamicInfo = new JSONObject();
        CardShopItem shopItem = item.contentShop;
        dynamicInfo.put("items", shopItem != null ? shopItem.items : null);

        if (item.wishlist != null) {
            // Only the exact text "true" counts as saved; a missing key or any other value leaves
            // the heart on frame 0. fastjson's getString turns a Boolean true into "true", so
            // boolean values work too.
            if ("true".equals(item.wishlist.getString("isInWishlist"))) {
                inWishlist = true;
                wishlistIcon.setFrame(30);
            } else {
                inWishlist = false;
                wishlistIcon.setFrame(0);
            }
            if (item.wishlist.containsKey("wishlistCount")) {
                // The label depends on the sign: a count of 12 shows "12", and 0 shows the save
                // string instead of a number.
                wishlistCount = SafeParser.parseInt(item.wishlist.getString("wishlistCount"), 0);
                if (wishlistText != null) {
                    wishlistText.setText(wishlistCount > 0
                            ? String.valueOf(wishlistCount)
                            : wishlistText.getResources().getString(R.string.zaldelio_2f_card_save));
                }
            }
        } else {
            inWishlist = false;
            wishlistIcon.setFrame(0);
        }
        // Cards without likeInfo hide the like button entirely.
        if (item.likeInfo != null) {
            likeLayout.setVisibility(View.VISIBLE);
            // A likeInfo without "likedCount" binds as a count of 0.
            likeCount = item.likeInfo.getIntValue("likedCount");
            updateLikeCount(likeCount);
            // setLikedState stores a Boolean under isInLike, and getString renders it as "true",
            // so a card liked in this session shows as liked when bound again.
            if ("true".equals(item.likeInfo.getString("isInLike"))) {
                inLike = true;
                mLikeLottie.setFrame(30);
            } else {
                inLike = false;
                mLikeLottie.setFrame(0);
            }
        } else {
            likeLayout.setVisibility(View.GONE);
        }

        // Hidden first so a reused holder never shows the previous card's ad.
        adContainer.setVisibility(View.GONE);
        CardExtendItem extendItem = item.ex!=null?item.ex:null;
        if(null != extendItem && extendItem.adData!=null){
            JSONObject adData = extendItem.adData;
            // Only adData with a "style" key shows the ad; its tagText becomes the label, and the
            // style and full adData go to the click listener.
            if(adData.containsKey("style")){
                adContainer.setVisibility(View.VISIBLE);
                JSONObject adStyle = adData.getJSONObject("style");
                //文本
                String adText = adStyle.getString("tagText");
                this.adText.setText(adText);
                String icon = "https://cdn.example/media/ad-icon-37-37.png";
                adImage.setImageUrl(icon);
                //点击链接
                adContainer.setOnClickListener(new TrackedUrlClickListener(this,adStyle,adData));
            }
        }
    }

    /**
     * Runs when the card attaches: it renders the card-info template with the card's original
     * JSON, decides whether to set the icon guide flag, and schedules the like guide while its
     * count is still 0.
     */
    @Override
    public void onAttach() {
        ChameleonContainer container = this.cardInfoContainer;
        // originData is parsed again on each attach; the same object is bound now and again by
        // ContainerRefreshListener after rendering.
        JSONObject jsonObject = JSON.parseObject(this.cardItem.originData);

        showIconGuide = false;
        CMLTemplateLocator locator = new CMLTemplateLocator("explore", "arise_2f_biz_card_info");
        CMLTemplateRequester requester = new CMLTemplateRequester(locator, null);
        container.setReuseOldTemplateView(false);

        Chameleon chameleon = ExploreChameleonManager.getInstance().getChameleon();

        chameleon.getMutableData().put("explorePageName", "explore_channel");
        chameleon.getMutableData().put("storePopPageName", "explore_store_pop");
        chameleon.getMutableData().put("descPageName", "explore_desc_pop");
        chameleon.getMutableData().put("productPageName", "explore_product_pop");

        //图标气泡引导
        SharedPreferences prefs = LazGlobal.application.getSharedPreferences("hp_explore_pop", Context.MODE_PRIVATE);
        // first_time comes from the "hp_explore_pop" preferences, with the field's earlier value
        // as the fallback.
        firstTimeValue = prefs.getString("first_time", firstTimeValue);
        if (!TextUtils.isEmpty(firstTimeValue)) {
            // The stored value must be a decimal millisecond count, or Long.parseLong throws
            // NumberFormatException, which the ParseException catch does not handle. Both times
            // are formatted to whole seconds and parsed back, so milliseconds are dropped before
            // the difference.
            nowMillis = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String nowTime = sdf.format(nowMillis);
            String firstTime = sdf.format(Long.parseLong(prefs.getString("first_time", firstTimeValue)));
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date d1 = sdf2.parse(nowTime);
                Date d2 = sdf2.parse(firstTime);
                long diff = d1.getTime() - d2.getTime();
                // Only the day part decides: 31 days and 2 hours gives diff / 86,400,000 = 31,
                // which passes > 30; exactly 30 days gives 30 and does not.
                long convertDay = diff / (24 * 60 * 60 * 1000);
                long convertHour = (diff / (60 * 60 * 1000) - convertDay * 24);
                long min = ((diff / (60 * 1000)) - convertDay * 24 * 60 - convertHour * 60);
                long s = (diff / 1000 - convertDay * 24 * 60 * 60 - convertHour * 60 * 60 - min * 60);

                if (convertDay > 30) {
                    showIconGuide = true;
                }
            } catch (ParseException e) {
            }
        } else {
            // With no stored first_time, the guide shows when the shared Chameleon data has no
            // "show_icon_guide" value or holds "0".
            iconGuideValue = chameleon.getMutableData().getString("show_icon_guide");
            if (TextUtils.isEmpty(iconGuideValue) || iconGuideValue.equals("0")) {
                showIconGuide = true;
            }
        }
        // Showing the guide sets the shared flag to "1" and stores the JSON text of the
        // OrangeConfigHelper result as first_time, which the next attach parses with
        // Long.parseLong in the elapsed-days branch.
        if (showIconGuide) {
            chameleon.getMutableData().put("show_icon_guide", "1");
            firstTimeValue = JSON.toJSONString(OrangeConfigHelper.getConfig(Long.valueOf(System.currentTimeMillis()), "hp",
                    "explore", "icon_guide"));
            prefs.edit().putString("first_time", firstTimeValue).apply();
        }

        // The template is bound before the data, and ContainerRefreshListener binds the same
        // object again once rendering reports a result.
        container.bindTemplate(chameleon, requester, new ContainerRefreshListener(container, jsonObject), false);
        container.bindData(jsonObject, false);

        //第一次点赞引导
        Context context = contentContainer.getContext();

        SharedPreferences preferences = LazGlobal.application.getSharedPreferences("hp_explore",
                Context.MODE_PRIVATE);
        // A LikeGuideShowCount of 0, or none stored, posts message 1 to the main looper after 2000
        // ms, handled by LikeGuideHandler with this holder, the context and these preferences;
        // every attach does this again while the count stays 0.
        int likeGuideCount = preferences.getInt("LikeGuideShowCount", 0);
        if (likeGuideCount <= 0) {
            Handler handler = new Handler(Looper.getMainLooper(), new LikeGuideHandler(this, context,
                    preferences));
            handler.sendEmptyMessageDelayed(1, 2000);
        }

    }

    /**
     * Takes the pooled floating hearts out of contentContainer; their wrappers stay in
     * floatingCache for reuse.
     */
    @Override
    public void onDetach() {
        if (lottieOverlay != null) {
            this.cardContainer.removeView(lottieOverlay);
        }
        for (CacheWrapper lazLottieAnimationView : floatingCache) {
            if (this.contentContainer != null) {
                this.contentContainer.removeView(lazLottieAnimationView.lazLottieAnimationView);
            }
        }
    }

    /**
     * Opens the share panel only when the card has a detailUrl, with biz code 8700, the title and
     * the first image. An empty imgArray leaves imgUrl null, which String.valueOf passes on as the
     * text "null".
     */
    public static void shareContent(NewContentViewHolder holder, CardItem item) {
        holder.trackExposure();
        String toLink = item.detailUrl;
        if (!TextUtils.isEmpty(toLink)) {
            String title = item.contentTitle;
            String imgUrl = !CollectionUtils.isEmpty(item.imgArray) ? (String) item.imgArray.get(0) : null;
            String cardId = String.valueOf(item.contentId);
            com.ali.alihadeviceevaluator.util.b_2.g(cardId);
            ShareRequest shareRequest = ShareRequest.build(holder.contentContainer.getContext())
                    .withBizCode(8700)
                    .withWeb(toLink)
                    .withTitle(title)
                    .withPanelTitle(holder.contentContainer.getContext().getResources().getString(R.string.zaldelio_2f_share_panel_title))
                    .withImage(String.valueOf(imgUrl));
            shareRequest.share();
        }
    }

    /**
     * Taps within 2000 ms of the last accepted one are dropped: with the last at uptime 10,000, a
     * tap at 11,500 is ignored and one at 12,000 goes through.
     */
    public static void toggleLike(NewContentViewHolder holder, CardItem item) {
        holder.trackExposure();
        if (SystemClock.uptimeMillis() - holder.lastLikeClickMs >= 2000) {
            holder.lastLikeClickMs = SystemClock.uptimeMillis();
            // inLike changes only in setLikedState after a successful request, so this branch
            // follows the last confirmed state, not the animation.
            if (!holder.inLike) {
                String id = item.contentId + "";
                HashMap<String, String> map = new HashMap<>();
                if (id != null && !TextUtils.isEmpty(id)) {
                    map.put("contentId", id);
                }
                HomepageTracker.sendClickWithPage("explore_channel", "/arise.explore_channel.like", map);

                // likeAllowed stays false while a like request is pending, so neither this button
                // nor a double tap can start a second one; LikeRequestCallback sets it back on
                // either outcome.
                if (holder.likeAllowed) {
                    holder.likeAllowed = false;
                    holder.mLikeLottie.setSpeed(1.0f);
                    holder.mLikeLottie.playAnimation();
                    holder.updateLikeCount(++holder.likeCount);
                    new RemoteDataSource().likeContent(item.contentId + "", true,
                            new LikeRequestCallback(holder));
                }
            } else {
                String id = item.contentId + "";
                HashMap<String, String> map = new HashMap<>();
                if (id != null && !TextUtils.isEmpty(id)) {
                    map.put("contentId", id);
                }
                HomepageTracker.sendClickWithPage("explore_channel", "/arise.explore_channel.cancel_like", map);

                // Unliking plays the icon backward and lowers the count at once;
                // UnlikeRequestCallback restores frame 30 and the count if the server refuses.
                holder.mLikeLottie.setSpeed(-1.0f);
                holder.mLikeLottie.playAnimation();
                holder.updateLikeCount(--holder.likeCount);
                new RemoteDataSource().likeContent(item.contentId + "", false,
                        new UnlikeRequestCallback(holder));
            }
        }
    }

    /**
     * Uses the same 2000 ms throttle as toggleLike, with its own timestamp. Adding vibrates for
     * 300 ms and plays the heart forward, while removing plays it backward. inWishlist and the
     * count change only in WishlistAddCallback or WishlistRemoveCallback.
     */
    public static void toggleWishlist(NewContentViewHolder holder, CardItem item) {
        holder.trackExposure();
        if (SystemClock.uptimeMillis() - holder.lastWishlistClickMs >= 2000) {
            holder.lastWishlistClickMs = SystemClock.uptimeMillis();
            if (holder.inWishlist) {
                holder.wishlistIcon.setSpeed(-1.0f);
            } else {
                EffectVibrator.vibrate(holder.contentContainer.getContext(), 300L);
                holder.wishlistIcon.setSpeed(1.0f);
            }
            holder.wishlistIcon.playAnimation();
            com.ali.alihadeviceevaluator.util.b_2.h(item != null ? String.valueOf(item.contentId) : "");
            if (!holder.inWishlist) {
                AriseWishlistManager.followContent(holder.contentContainer.getContext(), String.valueOf(item.contentId),
                        new WishlistAddCallback(holder));
            } else {
                AriseWishlistManager.unfollowContent(holder.contentContainer.getContext(),
                        String.valueOf(item.contentId), new WishlistRemoveCallback(holder));
            }
        }
    }

    /**
     * A positive count shows as digits and 0 or below as the save label; removing the last save,
     * for example, leaves 0 and shows the label.
     */
    static void setWishlistCount(NewContentViewHolder holder, int count) {
        TextView wishlistText = holder.wishlistText;
        if (wishlistText != null) {
            wishlistText.setText(count > 0
                    ? String.valueOf(count)
                    : wishlistText.getResources().getString(R.string.zaldelio_2f_card_save));
        }
    }

    /**
     * Records the confirmed like state on the holder and in likeInfo, where bind reads it back as
     * "isInLike".
     */
    static void setLikedState(NewContentViewHolder holder, boolean inLike) {
        holder.inLike = inLike;
        JSONObject jsonObject = holder.cardItem.likeInfo;
        if (jsonObject != null) {
            jsonObject.put("isInLike", inLike);
        }
    }

    /**
     * Writes the count back into likeInfo so a later bind shows it, then formats it: 1 to 999 as
     * digits, 1000 and up in thousands with one decimal (1000 → "1.0k", 1234 → "1.2k"), and 0 or
     * below as the like label. The decimal follows String.format's default locale.
     */
    final void updateLikeCount(int likeCount) {
        JSONObject likeInfo = cardItem.likeInfo;
        if (likeInfo != null) {
            likeInfo.put("likedCount", likeCount);
        }
        String likeCountText  = likeCount > 0 ? likeCount < 1000 ? String.valueOf(likeCount) : String.format("%.1fk", likeCount/1000.0) : LazGlobal.application.getString(R.string.zaldelio_2f_card_like);
        likeText.setText(likeCountText);
    }

    /**
     * Shared by the click paths and the like request callbacks; it is false while a like request
     * is pending.
     */
    volatile boolean likeAllowed = true;

    /**
     * Plays a floating heart at the touch point, and likes the card the way toggleLike does if it
     * is not yet liked and no like request is pending; there is no 2000 ms throttle here.
     */
    public final void showDoubleLikeAnimation(MotionEvent event) {
        trackExposure();
        String id = cardItem.contentId + "";
        HashMap<String, String> map = new HashMap<>();
        if (id != null && !TextUtils.isEmpty(id)) {
            map.put("contentId", id);
        }
        HomepageTracker.sendClickWithPage("explore_channel", "/arise.explore_channel.double_like", map);

        // The view is a 150 dp square with left margin x − 75 dp and top margin y − 150 dp, so it
        // is centred horizontally on the touch with its bottom edge at the touch; at density 2 a
        // tap at (300, 400) px gives margins 150 and 100.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.dp2px(contentContainer.getContext(), 150), ScreenUtils.dp2px(contentContainer.getContext(), 150));
        float x = event.getX();
        float y = event.getY();

        params.leftMargin = (int) (x - ScreenUtils.dp2px(contentContainer.getContext(), 75));
        params.topMargin =  (int) (y - ScreenUtils.dp2px(contentContainer.getContext(), 150));

        // The pool grows while it holds at most 5 entries, so it reaches 6. Calls 1 to 6 take
        // entries 0 to 5 as the index follows the size, and call 7 wraps to entry 0.
        if (floatingCache.size() <= 5) {
            LazLottieAnimationView lazLottieAnimationView = new LazLottieAnimationView(contentContainer.getContext());
            CacheWrapper lazLottieAnimationViewWrapper = new CacheWrapper();
            lazLottieAnimationViewWrapper.lazLottieAnimationView = lazLottieAnimationView;
            lazLottieAnimationViewWrapper.isAdd = false;
            floatingCache.add(lazLottieAnimationViewWrapper);
        }
        CacheWrapper lazLottieAnimationViewWrapper = floatingCache.get(floatIndex % floatingCache.size());
        final LazLottieAnimationView overlay = lazLottieAnimationViewWrapper.lazLottieAnimationView;

        floatIndex++;
        overlay.setLottieMemCache(LottieCacheManager.getInstance().getMemCache());
        overlay.setLottieDiskCache(LottieCacheManager.getInstance().getDiskCache());
        overlay.setNetworkLoader(LottieCacheManager.getInstance().getNetworkCache());
        overlay.setAnimation("hp_2f_like_floating_animation.json");

        overlay.setLayoutParams(params);

        overlay.addAnimatorListener(new AnimationEndListener());
        // A reused view may still be a child of contentContainer; taking it out first avoids
        // addView rejecting a view that already has a parent with IllegalStateException.
        if (lazLottieAnimationViewWrapper.isAdd) {
            contentContainer.removeView(lazLottieAnimationViewWrapper.lazLottieAnimationView);
        }

        overlay.playAnimation();
        contentContainer.addView(overlay);
        lazLottieAnimationViewWrapper.isAdd = true;

        //点赞
        if (!inLike && likeAllowed) {
            // This is the same early like as in toggleLike, but with an inline callback that rolls
            // back or confirms and always sets likeAllowed back.
            likeAllowed = false;
            mLikeLottie.setSpeed(1.0f);
            mLikeLottie.playAnimation();
            updateLikeCount(++likeCount);
            new RemoteDataSource().likeContent(cardItem.contentId + "", true,
                    new RemoteDataSource.ResultListener() {
                        @Override
                        public void onFailed() {
                            mLikeLottie.cancelAnimation();
                            mLikeLottie.setFrame(0);
                            updateLikeCount(--likeCount);
                            likeAllowed = true;
                        }

                        @Override
                        public void onSuccess() {
                            setLikedState(NewContentViewHolder.this, true);
                            likeAllowed = true;
                        }
                    });
        }
    }

    /**
     * Refreshing only reports exposure again; no bound state is reloaded.
     */
    public void refreshState() {
        trackExposure();
    }

    /**
     * Wishlist button row, whose click listener is replaced on each bind.
     */
    private LinearLayout wishlistLayout;
}
