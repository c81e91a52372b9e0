/*
 * Presenter that feeds OmlpSilkRoadPageView and keeps the paging state for its feed.
 * onPageStructure builds header views from the top group components and hands the remaining
 * components to the view's refreshPageBody, which in turn calls onLoadMoreSuccess. The page view's
 * loadMoreJfy reads isLoadMoreAvailable, sends getLoadMoreBundle to the engine and then calls
 * markLoadingMore, so loadMoreStatus keeps load-more requests from overlapping. The path checks
 * match the engine's originalPath against regular expressions, and loginIfNeeded starts a login
 * flow for a logged-out user.
 */
package com.zalnotra.android.traffic.omlp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.user.activity.LoginLogger;
import com.zalnotra.activities.PresenterTask;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.traffic.omlp.adapter.OmlpComponentViewHolder;
import com.zalnotra.android.traffic.omlp.adapter.OmlpMainViewHolder;
import com.zalnotra.android.traffic.omlp.component.GroupSilkRoadComponent;
import com.zalnotra.android.traffic.omlp.pagestructure.ComponentBuckets;
import com.zaldelio.android.silkroad.core.component.SilkRoadComponent;
import com.zaldelio.android.silkroad.engine.NormalAbsSilkRoadPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OmlpSilkRoadPresenter extends NormalAbsSilkRoadPresenter<OmlpSilkRoadPageView> {
    private int loadMoreStatus = 0; //当前加载是否完成 0-未开始 1-加载中 2-加载完成

    /**
     * Kept apart from loadMoreStatus and changed only through setLoadingMore. The page view reads
     * it to choose between re-running the engine and recording a load result.
     */
    private boolean loadingMore;

    /**
     * Page indices sent with each load-more request. They start at 0 and 1 and always move
     * together, so nextPage stays currentPage + 1.
     */
    private int currentPage = 0;

    private int nextPage = 1;

    /**
     * Any incoming data triggers a full list refresh; the JSON itself is not read here.
     */
    @Override
    public void onDataReceived(JSONObject data) {
        if (getView() != null) {
            getView().refreshList();
        }
    }

    /**
     * A logged-in user gets no prompt; otherwise login starts with a PresenterTask bound to this
     * presenter.
     */
    public void loginIfNeeded(Context context) {
        boolean loggedIn = LazAccountProvider.getInstance().isLoggedIn();
        LoginLogger.log("loggedIn -> ", loggedIn, "OmlpSilkRoadPresenter");
        if (!loggedIn) {
            LoginHelper loginHelper = new LoginHelper(context);
            loginHelper.loginWithDefaultContext(new PresenterTask(this, 1));
        }
    }

    /**
     * Does nothing while no view is attached. Header views are built and handed over first, and
     * then the other components go to refreshPageBody.
     */
    @Override
    public void onPageStructure(ComponentBuckets pages) {
        if (getView() != null) {
            List<View> topViews = new ArrayList<>();
            ArrayList<SilkRoadComponent> topComponents = pages.getSearchComponents();
            // Only group components become header views; other components in this bucket are
            // skipped. A component whose view fails to build is reported and left out while the
            // rest continue.
            for (SilkRoadComponent component : topComponents) {
                try {
                    if (component instanceof GroupSilkRoadComponent) {
                        OmlpMainViewHolder holder = new OmlpMainViewHolder(getEngine().getContext2(), getEngine(), GroupSilkRoadComponent.class);
                        View view = holder.obtainView(null);
                        if (view != null) {
                            getEngine();
                            OmlpComponentViewHolder componentViewHolder = new OmlpComponentViewHolder(view, holder);
                            componentViewHolder.getSilkRoadHolder().bindData(component);
                            topViews.add(view);
                        }
                    }
                } catch (Exception e) {
                    MrvLogger.reportException("trafficx","OmlpSilkRoadPageView.refreshPage", e);
                }
            }
            // An empty list here leaves the existing header and toolbar in place.
            this.getView().replaceTopViews(topViews);
            this.getView().refreshPageBody(pages.getOtherComponents());
        }
    }

    @Override
    public void onInit(Bundle bundle) {

    }

    /**
     * Status 1 makes isLoadMoreAvailable false until onLoadMoreSuccess or setLoadMoreStatus(2)
     * runs.
     */
    public void markLoadingMore() {
        this.loadMoreStatus = 1;
    }

    public void setLoadMoreStatus(int status) {
        this.loadMoreStatus = status;
    }
    /**
     * The status becomes 2 either way, but the indices advance only when feed items arrived.
     * Starting from 0/1, a load with items gives 1/2, while a load with none keeps 0/1, so the
     * next bottom scroll asks for the same page again.
     */
    public void onLoadMoreSuccess(boolean autoLoadMore) {
        this.loadMoreStatus = 2;
        if (autoLoadMore) {
            this.currentPage++;
            this.nextPage++;
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OmlpSilkRoadPresenter", com.ali.ha.fulltrace.a_2.a("loadMoreSuccess---currentPage:").append(this.currentPage).append("---nextPage:").append(this.nextPage).append("---").append(this).toString());
    }

    /**
     * True only for status 2, so the initial status 0 blocks load-more until a result is recorded.
     */
    public boolean isLoadMoreAvailable() {
        return this.loadMoreStatus == 2;
    }

    public Bundle getLoadMoreBundle() {
        Bundle bundle = new Bundle();
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OmlpSilkRoadPresenter", com.ali.ha.fulltrace.a_2.a("getLoadMoreBundle---currentPage:").append(this.currentPage).append("---nextPage:").append(this.nextPage).append("---").append(this).toString());
        bundle.putInt("currentPage", this.currentPage);
        bundle.putInt("nextPage", this.nextPage);
        return bundle;
    }

    /**
     * Type 0 restarts at 0/1; any other value, such as 1 or 2, starts at 1/2.
     */
    public void resetPageIndex(int type) {
        if (type == 0) {
            this.currentPage = 0;
            this.nextPage = 1;
        } else {
            this.currentPage = 1;
            this.nextPage = 2;
        }
    }

    /**
     * matches() needs the whole originalPath to equal the literal, so /cl/arise-omlp/marketing
     * matches while the same path with a trailing slash does not. A null engine or an empty path
     * gives false.
     */
    public boolean isSourceUrl() {
        if (this.getEngine() == null) {
            return false;
        } else if (TextUtils.isEmpty(getEngine().originalPath)) {
            return false;
        } else if (Pattern.compile("/cl/arise-omlp/marketing").matcher(getEngine().originalPath).matches()) {
            android.taobao.windvane.jsbridge.api.d_2.b(com.alibaba.android.dingtalk.anrcanary.base.barrier.a_2.a("isSourceUrl:", true, "---path:"), getEngine().originalPath, "OmlpSilkRoadPresenter");
            return true;
        } else {
            android.taobao.windvane.jsbridge.api.d_2.b(com.alibaba.android.dingtalk.anrcanary.base.barrier.a_2.a("isSourceUrl:", false, "---path:"), getEngine().originalPath, "OmlpSilkRoadPresenter");
            return false;
        }
    }

    /**
     * find() searches anywhere in the path, so both /x/ch/arise-omlp/ and /ch/arise-omlp/abc
     * match, and .* also accepts nothing after the final slash.
     */
    public boolean isGcpUrl() {
        if (this.getEngine() == null) {
            return false;
        } else if (TextUtils.isEmpty(getEngine().originalPath)) {
            return false;
        } else {
            Pattern pattern = Pattern.compile("/ch/arise-omlp/.*");
            Matcher matcher = pattern.matcher(getEngine().originalPath);
            boolean isGCPUrl = matcher.find();
            android.taobao.windvane.jsbridge.api.d_2.b(com.alibaba.android.dingtalk.anrcanary.base.barrier.a_2.a("isGCPUrl:", isGCPUrl, "---path:"), getEngine().originalPath, "OmlpSilkRoadPresenter");
            return isGCPUrl;
        }
    }

    /**
     * The same search with a longer literal segment, so any path that passes this check also
     * passes isGcpUrl.
     */
    public boolean isGcpV1Url() {
        if (this.getEngine() == null) {
            return false;
        } else if (TextUtils.isEmpty(getEngine().originalPath)) {
            return false;
        } else {
            Pattern pattern = Pattern.compile("/ch/arise-omlp/wcbmmmhzdk.*");
            Matcher matcher = pattern.matcher(getEngine().originalPath);
            boolean isGCPV1Url = matcher.find();
            android.taobao.windvane.jsbridge.api.d_2.b(com.alibaba.android.dingtalk.anrcanary.base.barrier.a_2.a("isGCPV1Url:", isGCPV1Url, "---path:"), getEngine().originalPath, "OmlpSilkRoadPresenter");
            return isGCPV1Url;
        }
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }
}
