/*
 * Page view for a two-column list driven by a SilkRoadEngine. bindContext finds the views and
 * wires the grid, touch handling, scroll-triggered paging and a USP refresh listener, and it must
 * run before the other methods, many of which use the list, adapter or retry view it sets. The
 * presenter pushes data in through replaceTopViews, which swaps the header views above the list,
 * and through refreshPageBody, which orders components into the adapter and reports load-more
 * results back. Paging runs from the scroll listener through loadMoreJfy, which asks the engine
 * for another page only after the presenter says the previous load finished. A static scroll delta
 * is shared between the scroll listener and TouchInterceptor, so a tap prompts login only when the
 * list was not scrolling.
 */
package com.zalnotra.android.traffic.omlp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.compat.business.usp.UspManager;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.auth.facebook.FacebookInitCallback;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.compat.navigation.ToolbarMenuHandler;
import com.zalnotra.android.component.retry.bean.ErrorInfo;
import com.zalnotra.android.component.searchbar.MoreBottomDialog;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.traffic.omlp.adapter.GridSpacingItemDecoration;
import com.zalnotra.android.traffic.omlp.adapter.OmlpDxAdapter;
import com.zalnotra.android.traffic.omlp.component.GroupSilkRoadComponent;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.core.component.SilkRoadComponent;
import com.zaldelio.android.silkroad.core.component.SilkRoadJFYComponent;
import com.zaldelio.android.silkroad.core.view.SilkRoadBasePageView;
import com.zaldelio.android.silkroad.engine.AbsSilkRoadPresenter;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;
import com.zaldelio.android.silkroad.engine.SilkRoadEngine;

import java.util.ArrayList;
import java.util.List;

public class OmlpSilkRoadPageView extends SilkRoadBasePageView<OmlpSilkRoadPresenter> implements View.OnTouchListener {
    private LinearLayout topLayout;
    public RelativeLayout llyOmlp;
    protected RecyclerView recyclerView;
    private OmlpDxAdapter adapter3;
    private ToolbarMenuHandler toolbarListener;
    /**
     * Static, so one value is shared by every instance of this page and by TouchInterceptor. It
     * holds the dy of the latest onScrolled call. onInterceptTouchEvent resets it to 0 once it
     * gets past the login checks, and onDestroy resets it too.
     */
    private static int scrollDeltaY;
    /**
     * Built once per page instance in bindContext, together with its direct-pass flag.
     */
    private TouchInterceptor touchListener;
    private OmlpUspRefreshListener uspListener;

    /**
     * Item touch listener that turns a tap on any list child into a login prompt, but only when
     * the direct-pass flag was set at construction and the user is not logged in.
     */
    public static final class TouchInterceptor implements RecyclerView.OnItemTouchListener {
        /**
         * Declares no methods. The stored callback is cast back to its concrete type before use.
         */
        public interface TouchCallback {
        }

        private final TouchCallback callback;
        private final GestureDetector gestureDetector;
        /**
         * Set at construction from the price_app_only check in bindContext. While it is false, no
         * touch is intercepted.
         */
        private boolean directPassEnabled;

        public TouchInterceptor(@NonNull final Context context, boolean directPassEnabled, @NonNull final FacebookInitCallback callback) {
            this.callback = callback;
            this.directPassEnabled = directPassEnabled;
            // OmlpGestureListener decides which motion events count as handled, and only those can
            // lead to a login prompt.
            this.gestureDetector = new GestureDetector(context, new OmlpGestureListener());
        }

