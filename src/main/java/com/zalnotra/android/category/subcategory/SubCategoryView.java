/*
 * Frame layout that is the subcategory page, set up on inflation and then updated through its
 * public show, hide and render methods. onFinishInflate binds the child views and reads the title
 * and cover image from the launching intent. It then sizes the cover and the rebound container
 * from the screen width and wires the rebound and click listeners. renderSections turns each
 * section into a dynamic-template element chosen by its type. An enter animation runs on attach,
 * and the exit animation ends by finishing the activity.
 */
package com.zalnotra.android.category.subcategory;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.category.bean.CategoryItemBean;
import com.zalnotra.android.category.bean.CategorySectionBean;
import com.zalnotra.android.category.listitem.CategoryBannerElement;
import com.zalnotra.android.category.listitem.CategoryBrandElement;
import com.zalnotra.android.category.listitem.CategoryListElement;
import com.zalnotra.android.category.listitem.SubcategoryClickHelper;
import com.zalnotra.android.component.retry.RetryLayoutView;
import com.zalnotra.android.component.retry.bean.ErrorInfo;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;
import com.zalnotra.android.search.srp.onesearch.ResourcesUtil;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.catalog.SearchGlobal;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.net.ResultError;

import java.util.HashMap;
import java.util.List;

/**
 * Subcategory view
 *
 */
public class SubCategoryView extends FrameLayout {

    /**
     * Package-private so ReboundFrameLayout can fade it during a pull.
     */
    View mainView;
    /**
     * Cover image height in pixels; it stays 0 when the screen is too narrow for the formula,
     * which turns off the pull fade in ReboundFrameLayout.
     */
    int imageHeight;
    private LinearLayout rootLinear;
    private FrameLayout rootFrame;
    private RetryLayoutView errorLayout;
    private LazLoadingBar loadingBar;
    private ReboundFrameLayout reboundContainer;
    private TUrlImageView coverImage;
    private TextView categoryName;
    private LinearLayout contentLayout;
    private View loadingLayer;

    private SubCategoryPresenter presenter;
    private SearchDinamicRegistrar dinamicEngine;

    public SubCategoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // One engine per context from SearchGlobal, shared by every element built in
        // renderSections.
        dinamicEngine = SearchGlobal.getInstance().getOrCreateDinamic(getContext());
        // The chameleon is optional; when present it is given the page name and spmAB before any
        // element is built.
        if (dinamicEngine.getChameleon() != null) {
            HashMap params = k_2.c("pageName", "page_subcategory",
                    "spmAB", "a2a4p.subcategory");
            dinamicEngine.getChameleon().w(null, params);
        }

        rootLinear = (LinearLayout) findViewById(R.id.root_linear);
        rootFrame = (FrameLayout) findViewById(R.id.root_frame);
        contentLayout = (LinearLayout) findViewById(R.id.category_content);
        reboundContainer = (ReboundFrameLayout) this.findViewById(R.id.subcategory_reb_scrollview);
        coverImage = (TUrlImageView) this.findViewById(R.id.category_image);
        categoryName =  (TextView)this.findViewById(R.id.category_name);
        mainView = this.findViewById(R.id.category_main);
        loadingLayer = this.findViewById(R.id.loading_layer);
        loadingBar = (LazLoadingBar) this.findViewById(R.id.loadingBar);
        errorLayout = (RetryLayoutView)findViewById(R.id.network_error);

