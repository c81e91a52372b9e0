/*
 * Takes native data answers on any thread, moves each onto the main thread, and feeds the parsed
 * beans into the NativeLpPage sections. It also keeps the leave-keeper products for the back-press
 * overlay. Construction starts a 5000 ms slow-network timer, which the first bind call of any kind
 * cancels through onData, even when that answer is null. Page-modules answers update a long-lived
 * module cache and replace the ItemConfig, which later supplies the overlay's config. Back
 * handling is a small state machine over leaveKeeperView, leaveKeeperShown and leaveKeeperProducts
 * that offers the overlay at most once.
 */
package com.zalnotra.android.traffic.landingpage.page;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.traffic.landingpage.LandingPageManager;
import com.zalnotra.android.traffic.landingpage.MainThreadUtils;
import com.zalnotra.android.traffic.landingpage.SpmUtils2;
import com.zalnotra.android.traffic.landingpage.nativedata.GcpGlobalParamsRequest;
import com.zalnotra.android.traffic.landingpage.page.bean.ItemConfig;
import com.zalnotra.android.traffic.landingpage.page.bean.LeaveKeeperProduct;
import com.zalnotra.android.traffic.landingpage.page.bean.MiniPdpBean;
import com.zalnotra.android.traffic.landingpage.page.bean.MktBonusBean;
import com.zalnotra.android.traffic.landingpage.page.bean.RecommendProductBean;
import com.zalnotra.android.traffic.landingpage.page.bean.SectionModel;
import com.zalnotra.android.traffic.landingpage.page.bean.SimilarProductBean;
import com.zalnotra.android.traffic.landingpage.page.bean.VoucherBean;
import com.zalnotra.android.traffic.landingpage.page.bean.VoucherListBean;
import com.zalnotra.android.traffic.landingpage.page.holder.LpSectionManager;
import com.zalnotra.android.traffic.landingpage.page.ut.UTDelegate;
import com.zalnotra.android.traffic.landingpage.page.utils.UtHitSender;
import com.zalnotra.android.traffic.landingpage.page.view.LeaveKeeperView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The native landing page: a NativeLpPage (the section list) plus the leave-keeper overlay that
 * is offered once when the user backs out. The page is built before its activity exists
 * (ViewCreationTask) and fills itself as the native data arrives.
 * <p>
 * The data callbacks carry the request their listener slot was wired to in
 * NativeDataRequestManagerType1 (the slot names do not match the data):
 * bindJustForYouData = mini PDP, bindPageTitleData = just-for-you products, bindMiniPdpData = page
 * modules / config (kangaroo page recommend), bindLeaveKeeperData = bonus, bindBonusData =
 * leave-keeper products, bindGcpGlobalParamsData = similar items, bindVoucherData = vouchers,
 * bindPageModulesData = search bar suggestions (this page has no toolbar search bar: ignored).
 * Recommendation answers are read as a "result" array of items (guessed from the search bar and
 * OMLP parsers of the same services).
 */
public class NativeLandingPageView extends FrameLayout {

    /** Scroll distance (px) after which the floating view follows the scroll direction. */
    static final int SCROLL_THRESHOLD = 20;
    /** Time (ms) without any data after which the slow-network hint shows. */
    private static final long NET_SLOW_DELAY = 5000L;

    /** A view that floats over the list and hides while the user scrolls down. */
    interface FloatingView {
        void show();

        void hide();
    }

    /**
     * Null until setActivity or attachToActivity is called, since the view is built before its
     * activity.
     */
    Activity activity;
    final LandingPageManager.LandingPageInfo landingPageInfo;
    /** No floating view on this page version; PageActionCallback checks for null. */
    FloatingView floatingView;
    int scrollOffset;
    boolean scrolledUp = true;
    LpPageEvents pageEvents;

    private final String url;
    private final String pageName;
    private final NativeLpPage lpPage;
    private final UTDelegate utDelegate;
    /**
     * Updated by each page-modules answer and then handed, together with that answer, to the new
     * ItemConfig. It therefore outlives any single answer.
     */
    private final LpModuleCache moduleCache = new LpModuleCache();
    /**
     * Stays null until a non-null page-modules answer arrives. shouldExitOnBack then falls back to
     * a default LeaveKeeperConfig.
     */
    private ItemConfig itemConfig;
    private LeaveKeeperView leaveKeeperView;
    /**
     * Null when the latest leave-keeper answer had no items. Each answer replaces the list
     * wholesale.
     */
    private ArrayList<LeaveKeeperProduct> leaveKeeperProducts;
    /**
     * Set the first time the overlay is offered and never cleared, which limits the offer to once
     * per view.
     */
    private boolean leaveKeeperShown;
    /**
     * Flips to true on the first bind call and never goes back. It is also reported in the
     * slow-network hit.
     */
    private boolean dataArrived;
    private boolean firstDrawPosted;
    /**
     * Set only by onNetSlowTimeout and never reset in this class.
     */
    boolean netSlow;
    /**
     * A single instance, so the delayed post in the constructor and the cancel in onData refer to
     * the same task.
     */
    private final Runnable netSlowTask = new NetSlowToastRunnable(this);

