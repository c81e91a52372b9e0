/*
 * Hosts the rating and review page on the silk road base fragment. buildSilkRoadCustomizer wires
 * the review page context, container, manager, request builder, section manager and adapter, view,
 * presenter and binding. One lazily created presenter is shared by the customizer, the page
 * context and getPresenter. Every resume points the chameleon helper at this page's context and
 * sends an exposure hit. The first resume also fires the main request, built from the fragment
 * arguments plus the translate flag read from the page url.
 */
package com.alvavia.android.pdp.core.review;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.analytics.core.device.DeviceUtils;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.pdp.core.PageContainer;
import com.alvavia.android.pdp.core.PageContext;
import com.alvavia.android.pdp.core.PageManager;
import com.alvavia.android.pdp.core.mtop.ApiRequestBuilder;
import com.alvavia.android.pdp.core.mtop.IRequestBuilder;
import com.alvavia.android.pdp.sections.AriseDetailAdapter;
import com.alvavia.android.pdp.sections.chameleon.ReviewChameleonHelper;
import com.zaldelio.android.silkroad.core.NormalSilkRoadBaseFragment;
import com.zaldelio.android.silkroad.core.SilkRoadCustomizer;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class MrvReviewFragment extends NormalSilkRoadBaseFragment<ReviewPresenter> {

    private SilkRoadCustomizer mSilkRoadCustomizer;
    private PageContainer mReviewPageContainer;
    private PageContext mReviewPageContext;
    private PageManager mReviewPageManager;
    private ReviewPresenter mReviewPresenter;
    /**
     * Ensures the main request is sent only on the first resume.
     */
    private boolean inited;
    /**
     * Kept as "1" or "0", with "0" until onPageAppear reads the url; it is passed on in the main
     * request params.
     */
    private String isTranslate = "0";

    /**
     * Creates the presenter on the first call only; later calls return the same instance and
     * ignore their argument, so the context given first is the one it keeps.
     */
    private ReviewPresenter initCartPresenter(PageContext pageContext) {
        if (mReviewPresenter == null) {
            mReviewPresenter = new ReviewPresenter(pageContext);
        }
        return mReviewPresenter;
    }

    @Override
    protected void extractParams() {
    }

    @Override
    public String getPageName() {
        return "pdpratingandreview";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The helper is a single shared instance, so it is re-pointed at this page's context on
        // every resume.
        ReviewChameleonHelper.INSTANCE.updatePageContext(mReviewPageContext);
        // Runs before mainRequest so that isTranslate from the url is already set when
        // getMainRequestParams builds the bundle.
        onPageAppear();
        if (!inited) {
            inited = true;
            mainRequest(getMainRequestParams());
        }

    }

    private void onPageAppear() {
        // Without arguments no hit is sent and isTranslate keeps its previous value.
        if(getArguments()==null) return;
        String url = getArguments().getString("__original_url__");
        // A missing or unparsable url makes this block throw; the catch reports it, no hit is sent
        // and isTranslate may stay unchanged.
        try {
            Uri uri = Uri.parse(url);
            String spm = uri.getQueryParameter("spm");
            // For example, isTranslate=TRUE gives "1", while "yes" or a missing parameter gives
            // "0".
            isTranslate = stringToBoolean(uri.getQueryParameter("isTranslate")) ? "1": "0";

            String pageName = "pdpratingandreview";
            Map<String, String> utParams = new HashMap();
            // With the page name below this becomes "a2a4p.pdpratingandreview"; spm-url carries
            // the spm from the opening url, possibly null.
            String spmCnt = "a2a4p." + getPageSpmB();
            utParams.put("spm-cnt", spmCnt);
            utParams.put("spm-url", spm);

            int exposureId = 2001;
            // Sent as a custom hit with event id 2001 and name "pdp_review_expose" on the default
            // tracker.
            UTOriginalCustomHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(pageName, exposureId, "pdp_review_expose", "", "", utParams);
            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "MrvReviewFragment.onPageAppear", e);
        }
    }

    private boolean stringToBoolean(String b){
        // Only a case-insensitive "true" counts; null or empty input is false.
        if(TextUtils.isEmpty(b)) return false;
        return b.equalsIgnoreCase("true");
    }

    @Override
    protected void initRecommendManager() {

    }

    @Override
    public Bundle getMainRequestParams() {
        // Returns null when the fragment has no arguments; otherwise copies itemId and
        // topReviewRateId and adds the current isTranslate.
        if (getArguments() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("itemId", getArguments().getString("itemId"));
            bundle.putString("topReviewRateId", getArguments().getString("topReviewRateId"));
            bundle.putString("isTranslate",isTranslate);
            return bundle;
        }
        return null;
    }

    @Override
    public void buildSilkRoadCustomizer(SilkRoadCustomizer silkRoadCustomizer) {
        // The page context is created first because the container and manager each take it, and
        // the context is then given both of them back.
        this.mSilkRoadCustomizer = silkRoadCustomizer;

        mReviewPageContext = new ReviewPageContext(getActivity());
        mReviewPageContainer = new PageContainer(mReviewPageContext);
        mReviewPageContext.setPageContainer(mReviewPageContainer);
        // set up the page session id
        String sessionId = DeviceUtils.generateSessionId();
        mReviewPageContext.setPageSessionId(sessionId);

        mReviewPageManager = new PageManager(mReviewPageContext);
        mReviewPageContext.setPageManager(mReviewPageManager);


        mReviewPageContainer.setRequestBuilder(createRequestBuilder());
        mReviewPageContainer.setSectionManager(new ReviewSectionAdapter(mReviewPageContext));
        mReviewPageContainer.setSectionAdapter(new AriseDetailAdapter(mReviewPageContext));

        //init and set up customized PageView
        silkRoadCustomizer.setPageView(new ReviewView());

        //init and set up customized Presenter
        silkRoadCustomizer.setPresenter(initCartPresenter(mReviewPageContext));
        ((ReviewPageContext)mReviewPageContext).setPresenter(initCartPresenter(mReviewPageContext));

        //init and set up customized IBinding
        silkRoadCustomizer.setBinding(new ReviewTemplateAdapter());

    }

    public IRequestBuilder createRequestBuilder() {
        return new ApiRequestBuilder();
    }

    @Override
    protected ReviewPresenter getPresenter() {
        // Returns the shared instance, creating it with the current page context if the customizer
        // has not been built yet.
        return initCartPresenter(mReviewPageContext);
    }

    @Override
    protected void utPageAppear() {

    }

    @Override
    protected void utPageDisappear() {
    }

    @Override
    public String getPageSpmB() {
        return "pdpratingandreview";
    }

    @Override
    public void close() {
    }

    @Override
    public void setTitleBar(String title) {
    }

    @Override
    public boolean isPopupPage() {
        return false;
    }

}
