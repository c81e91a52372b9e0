/*
 * Shows content platform videos in a paged three-column grid and opens the player for a chosen
 * video. onContentViewCreated wires the grid, adapter, spacing and a scroll listener, then shows
 * the loading state. onActivityCreated requests the first page. Each loadData call picks the buyer
 * or seller endpoint from the session, and onSuccess appends to the list shared with the adapter,
 * so pages accumulate in order. isLoadingData and isHasNoMoreData decide whether the scroll
 * listener may request more.
 */
package com.zalnotra.android.videoproduction.abilities.contentplatform;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.biz.player.VideoPlayerActivity;
import com.zalnotra.android.videoproduction.model.VideoInfo;
import com.zalnotra.android.videoproduction.network.NetService;
import com.zalnotra.android.videoproduction.network.Request;
import com.zalnotra.android.videoproduction.utils.UiUtils;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class ContentPlatformFragment extends LazLoadingFragment implements Request.NetworkListener, ContentListAdapter.OnContentPlatformItemClick {

    /**
     * A page shorter than this marks the end of the data.
     */
    public static final int DEFAULT_PAGE_SIZE = 20;
    public static final int DEFAULT_NUM_ROW = 3;

    public static final int REQUEST_CODE_PLAYER_SELECT = 10001;

    private RecyclerView mRecyclerView;
    private ArrayList<VideoInfo> mVideoInfos = new ArrayList<>();
    private ContentListAdapter mContentListAdapter;
    private int mItemWidth;

    private boolean isHasNoMoreData = false;
    private boolean isLoadingData = false;

    @Override
    protected boolean isAddLoadingView() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_content_platform_layout;
    }

    @Override
    protected void onContentViewCreated(View layout) {
        super.onContentViewCreated(layout);
        mRecyclerView = layout.findViewById(R.id.content_list);
        // DEFAULT_NUM_ROW is used as the span count, giving three columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), DEFAULT_NUM_ROW));
        int leftRightPadding = UiUtils.dpToPx(getContext(), 36);
        // If 36dp converts to 108px on a 1080px-wide screen, each cell is (1080 - 108) / 3 = 324px
        // wide. The adapter also uses this value as the cell height.
        mItemWidth = (UiUtils.getScreenWidth(getContext()) - leftRightPadding) / DEFAULT_NUM_ROW;
        mContentListAdapter = new ContentListAdapter(mVideoInfos, mItemWidth, this);
        mRecyclerView.setAdapter(mContentListAdapter);
        mRecyclerView.addItemDecoration(new ContentListAdapter.GridSpacingItemDecoration());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                // Fires when scrolling stops with the last adapter position fully visible. While
                // more pages are expected, that position is the footer.
                if (newState == recyclerView.SCROLL_STATE_IDLE &&
                        manager.findLastCompletelyVisibleItemPosition() + 1 == mContentListAdapter.getItemCount()) {
                    // Skips requests while one is in flight or after a short page.
                    if (!isHasNoMoreData && !isLoadingData) {
                        loadData();
                    }
                }
            }
        });
        setLoadingState(LoadingState.LOADING_STATE);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void loadData() {
        // Set before the request so the scroll listener cannot start a duplicate. onSuccess and
        // onFailure clear it.
        isLoadingData = true;
        if (SessionRuntime.getInstance().isBuyer()) {
            // The page number comes from the videos already held: 0 gives page 1 and 40 gives page
            // 3. Buyers ask for BUYER and KOL content; sellers ask for SHOP content filtered by
            // their shop id.
            NetService.loadContentPlatformVideos(mVideoInfos.size() / DEFAULT_PAGE_SIZE + 1, DEFAULT_PAGE_SIZE, null, "BUYER,KOL", this);
        } else if(SessionRuntime.getInstance().isSeller()){
            NetService.loadContentPlatformVideosByShopId(mVideoInfos.size() / DEFAULT_PAGE_SIZE + 1, DEFAULT_PAGE_SIZE, null, "SHOP", SessionRuntime.getInstance().getUserInfo().getShopId(), this);
        }
    }

    @Override
    public void onSuccess(JSONObject object) {
        setLoadingState(LoadingState.END_STATE);
        isLoadingData = false;
        // Reads data.resultList from the response. A response lacking either object fails here
        // with a NullPointerException.
        List<VideoInfo> list = JSON.parseArray(object.getJSONObject("data").getJSONArray("resultList").toJSONString(),
                VideoInfo.class);
        mVideoInfos.addAll(list);
        // A page of 19 ends paging. A full page of 20 keeps the footer and allows another request,
        // which may come back empty.
        isHasNoMoreData = list.size() < DEFAULT_PAGE_SIZE;
        // The flag reaches the adapter before the refresh, so its item count already keeps or
        // drops the footer.
        mContentListAdapter.setHasNoMoreData(isHasNoMoreData);
        mContentListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(MtopResponse mtopResponse, String errorMsg) {
        setLoadingState(LoadingState.FAIL_STATE);
        // Clearing the flag lets a later idle scroll at the bottom retry the same page, since the
        // list size is unchanged.
        isLoadingData = false;
    }

    @Override
    public void onClick(VideoInfo videoInfo) {
        // State 4 plays the oss url and state 6 plays the ld url. Videos in any other state are
        // ignored. The result comes back with request code 10001.
        if (videoInfo.getState().equals("4")) {
            VideoPlayerActivity.startForResult(getActivity(), REQUEST_CODE_PLAYER_SELECT,
                    videoInfo.getVideoId(),
                    videoInfo.getVideoPlayInfo().getAndroidPhoneV23Url().getOss(),
                    videoInfo.getCoverUrl(), "content_platform");
        } else if (videoInfo.getState().equals("6")) {
            VideoPlayerActivity.startForResult(getActivity(), REQUEST_CODE_PLAYER_SELECT,
                    videoInfo.getVideoId(),
                    videoInfo.getVideoPlayInfo().getAndroidPhoneV23Url().getLd(),
                    videoInfo.getCoverUrl(), "content_platform");
        }
    }
}
