/*
 * Drives the category page through two network loads. loadCategories fetches the category tree and
 * binds it as a CategoryBean, and loadItems fetches navigation data for one position and binds it
 * as sections. Only one request is tracked at a time, because starting either load cancels the
 * task held in requestTask. attach must be called first, since both loads read pageView and core
 * without checks. reload repeats the last loadItems call from the stored index and params.
 */
package com.zalnotra.android.category;

import android.os.AsyncTask;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.category.bean.CategoryBean;
import com.zalnotra.android.category.listitem.CategoryItemHolder;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.search.SearchConfig;
import com.zalnotra.android.search.SearchParamsHelper;
import com.zalnotra.android.search.track.SrpTrackUtils;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;

import java.util.HashMap;
import java.util.Map;

public final class CategoryPresenter {

    private CategoryPageView pageView;
    private SCore core;

    /**
     * The single tracked request; each callback clears it and each new load replaces it.
     */
    private AsyncTask<Void, Void, Object> requestTask;

    /**
     * index and params record the arguments of the latest loadItems call so that reload can repeat
     * it.
     */
    private int index = 0;
    private JSONObject params = null;

    /** Holders of the category list rows, inflated in the page view's context. */
    public final CategoryItemHolder.Factory getHolderFactory() {
        // pageView is read when the factory runs, not when it is built, so the presenter must be
        // attached by then.
        return () -> new CategoryItemHolder(LayoutInflater.from(pageView.getContext())
                .inflate(com.zaldelio.android.R.layout.las_category_item_category_item, null));
    }

    public final void loadCategories() {
        pageView.showLoading();

        // cancel(false) does not interrupt a background step that is already running; the
        // reference is dropped so only the new task is tracked.
        if (requestTask != null) {
            requestTask.cancel(false);
            requestTask = null;
        }

        SCore core = this.core;
        com.taobao.android.searchbaseframe.net.impl.b_2 request = new com.taobao.android.searchbaseframe.net.impl.b_2(core) {
            @Override
            protected final MtopNetRequest d() {
                MtopNetRequest request = new MtopNetRequest();
                // The request body is a fixed appId plus one JSON string made from the parameters
                // that fillRequestParams builds.
                request.api = new MtopNetRequest.Api("mtop.relationrecommend.LazadaRecommend.recommend", "1.0", null);
                request.params = new HashMap<>();

                HashMap<String, String> params = new HashMap<>();
                // fillRequestParams reads pageView's context, so this also depends on attach.
                fillRequestParams(params);

                ((Map) request.params).put("appId", "32112");
                ((Map) request.params).put("params", JSON.toJSONString(params));

                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("category", String.valueOf(request.params));

                return request;
            }
        };

        CategoryBeanParser parser = new CategoryBeanParser();
        // The ResultError override hides loading and shows the error. The other override casts the
        // result to CategoryBean and renders it, and a null bean shows the empty state.
        com.taobao.android.searchbaseframe.net.d_2 callback = new com.taobao.android.searchbaseframe.net.d_2() {
            @Override
            public final void a(@NonNull ResultError error) {
                requestTask = null;
                getPageView().hideLoading();
                getPageView().showError(error);
                SrpTrackUtils.trackRequestResult(false, error);
            }

            @Override
            public final void b(@Nullable Object result) {
                CategoryBean categoryBean = (CategoryBean) result;
                requestTask = null;
                renderCategories(categoryBean);
                SrpTrackUtils.trackRequestResult(true, null);
            }
        };
        // The task is stored so that the next load can cancel it.
        requestTask = new com.taobao.android.searchbaseframe.net.b_2<>(core, parser, request, callback).execute();
    }

    /**
     * Builds the inner parameters. area wraps the environment country code between a fixed prefix
     * and suffix, and site joins region id and language with an underscore: region "SG" and
     * language "en" give "SG_en". Common search params are added last.
     */
    private void fillRequestParams(HashMap<String, String> params) {
        params.put("code", "utf-8");
        params.put("area", "lazada_" + I18NMgt.getInstance(pageView.getContext()).getENVCountry().getCode() + "_app_mtop");
        params.put("utdid", SearchConfig.getUtdid());
        params.put("userId", SearchConfig.getUserId());
        params.put("anonymousId", "");
        params.put("region_id", SearchConfig.getRegionId());
        params.put("platform", "android");
        params.put("language", SearchConfig.getLanguage());
        params.put("page", "L1");
        params.put("site", SearchConfig.getRegionId() + "_" + SearchConfig.getLanguage());
        SearchParamsHelper.addCommonParams(params);
    }

    /**
     * index and params are stored before the request starts, so reload can repeat this call even
     * after a failure.
     */
    public final void loadItems(int index, JSONObject params) {
        pageView.showLoading();

        this.index = index;
        this.params = params;

        if (requestTask != null) {
            requestTask.cancel(false);
            requestTask = null;
        }

        SCore core = this.core;
        NavigationParser parser = new NavigationParser();
        // CategoryItemRequest builds the request from params, and NavigationParser reduces the
        // response to the navigation object.
        com.taobao.android.searchbaseframe.net.impl.b_2 request = new CategoryItemRequest(core, params);
        com.taobao.android.searchbaseframe.net.d_2 callback = new com.taobao.android.searchbaseframe.net.d_2() {
            @Override
            public final void a(@NonNull ResultError error) {
                requestTask = null;
                getPageView().hideLoading();
                getPageView().showError(error);
                SrpTrackUtils.trackRequestResult(false, error);
            }

            @Override
            public final void b(@Nullable Object result) {
                JSONObject sections = (JSONObject) result;
                requestTask = null;
                // index here is this call's parameter, not the field, so a later loadItems cannot
                // change which position this result binds to.
                renderSections(index, sections);
                SrpTrackUtils.trackRequestResult(true, null);
            }
        };
        requestTask = new com.taobao.android.searchbaseframe.net.b_2<>(core, parser, request, callback).execute();
    }

    /**
     * A null bean, from an empty or unmappable response, shows the empty state; otherwise the
     * content is shown and bound.
     */
    private void renderCategories(CategoryBean categoryBean) {
        pageView.hideLoading();
        if (categoryBean == null) {
            pageView.showEmpty();
        } else {
            pageView.showContent();
            pageView.bindCategories(categoryBean);
        }
    }

    /**
     * params holds the parsed navigation object; null shows the empty state, otherwise it is bound
     * at the given position.
     */
    private void renderSections(int position, JSONObject params) {
        pageView.hideLoading();
        if (params == null) {
            pageView.showEmpty();
        } else {
            pageView.showContent();
            pageView.bindSections(position, params);
        }
    }

    /**
     * Must run before any load or holder creation, because both fields are used without null
     * checks.
     */
    public final void attach(CategoryPageView pageView, SCore core) {
        this.pageView = pageView;
        this.core = core;
    }

    public final void reload() {
        loadItems(index, params);
    }

    public final CategoryPageView getPageView() {
        return pageView;
    }
}
