/*
 * Drives a list whose first row is a no-result panel and whose other rows are recommendation views
 * built by RecommendViews. When the panel's holder is created its views are stored in adapter
 * fields, so the public setters and bind methods change those views at once if they exist and
 * otherwise only save values that onBindViewHolder applies later. Retry and image search
 * listeners, button text and visibility, the keyword tip and popular keywords all follow this
 * save-then-apply path. The row count starts at one, so only the panel shows until setSize raises
 * it, and each bind call also sends an exposure hit through TrackUtil.
 */
package com.zalnotra.android.search.srp.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.second.viewholder.SwitchClickListener;
import com.zalnotra.android.component.recommend.IRecommendViewHolder;
import com.zalnotra.android.component.recommend.RecommendViews;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.search.similar.SimilarChildFragment;
import com.zalnotra.android.search.srp.LasSrpCacheManager;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.popular.PopularBean;
import com.zalnotra.android.search.srp.popular.PopularController;
import com.zalnotra.android.search.track.TrackUtil;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MrvSearchRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "RecommendViewHolder";

    private static final int TYPE_SRP_RESULT_BOTTOM = 0;

    private String keywordTip;
    private TextView keywordTipView;
    private FontTextView tryImageSearchView;
    private FontTextView retrySearchView;
    private String retrySearchBtnContent;
    /**
     * -1 means no visibility was requested, so bind leaves the retry button as it is; any View
     * visibility constant replaces it.
     */
    private int retrySearchVisibility = -1;
    private ViewGroup popularSearchContainer;
    private View dividerView;
    /**
     * Set by bindTryImageSearch and bindRetrySearch, and read by bind only when clickListener is
     * non-null.
     */
    private boolean tryImageSearchVisible;
    private View.OnClickListener clickListener;
    private PopularBean popularBean;
    /**
     * Starts at 1 so the panel row exists before any recommendation rows; setSize changes it.
     */
    private int itemCount = 1;
    private final Context context;
    private JSONObject extraParams;

    /**
     * The short constructor leaves these four null, so recommendations fall back to
     * Scene.BIZ_SEARCH_LIST and the back exposure keeps the common params.
     */
    private Scene scene;
    private String itemId;
    private String categoryId;

    // 内容推荐位
    private static final class RecommendViewHolder2 extends RecyclerView.ViewHolder {
        public RecommendViewHolder2(@NonNull View itemView) {
            super(itemView);
        }
    }

    public MrvSearchRecommendAdapter(Context context) {
        this.context = context;
    }

    public MrvSearchRecommendAdapter(Context context, Scene scene, String itemId, String categoryId, JSONObject extraParams) {
        this.context = context;
        this.scene = scene;
        this.itemId = itemId;
        this.categoryId = categoryId;
        this.extraParams = extraParams;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 comes only from position 0, as set by getItemViewType.
        if (viewType == TYPE_SRP_RESULT_BOTTOM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.las_no_result_srp_error_item, parent, false);
            return new NoResultViewHolder(itemView);
        } else {
            // This local map hides the context field, which is why the fallback view below uses
            // this.context; caching is turned off and auto refresh on for the recommendation
            // component.
            Map<String, Object> context = new HashMap<>();
            context.put("recommend_scene", scene == null ? Scene.BIZ_SEARCH_LIST : scene);
            context.put("recommend_cache", false);
            context.put("recommend_auto_refresh", true);
            // The keyword of the scoped datasource becomes the "query" detail param; with no
            // datasource or an empty keyword, detailParams stays null unless the similar-result
            // scene creates it.
            LasDatasource datasource = LasSrpCacheManager.getInstance().getScopeDs();
            JSONObject detailParams = null;
            if (datasource != null) {
                if (!TextUtils.isEmpty(datasource.getKeyword())) {
                    detailParams = new JSONObject();
                    detailParams.put("query", datasource.getKeyword());
                }
            }
            // Only the similar-result scene adds ids, and each is skipped when empty; for example
            // itemId "123" with an empty categoryId gives a query entry plus "item_id":"123" and
            // no "categoryId".
            if (scene != null && Scene.BIZ_SIMILAR_RESULT == scene) {
                if (detailParams == null) {
                    detailParams = new JSONObject();
                }
                if (!TextUtils.isEmpty(itemId)) {
                    detailParams.put("item_id", itemId);
                }
                if (!TextUtils.isEmpty(categoryId)) {
                    detailParams.put("categoryId", categoryId);
                }
            }
            IRecommendViewHolder holder = RecommendViews.buildViewHolderWithExp(parent.getContext(), parent, context, detailParams);
            View view;
            // An empty View is used when no recommendation holder could be built, so the row still
            // has a view to hold.
            if (holder != null) {
                view = holder.getRecommendView();
            } else {
                view = new View(this.context);
            }

            return new RecommendViewHolder2(view);
        }
    }

    /**
     * Not static, so its constructor can store the found views in the adapter's fields; each new
     * panel holder replaces the earlier references.
     */
    public final class NoResultViewHolder extends RecyclerView.ViewHolder {
        public NoResultViewHolder(@NonNull View itemView) {
            super(itemView);

            tryImageSearchView = itemView.findViewById(R.id.try_again_image_search);
            retrySearchView = itemView.findViewById(R.id.try_again_empty_srp);
            popularSearchContainer = itemView.findViewById(R.id.popular_search);
            dividerView = itemView.findViewById(R.id.v_line);
            keywordTipView = itemView.findViewById(R.id.keyword_tip);
        }
    }

    /**
     * Before the view exists the text is saved and applied on bind. After that it is set on the
     * view at once and saved too, so a rebind keeps it.
     */
    public void setKeywordTip(String keywordTip) {
        if (keywordTipView != null) {
            keywordTipView.setText(keywordTip);
            this.keywordTip = keywordTip;
        } else {
            this.keywordTip = keywordTip;
        }
    }

    /**
     * Same path as setKeywordTip: the text is saved for the next bind and also set on the view now
     * if it exists.
     */
    public void setRetrySearchBtnContent(String retrySearchBtnContent) {
        if (retrySearchView != null) {
            retrySearchView.setText(retrySearchBtnContent);
            this.retrySearchBtnContent = retrySearchBtnContent;
        } else {
            this.retrySearchBtnContent = retrySearchBtnContent;
        }
    }

    /**
     * Saved first so a later bind applies it again even if the view is only created afterwards.
     */
    public void setRetrySearchBtnVisibility(int visibility) {
        this.retrySearchVisibility = visibility;
        if (retrySearchView != null) {
            retrySearchView.setVisibility(visibility);
        }
    }

    /**
     * Builds and sends one custom hit; the spm keys are added only when both arguments are
     * non-empty, and bizType "page_photosearchresult" selects the scan suffix while any other
     * value selects the back suffix.
     */
    private void trackExposure(String bizType, String scenarioName) {
        Map<String, String> props = new HashMap<>();
        if (!TextUtils.isEmpty(bizType) && !TextUtils.isEmpty(scenarioName)) {
            String spmCNT;
            String spm;
            if ("page_photosearchresult".equals(bizType)) {
                spmCNT = "a2a4p." + scenarioName + ".NR.scan";
                spm = "a2a4p." + scenarioName + ".NR.scan";
            } else {
                spmCNT = "a2a4p." + scenarioName + ".NR.back";
                spm = "a2a4p." + scenarioName + ".NR.back";
            }
            props.put("spm-cnt", spmCNT);
            props.put("spm", spm);
        }
        // Read from a static field of SimilarChildFragment at call time.
        props.put("pvid", SimilarChildFragment.pvid);

        // An empty common string gives an empty object; a parse error keeps the empty object
        // created below, and a null parse result is replaced after the try.
        String params = com.cyrarex.feimagesearch.model.FeiSearchParams.defaultString;
        JSONObject paramsObj = new JSONObject();
        if (TextUtils.isEmpty(params)) {
            paramsObj = new JSONObject();
        } else {
            try {
                paramsObj = JSON.parseObject(params);
            } catch (Exception e) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "common params parse failed:" + e.getMessage());
            }
        }
        if (paramsObj == null) {
            paramsObj = new JSONObject();
        }
        // from and pre_from come from the shared search source status and are written over any
        // same keys in the common params.
        String from = com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.from;
        String preFrom = com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.preFrom;
        paramsObj.put("from", from);
        paramsObj.put("pre_from", preFrom);
        try {
            props.put("params", URLEncoder.encode(paramsObj.toJSONString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
        // Example: scenarioName "cart" with bizType "page_photosearchresult" gives
        // "page_cart_nr_scan_exposure"; bindRetrySearch passes two empty strings, which gives
        // "page__nr_back_exposure" and no spm keys.
        String eventName;
        if ("page_photosearchresult".equals(bizType)) {
            eventName = "page_" + scenarioName + "_nr_scan_exposure";
        } else {
            // caller-supplied params replace the common ones for the back exposure
            if (extraParams != null) {
                try {
                    // Overwrites the "params" entry put above.
                    props.put("params", URLEncoder.encode(extraParams.toJSONString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            }
            eventName = "page_" + scenarioName + "_nr_back_exposure";
        }
        TrackUtil.sendCustomHit(
            2201,
            bizType,
            eventName,
            props
        );
    }

    private static final int TYPE_RECOMMEND = 1;

    @Override
    public final int getItemViewType(int position) {
        // Position 0 is the no-result panel; every other position is a recommendation row.
        return position == 0 ? TYPE_SRP_RESULT_BOTTOM : TYPE_RECOMMEND;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recommendation holders need no binding; their content comes from the component built in
        // onCreateViewHolder.
        if (holder instanceof NoResultViewHolder) {
            // An empty saved tip leaves the text the view already shows.
            if (!TextUtils.isEmpty(keywordTip)) {
                keywordTipView.setText(keywordTip);
            }
            // Listeners are only attached here when a bind call saved the listener.
            if (clickListener != null) {
                if (tryImageSearchVisible) {
                    tryImageSearchView.setVisibility(View.VISIBLE);
                    tryImageSearchView.setOnClickListener(clickListener);
                } else {
                    // INVISIBLE keeps the button's space in the layout while hiding it.
                    tryImageSearchView.setVisibility(View.INVISIBLE);
                }
                if (retrySearchView != null) {
                    retrySearchView.setOnClickListener(clickListener);
                }
            }
            // Saved text and visibility are applied again so a recreated panel matches what the
            // setters last asked for.
            if (!TextUtils.isEmpty(retrySearchBtnContent)) {
                if (retrySearchView != null) {
                    retrySearchView.setText(retrySearchBtnContent);
                }
            }
            if (retrySearchVisibility != -1) {
                if (retrySearchView != null) {
                    retrySearchView.setVisibility(retrySearchVisibility);
                }
            }

            // A non-empty keyword list shows the container and divider and binds a new
            // PopularController with the bean converted to a JSONObject; an empty list hides both;
            // a null bean or null list leaves them unchanged.
            if (popularBean != null && popularBean.popKeyword != null && popularBean.popKeyword.size() > 0 && popularSearchContainer != null) {
                popularSearchContainer.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                PopularController popularController = new PopularController(context, popularSearchContainer);
                popularController.bindData((JSONObject) JSON.toJSON(popularBean));
            } else if (popularBean != null && popularBean.popKeyword != null && popularBean.popKeyword.size() == 0 && popularSearchContainer != null) {
                popularSearchContainer.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * If the views already exist, only the retry button gets the listener and the image search
     * button is hidden. Both are also saved and applied on the next bind. Exposure is tracked in
     * either case.
     */
    public final void bindTryImageSearch(String bizType, String scenarioName, SwitchClickListener listener) {
        if (retrySearchView != null && tryImageSearchView != null) {
            retrySearchView.setOnClickListener(listener);
            tryImageSearchView.setVisibility(View.INVISIBLE);
            tryImageSearchVisible = false;
            clickListener = listener;
        } else {
            tryImageSearchVisible = false;
            clickListener = listener;
        }
        // Tracks with the caller's bizType and scenarioName, so the spm keys and the scan or back
        // event follow them.
        trackExposure(bizType, scenarioName);
    }

    /**
     * The visible flag decides whether the image search button shows and gets the listener; the
     * retry button gets it whenever both views exist. Exposure is tracked with empty arguments.
     */
    public final void bindRetrySearch(boolean visible, View.OnClickListener listener) {
        if (retrySearchView != null && tryImageSearchView != null) {
            retrySearchView.setOnClickListener(listener);
            if (visible) {
                tryImageSearchView.setVisibility(View.VISIBLE);
                tryImageSearchView.setOnClickListener(listener);
            } else {
                tryImageSearchView.setVisibility(View.INVISIBLE);
            }
            tryImageSearchVisible = visible;
            clickListener = listener;
        } else {
            tryImageSearchVisible = visible;
            clickListener = listener;
        }
        trackExposure("", "");
    }

    /**
     * The bean must be non-null because its list is read without a check; it is saved first so the
     * next bind draws the popular section by the same rules.
     */
    public final void bindPopular(PopularBean bean) {
        popularBean = bean;
        if (bean.popKeyword != null && bean.popKeyword.size() > 0 && popularSearchContainer != null) {
            popularSearchContainer.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            PopularController popularController = new PopularController(context, popularSearchContainer);
            popularController.bindData((JSONObject) JSON.toJSON(bean));
        } else if (bean.popKeyword != null && bean.popKeyword.size() == 0 && popularSearchContainer != null) {
            popularSearchContainer.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
    }


    /**
     * Returns -1 until a panel holder has been created, since the id comes from the stored view.
     */
    public int getRetrySearchViewId() {
        if (retrySearchView != null) {
            return retrySearchView.getId();
        }
        return -1;
    }

    public int getTryImageSearchViewId() {
        if (tryImageSearchView != null) {
            return tryImageSearchView.getId();
        }
        return -1;
    }

    /**
     * One means only the panel. For example, going from 1 to 5 adds four recommendation rows at
     * positions 1 to 4 and refreshes the whole list, while setting the same size again does
     * nothing.
     */
    public void setSize(int size) {
        int oldSize = this.itemCount;
        this.itemCount = size;
        if (oldSize != size) {
            notifyDataSetChanged();
        }
    }
}