    public NativeLandingPageView(@NonNull Context context, String url,
                                 LandingPageManager.LandingPageInfo landingPageInfo) {
        super(context);
        this.url = url;
        this.landingPageInfo = landingPageInfo;
        this.pageName = SpmUtils2.getPageName(url);
        this.utDelegate = new UTDelegate(landingPageInfo);
        lpPage = new NativeLpPage(context);
        // The LPUID serves as the event id shared by the page, every parsed item, the bonus, the
        // voucher list and the tracking hits.
        lpPage.setNlpEventId(landingPageInfo.getLPUID());
        lpPage.setDelegate(new LpSectionManager(pageName, url), utDelegate);
        lpPage.setActionCallback(new PageActionCallback(this));
        addView(lpPage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The timer starts at construction, not at attach, so time spent before the activity
        // exists counts toward the 5000 ms.
        MainThreadUtils.postToMainThreadDelayed(netSlowTask, NET_SLOW_DELAY);
    }

    /** Restarts the scroll distance count after the floating view changed state. */
    static void resetScrollOffset(NativeLandingPageView view) {
        view.scrollOffset = 0;
    }

    /** After the slow-network hint: records that the page loaded slowly. */
    static void onNetSlowTimeout(NativeLandingPageView view) {
        // The hit carries the LPUID and the current dataArrived flag, written as the string "true"
        // or "false".
        view.netSlow = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("nlp_eventId", view.landingPageInfo.getLPUID());
        params.put("dataArrived", String.valueOf(view.dataArrived));
        UtHitSender.sendCustomHit(view.pageName, 19999, "nlp_net_slow", params);
    }

    public void setNativeOLPCallback(LpPageEvents pageEvents) {
        this.pageEvents = pageEvents;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The page is shown in the activity: its tracking properties are set (secondary action) and,
     * once it has drawn, the first-screen event is sent (primary action).
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        if (pageEvents != null) {
            pageEvents.onSecondaryAction();
        }
        // onSecondaryAction fires on every call. The first-draw post happens only once per view,
        // even if this method is called again.
        if (!firstDrawPosted) {
            firstDrawPosted = true;
            // post() queues the runnable on the view's message queue instead of running it inside
            // this call.
            post(new PageCallbackRunnable(this));
        }
    }

    /**
     * False while the leave-keeper overlay is offered instead (once per page, when it has
     * products); true when the activity may close.
     */
    public boolean shouldExitOnBack() {
        // A visible overlay is hidden and true is returned. So a back press while the overlay
        // shows lets the activity close.
        if (leaveKeeperView != null && leaveKeeperView.getVisibility() == VISIBLE) {
            leaveKeeperView.setVisibility(GONE);
            return true;
        }
        // True when the overlay was already offered or there is nothing to offer. bindBonusData
        // stores null rather than an empty list, but both cases are checked.
        if (leaveKeeperShown || leaveKeeperProducts == null || leaveKeeperProducts.isEmpty()) {
            return true;
        }
        // The flag is marked before the view is built and bound, so every later press takes one of
        // the two early returns.
        leaveKeeperShown = true;
        // The overlay is created lazily and reused. It is added after lpPage, so the FrameLayout
        // draws it on top.
        if (leaveKeeperView == null) {
            leaveKeeperView = new LeaveKeeperView(getContext());
            leaveKeeperView.setLeaveCallBack(new LeaveCallback(this));
            leaveKeeperView.setUtDelegate(utDelegate);
            addView(leaveKeeperView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Without a page-modules answer, or without a leave-keeper part in it, a default
        // LeaveKeeperConfig is used.
        ItemConfig.LeaveKeeperConfig config = itemConfig != null && itemConfig.getLeaveKeeperConfig() != null
                ? itemConfig.getLeaveKeeperConfig() : new ItemConfig.LeaveKeeperConfig();
        leaveKeeperView.bind(config, leaveKeeperProducts, pageName, url, landingPageInfo.getLPUID());
        return false;
    }

    /** Mini PDP answer: its first item goes under the banners. */
    public void bindJustForYouData(final JSONObject json) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onData();
                List<MiniPdpBean> items = parseItems(json, MiniPdpBean.class);
                // Only the first parsed item is used. A null, failed or empty answer adds nothing.
                if (!items.isEmpty()) {
                    lpPage.addMiniPdp(items.get(0));
                }
            }
        });
    }

    /** Just-for-you answer: the next page of products (none: no more pages). */
    public void bindPageTitleData(final JSONObject json) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onData();
                // An empty list is passed as well, and a null (error) answer reaches the page in
                // that same form.
                lpPage.addRecommendProducts(parseItems(json, RecommendProductBean.class));
            }
        });
    }

    /** Similar items answer. */
    public void bindGcpGlobalParamsData(final JSONObject json) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onData();
                lpPage.addSimilarProducts(parseItems(json, SimilarProductBean.class));
            }
        });
    }

    /** Page modules (kangaroo page recommend): module cache, section styles, background. */
    public void bindMiniPdpData(final JSONObject json) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onData();
                // A null (error) answer still counts as arrival but leaves the cache, the config
                // and the background unchanged.
                if (json == null) {
                    return;
                }
                moduleCache.updateModules(json);
                // A new ItemConfig is built each time. itemConfig is swapped in only after it is
                // filled, so the overlay never sees a half-filled one.
                ItemConfig config = new ItemConfig();
                config.fillFromModules(json, moduleCache);
                itemConfig = config;
                lpPage.applyItemConfig(config);
                setBackgroundColor(GcpGlobalParamsRequest.getPageBgColor(json, 0xFFFFFFFF));
            }
        });
    }

    /** Bonus answer (lpi query): the bonus section, removed when there is none. */
    public void bindLeaveKeeperData(final JSONObject json) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onData();
                MktBonusBean bonus = null;
                try {
                    if (json != null && !json.isEmpty()) {
                        bonus = JSON.toJavaObject(json, MktBonusBean.class);
                        if (bonus != null) {
                            bonus.nlp_eventId = landingPageInfo.getLPUID();
                            bonus.init();
                            // init() runs before the benefits check, so a bonus whose benefits
                            // list is null or empty after init is dropped.
                            if (bonus.getBenefits() == null || bonus.getBenefits().isEmpty()) {
                                bonus = null;
                            }
                        }
                    }
                } catch (Throwable e) {
                    MrvLogger.reportException("trafficx", "NativeLandingPageView.bindBonus", e);
                    bonus = null;
                }
                lpPage.setMktBonus(bonus);
            }
        });
    }

    /** Leave-keeper products, offered when the user backs out. */
    public void bindBonusData(final JSONObject json) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onData();
                List<LeaveKeeperProduct> items = parseItems(json, LeaveKeeperProduct.class);
                // A copy is stored. An empty answer clears the earlier products, so the next back
                // press exits directly.
                leaveKeeperProducts = items.isEmpty() ? null : new ArrayList<>(items);
            }
        });
    }

    /** Voucher answer: one voucher section. */
    public void bindVoucherData(final JSONObject json) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onData();
                List<VoucherBean> vouchers = parseItems(json, VoucherBean.class);
                // No vouchers, including a null answer, means no section. Each non-empty answer
                // calls addVoucherList again.
                if (vouchers.isEmpty()) {
                    return;
                }
                VoucherListBean list = new VoucherListBean();
                list.nlp_eventId = landingPageInfo.getLPUID();
                list.voucherBeans = vouchers;
                list.init();
                lpPage.addVoucherList(list);
            }
        });
    }

    /** Search bar suggestions: this page has no toolbar search bar, so they are not shown. */
    public void bindPageModulesData(final JSONObject json) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Even though nothing is shown, this answer alone can cancel the slow-network
                // timer.
                onData();
            }
        });
    }

    /** Data arrives on network threads; the sections change on the main thread. */
    private static void runOnMain(Runnable task) {
        // On the main thread the task runs inline and is done when the bind call returns.
        // Otherwise it is queued and runs later.
        if (MainThreadUtils.isMainThread()) {
            task.run();
        } else {
            MainThreadUtils.postToMainThread(task);
        }
    }

    private void onData() {
        // Only the first call cancels the timer. Every caller runs inside runOnMain, so the flag
        // is only touched on the main thread.
        if (!dataArrived) {
            dataArrived = true;
            MainThreadUtils.cancelMainThreadTask(netSlowTask);
        }
    }

    /** The items of a recommendation answer ("result" array), each initialised for this page. */
    private <T extends SectionModel> List<T> parseItems(JSONObject json, Class<T> type) {
        List<T> items = new ArrayList<>();
        if (json == null) {
            return items;
        }
        try {
            // A missing "result" key returns an empty list, the same as a null answer.
            JSONArray result = json.getJSONArray("result");
            if (result == null) {
                return items;
            }
            for (int i = 0; i < result.size(); i++) {
                JSONObject itemJson = result.getJSONObject(i);
                // Null entries are skipped but i keeps counting, so sectionPosition is the raw
                // array index. For example, [null, a] gives a a position of 1.
                if (itemJson == null) {
                    continue;
                }
                T item = JSON.toJavaObject(itemJson, type);
                if (item != null) {
                    item.nlp_eventId = landingPageInfo.getLPUID();
                    item.sectionPosition = i;
                    item.init();
                    items.add(item);
                }
            }
        } catch (Throwable e) {
            // A failure keeps the items parsed before it. For example, if the third entry throws,
            // the first two are still returned.
            MrvLogger.reportException("trafficx", "NativeLandingPageView.parseItems", e);
        }
        return items;
    }
}
