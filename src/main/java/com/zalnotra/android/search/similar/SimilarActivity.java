package com.zalnotra.android.search.similar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.base.BaseSearchResultActivity;
import com.zalnotra.android.search.similar.model.SimilarPageModel;

import java.util.Map;

/**
 * Host of the image search / find-similar page: builds the page model from the launching
 * intent and shows a {@link SimilarFragment}. It also keeps the parameters that result clicks
 * pass on ({@link #getSimilarParams()}), with the srp name and search scenario of the last result.
 */
public class SimilarActivity extends BaseSearchResultActivity {

    /**
     * Built from the intent in onCreate; null before that, hence the fallbacks below.
     */
    private SimilarPageModel mPageModel;
    private String mSrpName;
    private String mSearchScenario;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt from the intent on every create, including after recreation.
        mPageModel = SimilarPageModel.createFromIntent(getIntent());
        FrameLayout container = new FrameLayout(this);
        // A generated id lets the fragment manager find the container again after recreation.
        container.setId(View.generateViewId());
        setContentView(container);
        // After recreation the fragment manager restores the fragment itself; replacing it again
        // would lose that restored state.
        if (savedInstanceState == null) {
            SimilarFragment fragment = SimilarFragment.newInstance(mPageModel, new SimilarMonitor());
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }
    }

    /** The search parameters of this page: the biz parameters, srp name and search scenario. */
    public JSONObject getSimilarParams() {
        JSONObject params = new JSONObject();
        if (mPageModel != null && mPageModel.getBizParams() != null) {
            // Biz params go in first, so srpName and searchScenario override keys of the same
            // name.
            for (Map.Entry<String, String> entry : mPageModel.getBizParams().entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        // Empty values are left out rather than sent blank.
        if (!TextUtils.isEmpty(mSrpName)) {
            params.put("srpName", mSrpName);
        }
        if (!TextUtils.isEmpty(mSearchScenario)) {
            params.put("searchScenario", mSearchScenario);
        }
        return params;
    }

    public void setSrpName(String srpName) {
        this.mSrpName = srpName;
    }

    public void setSearchScenario(String searchScenario) {
        this.mSearchScenario = searchScenario;
    }

    @Override
    public String getPageName() {
        // These defaults apply only if called before onCreate builds the model.
        return mPageModel != null ? mPageModel.getPageName() : "page_findsameresult";
    }

    @Override
    public String getPageSpmB() {
        return mPageModel != null ? mPageModel.getSpmB() : "findsameresult";
    }
}
