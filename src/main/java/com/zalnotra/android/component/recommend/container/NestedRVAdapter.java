/*
 * Feeds a NestedRecyclerView with a header row followed by one row per recommendation card, drawn
 * from an IRecommendDataResource. setDataResource stores the source, reads the preload distance
 * and runs a first refreshData. Later refreshData calls take copies of the cards and components
 * and then either reset everything, refresh one row, or post a DataSetUpdateTask. getItemViewType
 * maps each component's template name to a view type from 50000 up and records it, so
 * onCreateViewHolder can build the matching Chameleon holder. onBindViewHolder stamps spm, page,
 * tab and scene values onto each item, counts fresh rows and calls loadNextPageIfNeeded.
 */
package com.zalnotra.android.component.recommend.container;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.v_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommend.adapter.viewholder.AbsAriseViewHolder;
import com.zalnotra.android.component.recommend.adapter.viewholder.AriseViewHolderWrapper;
import com.zalnotra.android.component.recommend.adapter.viewholder.RecommendChameleonCompVH;
import com.zalnotra.android.component.recommend.bean.JustForYouV2Item;
import com.zalnotra.android.component.recommend.bean.RecommendTitle;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.datasource.IRecommendDataResource;
import com.zalnotra.android.component.recommend.widget.RecommendPagerAdapter;
import com.zalnotra.android.component.recommendation.been.component.RecommendBaseComponent;
import com.zalnotra.android.component.recommendation.chameleno.been.ChameleonBaseComponent;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.component.utils.ParseUtils;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NestedRVAdapter extends RecyclerView.Adapter<AriseViewHolderWrapper> {

    /**
     * Copies taken in refreshData: dataSet sets getItemCount and componentSet drives view types,
     * while onBindViewHolder reads the live components from dataResource.
     */
    public List<JustForYouV2Item> componentSet;
    public List<JSONObject> dataSet;
    private JSONObject currentTabItem; // 当前Tab数据

    /**
     * Counts rows bound past lastInflatePosition since the last reset; loadNextPageIfNeeded needs
     * more than one before it pages.
     */
    public int realViewCount = 0; // 有效下拉数量
    /**
     * Baseline for counting fresh rows: the first fill resets it to 0, and growth moves it to the
     * latest bound position.
     */
    public int lastInflatePosition = 0; // 上次绑定的位置
    public int inflatePosition = 0; // 当前绑定的位置
    public int totalInflateCount = 0; // 整体下拉量，针对当次ChildRecycler

    /**
     * Distance from the end of dataSet at which the next page is requested; setDataResource
     * replaces it with the paging info's preloadStartItem.
     */
    private int preloadItemCount = 12;

    /**
     * Filled in getItemViewType so onCreateViewHolder, which receives only the view type, can
     * recover the template name.
     */
    public Map<Integer, String> mChameleonIndexTemplateMap = new HashMap<>();
    /**
     * Maps template name to view type. The map grows by one per new name, so types are assigned
     * 50000, 50001 and so on in first-seen order and stay fixed for the adapter's life.
     */
    private final HashMap chameleonIndexMap = new HashMap();
    private final boolean hideDivider;
    public IRecommendDataResource dataResource;
    private RecommendTitle recommendTitle;
    public NestedRecyclerView recyclerView;
    public Context mContext;

    public Scene mCurrentScene;

    private Map<String, Object> extraParams;



    // 模板名映射到从50000开始的viewType
    public final int getChameleonIndex(String elementName) {

        try {
            Integer index = (Integer)this.chameleonIndexMap.get(elementName);
            if(index == null) {
                // The first new name gets 50000 and the second 50001; a repeated name returns its
                // stored value.
                index = this.chameleonIndexMap.size() + 50000;
                this.chameleonIndexMap.put(elementName, index);
            }

            return index.intValue();
        } catch (Exception e) {
            v_2.c(e,
                    com.ali.ha.fulltrace.a_2.a("get chameleon index exception: "),"NestedRVAdapter");
            // The -1 is still returned as a view type, but getItemViewType never adds it to the
            // template map.
            return -1;
        }
    }
    /**
     * Requests the next page only when the bound index is exactly preloadItemCount from the end:
     * with 40 cards and a preload of 12, only index 28 triggers it. No request is made while a
     * load is running, before more than one fresh row has been bound, or without a current tab.
     */
    public void loadNextPageIfNeeded(int key) {
        if (!dataResource.isLoading() && realViewCount > 1) {
            if (dataSet != null && dataSet.size() - key == preloadItemCount && currentTabItem != null) {
                String appId = currentTabItem.getString("appId");
                String jumpArgs = currentTabItem.getString("jumpArgs");
                String themeId = currentTabItem.getString("themeid");
                String tabId = currentTabItem.getString("tabId");

                // An empty appId is replaced by a fixed default before the request is built.
                if (TextUtils.isEmpty(appId)) {
                    appId = "all_1001";
                }

                // Tab arguments are sent only when jumpArgs is present; otherwise only extraParams
                // goes into the merged request.
                if (!TextUtils.isEmpty(jumpArgs)) {
                    HashMap params = k_2.c("appId", appId, "jumpArgs", jumpArgs);
                    params.put("themeid", themeId);
                    params.put("tabId", tabId);
                    dataResource.loadMoreData(RecommendPagerAdapter.mergeBatchArgs(extraParams, params));
                } else {
                    dataResource.loadMoreData(RecommendPagerAdapter.mergeBatchArgs(extraParams, null));
                }
            }
        }
    }

    public JSONObject getCurrentTabItem() {
        return currentTabItem;
    }

    public void setCurrentTabItem(JSONObject currentTabItem) {
        this.currentTabItem = currentTabItem;
    }

    /**
     * Copies the source lists, turning null into empty lists, so later changes in the data source
     * do not alter what is shown until the next refresh.
     */
    public final void refreshData(int lastSize, int newSize) {

        List<JSONObject> cardData;
        if (dataResource == null) {
            cardData = new ArrayList<>();
        } else {
            List<JSONObject> realCardData = dataResource.getRecommendCards();
            cardData = new ArrayList<>(realCardData == null ? 1 : realCardData.size());
            if (realCardData != null && !realCardData.isEmpty()) {
                cardData.addAll(realCardData);
            }

        }

        List<JustForYouV2Item> items;
        if (dataResource == null) {
            items = new ArrayList<>();
        } else {
            List<JustForYouV2Item> realItems = dataResource.getRecommendComponents();
            items = new ArrayList<>(realItems != null ? realItems.size() : 1);
            if (realItems != null && !realItems.isEmpty()) {
                items.addAll(realItems);
            }
        }

        // A missing title, or one with an empty main title, is replaced by the default header
        // string with an empty subtitle.
        RecommendTitle titleItem = dataResource.getRecommendTitle();
        if (titleItem == null || TextUtils.isEmpty(titleItem.mainTitle)) {
            titleItem = new RecommendTitle();
            titleItem.mainTitle = mContext.getResources().getString(R.string.arise_jfy_header_title);
            titleItem.subTitle = "";
        }

        recommendTitle = titleItem;

        // 数据第一次填充，直接和Recommend同步
        if (lastSize == 0) {
            // First fill: swap in the lists, redraw everything and reset all counters.
            dataSet = cardData;
            componentSet = items;
            notifyDataSetChanged();
            lastInflatePosition = 0;
            realViewCount = 0;
            totalInflateCount = 0;
        } else if (newSize == lastSize) {
            // Same size: the lists are swapped and only adapter position lastSize is refreshed,
            // which is the last card because position 0 is the header. With 20 cards, position 20
            // is card index 19.
            dataSet = cardData;
            componentSet = items;
            notifyItemChanged(lastSize);
        } else {
            // Growth: the current bound position becomes the new baseline so only rows past it
            // count as fresh. The swap and notify run 16 ms later in a DataSetUpdateTask.
            lastInflatePosition = inflatePosition;
            realViewCount = 0;
            recyclerView.postDelayed(new DataSetUpdateTask(this, cardData, items, lastSize, newSize), 16);
        }

    }



    /**
     * extraParams is merged into every page request, and hideDivider hides the header divider.
     */
    public NestedRVAdapter(NestedRecyclerView recyclerView, Context context, Scene scene, boolean hideDivider, Map<String, Object> extraParams) {
        this.recyclerView = recyclerView;
        mContext = context;
        this.hideDivider = hideDivider;
        this.mCurrentScene = scene;
        this.extraParams = extraParams;
    }

    /**
     * Header row with a title, a subtitle and a divider that can be hidden.
     */
    public static class SimpleHeaderViewHolder extends AriseViewHolderWrapper {

        public TextView mTitle;

        public TextView mSubTitle;

        private View dividerView;

        public SimpleHeaderViewHolder(@NonNull View itemView, boolean hideDivider) {
            super(itemView);
            dividerView = itemView.findViewById(R.id.divider_header);
            mTitle = (TextView) itemView.findViewById(com.facebook.R.id.title);
            mSubTitle = (TextView) itemView.findViewById(R.id.sub_title);
            if(hideDivider) {
                dividerView.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public AriseViewHolderWrapper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("NestedRVAdapter", "onCreateViewHolder");
        try {
            // Type 9999999 matches what getItemViewType returns for position 0; any other type is
            // a template index looked up in mChameleonIndexTemplateMap.
            if (viewType == 9999999) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.arise_jfy_header, parent, false);
                return new SimpleHeaderViewHolder(view,hideDivider);
            } else {
                RecommendChameleonCompVH compVH =  new RecommendChameleonCompVH(parent.getContext(), ChameleonBaseComponent.class, mChameleonIndexTemplateMap.get(viewType));
                View view = compVH.getView(parent);
                if (view != null) {
                    return new AriseViewHolderWrapper(view,compVH);
                }

            }
        } catch (Throwable e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("NestedRVAdapter", Log.getStackTraceString(e));
        }


        // Fallback when creation throws or the component view is null: an empty, hidden View, so
        // the list still gets a holder.
        View view =  new View(mContext);
        view.setVisibility(View.GONE);
        return new AriseViewHolderWrapper(view);

    }

    @Override
    public void onBindViewHolder(@NonNull AriseViewHolderWrapper holder, int traversalPosition) {

        try {
            // 下拉计算处理
            int position = traversalPosition - 1; // 减去头布局
            inflatePosition = position;
            // Only positions past lastInflatePosition count, so scrolling back over rows already
            // bound does not raise the counters.
            if (position > lastInflatePosition) { // 有效下拉
                realViewCount++;
                totalInflateCount++;
            }

            if (holder instanceof SimpleHeaderViewHolder) { // 头布局不指定真实Bean
                ((SimpleHeaderViewHolder)holder).mTitle.setText(recommendTitle.mainTitle);
                TextView subTitle = ((SimpleHeaderViewHolder)holder).mSubTitle;
                if (TextUtils.isEmpty(recommendTitle.subTitle)) {
                    subTitle.setVisibility(View.GONE);
                    subTitle.setText("");
                } else {
                    subTitle.setVisibility(View.VISIBLE);
                    subTitle.setText(recommendTitle.subTitle);
                }

                // 使头布局占满一行
                if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams()).setFullSpan(true);
                }
            } else {


                JustForYouV2Item itemData = null;


                AbsAriseViewHolder vh = holder.getHolder();
                if(vh != null) {
                   List<JustForYouV2Item> items = dataResource.getRecommendComponents();
                   String tabKey = dataResource.getCurrentTabKey();
                   // An index past the component list leaves the row unbound.
                   if(!CollectionUtils2.isEmpty(items) && position < items.size()) {
                       itemData = items.get(position);
                       String itemPosition = String.valueOf(position);
                       String rawSPM = "";
                       if (itemData.getData() instanceof ChameleonBaseComponent) {
                           rawSPM = ((ChameleonBaseComponent)itemData.getData()).getSpmD();
                       }
                       // spm D is the component's own spmD when set, otherwise the 1-based
                       // position: index 4 in BIZ_CART with no spmD gives a2a4p.cart.jfy.5.
                       String spm = "a2a4p." + mCurrentScene.spm_b + "." + "jfy." + (TextUtils.isEmpty(rawSPM) ? (position + 1) : rawSPM);

                       itemData.setChameleonSpm(spm);
                       itemData.setPageName(mCurrentScene.pageName);
                       itemData.setItemPosition(itemPosition);
                       itemData.setItemTabKey(tabKey);
                       itemData.setItemTabId(dataResource.getTabID());
                       // The scene value is spm_b followed by the session id when one is set.
                       itemData.setJfyScene(mCurrentScene.spm_b + (!TextUtils.isEmpty(mCurrentScene.getSessionId())? mCurrentScene.getSessionId() : ""));
                       itemData.setSpmb(mCurrentScene.spm_b);

                       if(dataResource.getNegFeedbackConfig() != null){
                           itemData.setNegFeedbackParam(dataResource.getNegFeedbackConfig());
                       }

                       //如果是广告，设置点击URL替换spmid
                       if(itemData.getData() instanceof RecommendBaseComponent){
                           RecommendBaseComponent baseComponent = (RecommendBaseComponent) itemData.getData();
                           String isAd = SafeJsonUtil.getValue(baseComponent.originalJson, String.class, "isAD");
                           String adClickUrl = SafeJsonUtil.getValue(baseComponent.originalJson, String.class, "adClickUrl");
                           // Ad items, where isAD is "1" and a click URL exists, get the row's spm
                           // appended as the spmid query parameter.
                           if(TextUtils.equals("1", isAd) && !TextUtils.isEmpty(adClickUrl)){
                               Uri.Builder builder = Uri.parse(adClickUrl).buildUpon();
                               builder.appendQueryParameter("spmid", spm);
                               Uri uri = builder.build();
                               itemData.setAdClickUrl(uri.toString());
                           }
                       }

                       vh.setData(itemData.getData());
                   }
                }

                // 预加载
                loadNextPageIfNeeded(traversalPosition-1);
            }

        } catch (Throwable e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("NestedRVAdapter", Log.getStackTraceString(e));
        }

    }

    @Override
    public int getItemCount() {
        // One extra row for the header; null or empty data shows nothing, not even the header.
        return dataSet != null && dataSet.size() > 0 ? dataSet.size() + 1 : 0; // 占用头布局
    }

    @Override
    public int getItemViewType(int position) {
        // Until components are present, every row, the header included, gets -100.
        if(CollectionUtils2.isEmpty(componentSet)) {
            return -100;
        }

        // 头布局
        if (position == 0) {
            return 9999999;
        } else if (position - 1 < componentSet.size()){
            JustForYouV2Item item = componentSet.get(position - 1);
            if(item == null) {
                return -100;
            }

            if(item.getData() instanceof ChameleonBaseComponent) {
                ChameleonBaseComponent chameleonBaseComponent = (ChameleonBaseComponent)item.getData();
                int viewType = getChameleonIndex(chameleonBaseComponent.elementName);
                // Only positive types are recorded, so a -1 from a failed lookup never enters the
                // template map.
                if(viewType > 0) {
                    mChameleonIndexTemplateMap.put(viewType, chameleonBaseComponent.elementName);
                }
                return viewType ;
            }
        }

        // Rows past the component list, null items and components that are not Chameleon all get
        // -100.
        return -100;
    }

    /**
     * Null is ignored and the previous source stays in place. When paging info is present, it sets
     * preloadItemCount, with 12 if the value cannot be parsed.
     */
    public final void setDataResource(IRecommendDataResource dataResource) {
        if (dataResource == null) {
            return;
        }
        this.dataResource = dataResource;

        if (dataResource.getRecommendPagingInfo() != null) {
            preloadItemCount = ParseUtils.parseIntOr(dataResource.getRecommendPagingInfo().preloadStartItem, 12);
        }

        // lastSize 0 forces the full-reset branch of refreshData.
        refreshData(0, dataResource.getRecommendCards().size());

    }

    public List<JSONObject> getData() {
        return dataSet;
    }

    public List<JustForYouV2Item> getComponentSet() {
        return componentSet;
    }

    public RecommendTitle getRecommendTitleInfo() {
        return recommendTitle;
    }

    public int getPreloadItemCount() {
        return preloadItemCount;
    }
}
