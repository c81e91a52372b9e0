/*
 * Full-screen dialog that pages through a review gallery's media, showing each review's text,
 * rating, buyer, SKU, time and like count. It also lets the user like, report or translate a
 * review, or jump to the full review list. showWithData fills the pager adapter and picks the
 * starting page. Each selection then flows through selectPage into bindPage, which caches the
 * current entity and restores that page's translation toggle. Voted entities collect in
 * changedEntities, which sendResult serialises into the JSON passed to the callback context.
 * onReviewUpdated merges vote replies back into those entities.
 */
package com.alvavia.android.review.preview.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.m_2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.StringUtils2;
import com.alvavia.android.review.preview.adapter.ReviewMediaPagerAdapter;
import com.alvavia.android.review.preview.model.entity.ReviewEntity;
import com.alvavia.android.review.preview.model.entity.ReviewGalleryEntity;
import com.alvavia.android.review.preview.play.VideoPlayManager;
import com.alvavia.android.review.preview.presenter.ReviewPreviewPresenter;
import com.alvavia.android.review.preview.view.ReviewPreviewView;
import com.alvavia.android.review.tracker.ReviewTracker;
import com.alvavia.android.review.utils.ReviewUtils;
import com.alvavia.android.review.widget.ExpandTextView;
import com.alvavia.android.review.widget.ZoomViewPager;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.eventcenter.SkuStateEvent;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.uikit.view.LazRatingView;
import com.zalnotra.core.view.FontCheckedBox;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.highway.JsonFieldReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class ReviewPreviewDialog extends AppCompatDialog implements ReviewPreviewView, View.OnClickListener {
    private final Activity activity;
    private final WVCallBackContext callbackContext;
    /**
     * Reviews the user voted on while the dialog was open, each stored once; sendResult reports
     * them as the items array.
     */
    private ArrayList changedEntities;
    /**
     * Entity last bound by bindPage; when the newly selected page resolves to this same object,
     * bindPage leaves the details as they are.
     */
    private ReviewEntity currentEntity;
    /**
     * Position last passed to selectPage, used as the key when the translate button saves its
     * state.
     */
    private int currentPosition;
    private ReviewMediaPagerAdapter adapter;
    private final FontCheckedBox likeBox;
    private final ExpandTextView contentView;
    private final FontTextView foldView;
    private final LazRatingView ratingBar;
    private ReviewPreviewPresenter presenter;
    private VideoPlayManager videoPlayManager;
    /**
     * Starts as "0" and is replaced only by non-empty values; the review-list jump sends
     * isTranslate=true only when it equals "1".
     */
    private String translateFlag;
    private final FontTextView countView;
    private final ZoomViewPager viewPager;
    private final FontTextView infoView;
    private final FontTextView skuView;
    private final FontTextView timeView;
    private final FontTextView translateView;
    /**
     * Labels for the translate button, taken from the first bound entity whose getTranslate result
     * is non-null and then reused for later pages; each main* key is the fallback when the
     * matching sub* key is empty.
     */
    private JSONObject translateJson;
    /**
     * Translation state the user chose per page position, which takes precedence over the entity's
     * own isTranslated value when that page is bound again.
     */
    private HashMap<Integer, String> translatedStates;
    /**
     * State of the page on screen: "0" shows the original review content, "1" the translated
     * target content.
     */
    private String translateState = "0";

    /**
     * Inflates the layout, wires the click and page listeners, makes the window full-screen and
     * transparent, sizes the compound icons and attaches the media adapter, which stays to be
     * filled by showWithData.
     */
    public ReviewPreviewDialog(Activity hostActivity, WVCallBackContext callbackContext, ReviewGalleryEntity reviewGalleryEntity) {
        super(hostActivity, 0);
        this.changedEntities = new ArrayList();
        this.translatedStates = new HashMap<>();
        this.translateFlag = "0";
        this.activity = hostActivity;
        this.callbackContext = callbackContext;
        this.presenter = new ReviewPreviewPresenter(hostActivity, this);
        this.videoPlayManager = new VideoPlayManager(hostActivity);
        View rootView = LayoutInflater.from(hostActivity).inflate(R.layout.arise_review_dialog_preview_review, null);
        setContentView(rootView);
        View backButton = (ImageView) rootView.findViewById(R.id.iv_preview_back);
        View imageButton = (ImageView) rootView.findViewById(R.id.iv_preview_image);
        FontTextView viewAllReview = (FontTextView) rootView.findViewById(R.id.view_all_review);
        // The view-all link appears, and gets a click listener, only when the gallery was not
        // opened from the review list itself.
        if (reviewGalleryEntity.isFromReviewList()) {
            viewAllReview.setVisibility(View.GONE);
        } else {
            viewAllReview.setVisibility(View.VISIBLE);
            viewAllReview.setOnClickListener(this);
        }
        this.countView = (FontTextView) rootView.findViewById(R.id.tv_preview_count);
        this.viewPager = (ZoomViewPager) rootView.findViewById(R.id.vp_preview_gallery);
        this.infoView = (FontTextView) rootView.findViewById(R.id.tv_review_info);
        this.timeView = (FontTextView) rootView.findViewById(R.id.tv_review_time);
        this.ratingBar = (LazRatingView) rootView.findViewById(R.id.rating_bar);
        this.contentView = (ExpandTextView) rootView.findViewById(R.id.tv_review_content);
        this.foldView = (FontTextView) rootView.findViewById(R.id.tv_review_fold);
        this.skuView = (FontTextView) rootView.findViewById(R.id.tv_review_sku);
        this.translateView = (FontTextView) rootView.findViewById(R.id.tv_translate);
        // Stays hidden until bindPage finds target content and a non-empty label for the shown
        // entity.
        this.translateView.setVisibility(View.GONE);
        this.translateView.setOnClickListener(this);
        FontTextView reportView = (FontTextView) rootView.findViewById(R.id.tv_review_report);
        this.likeBox = (FontCheckedBox) rootView.findViewById(R.id.cb_review_like);
        this.ratingBar.setWhiteStyle(true);
        // Cancelling, for example with the back key, reports the same result as the back button.
        setOnCancelListener(new DialogCancelListener(this));
        backButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        this.likeBox.setOnClickListener(this);
        reportView.setOnClickListener(this);
        this.viewPager.addOnPageChangeListener(new PageChangeListener(this));
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The dialog fills the screen in both directions.
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.horizontalMargin = 0.0f;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        getWindow().setAttributes(attributes);
        // Both the window background and the decor view are cleared so only the layout's own
        // background is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getDecorView().setBackgroundColor(this.getContext().getResources().getColor(android.R.color.transparent));
        Drawable drawable = ContextCompat.getDrawable(hostActivity, R.drawable.arise_review_selector_like);
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are set
        // explicitly: an 18dp square to the right of the like count.
        int dimensionPixelSize = hostActivity.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_18dp);
        drawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
        this.likeBox.setCompoundDrawables(null, null, drawable, null);
        Drawable drawable2 = ContextCompat.getDrawable(hostActivity, R.drawable.arise_review_fold_icon);
        int dimensionPixelSize2 = hostActivity.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_12dp);
        drawable2.setBounds(0, 0, dimensionPixelSize2, dimensionPixelSize2);
        this.foldView.setCompoundDrawables(null, null, drawable2, null);
        // The adapter and this dialog share one VideoPlayManager, so selectPage and sendResult
        // control the players the adapter's pages use.
        this.adapter = new ReviewMediaPagerAdapter(hostActivity, videoPlayManager);
        viewPager.setAdapter(adapter);
    }

    /**
     * Dispatches on the clicked view's id; back and image both report and dismiss, differing only
     * in the isShowPhoto flag.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_preview_back) {
            sendResult(false);
            dismiss();
        } else if (id == R.id.iv_preview_image) {
            sendResult(true);
            dismiss();
        } else if (id == R.id.cb_review_like) {
            ReviewEntity entity = this.currentEntity;
            if (!LazAccountProvider.getInstance().isLoggedIn()) {
                Dragon.fromUrl(activity, "shopapp://native.m.shop.example/login?spm=a2a4p.review_list.preview.like").start();
                // revert the toggle, the vote needs a logged-in user
                this.likeBox.toggle();
            } else if (entity != null) {
                // A click has already flipped the box, so its new state is the vote: 1 after
                // checking, 0 after unchecking, sent with the ids that identify the review.
                int checked = this.likeBox.isChecked() ? 1 : 0;
                this.presenter.vote(entity.getItemId(), entity.getSellerId(), entity.getReviewRateId(), checked);
                // A review liked and unliked several times is still listed once in the result.
                if (!this.changedEntities.contains(entity)) {
                    this.changedEntities.add(entity);
                }
            }
        } else if (id == R.id.tv_review_report) {
            this.presenter.reportReview(this.currentEntity);
        } else if (id == R.id.view_all_review) {
            // The dialog reports and closes first; navigation is requested only when the current
            // entity has a non-blank jump URL.
            this.sendResult(false);
            this.dismiss();
            ReviewEntity entity = this.currentEntity;
            if (entity != null && StringUtils2.isNotBlank(entity.getJumpUrl())) {
                HashMap map = ReviewTracker.nativePageParams();
                ReviewTracker.sendClickEvent("page_pdp", "/arise.rating-and-reviews.click-review-list", ReviewTracker.join("pdp", "blackpage", "clickReviewList"), map);
                String string = entity.getJumpUrl();
                boolean isTranslate = TextUtils.equals("1", this.translateFlag);
                // The flag is appended as raw text, so the jump URL is expected to carry a query
                // already: one ending in ?id=5 becomes ?id=5&isTranslate=true, and the spm
                // parameter is then added through the Uri builder.
                String string2 = Uri.parse(string.concat("&isTranslate=" + isTranslate)).buildUpon().appendQueryParameter("spm", ReviewTracker.join("pdp", "blackpage", "clickReviewList")).build().toString();
                SkuStateEvent skuStateEvent = new SkuStateEvent(true, string2);
                // The built URL is posted as an event on the event center rather than opened here.
                EventCenter2.getInstance().post(skuStateEvent);
            }
        } else if (id == R.id.tv_translate) {
            // Flips the shown text between original and target content; the button label comes
            // from the sub* key when it is non-empty, otherwise from the main* key.
            if (TextUtils.equals(this.translateState, "0")) {
                this.translateState = "1";
                this.contentView.setOriginText(this.currentEntity.getTargetContent());
                if (this.translateJson != null) {
                    if (TextUtils.isEmpty(this.translateJson.getString("subTarget"))) {
                        this.translateView.setText(this.translateJson.getString("mainTarget"));
                    } else {
                        this.translateView.setText(this.translateJson.getString("subTarget"));
                    }
                }
            } else if (TextUtils.equals(this.translateState, "1")) {
                this.translateState = "0";
                this.contentView.setOriginText(this.currentEntity.getReviewContent());
                if (this.translateJson != null) {
                    if (TextUtils.isEmpty(this.translateJson.getString("subDefault"))) {
                        this.translateView.setText(this.translateJson.getString("mainDefault"));
                    } else {
                        this.translateView.setText(this.translateJson.getString("subDefault"));
                    }
                }
            }
            // Saving the choice per position means paging away and back restores what the user
            // picked instead of the entity's default.
            this.translatedStates.put(this.currentPosition, this.translateState);
        }
    }

    /**
     * Releases video playback, then builds a JSON object holding isShowPhoto and, if any votes
     * were cast, the changed entities' JSON. It hands the result to the callback context when one
     * was given. The back, image and view-all clicks and cancelling all call it as the dialog
     * closes.
     */
    final void sendResult(boolean isShowPhoto) {
        VideoPlayManager manager = this.videoPlayManager;
        if (manager != null) {
            manager.release();
        }
        JSONObject object = new JSONObject();
        object.put("isShowPhoto", (Object)isShowPhoto);
        // With no votes the items key is left out entirely rather than sent as an empty array.
        if (!this.changedEntities.isEmpty()) {
            JSONArray array = new JSONArray();
            for (Object e : this.changedEntities) {
                array.add(((ReviewEntity)e).getJSONObject());
            }
            object.put("items", array);
        }
        m_2 result = new m_2();
        result.a(object, "result");
        if (this.callbackContext != null) {
            this.callbackContext.i(result);
        }
    }

    /**
     * Always updates the counter, but rebinds review fields only when getReviewEntityAt returns a
     * non-null entity other than currentEntity; otherwise the text, translation and like state on
     * screen stay unchanged.
     */
    private void bindPage(int position) {
        // Counter is 1-based: position 2 of 5 items shows "3/5"; Locale.ENGLISH keeps the digits
        // ASCII.
        this.countView.setText(String.format(Locale.ENGLISH, "%d/%d", position + 1, this.adapter.getCount()));
        ReviewEntity entity = this.adapter.getReviewEntityAt(position);
        if (entity != null && this.currentEntity != entity) {
            int defaultValue = ReviewUtils.defaultValue;
            this.currentEntity = entity;
            // A choice saved by the translate button for this position wins; otherwise the
            // entity's isTranslated value decides the starting text.
            this.translateState = this.translatedStates.containsKey(position) ? this.translatedStates.get(position) : entity.getIsTranslated();
            if (this.translateJson == null) {
                this.translateJson = entity.getTranslate();
            }
            this.ratingBar.setRating(entity.getRating());
            this.infoView.setText(TextUtils.isEmpty(entity.getBuyerName()) ? "" : entity.getBuyerName());
            // Content is set to the original first; the state "1" branch below then replaces it
            // with the target content.
            this.contentView.setFoldView(this.foldView);
            this.contentView.setOriginText(entity.getReviewContent());
            this.skuView.setText(entity.getSkuInfo());
            this.timeView.setText(entity.getReviewTime());
            // Without target content there is nothing to toggle, so the button is hidden whatever
            // the state.
            if (TextUtils.isEmpty(entity.getTargetContent())) {
                this.translateView.setVisibility(View.GONE);
            } else if (TextUtils.equals(this.translateState, "0")) {
                this.contentView.setOriginText(entity.getReviewContent());
                if (this.translateJson != null) {
                    if (TextUtils.isEmpty(this.translateJson.getString("subDefault"))) {
                        this.translateView.setText(this.translateJson.getString("mainDefault"));
                        if (!TextUtils.isEmpty(this.translateJson.getString("mainDefault"))) {
                            this.translateView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        this.translateView.setText(this.translateJson.getString("subDefault"));
                        if (!TextUtils.isEmpty(this.translateJson.getString("subDefault"))) {
                            this.translateView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (TextUtils.equals(this.translateState, "1")) {
                this.contentView.setOriginText(entity.getTargetContent());
                if (this.translateJson != null) {
                    if (TextUtils.isEmpty(this.translateJson.getString("subTarget"))) {
                        this.translateView.setText(this.translateJson.getString("mainTarget"));
                        if (!TextUtils.isEmpty(this.translateJson.getString("mainTarget"))) {
                            this.translateView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        this.translateView.setText(this.translateJson.getString("subTarget"));
                        if (!TextUtils.isEmpty(this.translateJson.getString("subTarget"))) {
                            this.translateView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // The like box is refreshed from the newly bound entity so it never shows the previous
            // review's count.
            this.updateLikeState(entity);
        } else {
            int defaultValue = ReviewUtils.defaultValue;
        }
    }

    /**
     * Entry point for page changes, called from the pager listener and from showWithData's index-0
     * case. It records the position, rebinds the details, and either plays that page's video or
     * pauses playback. Anything thrown while binding or controlling playback is caught and
     * ignored.
     */
    final void selectPage(int position) {
        this.currentPosition = position;
        try {
            this.bindPage(position);
            if (this.videoPlayManager != null) {
                if (this.adapter.isVideoAt(position)) {
                    // The manager is given the same position as its current index and then asked
                    // to play it.
                    this.videoPlayManager.setCurrentPlayIndex(position);
                    this.videoPlayManager.playAtIndex(position);
                } else {
                    this.videoPlayManager.pauseVideo();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Copies the entity's like count and liked flag onto the box; setChecked overwrites whatever
     * state the last click left.
     */
    private void updateLikeState(ReviewEntity entity) {
        if (entity == null) {
            return;
        }
        this.likeBox.setText(String.valueOf(entity.getLikeCount()));
        this.likeBox.setChecked(entity.isLiked());
    }

    /**
     * Redraws the like box from the current entity after its like data changed; does nothing
     * before the first page is bound.
     */
    public final void refreshCurrentEntity() {
        ReviewEntity entity = this.currentEntity;
        if (entity != null) {
            this.updateLikeState(entity);
        }
    }

    /**
     * Matches the update by reviewRateId. The current entity is updated and redrawn; otherwise the
     * first collected entity with that id is updated without redrawing, since it is not on screen.
     * An id matching neither is ignored.
     */
    public final void onReviewUpdated(@NonNull JSONObject json) {
        long reviewRateId = JsonFieldReader.getLongValue(json, "reviewRateId");
        ReviewEntity entity = this.currentEntity;
        if (entity != null && entity.getReviewRateId() == reviewRateId) {
            this.currentEntity.updateLikeInfo(json);
            this.updateLikeState(this.currentEntity);

        } else {
            for (int i = 0; i < this.changedEntities.size(); i++) {
                ReviewEntity changed = (ReviewEntity) this.changedEntities.get(i);
                if (changed.getReviewRateId() == reviewRateId) {
                    changed.updateLikeInfo(json);
                    break;
                }
            }
        }
    }

    /**
     * Null or empty input keeps the previous value, which is "0" until set.
     */
    public final void setTranslateFlag(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.translateFlag = str;
        }
    }

    /**
     * Appends the media list, finds the start item from position and reviewRateId, and shows the
     * dialog. For an index above 0, setCurrentItem changes the page, and the pager listener runs
     * selectPage. Index 0 is already the current item, so the pager reports no change and
     * selectPage is called directly. A negative index selects no page and binds nothing.
     */
    public final void showWithData(int position, long reviewRateId, @NonNull List list) {
        this.adapter.addMediaList(list);
        int index = this.adapter.indexOfReviewRateId(position, reviewRateId);
        if (index > 0) {
            this.viewPager.setCurrentItem(index, false);
        } else if (index == 0) {
            this.selectPage(0);
        }
        this.show();
        HashMap map = ReviewTracker.nativePageParams();
        // The resolved index, negative ones included, becomes the last segment of the joined
        // tracking path sent with the exposure event.
        ReviewTracker.sendExposureEvent("pdp_reviews_list", "/arise.rating-and-reviews.black_page_expouse", ReviewTracker.join("pdp_reviews_list", "blackpage", String.valueOf(index)), map);
    }
}
