/*
 * A FrameLayout whose first child is the picture, which it shifts vertically, and over which it
 * places one clickable star per identified product. showIdentifiedProducts maps each product's
 * crop rectangle onto screen coordinates, adds a star at its centre, stores it by multiZone key
 * and starts a pulse animation; moveChildBy and onLayout shift the stars with the picture. The
 * star style from SearchConstants chooses between SimilarStartTextView and TUrlImageView stars,
 * each kept in its own map. Running animations are cancelled when the view leaves the window.
 */
package com.zalnotra.android.search.similar.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.search.SearchConstants;
import com.zalnotra.android.search.similar.SimilarBackgroundListener;
import com.zalnotra.android.search.similar.SimilarFragment;
import com.zalnotra.android.search.similar.SimilarPresenter;
import com.zalnotra.android.search.similar.model.IdentifyProductBean;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SimilarBackgroundView extends FrameLayout {
    /**
     * Current vertical shift of child 0 from its laid-out top, in pixels; the stars are shifted by
     * the same amount.
     */
    private int mOffset = 0;
    /**
     * Last raw delta passed to moveChildBy, before clamping; only read through getDelat.
     */
    private int mDelat = 0;
    /**
     * When true, onLayout centres child 0 vertically.
     */
    private boolean mCenter = false;
    /**
     * When true and not centring, onLayout keeps the previous mOffset instead of resetting it to
     * 0, and re-applies it to the stars.
     */
    private boolean mKeep = false;

    /**
     * Cleared at the end of the first showIdentifiedProducts call, so stars are added only once
     * per view.
     */
    private boolean pendingIdentify = true;

    /**
     * Supplies the displayed image rectangle; showIdentifiedProducts uses it without a null check,
     * so setSimilarFragment must come first.
     */
    private SimilarFragment fragment;

    /**
     * Style "c" stars keyed by the product's multiZone string.
     */
    private final HashMap<String, SimilarStartTextView> viewMap = new HashMap<>();

    /**
     * Every pulse animator started, kept so onDetachedFromWindow can cancel them.
     */
    private final LinkedList<ObjectAnimator> animators = new LinkedList<>();

    /**
     * Index in the product list whose star starts hidden.
     */
    public static final int DEFAULT_POSITION;

    static {
        DEFAULT_POSITION = 0;
    }

    /**
     * Receives clicks on the product stars.
     */
    public interface ItemClickCallback {
    }

    public void setSimilarFragment(SimilarFragment similarFragment) {
        fragment = similarFragment;
    }

    public SimilarBackgroundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shifts every star of the current style with offsetTopAndBottom. In absolute mode the shift
     * is position itself, used after a layout has put the stars back at their margins; otherwise
     * it is position minus mOffset, so mOffset must still hold the old value. Example: mOffset
     * -100 and position -600 give a relative shift of -500.
     */
    private void updateViewPositions(int position, String source, boolean isAbsolutePosition) {
        AppLogger.log(getClass().getSimpleName(), "moveStar source -> " + source);
        if (TextUtils.equals("c", SearchConstants.getStarStyle())) {
            HashMap<String, SimilarStartTextView> stringTUrlImageViewHashMap = gettViewMap();
            AppLogger.log(getClass().getSimpleName(), "moveStar stringTUrlImageViewHashMap length -> " + stringTUrlImageViewHashMap.size());
            for (Map.Entry<String, SimilarStartTextView> entry : stringTUrlImageViewHashMap.entrySet()) {
                SimilarStartTextView similarStartTextView = entry.getValue();
                // offsetTopAndBottom moves the view's current top and bottom without touching its
                // layout params, so the logged margins stay the same.
                ViewCompat.offsetTopAndBottom(similarStartTextView, isAbsolutePosition ? position : position - mOffset);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) similarStartTextView.getLayoutParams();
                AppLogger.log(getClass().getSimpleName(), "multiZone222 -> " + entry.getKey() + " leftMargin -> " + layoutParams.leftMargin + " topMargin -> " + layoutParams.topMargin);
            }
        } else {
            HashMap<String, TUrlImageView> stringTUrlImageViewHashMap = gettUrlImageViewMap();
            AppLogger.log(getClass().getSimpleName(), "moveStar stringTUrlImageViewHashMap length -> " + stringTUrlImageViewHashMap.size());
            for (Map.Entry<String, TUrlImageView> entry : stringTUrlImageViewHashMap.entrySet()) {
                TUrlImageView uRlImageView = entry.getValue();
                ViewCompat.offsetTopAndBottom(uRlImageView, isAbsolutePosition ? position : position - mOffset);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) uRlImageView.getLayoutParams();
                AppLogger.log(getClass().getSimpleName(), "multiZone222 -> " + entry.getKey() + " leftMargin -> " + layoutParams.leftMargin + " topMargin -> " + layoutParams.topMargin);
            }
        }
    }

    /**
     * Works only while pendingIdentify is true. Every product gets a star centred on the middle of
     * its crop rectangle, scaled from crop size to screen size; then the first product's star is
     * hidden and all stars pulse. Each product needs a source bitmap and a four-value rect, and a
     * repeated multiZone key replaces the earlier map entry while the earlier view stays in the
     * layout.
     */
    public final void showIdentifiedProducts(LinkedList<IdentifyProductBean> identifyProductBeanLinkedList, SimilarBackgroundListener similarBackgroundListener) {
        AppLogger.log(getClass().getSimpleName(), "identifyProductBeanLinkedList.size -> " + identifyProductBeanLinkedList.size());
        if (!pendingIdentify) {
            return;
        }
        for (IdentifyProductBean identifyProductBean : identifyProductBeanLinkedList) {
            AppLogger.log(getClass().getSimpleName(), "identifyProductBean -> " + identifyProductBean.toString());
            AppLogger.log(getClass().getSimpleName(), "identifyProductBean index -> " + identifyProductBeanLinkedList.indexOf(identifyProductBean));
            String[] position = identifyProductBean.getRect();
            int cropWidth = identifyProductBean.getCropWidth();
            int cropHeight = identifyProductBean.getCropHeight();
            // The source bitmap's size is only logged; placement uses crop size and screen size.
            Bitmap sourceBitmap = identifyProductBean.getSourceBitmap();
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            Rect rect = new Rect();
            fragment.getImageDisplayRectNew(rect);
            // Starts from the full screen height and width; the height is replaced below when the
            // image is short.
            int contentHeight = ScreenUtils2.getScreenHeight(LazGlobal.application);
            int contentWidth = ScreenUtils2.getScreenWidth(LazGlobal.application);
            // The context is cast to Activity; the insets stay 0 when the activity is destroyed or
            // finishing.
            Activity activity = (Activity) getContext();
            int statusBarHeight = 0;
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                statusBarHeight = activity.getWindow().getDecorView().getRootWindowInsets().getStableInsetTop();
            }
            // 1 when the displayed image is shorter than the available content area
            int flag = 0;
            // Example: screen height 2000, status bar 80 and thumbnail size 200 give a threshold
            // of 1880; a 1500-pixel image rect sets flag, so the vertical scale uses 1500 and
            // drops the status bar term.
            if (rect.height() < contentHeight + statusBarHeight - SimilarPresenter.THUMBNAIL_SIZE) {
                flag = 1;
            }
            if (flag != 0) {
                contentHeight = rect.height();
            }
            activity = (Activity) getContext();
            int navigationBarHeight = 0;
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                navigationBarHeight = activity.getWindow().getDecorView().getRootWindowInsets().getStableInsetBottom();
            }
            AppLogger.log("SimilarBackgroundView", "contentHeight -> " + contentHeight);
            AppLogger.log("SimilarBackgroundView", "contentWidth -> " + contentWidth);
            AppLogger.log("SimilarBackgroundView", "statusBarHeight -> " + statusBarHeight);
            AppLogger.log("SimilarBackgroundView", "navigationBarHeight -> " + navigationBarHeight);
            // position[0] and position[1] are x bounds and position[2] and position[3] y bounds,
            // in crop pixels. Example: x bounds 100 and 300 in a 400-wide crop on a 1080-wide
            // screen give 270 and 810.
            float centerX1 = Float.parseFloat(position[0]) / cropWidth * contentWidth;
            float centerX2 = Float.parseFloat(position[1]) / cropWidth * contentWidth;
            // The vertical scale adds the status bar only when flag is 0, and adds the navigation
            // bar when the device check passes with flag 0 or when isDisplayHeightEnough holds.
            float centerY1 = Float.parseFloat(position[2]) / cropHeight * (contentHeight + (flag != 0 ? 0 : statusBarHeight) + ((TbrestHelper.isIqooV21Device() && flag == 0) || isDisplayHeightEnough()
                    ? navigationBarHeight : 0));
            float centerY2 = Float.parseFloat(position[3]) / cropHeight * (contentHeight + (flag != 0 ? 0 : statusBarHeight) + ((TbrestHelper.isIqooV21Device() && flag == 0) || isDisplayHeightEnough()
                    ? navigationBarHeight : 0));
            AppLogger.log(getClass().getSimpleName(), "centerX1 -> " + centerX1);
            AppLogger.log(getClass().getSimpleName(), "centerX2 -> " + centerX2);
            AppLogger.log(getClass().getSimpleName(), "centerY1 -> " + centerY1);
            AppLogger.log(getClass().getSimpleName(), "centerY2 -> " + centerY2);
            AppLogger.log(getClass().getSimpleName(), "width -> " + width);
            AppLogger.log(getClass().getSimpleName(), "height -> " + height);

            // Style "c" uses a 36dp SimilarStartTextView with ZoneClickListener; any other style
            // uses an 18dp star icon with MultiZoneClickListener.
            if (TextUtils.equals("c", SearchConstants.getStarStyle())) {
                SimilarStartTextView similarStartTextView = new SimilarStartTextView(getContext());
                similarStartTextView.setOnClickListener(new ZoneClickListener(similarBackgroundListener, identifyProductBeanLinkedList, identifyProductBean));
                int zoneSize = (int) LazGlobal.application.getResources().getDimension(R.dimen.laz_ui_adapt_36dp);
                FrameLayout.LayoutParams zoneLayoutParams = new FrameLayout.LayoutParams(zoneSize, zoneSize);
                // Centres the star on the midpoint; with x values 270 and 810 and a 36-pixel zone,
                // leftMargin is 540 - 18 = 522. zoneSize / 2 is integer division.
                zoneLayoutParams.leftMargin = (int) ((centerX1 + centerX2) / 2f - zoneSize / 2);
                zoneLayoutParams.topMargin = (int) ((centerY1 + centerY2) / 2f - zoneSize / 2);
                similarStartTextView.setLayoutParams(zoneLayoutParams);
                addView(similarStartTextView);
                AppLogger.log(getClass().getSimpleName(), "multiZone111 -> " + identifyProductBean.getMultiZone() + " leftMargin -> " + zoneLayoutParams.leftMargin + " topMargin -> " + zoneLayoutParams.topMargin);
                // Keyed by multiZone so hideSelectedStar can find the star for a product.
                gettViewMap().put(identifyProductBean.getMultiZone(), similarStartTextView);
            } else {
                TUrlImageView uRlImageView = new TUrlImageView(getContext());
                uRlImageView.setImageResource(R.drawable.las_zaldelio_product_star_icon);
                uRlImageView.setOnClickListener(new MultiZoneClickListener(similarBackgroundListener, identifyProductBeanLinkedList, identifyProductBean));
                int zoneSize = (int) LazGlobal.application.getResources().getDimension(R.dimen.laz_ui_adapt_18dp);
                FrameLayout.LayoutParams zoneLayoutParams = new FrameLayout.LayoutParams(zoneSize, zoneSize);
                zoneLayoutParams.leftMargin = (int) ((centerX1 + centerX2) / 2f - zoneSize / 2);
                zoneLayoutParams.topMargin = (int) ((centerY1 + centerY2) / 2f - zoneSize / 2);
                uRlImageView.setLayoutParams(zoneLayoutParams);
                addView(uRlImageView);
                AppLogger.log(getClass().getSimpleName(), "multiZone111 -> " + identifyProductBean.getMultiZone() + " leftMargin -> " + zoneLayoutParams.leftMargin + " topMargin -> " + zoneLayoutParams.topMargin);
                gettUrlImageViewMap().put(identifyProductBean.getMultiZone(), uRlImageView);
            }
        }

        // Skipped when both maps are empty, as for an empty list.
        if (!gettUrlImageViewMap().isEmpty() || !gettViewMap().isEmpty()) {
            // The star of the first product starts hidden and all others are shown.
            hideSelectedStar(identifyProductBeanLinkedList.get(DEFAULT_POSITION).getMultiZone());

            if (TextUtils.equals("c", SearchConstants.getStarStyle())) {
                HashMap<String, SimilarStartTextView> stringTUrlImageViewHashMap = gettViewMap();
                for (Map.Entry<String, SimilarStartTextView> entry : stringTUrlImageViewHashMap.entrySet()) {
                    SimilarStartTextView similarStartTextView = entry.getValue();
                    TUrlImageView imageView = similarStartTextView.getImageView();
                    startPulseAnimation(imageView);
                }
            } else {
                HashMap<String, TUrlImageView> stringTUrlImageViewHashMap = gettUrlImageViewMap();
                for (Map.Entry<String, TUrlImageView> entry : stringTUrlImageViewHashMap.entrySet()) {
                    TUrlImageView uRlImageView = entry.getValue();
                    startPulseAnimation(uRlImageView);
                }
            }
        }
        // Set even for an empty list, so a later call with products adds nothing.
        pendingIdentify = false;
    }

    /**
     * Scrolls child 0 by toPosition, clamped so a child taller than this view never leaves a gap
     * at the top or bottom; a child no taller than the view does not move. Example: view 1000,
     * child 1600, mOffset -100 and toPosition -700 give -800, clamped to -600, so child and stars
     * move by -500.
     */
    public final void moveChildBy(int toPosition) {
        mDelat = toPosition;
        View child = getChildAt(0);
        int position = mOffset + toPosition;
        int childHeight = getChildAt(0).getMeasuredHeight();
        int destItemH = getMeasuredHeight();
        if (childHeight > destItemH) {
            if (position > 0) {
                position = 0;
            } else if (position < destItemH - childHeight) {
                position = destItemH - childHeight;
            }
        } else {
            position = mOffset;
        }
        int dy = position - mOffset;
        ViewCompat.offsetTopAndBottom(child, dy);
        // Must run before mOffset is updated, because relative mode subtracts the old mOffset.
        updateViewPositions(position, "moveChildBy", false);
        mOffset = position;
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout puts the children back at their layout positions, discarding earlier
        // offsets, so the offset is re-applied below.
        super.onLayout(changed, left, top, right, bottom);
        View child = getChildAt(0);
        int childHeight = child.getMeasuredHeight();
        int parentHeight = bottom - top;
        if (this.mCenter) {
            // Example: parent 1000 and child 1600 give mOffset -300, leaving equal overflow above
            // and below.
            this.mOffset = (parentHeight - childHeight) / 2;
        } else if (!this.mKeep) {
            this.mOffset = 0;
        }
        ViewCompat.offsetTopAndBottom(child, this.mOffset);

        // Stars are shifted to the kept offset only in keep mode; in the other modes they stay at
        // their margins.
        if (mKeep) {
            AppLogger.log(getClass().getSimpleName(), "mOffset -> " + mOffset);
            AppLogger.log(getClass().getSimpleName(), "mDelat -> " + mDelat);
            updateViewPositions(mOffset, "onLayout", true);
        }
    }

    /**
     * Scales the star to 1.3 times and back every 660 ms, restarting forever until cancelled.
     */
    private void startPulseAnimation(TUrlImageView uRlImageView) {
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.3f, 1.0f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.3f, 1.0f);

        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(uRlImageView, scaleXHolder, scaleYHolder);
        scaleAnimator.setDuration(660);
        scaleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimator.setRepeatMode(ObjectAnimator.RESTART);

        scaleAnimator.start();

        animators.add(scaleAnimator);
    }

    /**
     * True when the displayed image height minus the navigation bar inset reaches the screen
     * height plus the status bar inset; false without a fragment. Example: screen 2000, status bar
     * 80, navigation bar 120 and an image rect of 2200 give 2080 >= 2080, so true.
     */
    private boolean isDisplayHeightEnough() {
        if (fragment == null) {
            return false;
        }
        Rect rect = new Rect();
        fragment.getImageDisplayRectNew(rect);
        int maxPhotoDisplayHeightInSimilarBackgroundView = getMaxPhotoDisplayHeightInSimilarBackgroundView();
        int height = rect.height();
        int navigationBarHeight = 0;
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                navigationBarHeight = activity.getWindow().getDecorView().getRootWindowInsets().getStableInsetBottom();
            }
        }
        return height - navigationBarHeight >= maxPhotoDisplayHeightInSimilarBackgroundView;
    }

    /**
     * Screen height plus the status bar inset, which is 0 when the context is not an Activity that
     * is still running.
     */
    private int getMaxPhotoDisplayHeightInSimilarBackgroundView() {
        int contentHeight = ScreenUtils2.getScreenHeight(LazGlobal.application);
        int statusBarHeight = 0;
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                statusBarHeight = activity.getWindow().getDecorView().getRootWindowInsets().getStableInsetTop();
            }
        }
        return contentHeight + statusBarHeight;
    }

    /**
     * Hides the star stored under selectedKey and makes every other star visible; an unknown key
     * leaves no star hidden. Visibility is only set when it differs.
     */
    public final void hideSelectedStar(String selectedKey) {
        if (TextUtils.equals("c", SearchConstants.getStarStyle())) {
            SimilarStartTextView selectedZone = gettViewMap().get(selectedKey);
            for (Map.Entry<String, SimilarStartTextView> entry : gettViewMap().entrySet()) {
                SimilarStartTextView zone = entry.getValue();
                if (zone == selectedZone) {
                    if (selectedZone != null && selectedZone.getVisibility() != View.GONE) {
                        selectedZone.setVisibility(View.GONE);
                    }
                } else {
                    if (zone != null && zone.getVisibility() != View.VISIBLE) {
                        zone.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            TUrlImageView selectedZone = gettUrlImageViewMap().get(selectedKey);
            for (Map.Entry<String, TUrlImageView> entry : gettUrlImageViewMap().entrySet()) {
                TUrlImageView zone = entry.getValue();
                if (zone == selectedZone) {
                    if (selectedZone != null && selectedZone.getVisibility() != View.GONE) {
                        selectedZone.setVisibility(View.GONE);
                    }
                } else {
                    if (zone != null && zone.getVisibility() != View.VISIBLE) {
                        zone.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Returns the unclamped value last passed to moveChildBy.
     */
    public int getDelat() {
        return this.mDelat;
    }

    public int getOffset() {
        return this.mOffset;
    }

    private final HashMap<String, TUrlImageView> urlImageViewMap = new HashMap<>();

    /**
     * Returns the map itself, so changes made by callers affect which stars are moved, hidden and
     * animated.
     */
    public HashMap<String, TUrlImageView> gettUrlImageViewMap() {
        return urlImageViewMap;
    }

    public HashMap<String, SimilarStartTextView> gettViewMap() {
        return viewMap;
    }

    public void setClick(boolean click) {
    }

    /**
     * Takes priority over keep mode in onLayout.
     */
    public void setCenter(boolean Center) {
        this.mCenter = Center;
    }

    public void setKeep(boolean keep) {
        this.mKeep = keep;
    }

    @Override
    protected final void onDetachedFromWindow() {
        // The animators repeat forever, so they are cancelled here and the list cleared before the
        // view is detached.
        if (!animators.isEmpty()) {
            for (ObjectAnimator animator : animators) {
                animator.cancel();
            }
            animators.clear();
        }
        super.onDetachedFromWindow();
    }
}
