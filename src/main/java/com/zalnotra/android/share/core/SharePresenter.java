/*
 * Runs a share flow: it validates a ShareRequest, shows a panel of share platforms, and when one
 * is picked runs background processors (short-link build, image loading) before handing the share
 * info to that platform. Processors that report isBlock are kept in blockTaskIdList by task id.
 * While that map is non-empty, dispatchShare shows a blocking dialog and defers the share, and
 * onProcessFinished later calls doShare once the map empties. show and share3 both run
 * prepareShare first, which sets currentRequest and listener, and most later methods dereference
 * these without a null check. A main-looper Handler carries the delayed default-panel display and
 * the delayed panel close.
 */
package com.zalnotra.android.share.core;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.zalnotra.android.share.analytics.ShareTracker;
import com.zalnotra.android.share.api.ShareApiManager;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.media.StorageType;
import com.zalnotra.android.share.api.vo.PanelConfigBean;
import com.zalnotra.android.share.api.vo.ShareBannerInfo;
import com.zalnotra.android.share.config.ShareConfig;
import com.zalnotra.android.share.core.task.BuildShareProcessor;
import com.zalnotra.android.share.core.task.MultiImageProcessor;
import com.zalnotra.android.share.core.task.ShareConfigProcessor;
import com.zalnotra.android.share.core.task.ShareProcessor;
import com.zalnotra.android.share.core.task.SingleImageProcessor;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.platform.SharePlatformManager;
import com.zalnotra.android.share.platform.download.DownloadSharePlatform;
import com.zalnotra.android.share.platform.system.SystemSharePlatform;
import com.zalnotra.android.share.ui.PanelCallback;
import com.zalnotra.android.share.ui.SharePanelManager;
import com.zalnotra.android.share.ui.dialog.ShareDialogManager;
import com.zalnotra.android.share.utils.ShareUtils;
import com.zalnotra.android.share.utils.UrlValidator;
import com.zalnotra.android.share.utils.lazadapermissions.LazadaPermissionHelper;
import com.zalnotra.android.share.utils.lazadapermissions.PermissionType;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.nav.Dragon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SharePresenter implements PanelCallback, ShareProcessor.ProcessorListener<Boolean> {

    private SharePanelManager panel;
    private ShareCallbackReporter listener;
    private ISharePlatform platform;
    private SingleImageProcessor imageProcessor;
    private MultiImageProcessor mediaListProcessor;
    private ShareConfigProcessor configProcessor;
    private BuildShareProcessor buildProcessor;
    /**
     * Set only by prepareShare after checkRequest passes; needsStorage, prepareImage and doShare
     * read it without a null check, so show or share3 must have succeeded first.
     */
    private ShareRequest currentRequest;
    /**
     * Task ids of blocking processors still running. runProcessor adds an id, onProcessFinished
     * and cancelImageTask remove it, and a share waits until the map is empty.
     */
    public Map<Integer, ShareProcessor> blockTaskIdList = new HashMap<>();

    /**
     * Set when dispatchShare asks for the storage permission; while set, onProcessFinished neither
     * prepares images nor shares for a DownloadSharePlatform.
     */
    boolean waitingPermission = false;
    private Handler mainHandler;
    /**
     * Pending runnable from show that displays the default platforms after 500 ms; the config
     * callback drops it through removeCallbacksAndMessages.
     */
    private Runnable delayedShowTask;

    /**
     * The Handler is bound to the main looper, so posted runnables touch the panel on the UI
     * thread whatever thread calls in. The build processor starts with a null platform and gets
     * the chosen one through changePlatform in dispatchShare.
     */
    public SharePresenter() {
        mainHandler = new Handler(Looper.getMainLooper());
        this.panel = new SharePanelManager();
        imageProcessor = new SingleImageProcessor();
        mediaListProcessor = new MultiImageProcessor();
        configProcessor = new ShareConfigProcessor();
        buildProcessor = new BuildShareProcessor(null);
    }

    /**
     * Validates again because it can run 500 ms after show. A failed check or an empty platform
     * list is reported and logged, and no panel is shown; nothing is thrown to the caller.
     */
    private void showDefaultPlatform(final ShareRequest request) {
        boolean checkSuccess = false;
        //check request params
        try {
            checkRequest(request);
            checkSuccess = true;
        } catch (Exception e) {
            ShareTracker.reportError(null, "REQUEST_CHECK", e.getMessage());
        }
        if (checkSuccess) {
            List<ISharePlatform> platforms = getPlatformList(request);
            if (!ShareUtils.isEmpty(platforms)) {
                panel.showShare(request, platforms, this);
            } else {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("SHARE_SDK", "FATAL ERROR: get platform list with request[" + request + "] failed!");
                ShareTracker.reportError(null, "GET_PLATFORMLIST", "FATAL ERROR: get platform list failed!");
            }
        } else {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("SHARE_SDK", "FATAL ERROR: showDefaultPlatform [" + request + "] failed with check share request!");
        }
    }

    /**
     * Clears the chosen platform and every pending post on mainHandler (delayed default show and
     * delayed panel close), so a stale runnable cannot act on a later request.
     */
    static void reset(SharePresenter presenter) {
        presenter.platform = null;
        presenter.mainHandler.removeCallbacksAndMessages(null);
        presenter.delayedShowTask = null;
    }

    private static void checkRequest(ShareRequest request) {
        Context c = request.getContext();
        //check context
        if (c == null) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("SHARE_SDK", "ERROR: Context is null, cancel share！");
            throw new IllegalArgumentException("ERROR: Context is null cancel share！");
        }
        if (c instanceof Activity && ((Activity) c).isFinishing()) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("SHARE_SDK", "ERROR: Context is finished, cancel share！");
            throw new IllegalArgumentException("ERROR: Context is finished cancel share！");
        }

        //check info
        if (request.getShareInfo() == null) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("SHARE_SDK", "ERROR: Share info is null！");
            throw new IllegalArgumentException("ERROR: Share info is null cancel share！");
        }

        // The page URL is required for every media type, not only web shares.
        if (ShareUtils.isBlank(request.getShareInfo().getUrl())) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("SHARE_SDK", "ERROR: Share info is incomplete or is empty！");
            throw new IllegalArgumentException("ERROR: Share info is incomplete or is empty！");
        }

        //check image
        MediaImage image = null;
        AbsMedia.SHARE_MEDIA_TYPE mediaType = request.getShareInfo().getMediaType();
        if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == mediaType) {
            // An image share passes with either a single image or a non-empty media list.
            if (request.getShareInfo().getImage() == null && ShareUtils.isEmpty(request.getShareInfo().getMediaList())) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("SHARE_SDK", "ERROR: Media type with SHARE_TYPE_IMAGE but image is null！");
                throw new IllegalArgumentException("ERROR: Media type with SHARE_TYPE_IMAGE but image is null！");
            }
        }
        image = request.getShareInfo().getImage();
        if (image != null && !ShareUtils.isBlank(image.getImageUrl())) {
            if (image.getImageUrl().startsWith("//")) {
                // The https rewrite is stored on the image before validation, so it persists even
                // when the URL is then rejected.
                image.setImageUrl("https:"+image.getImageUrl());
            }
            String imageUrl = image.getImageUrl();
            if (!new UrlValidator().isValid(imageUrl)) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("SHARE_SDK", "ERROR: share image url is invalid！");
                throw new IllegalArgumentException("ERROR: share image url is invalid: "+image.getImageUrl());
            }
        }

        //check web url
        String url = request.getShareInfo().getUrl();
        if (!ShareUtils.isBlank(url)) {
            if (url.startsWith("//")) {
                url = "https:"+url;
            }
            if (!new UrlValidator().isValid(url)) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("SHARE_SDK", "ERROR: Media type with SHARE_TYPE_WEB but web url is invalid！");
                throw new IllegalArgumentException("ERROR: Media type with SHARE_TYPE_WEB but web url is invalid: "+url);
            }
            // The normalized URL is written back so the platform receives the https form.
            request.getShareInfo().setUrl(url);
        }
    }

    /**
     * Returns true, false or throws nothing. When sharing is disabled in ShareConfig the request
     * goes straight to the system share sheet and true is returned without validation or setting
     * currentRequest. If that throws, the normal path runs instead. Otherwise the request is
     * checked, stored with a listener wrapper, and a single image starts loading early.
     */
    private boolean prepareShare(ShareRequest request) {
        if (request == null) {
            return false;
        }

        //system share
        boolean sharing = false;
        if (!ShareConfig.getInstance().isSharingEnabled()) {
            try {
                new SystemSharePlatform().share(request.getContext(), request.getShareInfo(), request.getShareListener());
                sharing = true;
            } catch (Exception e) {
                sharing = false;
            }
        }

        if (sharing) {
            return true;
        }

        //check request params
        boolean success = false;
        try {
            checkRequest(request);
            success = true;
        } catch (Exception e) {
            ShareTracker.reportError(null, "REQUEST_CHECK", e.getMessage());
        }

        if (!success) {
            return false;
        }
        this.currentRequest = request;
        // The reporter wraps the request's own share listener; all later onError and onCancel
        // calls go through it.
        this.listener = new ShareCallbackReporter(request, currentRequest.getShareListener());
        try {
            if (currentRequest.getShareInfo().image != null) {
                // On a fresh presenter no platform is chosen yet, so prepareImage skips the
                // platform-specific storage handling and simply starts loading.
                prepareImage();
            }
            return true;
        } catch (Exception e) {
            if (listener != null) listener.onError(null, e);
            ShareTracker.reportError(null, "SHOW_SHARE_UI", e.getMessage());
            return false;
        }
    }

    /**
     * Custom platforms take precedence; if they resolve to an empty list, the default list for the
     * request is used. Any exception is reported and null is returned, so callers must test for
     * empty.
     */
    public static List<ISharePlatform> getPlatformList(ShareRequest request) {
        List<ISharePlatform> platformList = null;
        try {
            request.getShareInfo().getMediaType();
            if (!ShareUtils.isEmpty(request.getCustomPlatformList())) {
                platformList = SharePlatformManager.getInstance().getCustomPlatforms(request.getCustomPlatformList(), request);
            }
            if (ShareUtils.isEmpty(platformList)) {
                platformList = SharePlatformManager.getInstance().getPlatforms(request);
            }

            //handle excluded platform
            if (!ShareUtils.isEmpty(platformList) && !ShareUtils.isEmpty(request.getExcludedPlatformList())) {
                // After a removal j is decremented so the element that shifted into slot j is
                // checked too: excluding B from [A, B, B] removes at j=1 twice, leaving [A].
                for (int i=0; i<request.getExcludedPlatformList().size(); i++) {
                    ShareRequest.SHARE_PLATFORM type = request.getExcludedPlatformList().get(i);
                    for (int j=0; j<platformList.size(); j++) {
                        if (type == platformList.get(j).getPlatformType()) {
                            platformList.remove(j);
                            j--;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ShareTracker.reportError(null, "GET_PLATFORMLIST", "FATAL ERROR: get platform list failed!");
        }
        return platformList;
    }

    /**
     * Returns true only if the share ran now. false means it is waiting for a permission or for
     * blocking tasks, or failed. platform is stored first because needsStorage and
     * isExternalStorageRequired read the field.
     */
    private boolean dispatchShare(final ShareRequest request, final ISharePlatform platform) {
        this.platform = platform;
        // A platform that needs no stored image should not wait for the image load, so that task
        // and its block entry are dropped.
        if (!needsStorage()) {
            cancelImageTask();
        }

        if (ShareConfig.getInstance().isShortLinkEnabled()) {
            // The build processor is started only if no task with id 1 is already registered, so
            // repeated picks do not start it twice.
            if (blockTaskIdList.get(1) == null) {
                buildProcessor.changePlatform(this.platform);
                runProcessor(buildProcessor, currentRequest);
            }
        }

        // The runtime write-storage check applies only below Android 11 (API 30).
        if (isExternalStorageRequired() && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            int result = ContextCompat.checkSelfPermission(currentRequest.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                // The share resumes from SharePermissionCallback, which receives this presenter,
                // the request, the platform and the context.
                waitingPermission = true;
                Context context = request.getContext();
                if (context instanceof Activity) {
                    try {
                        LazadaPermissionHelper lazadaPermissionHelper = LazadaPermissionHelper.of((Activity) context);
                        lazadaPermissionHelper.requestPermission(PermissionType.WRITE_STORAGE);
                        lazadaPermissionHelper.setResultCallback(
                            new SharePermissionCallback(SharePresenter.this, request, platform, context));
                    } catch (Exception exception) {
                        if (listener != null) {
                            listener
                                .onError(platform.getPlatformType(), exception);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener
                            .onError(platform.getPlatformType(), new RuntimeException("get permission  error ,context not instanceof Activity"));
                    }
                }
                return false;
            }
        }

        // Blocking tasks are still running, so the share is left to onProcessFinished with
        // this.platform.
        if (!blockTaskIdList.isEmpty()) {
            showBlockDialog(request);
            return false;
        }
        return doShare(request, platform);
    }

    /**
     * Removes the finished task, then shares once no blocking task remains. A finished build
     * processor can change which image work is needed for the chosen platform, so image loading is
     * re-evaluated and the blocking dialog is reshown if other tasks are still pending.
     */
    @Override
    public final void onProcessFinished(ShareProcessor processor, Boolean success) {

        blockTaskIdList.remove(processor.getTaskId());
        if (processor instanceof BuildShareProcessor) {
            // A download platform waiting for the storage permission must not load or share here;
            // the id is already removed, but no share is attempted.
            if (this.platform instanceof DownloadSharePlatform && waitingPermission) {
                return;
            }
            if (needsStorage()) {
                prepareImage();
            } else {
                cancelImageTask();
            }

            if (!blockTaskIdList.isEmpty()) {
                Dialog dialog = ShareDialogManager.getInstance().getDialog();
                if (dialog == null || !dialog.isShowing()) {
                    showBlockDialog(currentRequest);
                }
            }
        }

        if (blockTaskIdList.isEmpty()) {
            if (this.platform != null && currentRequest != null
                    && !(this.platform instanceof DownloadSharePlatform && waitingPermission)) {
                doShare(currentRequest, this.platform);
                // Clearing the platform means later processor completions find no platform and do
                // not share a second time.
                this.platform = null;
            }
        }
    }

    /**
     * Any visible dialog is dismissed before a new one is created, so only one blocking dialog is
     * on screen. Cancelling it goes to DialogCancelListener with this presenter. Errors while
     * creating or showing are swallowed, and the share stays pending.
     */
    final void showBlockDialog(ShareRequest request) {
        ShareDialogManager manager = ShareDialogManager.getInstance();
        Context context = request.getContext();
        DialogCancelListener cancelListener = new DialogCancelListener(SharePresenter.this);
        try {
            Dialog dialog = manager.getDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Dialog blockDialog = manager.createDialog(context);
            blockDialog.setOnCancelListener(cancelListener);
            blockDialog.show();
        } catch (Exception e) {}
    }

    /**
     * Runs from show's config callback. With no config bean the default panel is shown unless one
     * is already visible. With channels, the parsed list is cached per biz code when non-empty,
     * filtered for the request and shown if no panel is up. With no channels the cache for the biz
     * code is cleared and the default panel is used. For any non-null bean the panel data is
     * applied, with a null platform list in the no-channel case.
     */
    static void onConfigLoaded(SharePresenter presenter, ShareConfigProcessor configProcessor) {

        PanelConfigBean configBean = configProcessor.getShareConfigBean();
        List<ISharePlatform> platformList = null;
        if (configBean == null) {
            if (!presenter.panel.isShareViewShowing()) {
                presenter.showDefaultPlatform(presenter.currentRequest);
            }
        } else {
            if (!ShareUtils.isEmpty(configBean.availableChannels)) {
                ArrayList<ISharePlatform> list = SharePlatformManager.getInstance().parseChannels(configBean.availableChannels);
                if (!list.isEmpty()) {
                    SharePlatformManager.getInstance().saveBizPlatforms(presenter.currentRequest.getBizCode(), list);
                }
                platformList = SharePlatformManager.getInstance().filterPlatforms(list, presenter.currentRequest);
                if (!presenter.panel.isShareViewShowing()) {
                    presenter.panel.showShare(presenter.currentRequest, platformList, presenter);
                }
            } else {
                SharePlatformManager.getInstance().saveBizPlatforms(presenter.currentRequest.getBizCode(), null);
                if (!presenter.panel.isShareViewShowing()) {
                    presenter.showDefaultPlatform(presenter.currentRequest);
                }
            }
            presenter.panel.applyPanelData(presenter.currentRequest.getContext(), configBean, platformList);
        }
    }

    /**
     * The id is registered before process runs, so a processor that finishes synchronously removes
     * an id that is already there instead of leaving a stale entry.
     */
    private void runProcessor(ShareProcessor processor, ShareRequest request) {
        if (processor != null) {
            if (processor.isBlock()) {
                blockTaskIdList.put(processor.getTaskId(), processor);
            }
            processor.process(request, this);
        }
    }

    /**
     * Removing the id can let a deferred share proceed on the next onProcessFinished.
     */
    private void cancelImageTask() {
        if (imageProcessor != null) {
            imageProcessor.cancelLoad();
            blockTaskIdList.remove(imageProcessor.getTaskId());
        }
    }

    //是否需要保存下载到外部存储
    private boolean isExternalStorageRequired() {
        // Requires this.platform and currentRequest to be set; true only if EXTERNAL_STORAGE is
        // among the storage types for the media type.
        StorageType[] types = platform.getStorageTypes(currentRequest.getShareInfo().getMediaType());
        if (types != null && types.length > 0) {
            for (StorageType type : types) {
                if (StorageType.EXTERNAL_STORAGE.equals(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the chosen platform needs the image stored internally or externally for this media
     * type; null types count as false.
     */
    private boolean needsStorage() {
        StorageType[] types = platform.getStorageTypes(currentRequest.getShareInfo().getMediaType());
        if (types != null) {
            for (StorageType type : types) {
                if (StorageType.INNER_STORAGE.equals(type) || StorageType.EXTERNAL_STORAGE.equals(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true if the platform was called. Exceptions are reported with the platform type, or
     * UNDEFINED when platform is null, and give false. For external storage the local image URI is
     * cleared and the download path set, so the image is written to the shared download folder.
     */
    final boolean doShare(final ShareRequest request, final ISharePlatform platform) {
        try {
            //if saving to external storage, reset the local image and use the download path
            if (isExternalStorageRequired()) {
                MediaImage image = currentRequest.getShareInfo().image;
                if (image != null) {
                    image.setLocalImageUri(null);
                    image.setDownloadDir(ShareApiManager.getInstance().getDownloadPath());
                }
            }
            ShareDialogManager manager = ShareDialogManager.getInstance();
            // The blocking dialog is closed before sharing, whether or not it was shown.
            manager.dismiss();
            // Non-download platforms close the panel after 500 ms; the download platform leaves it
            // open. The close is scheduled before the checks below, so it runs even if they fail.
            if (ShareRequest.SHARE_PLATFORM.DOWNLOAD != platform.getPlatformType()) {
                //delay close the panel
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SharePresenter.this.panel != null) {
                            SharePresenter.this.panel.closeShareView();
                        }
                    }
                }, 500);
            }

            if (request == null) {
                throw new NullPointerException("suspend to share the ShareRequest is null! ");
            }
            if (request.getContext() == null) {
                throw new NullPointerException("suspend to share the Context is null! ");
            }
            // A destroyed activity is rejected here; checkRequest itself only tests isFinishing.
            if (request.getContext() instanceof Activity && ((Activity) currentRequest.getContext()).isDestroyed()) {
                throw new IllegalStateException("suspend to share the context is invalid! ");
            }
            checkRequest(request);
            // The platform receives the reporter, not the raw share listener, so success, error
            // and cancel are reported through it.
            platform.share(currentRequest.getContext(), currentRequest.getShareInfo(), listener);
            return true;
        } catch (Exception e) {

            ShareTracker.reportError(platform != null? (""+platform.getPlatformType().getValue()): (""+ShareRequest.SHARE_PLATFORM.UNDEFINED.getValue()), "SHARING_CHECK", e.getMessage());
            return false;
        }
    }

    /**
     * A banner from the request's panel config wins over one from the loaded config bean.
     * Navigation starts only when the banner has a non-blank action URL. All exceptions are
     * swallowed, including a null currentRequest.
     */
    @Override
    public final void onBannerClick() {
        try {
            ShareBannerInfo bannerInfo = null;
            if (currentRequest.getPanelConfig() != null) {
                bannerInfo = currentRequest.getPanelConfig().bannerInfo;
            }
            if (bannerInfo == null) {
                PanelConfigBean configBean = configProcessor.getShareConfigBean();
                if (configBean != null) {
                    bannerInfo = configBean.shareBannerInfo;
                }
            }

            if (bannerInfo != null) {
                ShareTracker.trackBannerClick(bannerInfo.activityId);
                if (configProcessor != null && !ShareUtils.isBlank(bannerInfo.actionUrl)) {
                    Context context = currentRequest.getContext();
                    UriBuilder uriBuilder = UriBuilder.create();
                    uriBuilder.setFromString(bannerInfo.actionUrl);
                    Dragon.fromRequest(context, uriBuilder).start();
                }
            }
        } catch (Exception e) {}
    }

    @Override
    public final void onPlatformSelected(int index, ISharePlatform platform) {
        if (currentRequest != null && platform != null) {
            // One-click platforms are remembered per biz code and the one-click view is refreshed
            // before the share is dispatched.
            if (platform.isOneClickShare()) {
                ShareApiManager.getInstance().saveLastSharePlatform(currentRequest.getBizCode(), platform);
                ShareApiManager.getInstance().refreshOneClickShareDxView(currentRequest.getContext());
            }
            ShareTracker.trackShareClick(index, platform.getPlatformType().getValue(), currentRequest.getShareInfo());
            dispatchShare(currentRequest, platform);
        } else {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("SHARE_SDK", "OnPlatformSelected error, currentRequest is null or platform is null");
            ShareTracker.reportError(null, "UI_INTERACTIVE", "OnPlatformSelected error currentRequest is null: "+currentRequest+" or platform is null: "+platform);
        }
    }

    @Override
    public final void onPanelClosed(boolean isCopy) {
        if (listener != null) {
            listener.onCancel(null);
        }
    }

    /**
     * Shares to the given platform without a panel. platform must be non-null: it is dereferenced
     * for tracking outside any try. The fixed index 99 is passed in place of a panel position.
     */
    public final boolean share3(final ShareRequest request, final ISharePlatform platform) {
        Objects.toString(request);
        if (!prepareShare(request)) {
            return false;
        }

        ShareTracker.trackShareClick(99, platform.getPlatformType().getValue(), currentRequest.getShareInfo());
        return dispatchShare(request, platform);
    }

    public final void dismissPanel() {
        if (panel != null && panel.isShareViewShowing()) {
            panel.closeShareView();
        }
    }

    /**
     * Logs each time it answers true.
     */
    public final boolean isPanelShowing() {
        if (panel != null && panel.isShareViewShowing()) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("SHARE_SDK", "the share panel has been show, return true");
            return true;
        }
        return false;
    }

    /**
     * A non-empty media list is always handed to the multi-image processor. For the single image,
     * a platform needing external storage redirects the download, and the download platform
     * returns early without loading in-app. An existing load is reused only when its URL matches
     * and no external storage is needed. For example, loading URL X before a platform is chosen
     * and then picking an external-storage platform cancels X's load and starts it again into the
     * download directory.
     */
    public final void prepareImage() {

        if (currentRequest.getShareInfo().getMediaList() != null && !currentRequest.getShareInfo().getMediaList().isEmpty()) {
            runProcessor(mediaListProcessor, currentRequest);
        }

        if (currentRequest.getShareInfo().image == null) {
            return;
        }

        if (platform != null) {
            //if saving to external storage, reset the local image and use the download path
            if (isExternalStorageRequired() &&  currentRequest != null) {
                MediaImage image = currentRequest.getShareInfo().image;
                if (image != null) {
                    image.setLocalImageUri(null);
                    image.setDownloadDir(ShareApiManager.getInstance().getDownloadPath());
                }
            }

            if (ShareRequest.SHARE_PLATFORM.DOWNLOAD.equals(platform.getPlatformType())) {
                return;
            }
        }
        if (imageProcessor.getImage2() != null) {
            if (!ShareUtils.isEqual(imageProcessor.getImage2().getImageUrl(), currentRequest.getShareInfo().image.getImageUrl())
                    || (platform != null && isExternalStorageRequired())) {
                cancelImageTask();
            } else {
                return;
            }
        }
        runProcessor(imageProcessor, currentRequest);
    }

    /**
     * Returns true once the panel is shown or scheduled; false if prepareShare fails or anything
     * throws, with the error sent to the listener and reported.
     */
    public final boolean show(final ShareRequest request) {
        try {
            Objects.toString(request);
            if (!prepareShare(request)) {
                return false;
            }

            if (ShareConfig.getInstance().isShortLinkEnabled()) {
                // The config loads asynchronously. Its callback clears every pending mainHandler
                // post, including a delayed panel close from doShare, before applying the config.
                configProcessor.process(request, new ShareProcessor.ProcessorListener<Boolean>() {
                    @Override
                    public void onProcessFinished(ShareProcessor processor, Boolean result) {
                        mainHandler.removeCallbacksAndMessages(null);
                        onConfigLoaded(SharePresenter.this, (ShareConfigProcessor)processor);
                    }
                });
            }

            // Platforms cached for this biz code by an earlier config load are shown immediately;
            // otherwise the default list is shown after a delay.
            ArrayList<ISharePlatform> platforms = SharePlatformManager.getInstance().getBizPlatforms(request.getBizCode());
            if (!ShareUtils.isEmpty(platforms)) {
                List<ISharePlatform> list = SharePlatformManager.getInstance().filterPlatforms(platforms, request);
                panel.showShare(request, list, SharePresenter.this);
            } else {
                delayedShowTask = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showDefaultPlatform(request);
                        } catch (Exception e) {
                            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("SHARE_SDK", "showDefaultPlatform delay with unexpect error", e);
                        }
                    }
                };
                // When the literal comparison holds, the default panel is posted 500 ms later,
                // which leaves time for the config callback to cancel it and show configured
                // platforms. Otherwise it is shown at once.
                if (ShareUtils.isEqual("lazada", "lazada")) {
                    mainHandler.postDelayed(delayedShowTask, 500);
                } else {
                    showDefaultPlatform(request);
                }
            }
            return true;
        } catch (Exception e) {
            if (listener != null) listener.onError(null, e);
            ShareTracker.reportError(null, "SHOW_SHARE_UI", e.getMessage());
            return false;
        }
    }
}