        /**
         * Returning true takes the gesture away from the touched child, so it gets a cancel
         * instead of its click, and RecyclerView sends the rest of the gesture to the empty
         * onTouchEvent. Every path that does not prompt login returns false and leaves the list
         * working as usual.
         */
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
            if (!directPassEnabled) {
                return false;
            }
            // A logged-in user's touches also go through to the list untouched.
            if (LazAccountProvider.getInstance().isLoggedIn()) {
                return false;
            }
            // A touch over empty space between or below items gives null here and falls through
            // without a prompt.
            final View touchedView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            if (touchedView != null && callback != null) {
                if (gestureDetector.onTouchEvent(motionEvent)) {
                    // A zero delta means no scroll movement since the last reset. If the last
                    // onScrolled reported dy 12, the touch is not treated as a tap, and the delta
                    // is cleared so the next touch starts from 0.
                    if (scrollDeltaY == 0) {
                        FacebookInitCallback callbackTarget = (FacebookInitCallback) callback;
                        recyclerView.getChildAdapterPosition(touchedView);
                        // The callback is built in bindContext from this page view, and its target
                        // is cast back to that view for performLogin.
                        performLogin((OmlpSilkRoadPageView) callbackTarget.target);

                        scrollDeltaY = 0;
                        return true;
                    }
                }
            }

            scrollDeltaY = 0;
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {
        }
    }

    /**
     * Sets recyclerView, adapter3, retryLayoutView and both listeners, so it has to run before the
     * list-related methods. The native toolbar is shown first and is hidden later only if
     * replaceTopViews receives header views.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void bindContext(Context context, View contentView, SilkRoadEngine silkRoadEngine) {
        super.bindContext(context, contentView, silkRoadEngine);
        showNativeToolbar(true);

        topLayout = contentView.findViewById(R.id.lly_top);
        llyOmlp = contentView.findViewById(R.id.lly_omlp);
        recyclerView = contentView.findViewById(R.id.recycler_laz_shipping_tool);

        // Two spans per row; the span lookup set below decides which items take both.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(null, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        retryLayoutView = contentView.findViewById(R.id.retry_layout_view);
        if (touchListener == null) {
            boolean hitDirectPassCouponTest = false;
            try {
                // A context that is not an OmlpActivity throws here, and the outer catch leaves
                // the flag false. Missing extras or an empty original URL also leave it false.
                BaseBundle extras = ((OmlpActivity)this.getContext()).getMainRequestParams();
                if (extras != null && !extras.isEmpty()) {
                    String originalUrlString = extras.getString("__original_url__");
                    if (!TextUtils.isEmpty(originalUrlString)) {
                        Uri originalUri = Uri.parse(originalUrlString);
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("OmlpSilkRoadPageView", "hitDirectPassCouponTest originalUrl -> " + originalUrlString);
                        try {
                            String priceAppOnly = originalUri.getQueryParameter("price_app_only");
                            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("OmlpSilkRoadPageView", "hitDirectPassCouponTest priceAppOnly -> " + priceAppOnly);
                            // The comparison is case-sensitive: price_app_only=true turns direct
                            // pass on, while TRUE, 1 or a missing parameter leave it off.
                            hitDirectPassCouponTest = TextUtils.equals(priceAppOnly, "true");
                        } catch (Exception e) {
                            MrvLogger.reportException("trafficx","OmlpSilkRoadPageView.hitDirectPassCouponTest", e);
                        }
                    }
                }
            } catch (Exception e) {
                MrvLogger.reportException("trafficx","OmlpSilkRoadPageView.hitDirectPassCouponTest", e);
            }
            touchListener = new TouchInterceptor(this.getContext(), hitDirectPassCouponTest, new FacebookInitCallback(this));
        }
        // The plain touch listener only moves focus (see onTouch); the item touch listener does
        // the login check.
        recyclerView.setOnTouchListener(this);
        recyclerView.addOnItemTouchListener(touchListener);

        adapter3 = new OmlpDxAdapter(getContext(), (NormalSilkRoadEngine) silkRoadEngine);
        recyclerView.setAdapter(adapter3);
        // View type 200 and any type below 1000 fill the whole row. Types 1000 and above take one
        // of the two spans, so adjacent items of types 1001 and 1002 share a row, while a type 5
        // item gets a row of its own.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = adapter3.getItemViewType(position);
                if (itemViewType == 200) {
                    return 2;
                } else {
                    return itemViewType >= 1000 ? 1 : 2;
                }
            }
        });

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Worked case: with extent 800, offset 1200 and range 2000, 800 + 1200 >= 2000
                // counts as the bottom; with offset 1100 it does not.
                boolean isBottom = false;
                if (recyclerView != null) {
                    int contentHeight = recyclerView.computeVerticalScrollExtent(); // 屏幕高度内内容高度
                    int offset = recyclerView.computeVerticalScrollOffset(); // 当前列表相对原始位置的偏移量
                    int total = recyclerView.computeVerticalScrollRange(); // 总高度
                    isBottom = contentHeight + offset >= total; //判断是否滚到底了
                }
                // Stored for TouchInterceptor, which treats a touch as a tap only while this value
                // is 0.
                scrollDeltaY = dy;
                // onScrolled keeps firing while the list sits at the bottom. loadMoreJfy ignores
                // the extra calls because it runs only when the presenter's load status is
                // finished, and it marks the status as loading at once.
                if (isBottom) {
                    com.alibaba.android.dingtalk.anrcanary.reason.a_2.a("isBottom:", isBottom, "OmlpSilkRoadPageView");
                    loadMoreJfy(2);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The spacing is optional: if sizing throws, the error is reported and the grid shows
        // without the decoration.
        try {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(ScreenUtils2.adaptWidthPx(getContext(), 18), ScreenUtils2.adaptWidthPx(getContext(), 4), ScreenUtils2.adaptWidthPx(getContext(), 9), true));
        } catch (Exception e) {
            MrvLogger.reportException("trafficx","OmlpSilkRoadPageView.initView", e);
        }
        // Created once per view and registered under page_omlp; onDestroy unregisters the same
        // key.
        if (uspListener == null) {
            uspListener = new OmlpUspRefreshListener(this);
        }
        UspManager.getInstance().registerCallback("page_omlp", uspListener);

    }

    /**
     * Clears the engine's title bar text once the page is ready.
     */
    @Override
    public void onPageReady() {
        setupTitleBar();
    }

