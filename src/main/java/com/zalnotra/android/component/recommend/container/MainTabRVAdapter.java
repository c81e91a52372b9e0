/*
 * Adapts a recommendation feed onto a staggered grid of template-driven cards. getItemViewType
 * maps each item's element name to a template index and records the pairing, which
 * onCreateViewHolder then reads to build a RecommendChameleonCompVH, so a view type must be seen
 * before its holder is created. onBindViewHolder stamps tracking fields from the current scene and
 * data source onto each item, tags ad click URLs, hands the data to the holder, asks the page
 * adapter for the next page near the end of the list, and widens brand cards to a full row.
 */
package com.zalnotra.android.component.recommend.container;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnotra.android.component.recommend.adapter.AriseLoadMoreAdapter;
import com.zalnotra.android.component.recommend.adapter.viewholder.AbsAriseViewHolder;
import com.zalnotra.android.component.recommend.adapter.viewholder.AriseViewHolderWrapper;
import com.zalnotra.android.component.recommend.adapter.viewholder.RecommendChameleonCompVH;
import com.zalnotra.android.component.recommend.bean.JustForYouV2Item;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.widget.MoreTabPageAdapter;
import com.zalnotra.android.component.recommendation.been.component.RecommendBaseComponent;
import com.zalnotra.android.component.recommendation.chameleno.been.ChameleonBaseComponent;
import com.zalnotra.android.component.utils.CollectionUtils;
import com.zalnotra.android.utils.JsonValueUtils;

import java.util.List;

public final class MainTabRVAdapter extends NestedRVAdapter {

    /**
     * Receives next-page requests from loadNextPageIfNeeded, which passes it this adapter's
     * recycler view.
     */
    @NonNull
    private final MoreTabPageAdapter moreTabPageAdapter;

    public MainTabRVAdapter(MoreTabPageAdapter.MoreTabRecyclerView recyclerView,
                            Context context,
                            Scene currentScene,
                            MoreTabPageAdapter moreTabPageAdapter) {
        super(recyclerView, context, currentScene, true, null);
        this.recyclerView = recyclerView;
        this.moreTabPageAdapter = moreTabPageAdapter;
    }