        // The cover is loaded only for a non-empty itemImg extra, while the title is set even when
        // its extra is missing.
        if (getContext() instanceof Activity) {
            String img = ((Activity)getContext()).getIntent().getStringExtra("itemImg");
            String title = ((Activity)getContext()).getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(img)) {
                coverImage.setImageUrl(img);
            }
            categoryName.setText(title);
        }
        // A fixed transition name lets the cover take part in shared-element activity transitions,
        // including finishAfterTransition on exit.
        coverImage.setTransitionName("override_transition_name");

        // Example: a 1080 px screen with 90dp = 270 px and 110dp = 330 px gives scrollRatioWidth
        // (1080 - 270) >> 1 = 405 and imageHeight 1080 * 330 / 405 = 880; the int cast applies
        // before the shift.
        float scrollX = ResourcesUtil.getScreenWidth();
        float scrollBase = getContext().getResources().getDimension(R.dimen.laz_ui_adapt_90dp);
        int scrollRatioWidth = (int) (scrollX - scrollBase) >> 1;
        float imageRatioHeight =  getContext().getResources().getDimension(R.dimen.laz_ui_adapt_110dp);
        if (scrollRatioWidth > 0) {
            imageHeight = (int) (scrollX * imageRatioHeight / scrollRatioWidth);
        }
        // With imageHeight 880 the container starts 387 px down, the cover moves up 352 px at full
        // height 880, and the back-press threshold becomes 140 px; a zero height keeps the
        // inflated margins and the default 300 px threshold.
        if (imageHeight > 0) {
            android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) reboundContainer.getLayoutParams();
            float topRatio = 0.44f;
            params.topMargin = (int) (imageHeight * topRatio);
            reboundContainer.setLayoutParams(params);

            android.widget.FrameLayout.LayoutParams coverParams = (android.widget.FrameLayout.LayoutParams) coverImage.getLayoutParams();
            float coverRatio = 0.4f;
            coverParams.topMargin = -(int) (imageHeight * coverRatio);
            coverParams.height = imageHeight;
            coverImage.setLayoutParams(coverParams);

            float longRatio = 0.16f;
            reboundContainer.setToLongY((int) (imageHeight * longRatio));
        }

        reboundContainer.setListener(new SubCategoryReboundListener(this));
        mainView.setOnClickListener(new SubCategoryClickListener(this));
        rootLinear.setVisibility(GONE);
        rootFrame.setVisibility(VISIBLE);
    }

    /**
     * Retry reloads through the presenter using the recordId extra, which is null when the intent
     * lacks it, so setPresenter must have run before retry is tapped.
     */
    private void showErrorLayout(@Nullable ResultError error){
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setOnRetryListener(new RetryLayoutView.RetryListener() {
            @Override
            public void onRetry() {
                String recordId = "";
                if (getContext() instanceof Activity) {
                    recordId = ((Activity) getContext()).getIntent().getStringExtra("recordId");
                }
                presenter.loadSubCategory(recordId);
            }
        });
        // A null error shows the default layout; otherwise the error code is passed on, with most
        // other fields left empty.
        if (error == null) {
            errorLayout.show();
        } else {
            ErrorInfo errorInfo = new ErrorInfo("",
                    "", "", true, String.valueOf(error.getErrorCode()),
                    "mtop.relationrecommend.LazadaRecommend.recommend", "");
            errorLayout.showError(errorInfo);
        }
    }

    /**
     * Null or empty input returns before anything is cleared, so the previous content stays on
     * screen.
     */
    public final void renderSections(CategoryItemBean itemsResult) {
        if (itemsResult == null) {
            return;
        }
        List<CategorySectionBean> sections = itemsResult.sections;
        if (sections == null || sections.isEmpty()) {
            return;
        }
        int size = sections.size();

        String recordId = null;
        if (getContext() instanceof Activity) {
            recordId = ((Activity) getContext()).getIntent().getStringExtra("recordId");
        }

        if (recordId == null) {
            recordId = "";
        }

        contentLayout.removeAllViews();
        boolean isShowBg = false;

        // The popular section is drawn first and only for type virtual_categories; once it is
        // drawn, isShowBg is true for every section that follows.
        CategorySectionBean popularSection = itemsResult.popularCategorySections;
        if (popularSection != null) {
            if (TextUtils.equals("virtual_categories", popularSection.section_type)) {
                new SubcategoryClickHelper(new PopularCategoryAdapter(dinamicEngine),
                        getContext(), contentLayout, true).bindL1Category(recordId, popularSection);
                isShowBg = true;
            }
        }

        // virtual_categories maps to the list element, list to the brand element and slide to the
        // banner element; other types and null entries are skipped, yet the index i passed on
        // still counts them.
        for (int i = 0; i < size; i++) {
            CategorySectionBean section = sections.get(i);
            if (section == null) {
                continue;
            }
            SubcategoryClickHelper helper = null;
            if (TextUtils.equals("virtual_categories", section.section_type)) {
                helper = new SubcategoryClickHelper(new CategoryListElement(dinamicEngine),
                        getContext(), contentLayout, isShowBg);
            } else if (TextUtils.equals("list", section.section_type)) {
                helper = new SubcategoryClickHelper(new CategoryBrandElement(dinamicEngine),
                        getContext(), contentLayout, isShowBg);
            } else if (TextUtils.equals("slide", section.section_type)) {
                helper = new SubcategoryClickHelper(new CategoryBannerElement(dinamicEngine),
                        getContext(), contentLayout, isShowBg);
            }
            if (helper != null) {
                helper.bindSubCategory(recordId, section, i);
            }
        }
    }

    /**
     * Timeline: from 0 to 85 ms the name slides down 86dp and fades; at 85 ms it is hidden while
     * the main view fades and the container slides down by its own height over 250 ms; at 185 ms
     * the activity finishes after its transition with the popup exit animation, before that slide
     * has ended.
     */
    public final void playExitAnimation() {
        float moveY = getContext().getResources().getDimension(R.dimen.laz_ui_adapt_86dp);

        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, moveY);
        Animation alpha = new AlphaAnimation(1.0f, 0.0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(trans);
        animationSet.addAnimation(alpha);
        animationSet.setDuration(85);
        categoryName.startAnimation(animationSet);// start the category name
        TranslateAnimation animationReb = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        animationReb.setDuration(250);
        animationReb.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden once the slide ends so the views do not snap back when the animation
                // stops.
                reboundContainer.setVisibility(View.GONE);
                mainView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        Animation mainAlpha = new AlphaAnimation(1.0f, 0.0f);
        mainAlpha.setDuration(250);
        mainView.postDelayed(new Runnable() {
            @Override
            public void run() {
                categoryName.setVisibility(View.GONE);
                mainView.startAnimation(mainAlpha);
                reboundContainer.startAnimation(animationReb);

            }
        }, 85);
        mainView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() instanceof Activity) {
                    ((Activity)getContext()).finishAfterTransition();
                    ((Activity)getContext()).overridePendingTransition(0, R.anim.las_popup_exit_anim);
                }
            }
        }, 185);
    }

    public final void hideError() {
        errorLayout.setVisibility(View.GONE);
    }

    public final void hideLoading() {
        loadingLayer.setVisibility(View.GONE);
        loadingBar.stopLoadingAnimation();
    }

    /**
     * The rebound container slides up from its own height and the main view fades in over 250 ms,
     * then at 250 ms the name rises 86dp into place while fading in.
     */
    public final void playEnterAnimation() {
        // Alpha is set to 0 first and back to 1 when the fade starts, so the view never shows at
        // full opacity before its animation; categoryName follows the same pattern.
        mainView.setAlpha(0);
        TranslateAnimation animationReb = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animationReb.setDuration(250);
        reboundContainer.startAnimation(animationReb);
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mainView.setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        alphaAnimation.setDuration(250);
        mainView.startAnimation(alphaAnimation);
        categoryName.setAlpha(0);
        float moveY = getContext().getResources().getDimension(R.dimen.laz_ui_adapt_86dp);
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, moveY, Animation.RELATIVE_TO_SELF, 0.0f);
        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(trans);
        animationSet.addAnimation(alpha);
        animationSet.setDuration(85);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                categoryName.setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        categoryName.postDelayed(new Runnable() {
            @Override
            public void run() {
                categoryName.startAnimation(animationSet);
            }
        }, 250);
    }

    public final void showLoading() {
        loadingLayer.setVisibility(View.VISIBLE);
        loadingBar.startLoadingAnimation();
    }

    public final void showError(@Nullable ResultError error){
        showErrorLayout(error);
    }

    /**
     * Shows the error layout in its default state, the same as showError(null).
     */
    public final void clearError() {
        showErrorLayout(null);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mainView != null) {
            // Posted so the enter animation starts after layout; mainView is null only if
            // onFinishInflate has not run.
            mainView.post(new Runnable() {
                @Override
                public void run() {
                    playEnterAnimation();
                }
            });
        }
    }

    public void setPresenter(@NonNull SubCategoryPresenter presenter) {
        this.presenter = presenter;
    }

}