    /**
     * Orders the components as group components first, then one title, then feed items, and
     * appends them to the adapter. It then reports the load result to the presenter. Returns early
     * when called before bindContext or with a null list.
     */
    @Override
    public void refreshPageBody(List<SilkRoadComponent> list) {
        if (adapter3 == null || list == null) {
            return;
        }
        List<SilkRoadComponent> dataSet = new ArrayList<>();
        List<SilkRoadComponent> groupComponents = new ArrayList<>();
        // Only the last JFYTitleComponent in the list is kept; earlier ones are overwritten.
        JFYTitleComponent titleComponent = null;
        List<SilkRoadComponent> jfyComponents = new ArrayList<>();
        for (SilkRoadComponent componentToUse : list) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OmlpSilkRoadPageView", com.ali.ha.fulltrace.a_2.a("refreshPageBody---itemType:").append(componentToUse.getClass().getSimpleName()).append("---tag:").append(componentToUse.getTag()).toString());
            if (componentToUse instanceof SilkRoadJFYComponent) {
                jfyComponents.add((SilkRoadJFYComponent) componentToUse);
            } else if (componentToUse instanceof JFYTitleComponent) {
                titleComponent = (JFYTitleComponent) componentToUse;
            } else if (componentToUse instanceof GroupSilkRoadComponent) {
                groupComponents.add(componentToUse);
            } else {
                // Any other component is wrapped in a new group built from its own component data
                // and holding just that component, so the adapter receives only groups, the title
                // and feed items.
                GroupSilkRoadComponent groupComponent = new GroupSilkRoadComponent(componentToUse.getComponentData());
                List<SilkRoadComponent> childs = new ArrayList<>();
                childs.add(componentToUse);
                groupComponent.addComponents(childs);
                groupComponents.add(groupComponent);
            }
        }
        // Worked case: input [A, jfy1, title, G, jfy2] becomes [group(A), G, title, jfy1, jfy2].
        dataSet.addAll(groupComponents);
        if (titleComponent != null) {
            dataSet.add(titleComponent);
        }
        if (!jfyComponents.isEmpty()) {
            dataSet.addAll(jfyComponents);
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OmlpSilkRoadPageView", com.ali.ha.fulltrace.a_2.a("refreshPageBody---mainComponents:").append(groupComponents.size()).append("---jfyComponents:").append(jfyComponents.size()).toString());
        // An empty data set skips addItems, but the load status below is still updated.
        if (dataSet.size() > 0) {
            adapter3.addItems(dataSet);
        }
        // While the presenter reports loading more, the engine's onCreate is re-run with the
        // lifecycle extras. Otherwise onLoadMoreSuccess marks the load finished and advances the
        // page index only when at least one feed item arrived, so a response with zero items
        // leaves the index where it was.
        if (getSilkRoadPresenter().isLoadingMore()) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OmlpSilkRoadPageView", "isLoadMoreModule");
            getSilkRoadEngine().onCreate(getSilkRoadEngine().getLifeCycle().getExtras());
        } else if (jfyComponents.size() >= 0) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OmlpSilkRoadPageView", com.ali.ha.fulltrace.a_2.a("loadMoreSuccess---size:").append(jfyComponents.size()).toString());
            getSilkRoadPresenter().onLoadMoreSuccess(jfyComponents.size() > 0);
        } else {
            int urlTag = 0;
            if (getSilkRoadPresenter().isSourceUrl()) {
                urlTag = 0;
            } else if (getSilkRoadPresenter().isGcpUrl()) {
                urlTag = 1;
            } else {
                urlTag = 2;
            }
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OmlpSilkRoadPageView", "firstLoadJfy---urlTag:" + urlTag);
            getSilkRoadPresenter().resetPageIndex(urlTag);
            loadMoreJfy(1);
        }
    }

    /**
     * An empty list keeps the current header and toolbar. A non-empty list replaces every header
     * view, switches to a light status bar and hides the native toolbar.
     */
    public void replaceTopViews(List<View> views) {
        if (!views.isEmpty() && topLayout != null) {
            topLayout.removeAllViews();
            for (View view : views) {
                topLayout.addView(view);
            }
            StatusBarHelper.setLightStatusBar((Activity) getContext());
            showNativeToolbar(false);
        }
    }

    /**
     * Does nothing unless the context is an OmlpActivity. The menu handler is created on the first
     * call and reused after that. The toolbar is re-initialised with the menu, theme and title
     * style on every call, before its visibility is set.
     */
    public void showNativeToolbar(boolean show) {
        com.alibaba.android.dingtalk.anrcanary.reason.a_2.a("showNativeToolbar---show:", show, "OmlpSilkRoadPageView");
        if (getContext() != null && getContext() instanceof OmlpActivity) {
            OmlpActivity activity = (OmlpActivity) getContext();
            if (toolbarListener == null) {
                toolbarListener = new ToolbarMenuHandler(getContext()) {
                    @Override
                    public void onNavigationClick(View v) {
                        super.onNavigationClick(v);
                    }

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The more item opens the bottom dialog. If that throws, the error is
                        // reported and the click falls through to the default handling.
                        if (R.id.laz_ui_item_more == item.getItemId()) {
                            try {
                                MoreBottomDialog.showDialog((AppCompatActivity) OmlpSilkRoadPageView.this.getContext());
                                return true;
                            } catch (Exception e) {
                                MrvLogger.reportException("trafficx","OmlpSilkRoadPageView.showNativeToolbar", e);
                            }
                        }
                        return super.onMenuItemClick(item);
                    }
                };
            }
            LazToolbar toolbar = activity.getToolbar();
            if (toolbar != null) {
                toolbar.initWithMenu(toolbarListener, R.menu.arise_toolbar_menu);
                toolbar.applyThemeColors();
                toolbar.styleTitle();
                toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Casts the engine's presenter: a presenter of another type throws ClassCastException, while a
     * null presenter passes through as null, which loadMoreJfy checks for.
     */
    @Override
    public OmlpSilkRoadPresenter getSilkRoadPresenter() {
        return (OmlpSilkRoadPresenter) getSilkRoadEngine().getPresenter();
    }

    /**
     * type appears only in the log line. The bundle is built before markLoadingMore, so it carries
     * the current page indices. After marking the status as loading, OmlpPresenterRefreshTask is
     * scheduled on a background thread 3000 ms later.
     */
    private void loadMoreJfy(int type) {

        if (getSilkRoadPresenter() == null) {
            return;
        }

        final boolean isAble = getSilkRoadPresenter().isLoadMoreAvailable();
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OmlpSilkRoadPageView", "loadMoreJfy---type:" + type + "---isAble:" + isAble);
        if (isAble) {
            getSilkRoadEngine().loadMore(getSilkRoadPresenter().getLoadMoreBundle());
            getSilkRoadPresenter().markLoadingMore();
            TaskExecutor.postBgDelayed(3000,new OmlpPresenterRefreshTask(this));
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_omlp;
    }

    @Override
    public void setupTitleBar() {
        getSilkRoadEngine().getLifeCycle().setTitleBar("");
    }

    /**
     * Hides any error view left from an earlier failure each time the page resumes.
     */
    @Override
    public void onResume() {
        if (retryLayoutView != null) {
            retryLayoutView.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the adapter's items; it does nothing before bindContext has created the adapter.
     */
    public void refreshAdapter() {
        if (adapter3 != null) {
            adapter3.clearItems();
        }
    }

    /**
     * Resets the shared static delta so the next page instance does not start with a stale scroll
     * value. It also detaches the focus listener and unregisters the page_omlp USP callback added
     * in bindContext.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onDestroy() {
        scrollDeltaY = 0;
        recyclerView.setOnTouchListener(null);
        UspManager.getInstance().unregisterCallback("page_omlp");
    }

    /**
     * A touch on the list moves focus onto the list itself and clears it from whichever child held
     * it. Returning false lets scrolling and item touches continue as usual.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        if (v == null) {
            return false;
        }
        if (v.getId() == R.id.recycler_laz_shipping_tool) {
            recyclerView.requestFocus();
            if (recyclerView.getFocusedChild() != null) {
                recyclerView.getFocusedChild().clearFocus();
            }
        }
        return false;
    }

    /**
     * Unlike refreshList, this has no null check: a call before bindContext throws inside the try
     * and is reported instead of crashing.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void notifyDataChanged() {
        try {
            adapter3.notifyDataSetChanged();
        } catch (Exception e) {
            MrvLogger.reportException("trafficx","OmlpSilkRoadPageView.notifyItemChanged", e);
        }
    }

    /**
     * A blank colour is ignored, and #F5F5F5 is applied. A string that Color.parseColor rejects,
     * such as "light", is reported and leaves the background unchanged.
     */
    public void refreshListStyle(String bgcolor) {
        try {
            if (!TextUtils.isEmpty(bgcolor)) {
                recyclerView.setBackgroundColor(Color.parseColor(bgcolor));
            }
        } catch (Exception e) {
            MrvLogger.reportException("trafficx","OmlpSilkRoadPageView.refreshJFYListStyle", e);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshList() {
        if (adapter3 != null) {
            adapter3.notifyDataSetChanged();
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OmlpSilkRoadPageView", "refreshListView");
    }

    /**
     * Builds the error view from title and description and wires its retry button to
     * OmlpRetryListener for this page. Nothing is shown until bindContext has found the retry
     * layout.
     */
    @Override
    public void showError(String title, String description, String closeText, String action, String type) {
        if (retryLayoutView != null) {
            retryLayoutView.setVisibility(View.VISIBLE);
            ErrorInfo errorInfo = new ErrorInfo(null, description, "action",  true, title, "api", "eagleEyeTraceId",true);
            retryLayoutView.showError(errorInfo);
            retryLayoutView.setOnRetryListener(new OmlpRetryListener(this));
        }
    }

    /**
     * Static, which lets the static TouchInterceptor call it with the page view taken from its
     * callback. Login is attempted only when the engine holds an OmlpSilkRoadPresenter, and any
     * failure is reported rather than thrown.
     */
    public static void performLogin(OmlpSilkRoadPageView view) {
        try {
            AbsSilkRoadPresenter presenter = view.getSilkRoadEngine().getPresenter();
            if (presenter instanceof OmlpSilkRoadPresenter) {
                ((OmlpSilkRoadPresenter) presenter).loginIfNeeded(view.getContext());
            }
        } catch (Exception e) {
            MrvLogger.reportException("trafficx","OmlpSilkRoadPageView.loginOperator", e);
        }
    }
}