    /**
     * Reads the item through the recycler view's own adapter, which must be an
     * AriseLoadMoreAdapter wrapping a NestedRVAdapter; any other adapter, a negative or
     * out-of-range position, a null item, a payload that is not a RecommendBaseComponent or a
     * missing originalJson gives false, and only a dataType of exactly BrandCard gives true.
     */
    private static boolean isBrandCardAt(@NonNull NestedRecyclerView recyclerView, int pos) {
        if (recyclerView.getAdapter() instanceof AriseLoadMoreAdapter &&
            ((AriseLoadMoreAdapter) recyclerView.getAdapter()).getAdapter() instanceof NestedRVAdapter) {
            List<JustForYouV2Item> componentSet = ((NestedRVAdapter) ((AriseLoadMoreAdapter) recyclerView.getAdapter()).getAdapter()).getComponentSet();
            if (pos >= 0 && componentSet != null && pos < componentSet.size()) {
                JustForYouV2Item itemWrapper = componentSet.get(pos);
                if (itemWrapper != null && itemWrapper.getData() instanceof RecommendBaseComponent
                        && ((RecommendBaseComponent)itemWrapper.getData()).originalJson != null
                        && "BrandCard" .equals(((RecommendBaseComponent)itemWrapper.getData()).originalJson.getString("dataType"))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int getItemCount() {
        // A null component set counts as an empty list.
        return componentSet == null ? 0 : componentSet.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // -100 is the fallback type for an empty set, a position past the end, or an item that is
        // not a template component.
        if(CollectionUtils.isEmpty(componentSet)) {
            return -100;
        }
        if (position < componentSet.size()) {
            JustForYouV2Item item = componentSet.get(position);
            if(item != null && item.getData() instanceof ChameleonBaseComponent) {
                ChameleonBaseComponent dataEntry = (ChameleonBaseComponent)item.getData();
                // Only positive indices are stored, so onCreateViewHolder finds a template name
                // for those; zero or negative indices are still returned as the view type but get
                // no map entry.
                int chameleonType = getChameleonIndex(dataEntry.elementName);
                if (chameleonType > 0) {
                    mChameleonIndexTemplateMap.put(chameleonType, dataEntry.elementName);
                }
                return chameleonType;
            }
        }
        return -100;
    }

    @Override
    public final void loadNextPageIfNeeded(int position) {
        // Fires only when exactly getPreloadItemCount() items remain from this position: with 40
        // components and a preload count of 6, binding position 34 requests the next page while 33
        // and 35 do not. The request is skipped while the data source reports it is loading, and
        // realViewCount must exceed 1 first.
        if (dataResource != null
                && !dataResource.isLoading()
                && realViewCount > 1
                && componentSet != null
                && componentSet.size() - position == getPreloadItemCount()) {
            moreTabPageAdapter.requestNextPage(recyclerView);
        }
    }

    @Override
    public final void onBindViewHolder(final AriseViewHolderWrapper holderWrapper, @SuppressLint(value = {"RecyclerView"}) int position) {
        try {
            // Both counters grow only when the position is past lastInflatePosition, which this
            // method reads but does not change; realViewCount gates paging in
            // loadNextPageIfNeeded.
            inflatePosition = position;
            if (inflatePosition > lastInflatePosition) {
                realViewCount++;
                totalInflateCount++;
            }
            AbsAriseViewHolder holder = holderWrapper.getHolder();
            if(holder != null) {
                // Data comes from the data source's list, not componentSet, and the position is
                // checked against that list's size.
                List<JustForYouV2Item> dataList = dataResource.getRecommendComponents();
                String curTabKey = dataResource.getCurrentTabKey();
                if (!CollectionUtils.isEmpty(dataList) && position < dataList.size()) {
                    JustForYouV2Item item = dataList.get(position);
                    String posi = String.valueOf(position);
                    // With spm_b home and an spmd of 3, bizSpm is a2a4p.home.jfy.3; the same value
                    // tags the ad click URL below.
                    String bizSpm = "a2a4p." + mCurrentScene.spm_b + ".jfy." + item.getSpmd();
                    item.setChameleonSpm(bizSpm);
                    item.setPageName(mCurrentScene.pageName);
                    item.setItemPosition(posi);
                    item.setItemTabKey(curTabKey);
                    item.setItemTabId(dataResource.getTabID());
                    // The session id is appended only when non-empty: home plus s1 gives homes1,
                    // and home with no session stays home.
                    String jfyScene = mCurrentScene.spm_b + (TextUtils.isEmpty(mCurrentScene.getSessionId()) ? "" : mCurrentScene.getSessionId());
                    item.setJfyScene(jfyScene);
                    item.setSpmb(mCurrentScene.spm_b);
                    // With no config, the item's earlier feedback parameter is left as it was.
                    if (dataResource.getNegFeedbackConfig() != null) {
                        item.setNegFeedbackParam(dataResource.getNegFeedbackConfig());
                    }

                    if (item.getData() instanceof RecommendBaseComponent) {
                        RecommendBaseComponent component = (RecommendBaseComponent) item.getData();
                        // Both values are read from originalJson on each bind, not from the ad URL
                        // already stored on the item.
                        String isAd = JsonValueUtils.getValue(component.originalJson, String.class, new String[]{"isAD"});
                        String adClickUrl = JsonValueUtils.getValue(component.originalJson, String.class, new String[]{"adClickUrl"});

                        // 广告点击链接追加spm参数
                        if (TextUtils.equals("1", isAd) && !TextUtils.isEmpty(adClickUrl)) {
                            Uri uri = Uri.parse(adClickUrl);
                            adClickUrl = uri.buildUpon().appendQueryParameter("spmid", bizSpm).build().toString();
                            item.setAdClickUrl(adClickUrl);
                        }
                    }
                    holder.setData(item.getData());
                }
            }
            // The paging check runs for every bound position, even when the holder or its data is
            // missing.
            loadNextPageIfNeeded(position);
            // 品牌卡片占满整行
            if (isBrandCardAt(recyclerView, position)
                    && holderWrapper.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) (holderWrapper.itemView.getLayoutParams())).setFullSpan(true);
            }
        } catch (Throwable t) {
            // Any Throwable from binding, paging or span setup is logged with its stack trace
            // under this tag and not rethrown, so one bad item does not stop the list.
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("MainTabNestedRVAdapter", Log.getStackTraceString(t));
        }
    }

        @Override
        public final AriseViewHolderWrapper onCreateViewHolder(ViewGroup parent, int viewType) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("MainTabNestedRVAdapter", "onCreateViewHolder");
            try {
                AriseViewHolderWrapper resultViewHolderWrapper;
                // The template name comes from the map filled in getItemViewType; a type with no
                // entry, such as -100, finds no name.
                RecommendChameleonCompVH holder = new RecommendChameleonCompVH(parent.getContext(),
                        ChameleonBaseComponent.class, mChameleonIndexTemplateMap.get(viewType));
                View holderView = holder.getView(parent);
                // Without a view, a hidden GONE placeholder stands in, built without a holder
                // object; onBindViewHolder only binds data when getHolder() is non-null.
                if (holderView != null) {
                    resultViewHolderWrapper = new AriseViewHolderWrapper(holderView, holder);
                } else {
                    //返回隐藏的空View
                    View view = new View(mContext);
                    view.setVisibility(View.GONE);
                    resultViewHolderWrapper = new AriseViewHolderWrapper(view);
                }
                return resultViewHolderWrapper;
            } catch (Throwable t) {
                // A failure while building the holder also yields the hidden placeholder, so
                // RecyclerView always gets a non-null wrapper.
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("MainTabNestedRVAdapter", Log.getStackTraceString(t));
                //返回隐藏的空View
                View view = new View(mContext);
                view.setVisibility(View.GONE);
                return new AriseViewHolderWrapper(view);
            }
        }
    }
