/*
 * Drives the search-active page by pairing a LasSapPagePresenter with a LasSapPageView and
 * attaching child widgets for the search bar, history list and promotion header. When the host
 * activity reports an animation state, newly added search bar and history views start hidden.
 * After the search bar's first layout, showSearchbarAnimation moves views handed over from the
 * previous page onto matching search bar views and fades in the rest. finishAnimation restores
 * visibility and opacity on end, cancel or failed start, and componentView links that hiding step
 * to the restore. Pauses go to the presenter and resumes refresh the history.
 */
package com.zalnotra.android.search.sap.page;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.analytics.core.logbuilder.UtLogBuilderUtils;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.search.SearchConstants;
import com.zalnotra.android.search.sap.BaseSapParamPack;
import com.zalnotra.android.search.sap.LasSapModule;
import com.zalnotra.android.search.sap.SearchActivePageActivity;
import com.zalnotra.android.search.sap.history.SearchHistoryPresenter;
import com.zalnotra.android.search.sap.history.SearchHistoryWidget;
import com.zalnotra.android.search.sap.promotionHeader.PromotionHeaderWidget;
import com.zalnotra.android.search.sap.searchbar.ILasSapSearchBarView;
import com.zalnotra.android.search.sap.searchbar.LasSapSearchBarWidget;
import com.zalnotra.android.search.track.SearchTrackEvents;
import com.zalnotra.android.traffic.searchbar.MRVSearchBar;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.searchbaseframe.widget.BaseWidget;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LasSapPageWidget extends BaseWidget {

    /**
     * searchbar 动效动画View
     **/
    private View searchbarView;

    /**
     * Created by initSearchBar; its view is cast to LazToolbar when an optional background color
     * applies.
     */
    private LasSapSearchBarWidget searchBarWidget;

    /**
     * 历史词Widget
     **/
    private SearchHistoryWidget historyWidget;

    private String titleName;

    /**
     * 受searchbar 展开动画影响View
     **/
    private View componentView;

    public LasSapPageWidget(@NonNull Activity activity,
                            @NonNull IWidgetHolder parent,
                            @Nullable LasSapModule model,
                            @Nullable ViewGroup parentView,
                            @Nullable ViewSetter setter) {
        super(activity, parent, model, parentView, setter);
    }

    @Override
    protected final String getLogTag() {
        return "LasSapPageWidget";
    }

    @Override
    protected final IPresenter onCreatePresenter() {
        return new LasSapPagePresenter();
    }

    @Override
    protected final IView onCreateIView() {
        int pageStyle = SearchConstants.sapPageStyle;
        // Always returns a LasSapPageView, which lets other methods cast getIView to
        // PanelConfirmCallback.
        return new LasSapPageView();
    }

    @Override
    protected final void onCtxDestroy() {
        super.onCtxDestroy();

    }

    /**
     * Forwards the pause to the presenter; the cast requires the presenter to implement
     * AbstractMediaNode.
     */
    @Override
    protected final void onCtxPause() {
        ((AbstractMediaNode) getPresenter()).onPause();
    }

    @Override
    protected final void onCtxResume() {
        // historyWidget is set only by initHistoryWidget, so a resume before that refreshes
        // nothing.
        if (this.historyWidget != null) {
            ((SearchHistoryPresenter) this.historyWidget.getPresenter()).refreshHistory();
        }
    }

    public Boolean getAnimState() {
        Activity ac = getActivity();
        // Any other host activity counts as no animation, so the search bar and history are added
        // visible and unanimated.
        if (ac instanceof SearchActivePageActivity) {
            return ((SearchActivePageActivity) ac).getAnimState();
        }
        return false;
    }

    public View getSearchbarView() {
        return searchbarView;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setSearchbarView(View searchbarView) {
        this.searchbarView = searchbarView;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setComponentViewInvisible(View componentView){
        // A null argument is ignored and keeps any previously stored view, which
        // setComponentViewVisible will still show.
        if(componentView == null) return;
        this.componentView = componentView;
        componentView.setVisibility(View.INVISIBLE);
    }

    public void setComponentViewVisible(){
        if(componentView != null)componentView.setVisibility(View.VISIBLE);
    }

    /**
     * recursively find the searchbar view from content view
     */
    public static View findSearchBarDxRoot(View viewGroup) {
        // Only children are tested, never the argument itself; a leaf view gives null.
        if (!(viewGroup instanceof ViewGroup)) {
            return null;
        }
        ViewGroup vg = (ViewGroup) viewGroup;
        int childCount = vg.getChildCount();
        for(int i = 0; i < childCount; i++){
            View view = vg.getChildAt(i);
            // Depth-first in child order: the first MRVSearchBar found ends the search and its
            // getDXRootView result is returned even if null, without descending into it.
            if (view instanceof MRVSearchBar) {
                return ((MRVSearchBar) view).getDXRootView();
            }else {
                View rootView = findSearchBarDxRoot(view);
                if(rootView != null)return rootView;
            }
        }
        return null;
    }

    public final void initSearchBar(){
        // Null when no view with this id is found; then the search bar view is not attached, but
        // the tracking call below still runs.
        final ViewGroup searchbarContainer = (ViewGroup) findView(R.id.sap_top_style);

        BaseSapParamPack paramPack = new BaseSapParamPack(getActivity(), this, (LasSapModule) getModel());
        paramPack.container = (ViewGroup) getView();
        // Called when the search bar widget adds its view.
        paramPack.setter = new ViewSetter() {
                                    @Override
                                    public void onAddView(@NonNull View componentView) {
                                        if (searchbarContainer != null) {
                                            searchbarContainer.addView(componentView);
                                            // In the animation state the bar stays hidden until
                                            // its first layout gives every view a size and screen
                                            // position, which showSearchbarAnimation needs to
                                            // compute its moves.
                                            if(getAnimState()) {
                                                View searchbar = findSearchBarDxRoot(componentView);
                                                setComponentViewInvisible(componentView);
                                                setSearchbarView(searchbar);
                                                componentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                    @Override
                                                    public void onGlobalLayout() {
                                                        try {
                                                            // A searchbar that is null or not a DXRootView makes
                                                            // this throw; the exception is caught and only
                                                            // logged.
                                                            showSearchbarAnimation((DXRootView) searchbar);
                                                        } catch (Exception ex) {
                                                            AppLogger.e("LasSapPageWidget", "show searchbar animation failed");
                                                        }
                                                        // Removed after the first call so the animation runs
                                                        // once, even when it threw.
                                                        componentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                    }
                                                });
                                            }
                                        }
                                        // Fires for every added view, whether or not a container
                                        // was found.
                                        SearchTrackEvents.trackHintButton((LasSapModule) getModel(),
                                                ((LasSapModule) getModel()).getRecommendText());
                                    }

                                    @Override
                                    public void onRemoveView(@NonNull View componentView) {
                                    }
                                };
        searchBarWidget = LasSapSearchBarWidget.CREATOR.create(paramPack);
            View view = ((ILasSapSearchBarView) searchBarWidget.getIView()).getView();
            if (view != null) {
                String tag;
                // An empty or null tag falls back to "main"; the tag is then the key for both the
                // on/off flag and the color string read below.
                if (TextUtils.isEmpty(((LasSapModule) searchBarWidget.getModel()).getTag())) {
                    tag = "main";
                }else {
                    tag = ((LasSapModule) searchBarWidget.getModel()).getTag();
                }
                if (UtLogBuilderUtils.getBooleanValue(tag, "false")) {
                    // The color is applied only when the flag is true and the string is non-empty,
                    // and the view must be a LazToolbar for the cast.
                    if (!TextUtils.isEmpty(UtLogBuilderUtils.getStringValue(tag, ""))) {
                        ((LazToolbar)view).setBackgroundColor(Color.parseColor(UtLogBuilderUtils.getStringValue(tag, "")));
                    }
                }
            }
    }

    public final void finishAnimation(@Nullable Set<String> animViewUserIds, @Nullable Map<String, View> animViewMap, SearchActivePageActivity.AnimProperty animProperty) {
        // Shows the search bar view hidden by setComponentViewInvisible before opacity is restored
        // on its animated views.
        setComponentViewVisible();
        // With null ids, as on the early exit of showSearchbarAnimation, only visibility is
        // restored and the property's views are hidden; when ids are given the map must be
        // non-null.
        if (animViewUserIds != null) {
            for (String userId : animViewUserIds) {
                View animView = animViewMap.get(userId);
                if (animView != null) {
                    // Undoes the alpha 0 set before animating, including for views that got no
                    // fade animator.
                    animView.setAlpha(1.0f);
                }
            }
        }
        if (animProperty != null) {
            animProperty.hideAnimViews();
        }
    }

    public final void showPromotionHeader() {
        // The header's view goes in at index 0 of the page view's coordinator layout, ahead of any
        // children already there; attachView is called right away.
        new PromotionHeaderWidget(getActivity(),
                this,
                (LasSapModule) getModel(),
                (ViewGroup) getView(), new ViewSetter() {
            @Override
            public void onAddView(@NonNull View componentView) {
                ((PanelConfirmCallback) getIView()).addChildView(0, componentView);
            }

            @Override
            public void onRemoveView(@NonNull View componentView) {

            }
        }).attachView();
    }

    /** The plain content's base part: the history list. */
    public final void setupBaseViews() {
        initHistoryWidget();
    }

    /** The plain content's extra part (not in simple mode): the promotion header. */
    public final void setupExtraViews() {
        showPromotionHeader();
    }

    public final void initHistoryWidget() {
        // The history view is added to this layout, which LasSapPageView shows or hides through
        // setShowStyle and setOldViewVisible.
        ViewGroup containerView = (ViewGroup) findView(R.id.sap_layout);
        historyWidget = new SearchHistoryWidget(getActivity(),
                this,
                (LasSapModule)getModel(),
                (ViewGroup) getView(), new ViewSetter() {
            public void onRemoveView(@NonNull View componentView) {
                // The history view is not expected to be removed, so removal fails loudly with
                // this exception.
                throw new IllegalStateException("what are you doing?");
            }

            public void onAddView(@NonNull View componentView) {
                containerView.addView(componentView);
                if(getAnimState()){
                    // In the animation state the list starts INVISIBLE and is handed to a
                    // ShowViewRunnable posted 66 ms later.
                    componentView.setVisibility(View.INVISIBLE);
                    componentView.postDelayed(new ShowViewRunnable(componentView), 66);
                }
            }
        });
    }

    public final boolean isSboxSource() {
        // Example: sub_src "sbox" with src "pdp" gives true; sub_src "sbox" with a missing src, or
        // any other sub_src, gives false.
        boolean result = false;
        String subSrc = (String) SafeJsonUtil.getValueFromJson(((LasSapModule) getModel()).getBizParams(), "sub_src");
        String src = (String) SafeJsonUtil.getValueFromJson(((LasSapModule) getModel()).getBizParams(), "src");
        if (TextUtils.equals("sbox", subSrc)) {
            // TextUtils.equals treats null as unequal to each listed value, so a missing key is a
            // plain mismatch.
            if (TextUtils.equals("hp", src) || TextUtils.equals("category_tab", src) || TextUtils.equals("pdp", src)
                    || TextUtils.equals("point", src) || TextUtils.equals("omlp", src)|| TextUtils.equals("app_exclusive_price", src)) {
                result = true;
            }
        }
        return result;
    }

    public final void showSearchbarAnimation(DXRootView componentView) {
        List<ObjectAnimator> animators;
        // The caller in initSearchBar runs this only after getAnimState is true, which needs a
        // SearchActivePageActivity host, so animProperty is set on that path.
        SearchActivePageActivity.AnimProperty animProperty = null;
        Activity ac = getActivity();
        if (ac instanceof SearchActivePageActivity) {
            animProperty = ((SearchActivePageActivity) ac).getAnimProperty();
        }
        // The second set marks the ids whose page views are to move onto the search bar, as the
        // loops below use it.
        Set<String> animViewUserIds = animProperty.getAllAnimViewUserIds();
        Set<String> hpanimUserIdsInspap = animProperty.getHpAnimViewUserId();
        Set<String> animViewUserIdsInspap = new HashSet<>();
        Map<String, View> animViewMap = new HashMap<>();
        DXWidgetNode rootWidgetNode = componentView.getExpandWidgetNode();
        // Nothing can be matched without ids or a widget tree, so the component is just shown and
        // the handed-over views are hidden.
        if (animViewUserIds == null || hpanimUserIdsInspap == null || animViewUserIds.isEmpty() || hpanimUserIdsInspap.isEmpty() || rootWidgetNode == null) {
            finishAnimation(null, null, animProperty);
            return;
        }

        // Collects the ids that resolve to a native view inside the search bar's widget node tree;
        // only these can be animated.
        for (String userId : animViewUserIds) {
            DXWidgetNode animWidgetNode = rootWidgetNode.queryWTByUserId(userId);
            if (animWidgetNode != null) {
                View animView = animWidgetNode.getDXRuntimeContext().getNativeView();
                if (animView != null) {
                    animViewMap.put(userId, animView);
                    animViewUserIdsInspap.add(userId);
                }
            }
        }

        // A page view whose id is in both sets but has no search bar view has no target, so it is
        // hidden rather than moved.
        for (String userId : animViewUserIds) {
            if (hpanimUserIdsInspap.contains(userId) && !animViewUserIdsInspap.contains(userId)) {
                View animView = animProperty.getAnimView(userId);
                if (animView != null) {
                    animView.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Intersection of the moving ids and the ids found in the search bar; for example, moving
        // {a, b} and found {b, c} gives {b}.
        Set<String> tempAnimUserIds = new HashSet(hpanimUserIdsInspap);
        tempAnimUserIds.retainAll(animViewUserIdsInspap);
        animators = new ArrayList<>();

        for (String userId : tempAnimUserIds) {
            View pageView = animProperty.getAnimView(userId);
            View searchbarView = animViewMap.get(userId);
            // A page view with zero width or height is skipped, since it would divide by zero in
            // the scale factors below.
            if (pageView == null || searchbarView == null || pageView.getWidth() == 0 || pageView.getHeight() == 0) {
                continue;
            }
            pageView.setVisibility(View.VISIBLE);
            int[] srcLoc = new int[2];
            int[] desLoc = new int[2];
            pageView.getLocationOnScreen(srcLoc);
            searchbarView.getLocationOnScreen(desLoc);
            int srcW = pageView.getWidth();
            int srcH = pageView.getHeight();
            int desW = searchbarView.getWidth();
            int desH = searchbarView.getHeight();

            // A positive shared offset is added to the target's y position; zero or a negative
            // value is ignored.
            int offSet = JsBridgeUtils.spareValue;
            if (offSet > 0) desLoc[1] += offSet;

            // The pivot is the bottom-right corner, so scaling keeps that corner fixed and the
            // translations line up the two bottom-right corners. Example: a page view at (100,
            // 500) sized 200x40 and a target at (300, 80) sized 100x20 give translationX 400 - 300
            // = 100, translationY 100 - 540 = -440, and both scales 0.5.
            pageView.setPivotX((float) srcW);
            pageView.setPivotY((float) srcH);
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(pageView, "translationX", new float[]{(float) (desLoc[0] + desW - (srcLoc[0] + srcW))});
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(pageView, "translationY", new float[]{(float) (desLoc[1] + desH - (srcLoc[1] + srcH))});
            ObjectAnimator scaleAnimationX = ObjectAnimator.ofFloat(pageView, "scaleX", new float[]{(float) desW / (float) srcW});
            ObjectAnimator scaleAnimationY = ObjectAnimator.ofFloat(pageView, "scaleY", new float[]{(float) desH / (float) srcH});
            animators.add(animatorY);
            animators.add(animatorX);
            animators.add(scaleAnimationX);
            animators.add(scaleAnimationY);
        }

        /**
         * show content view
         */
        setComponentViewVisible();

        // Every found search bar view starts transparent. The fade is skipped for ids with a
        // moving page view, and for the search_button id when src is pdp, so those views stay at
        // alpha 0 until finishAnimation.
        for (String userId : animViewUserIdsInspap) {
            View view = animViewMap.get(userId);
            if (view != null) {
                view.setAlpha(0.0f);
                if (!((TextUtils.equals("pdp", (String) SafeJsonUtil.getValueFromJson(((LasSapModule) getModel()).getBizParams(), "src")) && TextUtils.equals("search_button", userId)) || hpanimUserIdsInspap.contains(userId))) {
                    // Starts from the alpha just set, so each fade runs from 0 to 1.
                    animators.add(ObjectAnimator.ofFloat(view, "alpha", new float[]{view.getAlpha(), 1.0f}));
                }
            }
        }
        // All moves, scales and fades play together over 200 ms on a decelerating curve.
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(200L);
        animSet.playTogether(animators.toArray(new Animator[0]));
        animSet.setInterpolator(new DecelerateInterpolator());
        final Set<String> finalAnimViewUserIds = animViewUserIdsInspap;
        final Map<String, View> finalAnimViewMap = animViewMap;
        // This copy is needed because animProperty is assigned twice and so cannot be captured by
        // the anonymous listener directly.
        final SearchActivePageActivity.AnimProperty finalAnimProperty = animProperty;
        animSet.addListener(new Animator.AnimatorListener() {
            // A cancelled Animator also reports end, so finishAnimation can run twice; its
            // visibility and alpha updates give the same result each time.
            public void onAnimationCancel(@NonNull Animator animator) {
                finishAnimation(finalAnimViewUserIds, finalAnimViewMap, finalAnimProperty);
            }

            public void onAnimationRepeat(@NonNull Animator animator) {
            }

            public void onAnimationEnd(@NonNull Animator animator) {
                finishAnimation(finalAnimViewUserIds, finalAnimViewMap, finalAnimProperty);
            }

            public void onAnimationStart(@NonNull Animator animator) {
            }
        });
        try {
            animSet.start();
        } catch (Throwable exception) {
            // If starting throws, the views are restored at once and the failure is reported
            // instead of propagated.
            finishAnimation(animViewUserIdsInspap, animViewMap, animProperty);
            MrvLogger.reportTryCatch("search", "LasSapPageWidget.showAnimation", exception.getMessage());
        }
    }
}
