/*
 * Loads the sub-category data for a record id and drives the SubCategoryView through loading,
 * error and content states. attach must run before any other call, because every method reads the
 * view, and the request also needs the core. loadSubCategory cancels any pending task and builds a
 * request through an anonymous builder. It then runs the request with CategoryResponseParser, so a
 * success callback receives a CategoryBean or null. Success goes through applyCategoryResult and
 * failure goes straight to the view's error state; both paths clear loadTask and send a tracking
 * event.
 */
package com.zalnotra.android.category.subcategory;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.category.bean.CategoryBean;
import com.zalnotra.android.category.bean.CategoryItemBean;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.search.SearchConfig;
import com.zalnotra.android.search.SearchParamsHelper;
import com.zalnotra.android.search.track.SrpTrackUtils;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.net.d_2;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;
import com.taobao.android.searchbaseframe.net.impl.b_2;

import java.util.HashMap;
import java.util.Map;

public final class SubCategoryPresenter {

    /**
     * Set only by attach; the callbacks and both static helpers dereference it.
     */
    private SubCategoryView view;
    private SCore core;
    /**
     * The in-flight request, or null once a callback has run or before the first load.
     */
    private AsyncTask<Void, Void, Object> loadTask;

    /**
     * Fills the inner parameter map with fixed values and config-derived values; record_id is
     * stored as given, so a null recordId is stored as a null value.
     * SearchParamsHelper.addExtraParams runs last, after every fixed key is in place.
     */
    static void fillCommonParams(SubCategoryPresenter presenter, HashMap params, String recordId) {
        params.put("code", "utf-8");
        params.put("area", "lazada_" + I18NMgt.getInstance(presenter.view.getContext()).getENVCountry().getCode() + "_app_mtop");
        params.put("utdid", SearchConfig.getUtdid());
        params.put("userId", SearchConfig.getUserId());
        params.put("anonymousId", "");
        params.put("region_id", SearchConfig.getRegionId());
        params.put("platform", "android");
        params.put("language", SearchConfig.getLanguage());
        params.put("page", "L2");
        params.put("record_id", recordId);
        // Region and language joined by an underscore, e.g. region "SG" and language "en" give
        // "SG_en".
        params.put("site", SearchConfig.getRegionId() + "_" + SearchConfig.getLanguage());
        SearchParamsHelper.addExtraParams(params);
    }

    /**
     * Loading is always hidden first; after that the bean decides which of the two error calls
     * runs.
     */
    static void applyCategoryResult(SubCategoryPresenter presenter, CategoryBean bean) {
        presenter.view.hideLoading();
        // A null bean, which the parser returns on a bad or null response, clears the error state
        // instead of showing one, and nothing is rendered.
        if (bean == null) {
            presenter.view.clearError();
            return;
        }
        presenter.view.hideError();
        // Only the first item of result is rendered; an empty or null list leaves the view with
        // loading and error both hidden.
        if (bean.result != null && bean.result.size() > 0) {
            CategoryItemBean firstItem = bean.result.get(0);
            presenter.view.renderSections(firstItem);
        }
    }

    public final void loadSubCategory(String recordId) {
        this.view.showLoading();
        // cancel(false) lets a background step that is already running finish without
        // interruption; the reference is dropped so the new task replaces it.
        if(this.loadTask != null) {
            this.loadTask.cancel(false);
            this.loadTask = null;
        }

        this.loadTask = new com.taobao.android.searchbaseframe.net.b_2<>(this.core, new CategoryResponseParser(), new b_2(this.core) {
            @Override
            protected final MtopNetRequest d() {
                MtopNetRequest request = new MtopNetRequest();
                request.api = new MtopNetRequest.Api("mtop.relationrecommend.LazadaRecommend.recommend", "1.0", null);
                request.params = new HashMap();
                // The request params hold two entries: appId and "params", where "params" is the
                // common map serialized to a JSON string.
                HashMap params = new HashMap();
                fillCommonParams(SubCategoryPresenter.this, params, recordId);
                ((Map)request.params).put("appId", "32112");
                ((Map)request.params).put("params", JSON.toJSONString(params));
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("category", String.valueOf(request.params));
                return request;
            }
        }, new d_2() {
            @Override
            public final void a(@NonNull ResultError error) {
                // Clearing the field here means the next load has no finished task to cancel.
                loadTask = null;
                SubCategoryPresenter.this.getView().hideLoading();
                SubCategoryPresenter.this.getView().showError(error);
                SrpTrackUtils.trackCategoryRequest(false, error);
            }

            @Override
            public final void b(@Nullable Object result) {
                // The result is whatever CategoryResponseParser returned, so it is a CategoryBean
                // or null.
                CategoryBean bean = (CategoryBean)result;
                loadTask = null;
                applyCategoryResult(SubCategoryPresenter.this, bean);
                SrpTrackUtils.trackCategoryRequest(true, null);
            }
        }).execute(new Void[0]);
    }

    /**
     * Only plays the view's exit animation; loadTask is not touched.
     */
    public final void destroy() {
        this.view.playExitAnimation();
    }

    public final void attach(SubCategoryView view, SCore core) {
        this.view = view;
        this.core = core;
    }

    public final SubCategoryView getView() {
        return this.view;
    }
}
