/*
 * Loads a product's reviews page by page, plus its SKU filter data, and turns the responses into
 * section models that ReviewView renders. onInit sends the first review page and the SKU request
 * together, and both callbacks write into the one shared reviewModel. As a result, the filter
 * header ends up with SKU data whichever request finishes first. Later pages come from loadMore,
 * and a fresh first page comes from resetAndReload. Each review request takes a sequence number,
 * and a callback whose number is no longer the latest is ignored, so an older page can't overwrite
 * a reset.
 */
package com.alvavia.android.pdp.core.review;

import android.os.Bundle;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.PageContext;
import com.alvavia.android.pdp.core.cache.DataStore;
import com.alvavia.android.pdp.core.cache.DataStoreProvider;
import com.alvavia.android.pdp.core.mtop.AsyncRequestFactory;
import com.alvavia.android.pdp.core.mtop.IRequest;
import com.alvavia.android.pdp.sections.SectionModelFactory;
import com.alvavia.android.pdp.sections.chameleon.ReviewChameleonHelper;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.utils.CollectionUtils;
import com.zalnotra.android.pdp.network.Request;
import com.zalnotra.core.Config;
import com.zaldelio.android.silkroad.engine.AbsSilkRoadPresenter;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Loads the paged review list and the SKU filter data for the review page.
 */
public final class ReviewPresenter extends AbsSilkRoadPresenter<ReviewView> {
    final PageContext pageContext;
    /**
     * Page number the next review request asks for: 1 at start and after a reset, and incremented
     * once a page's response has been handled.
     */
    private int pageNo = 1;
    /**
     * True from sending a review request until that request's callback runs; loadMore refuses to
     * start another page meanwhile.
     */
    private boolean isLoading;
    /**
     * Raised by every review request that is sent; callbacks holding an older value return early.
     */
    private int requestSeq;
    private String itemId;
    /**
     * Shared by both requests' callbacks: it holds the star header, filter header, review cards,
     * footer, paging and SKU data that get shown.
     */
    ReviewModel reviewModel = new ReviewModel();
    /**
     * Review to put on top of the list; it is sent only while non-empty and is cleared by
     * resetAndReload.
     */
    private String reviewRateId = "";
    /**
     * Translation flag copied into the filter header, each new review card and the stored page
     * data; it is "0" until the bundle or setTranslated sets it.
     */
    private String isTranslated = "0";

    public ReviewPresenter(PageContext pageContext) {
        this.pageContext = pageContext;
    }

    public final PageContext getPageContext(){
        return pageContext;
    }

