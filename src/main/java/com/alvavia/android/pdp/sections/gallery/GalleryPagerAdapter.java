/*
 * Supplies the pages of a product gallery ViewPager. There is one page per GalleryItemModel,
 * showing an image or an inline video, and, when getCount allows it, one extra trailing page
 * rendered from a Chameleon template with store data or recommended items. setItems replaces the
 * list, and while needRefresh is set, getItemPosition makes the pager rebuild every page. The
 * trailing page may call loadNewRecommend, whose response is merged, bound into that same
 * container and kept in galleryData, so later builds of that page reuse it instead of requesting
 * again. Video pages create a LazVideoPlayerDelegate that the adapter keeps and exposes. View and
 * click tracking post events with a 1-based index that is shifted down by one when the section has
 * a supported video.
 */
package com.alvavia.android.pdp.sections.gallery;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.business.bottombar.IBottombar;
import com.alvavia.android.pdp.business.video.LazVideoPlayerDelegate;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.detail.AriseDetailModel;
import com.alvavia.android.pdp.core.detail.AriseDetailStatus;
import com.alvavia.android.pdp.core.detail.SkuComponentsModel;
import com.alvavia.android.pdp.sections.chameleon.PdpChameleonHelper;
import com.alvavia.android.pdp.sections.samestorerecommend.SameStoreRecommendSectionModel;
import com.alvavia.android.pdp.widget.AriseVideoView;
import com.zalnotra.android.appbundle.download.FeatureManager;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.model.DxAsyncModel;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.module.detail.dao.DxDataSectionResponse;
import com.zalnotra.android.pdp.monitor.LazDetailAlarmEvent;
import com.zalnotra.android.pdp.network.Request;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zalnotra.android.pdp.utils.PdpSwitchUtils;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class GalleryPagerAdapter extends PagerAdapter {

    /**
     * Taken from the page context in the constructor and also used to build the inflater.
     */
    final Activity activity;
    private final LayoutInflater inflater;
    /**
     * The adapter's own list: setItems clears and refills it, so the caller's list is not kept.
     * Pages 0..size-1 index into it, and position == size is the trailing Chameleon page.
     */
    final ArrayList<GalleryItemModel> items = new ArrayList<>();
    /**
     * Merged recommend data from the last successful loadNewRecommend, null until then;
     * instantiateItem checks its "newRecommendItems" to decide whether another request is needed.
     */
    private JSONObject galleryData;
    /**
     * Cleared by onFirstVideoPlay the first time it runs with the switch on, so starting the video
     * and the play event happen once per adapter.
     */
    private boolean firstPlay = true;
    /**
     * While true, getItemPosition returns POSITION_NONE so the pager drops and rebuilds all pages;
     * set through setNeedRefresh or by setItems.
     */
    private boolean needRefresh = false;
    GallerySectionModel sectionModel;
    IPageContext pageContext;
    /**
     * Holds the delegate of the most recently built video page; each video page build replaces it,
     * and setItems may stop and clear it.
     */
    private LazVideoPlayerDelegate videoPlayerDelegate;
    /**
     * When true, the merged recommend data gets "recommendThirdPos" = "1".
     */
    boolean thirdPosEnabled = false;
    /**
     * Position of the most recently built video page, -1 until one is built.
     */
    int videoPosition = -1;

    /**
     * True only when the page has a bottom bar whose biz data holds a non-empty "abnormalText";
     * false when either the bar or its biz data is null.
     */
    static boolean hasAbnormalText(GalleryPagerAdapter adapter) {
        IBottombar iBottombar = adapter.pageContext.getIBottombar();
        if (iBottombar != null) {
            JSONObject bizData = iBottombar.getBottombarView().getBizData();
            if (bizData != null) {
                String text = bizData.getString("abnormalText");
                return !TextUtils.isEmpty(text);
            }
        }
        return false;
    }

    /**
     * The page context must already have its activity, since both the activity field and the
     * inflater are derived from it here.
     */
    public GalleryPagerAdapter(IPageContext pageContext) {
        this.pageContext = pageContext;
        this.activity = this.pageContext.getActivity();
        this.inflater = LayoutInflater.from(this.activity);
    }

    /**
     * If the gallery currently holds exactly one item with an empty url, replacing it forces a
     * full refresh. For example, a one-item placeholder list followed by a five-item list sets
     * needRefresh to true. Once true, it is not cleared here.
     */
    void setItems(List<GalleryItemModel> list) {
        if (items.size() == 1 && !needRefresh) {
            needRefresh = TextUtils.isEmpty(items.get(0).url);
        }
        items.clear();
        items.addAll(list);
        // On a full refresh the old video page is about to be dropped, so its playback is stopped
        // here. Clearing the delegate means a later video page creates a fresh one.
        if (needRefresh && videoPlayerDelegate != null) {
            videoPlayerDelegate.stopPlayback();
            videoPlayerDelegate = null;
        }
        notifyDataSetChanged();
    }

    /**
     * Runs only when PdpSwitchUtils.isEnabled() returns 1 and firstPlay is still set. It starts
     * the current delegate if there is one and posts event type 914 with _p_action "play". A call
     * made while the switch is off leaves firstPlay set, so a later call can still fire.
     */
    void onFirstVideoPlay() {
        boolean newGalleryResearch = PdpSwitchUtils.isEnabled() == 1;
        if (newGalleryResearch && firstPlay) {
            firstPlay = false;
            if (videoPlayerDelegate != null) {
                videoPlayerDelegate.startVideo();
            }
            TrackingEvent event = TrackingEvent.ofTypeForSection(914, sectionModel);
            event.extraParams.put("_p_action", "play");
            EventCenter2.getInstance().post(event);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        int count = items.size();
        if (position == count) {

            //recommend
            View chameleonView = inflater.inflate(
                    R.layout.arise_pdp_gallery_item_chameleon_view,
                    container, false
            );
            // With no detail status, the page falls through to the store template bound with an
            // empty JSONObject.
            AriseDetailStatus detailStatus = pageContext.getSilkRoadDetailPresenter().getDetailStatus();

            ChameleonContainer chameleonContainer = chameleonView.findViewById(R.id.pdp_gallery_item_chameleon);
            // store template unless recommend data is ready to show
            String templateName = "arise_pdp_biz_gallery_store";
            JSONObject chameleonData = new JSONObject();

            if (detailStatus != null) {
                // If reading the selected model throws, templateName and chameleonData keep
                // whatever values were set before the failure, and the page is still bound with
                // them.
                try {

                    AriseDetailModel selectedModel = detailStatus.getSelectedModel();
                    if (selectedModel != null) {
                        SkuComponentsModel skuComponentsModel = selectedModel.skuComponentsModel;
                        SectionModel recommend = skuComponentsModel.recommend;
                        JSONObject galleryRecommend = skuComponentsModel.galleryRecommend;

                        if (galleryRecommend != null) {

                            // A request is needed unless galleryData already has a non-empty
                            // "newRecommendItems" array. For example, null galleryData or an empty
                            // array leads to a request, while an array of two items reuses
                            // galleryData with the recommend template.
                            boolean loadRecommend = this.galleryData == null || !this.galleryData.containsKey("newRecommendItems");
                            if (this.galleryData != null && this.galleryData.containsKey("newRecommendItems")) {
                                JSONArray recommendItems = this.galleryData.getJSONArray("newRecommendItems");
                                loadRecommend = recommendItems == null || recommendItems.isEmpty();
                            }

                            if (loadRecommend) {
                                // The response is rendered later into this same container; until
                                // then, the page is bound below with the store template and an
                                // empty JSONObject.
                                loadNewRecommend(galleryRecommend, chameleonContainer, recommend);
                            } else {
                                templateName = "arise_pdp_biz_gallery_recommend";
                                chameleonData = this.galleryData;
                            }

                        } else {
                            // Without galleryRecommend data, the same-store recommend section is
                            // shown directly if it already has items; otherwise the store
                            // section's data is shown.
                            if ((recommend instanceof SameStoreRecommendSectionModel) && ((SameStoreRecommendSectionModel) (recommend)).hasItems()) {
                                templateName = "arise_pdp_biz_gallery_recommend";
                                chameleonData = recommend.getData();
                            } else {
                                chameleonData = selectedModel.skuComponentsModel.store.getData();

                                if (recommend instanceof SameStoreRecommendSectionModel) {
                                    // recommend load later.
                                    ((SameStoreRecommendSectionModel) (recommend)).addCallback(new GalleryRecommendCallback(galleryRecommend, this, chameleonContainer));
                                }
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
            }

            // The template is bound only when a Chameleon instance can be obtained, but the data
            // is bound in either case.
            String jsonString = chameleonData.toJSONString();
            Chameleon chameleon = PdpChameleonHelper.INSTANCE.obtainChameleon(pageContext.getChameleonDomain(), pageContext);
            if (chameleon != null) {
                CMLTemplateLocator locator = new CMLTemplateLocator(pageContext.getChameleonDomain(), templateName);
                CMLTemplateRequester requester = new CMLTemplateRequester(locator, null);
                chameleonContainer.bindTemplate(chameleon, requester,
                        new GalleryChameleonCallback(chameleonData, chameleonContainer), false);
            }

            chameleonContainer.bindData(chameleonData, false);
            view = chameleonView;
        }

        else {
            // Regular gallery page: one layout holds both an image view and a video view, and
            // exactly one of them is made visible below.
            View galleryItemLayout = inflater.inflate(
                    R.layout.arise_gallery_item_view,
                    container, false
            );
            view = galleryItemLayout;

            TUrlImageView imageView = galleryItemLayout.findViewById(R.id.pdp_gallery_item_image);
            AriseVideoView videoView = galleryItemLayout.findViewById(R.id.arise_video_view);
            imageView.setPlaceHoldImageResId(R.drawable.arise_huge_placeholder_img);
            com.ali.ha.fulltrace.d_2.b(imageView, true);
            GalleryItemModel galleryItem = items.get(position);
            // A null item only triggers monitoring: alarm event 1046 is posted when the config
            // lookup yields "open". The page keeps its placeholder and gets no click listener.
            if (galleryItem == null) {
                //Monitor
                String monitorEmptyTextOrangeSwitch = "";
                try {
                    monitorEmptyTextOrangeSwitch = OrangeConfig.getInstance().getConfig("json_parse_monitor_namespace", "json_parse_monitor_key", "open");
                } catch (Throwable e) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("PDPMonitorEmptyText", "refreshPdpJsonParseOrangeSwitch  Exception= " + e);
                }
                if ("open".equals(monitorEmptyTextOrangeSwitch)) {
                    EventCenter2.getInstance().post(LazDetailAlarmEvent.ofType(1046));
                }
            } else {
                if (!TextUtils.isEmpty(galleryItem.url)) {
                    imageView.setImageUrl(galleryItem.url);
                } else {
                    imageView.setImageResource(R.drawable.arise_huge_placeholder_img);
                }
                // The tag records the page position on the image view.
                imageView.setTag(position);
                // Video pages record videoPosition, hide the image, post event 901 and build a new
                // delegate bound to this page's video view, mute flag, 1:1 ratio and video params.
                if(galleryItem.isVideo()){
                    videoPosition = position;
                    videoView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    pageContext.getPageManager().getEventCenter().post(
                            TrackingEvent.ofTypeForSection(901, sectionModel));
                    videoPlayerDelegate = new LazVideoPlayerDelegate(pageContext);
                    videoPlayerDelegate.attachVideoView(videoView);
                    videoPlayerDelegate.setMute(galleryItem.isMute());
                    videoPlayerDelegate.setVideoRatio(1f);
                    videoPlayerDelegate.setSectionModel(sectionModel);
                    videoPlayerDelegate.setSeekWithPlayWhenPause(galleryItem.seekWithPlayWhenPause());
                    com.zalnotra.android.videosdk.params.LazVideoViewParams map = galleryItem.buildVideoParams();

                    videoPlayerDelegate.bindVideoParams(map);
                    // If the video feature module is installed, the runtime is set up and first
                    // play is attempted now; otherwise an install is requested and
                    // GalleryBundleDownloadCallback receives the adapter to continue.
                    if (ChameleonDimens.isFeatureInstalled("mrvandroid_avsdk_dynamic")) {
                        initVideoSdk(this);
                        onFirstVideoPlay();
                    } else {
                        FeatureManager.getInstance().install(new GalleryBundleDownloadCallback(this), "mrvandroid_avsdk_dynamic");
                    }
                }
                else {
                    videoView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    // Only the page at position 0 posts a view event here.
                    if (position == 0) {
                        trackGalleryView(sectionModel, position);
                    }
                    imageView.succListener(new GalleryImageSuccessListener());
                    imageView.failListener(new GalleryImageFailListener());
                }
                // The same position is passed for both listener arguments.
                imageView.setOnClickListener(new GalleryItemClickListener(this, position, position));
            }

        }

        // The inflated view itself is returned as the page key, which is why isViewFromObject
        // compares by identity.
        container.addView(view);
        return view;
    }

    /** The urls of the gallery's images, in order; videos are left out. */
    static ArrayList<String> getImageUrls(List<GalleryItemModel> items) {
        ArrayList<String> urls = new ArrayList<>();
        for (GalleryItemModel item : items) {
            if (item != null && !item.isVideo()) {
                urls.add(item.url);
            }
        }
        return urls;
    }

    /**
     * Sets up the video SessionRuntime with the application object and a new GalleryVideoRuntime.
     */
    static void initVideoSdk(GalleryPagerAdapter adapter) {
        SessionRuntime.getInstance().init(LazGlobal.application, new GalleryVideoRuntime());
    }

    /**
     * Delegates to the detail presenter's view.
     */
    public final boolean isPresenterViewReady() {
        return pageContext.getSilkRoadDetailPresenter().getView().isReady();
    }

    /**
     * Posts event 1275 with spmd as a 1-based image index. With a supported video in the section,
     * position 1 gives indexPos 0 and spmd "1"; without one, position 0 gives spmd "1". Any
     * exception is dropped, so tracking never reaches the caller.
     */
    public final void trackGalleryView(GallerySectionModel model, int position) {
        try {
            boolean hasVideo = model.isHasSupportedVideo();
            int indexPos = position;
            if (hasVideo) {
                indexPos = position - 1;
            }
            TrackingEvent event = TrackingEvent.ofTypeForSection(1275, model);
            event.spmc = "gallery";
            event.spmd = String.valueOf(indexPos + 1);
            event.arg1 = "gallery";
            pageContext.getPageManager().getEventCenter().post(event);
        } catch (Exception e){
        }
    }

    /**
     * Same index rule as trackGalleryView, but it posts event 1274 with arg1 "gallery_click"
     * through the given adapter's page context.
     */
    static void trackGalleryClick(GalleryPagerAdapter adapter, GallerySectionModel model, int position) {
        try {
            boolean hasVideo = model.isHasSupportedVideo();
            int indexPos = position;
            if (hasVideo) {
                indexPos = position - 1;
            }
            TrackingEvent event = TrackingEvent.ofTypeForSection(1274, model);
            event.spmc = "gallery";
            event.spmd = String.valueOf(indexPos + 1);
            event.arg1 = "gallery_click";
            adapter.pageContext.getPageManager().getEventCenter().post(event);
        } catch (Exception ex) {

        }
    }

    /**
     * Builds a GET request from the "asyncCompDTO" object: "appId" is copied from requestParam,
     * and the whole requestParam is sent as a JSON string under "params".
     */
    private void loadNewRecommend(JSONObject recommendModel, ChameleonContainer chameleonContainer, SectionModel recommendSectionModel) {
        DxAsyncModel dxAsyncModel = recommendModel.getObject("asyncCompDTO", DxAsyncModel.class);
        HashMap<String, Object> paramQuery = new HashMap<>();
        paramQuery.put("appId", dxAsyncModel.requestParam.get("appId"));
        paramQuery.put("params", JSON.toJSONString(dxAsyncModel.requestParam));
        final Request request = new Request(dxAsyncModel.api, dxAsyncModel.v);
        request.setMethod(MethodEnum.GET);
        request.setRequestParamsString(JSON.toJSONString(paramQuery));
        request.setResponseClass(DxDataSectionResponse.class).setListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // Reads result[0].resultValue[appId].data. If any step is missing or empty,
                // resultJSonArray stays null but the merge below still runs, so galleryData then
                // has no items and the next build of the trailing page requests again.
                if(baseOutDo != null){
                    try {
                        JSONObject handleData = ((DxDataSectionResponse)baseOutDo).getData();
                        if(handleData != null) {
                            final String appId = (String)dxAsyncModel.requestParam.get("appId");
                            JSONArray resultJSonArray = null;
                            if(handleData.containsKey("result")){
                                JSONArray resulArray = handleData.getJSONArray("result");
                                if (resulArray != null && resulArray.size() > 0) {
                                    JSONObject resultValueJSon = resulArray.getJSONObject(0);
                                    if (resultValueJSon != null &&  resultValueJSon.containsKey("resultValue")) {
                                        JSONObject resultValJSon = resultValueJSon.getJSONObject("resultValue");
                                        if(resultValJSon != null && resultValJSon.containsKey(appId)){
                                            JSONObject insideJson = resultValJSon.getJSONObject(appId);
                                            if (insideJson != null && insideJson.containsKey("data")) {
                                                resultJSonArray = insideJson.getJSONArray("data");
                                            }
                                        }
                                    }
                                }
                            }


                            // Writes into the object returned by the recommend section's getData,
                            // adding the items, the title and jumpUrl from galleryRecommend, and
                            // experimentGroup "c".
                            JSONObject mergeResult = recommendSectionModel.getData();
                            mergeResult.put("newRecommendItems", resultJSonArray);
                            mergeResult.put("newRecommendTitle", recommendModel.getString("title"));
                            mergeResult.put("jumpUrl", recommendModel.getString("jumpUrl"));
                            mergeResult.put("experimentGroup", "c");
                            if (thirdPosEnabled) {
                                mergeResult.put("recommendThirdPos", "1");
                            }

                            Chameleon chameleon = PdpChameleonHelper.INSTANCE.obtainChameleon(pageContext.getChameleonDomain(), pageContext);
                            if (chameleon != null) {
                                CMLTemplateLocator locator = new CMLTemplateLocator(pageContext.getChameleonDomain(), "arise_pdp_biz_gallery_recommend");
                                CMLTemplateRequester requester = new CMLTemplateRequester(locator, null);
                                // The recommend template is bound, and the merged data is bound
                                // again once rendering succeeds. The data is also bound
                                // immediately below, and the result is kept in galleryData for
                                // later page builds.
                                chameleonContainer.bindTemplate(chameleon, requester,
                                        new ChameleonContainer.RenderListener() {
                                            @Override
                                            public void onRenderFinished(ChameleonContainer.RenderResult result) {
                                                if (result.isSuccess()) {
                                                    chameleonContainer.bindData(mergeResult, false);
                                                }
                                            }
                                        }, false);
                            }

                            chameleonContainer.bindData(mergeResult, false);
                            galleryData = mergeResult;
                        }
                    } catch (Exception e) {
                        // Any failure while parsing or binding is only logged, and galleryData is
                        // left as it was.
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("DinamicXV1SectionBinder",
                                com.ali.ha.fulltrace.a_2.a("").append(e.toString()).toString());
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // System errors take the same path as ordinary errors.
                onError(i, mtopResponse, o);
            }
        }).startRequest();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return
                (!pageContext.isChoice() && null != sectionModel && !sectionModel.isPreRender()) ?
                        items.size() + 1 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if(needRefresh){
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    /**
     * Returns the delegate of the last built video page, or null before one is built or after
     * setItems clears it.
     */
    public LazVideoPlayerDelegate getLazVideoPlayerDelegate() {
        return videoPlayerDelegate;
    }

    public void setLazVideoPlayerDelegate(LazVideoPlayerDelegate lazVideoPlayerDelegate) {
        this.videoPlayerDelegate = lazVideoPlayerDelegate;
    }

    /**
     * Setting this before setItems or notifyDataSetChanged makes the pager rebuild all pages.
     */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setSectionModel(GallerySectionModel sectionModel) {
        this.sectionModel = sectionModel;
    }
}