    @Override
    public final void onInit(Bundle bundle) {
        itemId = bundle.getString("itemId");
        reviewRateId = bundle.getString("topReviewRateId");
        isTranslated = bundle.getString("isTranslate");
        // The first review page is requested before the SKU request is sent, but neither waits for
        // the other, so their callbacks can arrive in either order.
        loadReviews(this.itemId, false);

        HashMap params = k_2.b("itemId", this.itemId);

        // Built from itemId only and not numbered with requestSeq, so a reset while this request
        // is in flight doesn't drop its result.
        IRequest request = pageContext.getPageContainer().getRequestBuilder().build("mtop.lazada.review.item.getskupagedata", params);
        Request realRequest = new Request(request.getApiName(), request.getVersion());
        // With no parameters built, nothing is sent and the SKU data never arrives.
        if (CollectionUtils.isEmpty(request.getParams())) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("ReviewPresenter", "params is null");
            return;
        } else {
            realRequest.setMethod(request.getMethodEnum());
            realRequest.setRequestParamsString(request.getData());
            realRequest.setResponseClass(AsyncRequestFactory.AsyncDataResponse.class).setListener(new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    if (baseOutDo instanceof AsyncRequestFactory.AsyncDataResponse) {
                        JSONObject data = ((AsyncRequestFactory.AsyncDataResponse) baseOutDo).getData();
                        if (data != null) {
                            data.toJSONString();

                            // The SKU data is added to the existing reviewModel.skuData, so fields a
                            // review page that finished earlier put there (ratings, reviewSummary,
                            // translate) are kept.
                            JSONObject skuData = reviewModel.skuData;
                            // The whole response is stored under "skuData" only when its "props"
                            // array has at least one entry; otherwise skuData keeps what it had.
                            if (data.containsKey("props") && data.getJSONArray("props").size() > 0) {
                                skuData.put("skuData", data);
                            }
                            reviewModel.skuData = skuData;
                            // The header is rebuilt and the list redrawn only once reviews exist.
                            // If none has arrived yet, the page-1 handler later builds the header
                            // from this same skuData object, so the SKU data is still included.
                            if (reviewModel.reviewItems.size() > 0) {
                                for (int j = 0; j < reviewModel.reviewItems.size(); j++) {
                                    SectionModel itemSectionModel = reviewModel.reviewItems.get(j);
                                    // Any item typed review_star_header lends its data as the
                                    // header's ratings; if several match, the last one wins.
                                    if (itemSectionModel.getType().equals("review_star_header")) {
                                        skuData.put("ratings", itemSectionModel.getData());
                                    }
                                }

                                JSONObject filterHeaderSection = new JSONObject();
                                filterHeaderSection.put("type", "review_list_filter");
                                filterHeaderSection.put("data", skuData);
                                reviewModel.filterHeader = SectionModelFactory.createModel(filterHeaderSection, pageContext);

                                getView().showReviews(reviewModel);
                            }

                        }
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("ReviewPresenter", "onError: " + o);
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {

                }
            }).startRequest();
        }
    }

    /**
     * Sends one review-list request for pageNo with the current sort and filter choices and, on
     * success, appends that page's cards to reviewModel. isReset starts over from page 1 with the
     * cards and paging data cleared. The star header is kept, the filter header is rebuilt with
     * page 1, and the footer is rebuilt when the last page arrives.
     */
    private void loadReviews(String itemId, final boolean isReset) {
        getView().showLoading();
        if (isReset) {
            pageNo = 1;
            reviewModel.reviewItems.clear();
            reviewModel.pagingData.clear();
        }
        HashMap params = k_2.c("isHidden", "0", "itemId", itemId);

        params.put("pageNo", String.valueOf(pageNo));
        if (!TextUtils.isEmpty(reviewRateId)) {
            params.put("topReviewRateId", reviewRateId);
        }

        // Sort and filter choices come from the Chameleon mutable data when an instance exists.
        // Each key present is sent as its integer value in text, so filter_is_recent 1 becomes
        // sort "1", while skuId goes as the stored string. A missing key leaves its parameter out.
        Chameleon cml = ReviewChameleonHelper.INSTANCE.obtainChameleon(pageContext.getChameleonDomain(), pageContext);
        if (null != cml) {
            JSONObject mutableData = cml.getMutableData();
            if (mutableData.containsKey("filter_is_recent")) {
                params.put("sort", String.valueOf(mutableData.getIntValue("filter_is_recent")));
            }
            if (mutableData.containsKey("filter")) {
                params.put("filter", String.valueOf(mutableData.getIntValue("filter")));
            }
            if (mutableData.containsKey("hasImages")) {
                params.put("hasImages", String.valueOf(mutableData.getIntValue("hasImages")));
            }
            if (mutableData.containsKey("hasVideo")) {
                params.put("hasVideo", String.valueOf(mutableData.getIntValue("hasVideo")));
            }
            if (mutableData.containsKey("skuId")) {
                params.put("skuId", mutableData.getString("skuId"));
            }
        }

        IRequest request = pageContext.getPageContainer().getRequestBuilder().build("mtop.lazada.review.item.getreviewlist", params);
        Request realRequest = new Request(request.getApiName(), request.getVersion());
        // With no parameters built, no request is sent and pageNo stays as it was.
        if (CollectionUtils.isEmpty(request.getParams())) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("ReviewPresenter", "params is null");
            return;
        } else {
            // Each request captures its own number. For example, loadMore sends 3 and then
            // resetAndReload sends 4; the late answer to 3 is dropped, and isLoading stays true
            // until 4 answers.
            final int seq = ++requestSeq;
            isLoading = true;
            realRequest.setMethod(request.getMethodEnum());
            realRequest.setRequestParamsString(request.getData());
            realRequest.setResponseClass(AsyncRequestFactory.AsyncDataResponse.class).setListener(new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    if (Config.DEBUG){}
                    if (seq != requestSeq) {
                        return;
                    }
                    isLoading = false;
                    getView().dismissLoading();
                    if (baseOutDo instanceof AsyncRequestFactory.AsyncDataResponse) {
                        AsyncRequestFactory.AsyncDataResponse asyncDataResponse = (AsyncRequestFactory.AsyncDataResponse) baseOutDo;
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("ReviewPresenter", "review 列表获取成功: " + asyncDataResponse.getData());
                        // Set before pageNo is incremented, so the model records the page just
                        // received.
                        reviewModel.setCurrentPage(pageNo);


                        JSONObject data = asyncDataResponse.getData();
                        if (data != null) {

                            JSONObject itemSection = new JSONObject();
                            itemSection.put("type", "review_star_header");
                            itemSection.put("data", data.getJSONObject("ratings"));
                            // Only the first successful response creates the star header; later
                            // pages and resets keep its ratings.
                            if (reviewModel.starHeader == null) {
                                reviewModel.starHeader = SectionModelFactory.createModel(itemSection, pageContext);
                            }
                            if (data.containsKey("paging")) {
                                reviewModel.pagingData = data.getJSONObject("paging");
                            }

                            // The first page's summary and translate data go into the shared
                            // skuData, so any SKU data the other request stored there stays in the
                            // rebuilt filter header.
                            if (pageNo == 1) {
                                JSONObject filterHeaderSection = new JSONObject();
                                filterHeaderSection.put("type", "review_list_filter");
                                if (reviewModel.starHeader != null) {
                                    reviewModel.skuData.put("ratings", reviewModel.starHeader.getData());
                                }
                                reviewModel.skuData.put("reviewSummary", data.getString("reviewSummary"));
                                reviewModel.skuData.put("translate", data.getJSONObject("translate"));
                                reviewModel.skuData.put("isTranslated", isTranslated);
                                filterHeaderSection.put("data", reviewModel.skuData);
                                reviewModel.filterHeader = SectionModelFactory.createModel(filterHeaderSection, pageContext);
                            }

                            JSONArray listJsonArray = data.getJSONArray("items");
                            // Every entry becomes a review_item_card appended after the cards
                            // already loaded; a null entry still adds a card model, only without
                            // data.
                            for (int j = 0; j < listJsonArray.size(); j++) {
                                JSONObject modelData = new JSONObject();
                                JSONObject jsonObject = (JSONObject) listJsonArray.get(j);

                                modelData.put("type", "review_item_card");
                                if (jsonObject != null) {
                                    // Each card gets the page's translate object and the flag in
                                    // force when the page arrived; setTranslated later updates the
                                    // flag on the cards already shown.
                                    jsonObject.put("translate", data.getJSONObject("translate"));
                                    jsonObject.put("isTranslated", isTranslated);

                                    modelData.put("data", jsonObject);
                                }
                                reviewModel.reviewItems.add(SectionModelFactory.createModel(modelData, pageContext));
                            }

                            // The footer is built once ReviewModel reports the last page, using
                            // the star header's ratings data plus the itemId.
                            if (reviewModel.isLastPage()) {
                                JSONObject footerSection = new JSONObject();
                                footerSection.put("type", "review_list_footer");
                                if (reviewModel.starHeader != null) {
                                    JSONObject footerData = new JSONObject(reviewModel.starHeader.getData());
                                    footerData.put("itemId", itemId);
                                    footerSection.put("data", footerData);
                                }
                                reviewModel.footerModel = SectionModelFactory.createModel(footerSection, pageContext);
                            }

                            Chameleon finalCml = ReviewChameleonHelper.INSTANCE.obtainChameleon(pageContext.getChameleonDomain(), pageContext);
                            // finalCml is checked for null, like cml in loadReviews.
                            if (finalCml != null) {
                                finalCml.getMutableData().toJSONString();
                            }
                            DataStore dataStore = DataStoreProvider.getInstance().getDataStore(pageContext.getPageSessionId());
                            data.put("isTranslated", isTranslated);
                            // The page is stored under its own number before pageNo advances, with
                            // isTranslated added to the raw response.
                            dataStore.mergeReviewData(pageNo, data);
                            // Advances only after a successful page with data; failures leave
                            // pageNo alone, so the next loadMore asks for the same page again.
                            pageNo++;
                            getView().showReviews(reviewModel);
                        }
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("ReviewPresenter", "onError: ");
                    // Errors for superseded requests are ignored, so the newer request's loading
                    // state stays in place.
                    if (seq != requestSeq) {
                        return;
                    }
                    isLoading = false;
                    getView().dismissLoading();
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("ReviewPresenter", "onSystemError: ");
                    if (seq != requestSeq) {
                        return;
                    }
                    isLoading = false;
                    getView().dismissLoading();
                }
            }).startRequest();
        }
    }

    public final void loadMore() {
        // Does nothing at the last page or while a page is loading, so repeated reach-bottom
        // events can't fetch the same page twice.
        if (reviewModel.isLastPage() || isLoading) {

        } else {
            loadReviews(itemId, false);
        }
    }

    public final void setTranslated(String isTranslated) {
        // The new flag applies to pages loaded later and is pushed at once to the models already
        // shown.
        this.isTranslated = isTranslated;
        getView().updateTranslated(isTranslated);
    }

    public final void resetAndReload() {
        // With the top review id cleared, the reloaded first page no longer asks for that review
        // on top.
        reviewRateId = "";
        loadReviews(itemId, true);
    }
}
