/*
 * Builds a share request through chained setters that fill a ShareInfo (title, subject, web url,
 * images, extras) and a SharePanelConfig, then hands itself to a SharePresenter from
 * ShareApiManager, keyed by the context's toString(). The context is held only weakly, so share()
 * and shareToPlatform() return false once it has been collected. share() opens the panel, or
 * returns true at once if the current presenter already shows one, while shareToPlatform() goes
 * straight to one platform. shareWay records which of the two paths was taken. Downgrade extras
 * are encoded into the web url whenever a web url is set or the extras are added after one, so the
 * order of withWeb and withDowngradeParams does not matter.
 */
package com.zalnotra.android.share.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.share.analytics.ShareTracker;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.media.MediaWeb;
import com.zalnotra.android.share.api.vo.ShareBannerInfo;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.api.vo.ShareInfoResponse;
import com.zalnotra.android.share.api.vo.SharePanelConfig;
import com.zalnotra.android.share.core.SharePresenter;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.platform.SharePlatformManager;
import com.zalnotra.android.share.platform.fbpage.IFBPagePanel;
import com.zalnotra.android.share.ui.ISharePanel;
import com.zalnotra.android.share.utils.ShareUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Share Api: define request object
 */
public class ShareRequest {
    /**
     * share source id
     */
    public enum SHARE_SOURCE_ID {
        /**
         * Each value becomes the biz code through the constructor or withSourceId. Differently
         * cased constants are distinct and carry different numbers, e.g. CAMPAIGN is 1000 while
         * Campaign is 2700.
         */
        PDP(100), STORE(200), COLLECTION(300), SHOP_STREET(400), GROUP_BY(500), INTERACTION(600),
        SLASH_IT(700), LIVE(800), FACE_TIME(900), CAMPAIGN(1000),
        VIDEO(1100), SEARCH(1200), Member(1300), Product(1600), Store(1700),
        BeShopOwner(1900), BeFollower(2000),
        Campaign(2700), Store_Header(7900), TEST(1);

        private int mValue;

        SHARE_SOURCE_ID(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Yields for example "PDP value: 100".
         */
        public String toString() {
            return super.toString() + " value: " + getValue();
        }
    }

    /**
     * share platforms
     */
    public enum SHARE_PLATFORM {
        /**
         * These numbers, not the ordinals, are what getInstalledPlatformIds reports; the sequence
         * has gaps (no 6, and jumps to 100 and 200).
         */
        UNDEFINED(0),
        FACEBOOK(1), LINE(2), WHATSAPP(3), INSTAGRAM(4),MESSENGER(5),TWITTER(7), WECHAT(8), TELEGRAM(9), ZALO(10),
        VIBER(11), GOOGLE(12), PINTEREST(13), TUMBLR(14), FACEBOOK_LITE(15),FACEBOOK_GROUP(16),FACEBOOK_MARKETPLACE(17),
        FACEBOOK_PAGE(18), SNAPCHAT(19),GOOGLE_MESSENGER(20),MESSENGER_LITE(21),
        COPY_LINK(100), SMS(101), BIG_PICTURE(102),COPY_INFO(103), DOWNLOAD(104), IN_APP_USER(105), QR_CODE(106),
        SYSTEM(200);

        private int mValue;

        SHARE_PLATFORM(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Looks up a platform by name, ignoring case; unknown names give UNDEFINED.
         */
        public static SHARE_PLATFORM of( @NonNull String platform){
            // Upper-casing lets "whatsapp" match WHATSAPP. The Throwable catch turns both an
            // unknown name (IllegalArgumentException) and a null argument (NullPointerException)
            // into UNDEFINED.
            try{
                return SHARE_PLATFORM.valueOf(platform.toUpperCase());
            }catch (final Throwable e){
            }
            return UNDEFINED;
        }
    }

    /**
     * Set through withSharePanel; stays null unless a caller supplies a panel.
     */
    public ISharePanel sharePanel;
    private SHARE_SOURCE_ID shareSourceId;
    private int bizCode;
    private ShareInfo shareInfo;
    /**
     * This initial object is replaced again in init.
     */
    private SharePanelConfig panelConfig = new SharePanelConfig();
    private IShareListener shareListener;
    /**
     * Stays null until withPlatformList gets a non-empty array; Arrays.asList gives a fixed-size
     * list backed by that array.
     */
    public List<SHARE_PLATFORM> customPlatformList;
    public List<SHARE_PLATFORM> excludedPlatformList;

    /**
     * "0" after share(), "1" after shareToPlatform(), null before either is called.
     */
    private String shareWay;

    private String activityId;
    private ShareInfoResponse shareInfoResponse;

    public ShareRequest(Context context) {
        init(context);
    }

    public ShareRequest(Context context, int bizCode) {
        withBizCode(bizCode);
        init(context);
    }

    public ShareRequest(Context context, SHARE_SOURCE_ID sourceId) {
        shareSourceId = sourceId;
        withBizCode(shareSourceId.getValue());
        init(context);
    }

    /**
     * Appends the downgrade parameters held in the extras (aMinVersion, iMinVersion, defaultUrl)
     * to the web url.
     */
    private void appendDowngradeParams() {
        // Without a web media the url is left alone, and the extras wait for a later withWeb.
        if (shareInfo.web == null) return;

        if (shareInfo.getExtra() != null) {
            try {
                // Starts from the current url (empty if none) and appends each present key as
                // "&key=value", URL-encoded in UTF-8, e.g. "u?a=1" with aMinVersion "5" becomes
                // "u?a=1&aMinVersion=5". A null value is written as the text null.
                StringBuffer sb = new StringBuffer(TextUtils.isEmpty(shareInfo.web.mUrl) ? "" : shareInfo.web.mUrl);
                if (shareInfo.getExtra().containsKey("aMinVersion")) {
                    sb.append("&aMinVersion=" + URLEncoder.encode(shareInfo.getExtra().get("aMinVersion") + "", "utf-8"));
                }
                if (shareInfo.getExtra().containsKey("iMinVersion")) {
                    sb.append("&iMinVersion=" + URLEncoder.encode(shareInfo.getExtra().get("iMinVersion") + "", "utf-8"));
                }
                if (shareInfo.getExtra().containsKey("defaultUrl")) {
                    sb.append("&defaultUrl=" + URLEncoder.encode(shareInfo.getExtra().get("defaultUrl") + "", "utf-8"));
                }
                // If encoding throws, the exception is swallowed and the url stays as it was.
                shareInfo.setUrl(sb.toString());
            } catch (Exception e) {

            }
        }

    }

    @Nullable
    private SharePresenter getPresenter() {
        // Presenters are looked up by the context's string form, so requests built on the same
        // context reach the same presenter; null once the context has been collected.
        Context context = getContext();
        if (context == null) {
            return null;
        }
        return ShareApiManager.getInstance().getSharePresenter(context.toString());
    }

    /**
     * The build overloads only forward to the constructors; an Activity is passed on as a Context.
     */
    public static ShareRequest build(@Nullable Activity context) {
        return new ShareRequest(context);
    }

    public static ShareRequest build(@Nullable Activity context, @Nullable SHARE_SOURCE_ID sourceId) {
        return new ShareRequest(context, sourceId);
    }

    public static ShareRequest build(@Nullable Context context) {
        return new ShareRequest(context);
    }

    public static ShareRequest build(@Nullable Context context, @Nullable SHARE_SOURCE_ID sourceId) {
        return new ShareRequest(context, sourceId);
    }

    private void init(Context context) {
        // A weak reference keeps the request from holding an activity alive after it is destroyed.
        contextRef = new WeakReference<>(context);
        shareInfo = new ShareInfo();
        panelConfig = new SharePanelConfig();
        // Tracking happens at the end of construction, with context, shareInfo and panelConfig
        // set, and bizCode or source id set only where the constructor assigned them before init.
        ShareTracker.trackRequest(this);
    }

    public ShareRequest addExtra(String key, Object value) {
        shareInfo.addExtra(key, value);
        return this;
    }

    public String getActivityId() {
        return activityId;
    }

    public List<ISharePlatform> getAvailablePlatformList() {
        if (getPresenter() != null) {
            // The presenter is only checked for existence; the list is computed statically from
            // this request.
            return SharePresenter.getPlatformList(this);
        }
        return null;
    }

    public int getBizCode() {
        return bizCode;
    }

    public Context getContext() {
        if (contextRef != null) {
            return contextRef.get();
        }
        return null;
    }

    public List<SHARE_PLATFORM> getCustomPlatformList() {
        return customPlatformList;
    }

    public List<SHARE_PLATFORM> getExcludedPlatformList() {
        return excludedPlatformList;
    }

    public String getInstalledPlatformIds() {
        List<ISharePlatform> platforms = getAvailablePlatformList();
        // Platform values are joined with commas, e.g. FACEBOOK and WHATSAPP give "1,3"; no
        // platforms give an empty string.
        ArrayList<SHARE_PLATFORM> installedPlatformList = SharePlatformManager.getInstance().getPlatformTypes(platforms);
        StringBuilder sb = new StringBuilder(32);
        for (SHARE_PLATFORM platform : installedPlatformList) {
            if (sb.length() != 0) {
                sb.append(",");
            }
            sb.append(platform.getValue());
        }
        return sb.toString();
    }

    public File getLocalImageFile() {
        MediaImage mediaImage = shareInfo.getImage();
        return mediaImage != null ? mediaImage.getLocalImageFile() : null;
    }

    public SharePanelConfig getPanelConfig() {
        return panelConfig;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public ShareInfoResponse getShareInfoResponse() {
        return shareInfoResponse;
    }

    public IShareListener getShareListener() {
        return shareListener;
    }

    public SHARE_SOURCE_ID getShareSourceId() {
        return this.shareSourceId;
    }

    public String getShareWay() {
        return shareWay;
    }

    // asks the current share presenter, if any, to preload the image
    public void preparedLoadImage() {
        // Does nothing when no presenter is registered for the context.
        SharePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.prepareImage();
        }
    }

    public ShareRequest setBizData(String bizData) {
        shareInfo.addExtra("bizData", bizData);
        return this;
    }

    public ShareRequest setExtra(Map<String, Object> data) {
        shareInfo.setExtra(data);
        return this;
    }

    public void setShareInfoResponse(ShareInfoResponse shareInfoResponse) {
        this.shareInfoResponse = shareInfoResponse;
    }

    public ShareRequest setShareListener(IShareListener listener) {
        shareListener = listener;
        return this;
    }

    /**
     * show up the share panel
     */
    public boolean share() {
        // shareWay is set before any check, so it reads "0" even when false is returned.
        shareWay = "0";
        SharePresenter presenter = getPresenter();
        // An already visible panel counts as success and is not shown a second time.
        if (presenter != null && presenter.isPanelShowing()) {
            AppLogger.log("SHARE_REQUEST", "the share panel has been show, return true");
            return true;
        } else {
            // getContext() may already be cleared through the weak reference, and then no panel
            // is shown and false is returned.
            Context context = getContext();
            if (context == null) {
                return false;
            }
            // Unlike getPresenter, this builds a presenter for the context key rather than only
            // looking one up.
            presenter = ShareApiManager.getInstance().buildSharePresenter(context.toString());
            return presenter.show(this);
        }
    }

    public String toString() {
        return super.toString() + "Context[" + getContext() + "], " + "SHARE_SOURCE_ID[" + shareSourceId + "], "
                + "bizCode[" + bizCode + "], " + "ShareInfo[" + shareInfo + "], " + "PanelConfig[" + panelConfig + "], "
                + "ShareListener[" + shareListener + "], ";
    }

    public ShareRequest withActivityId(String activityId){
        // Null or empty becomes ""; underscores turn into hyphens, e.g. "summer_sale_1" becomes
        // "summer-sale-1".
        this.activityId = TextUtils.isEmpty(activityId)?"": activityId.replaceAll("_", "-");
        return this;
    }

    public ShareRequest withBannerInfo(ShareBannerInfo bannerInfo) {

        // A null banner is ignored and keeps any banner already set.
        if (bannerInfo != null && panelConfig != null) {
            panelConfig.bannerInfo = bannerInfo;
        }
        return this;
    }

    public ShareRequest withBizCode(int bizCode) {
        this.bizCode = bizCode;
        return this;
    }

    public ShareRequest withDowngradeParams(String aMinVersion, String iMinVersion, String defaultUrl) {
        shareInfo.addExtra("aMinVersion", aMinVersion);
        shareInfo.addExtra("iMinVersion", iMinVersion);
        shareInfo.addExtra("defaultUrl", defaultUrl);

        // Applies at once only if a web url is already set; otherwise withWeb appends these extras
        // later.
        if (shareInfo.web != null) {
            appendDowngradeParams();
        }
        return this;
    }

    public ShareRequest withExcludedPlatformList(SHARE_PLATFORM... platforms) {
        // A null or empty array keeps the previous exclusion list.
        if (!ShareUtils.isEmpty(platforms)) {
            excludedPlatformList = Arrays.asList(platforms);
        }
        return this;
    }

    public ShareRequest withFBPagesPanel(IFBPagePanel panel) {
        shareInfo.fbPagePanel = panel;
        return this;
    }

    public ShareRequest withImage(int resId) {
        shareInfo.image = new MediaImage(resId);
        return this;
    }

    public ShareRequest withImage(Bitmap bitmap) {
        shareInfo.image = new MediaImage(bitmap);
        return this;
    }

    public ShareRequest withImage(MediaImage image) {
        shareInfo.image = image;
        return this;
    }

    public ShareRequest withImage(File image) {
        shareInfo.image = new MediaImage(image);
        return this;
    }

    public ShareRequest withImage(String imgUrl) {
        shareInfo.image = new MediaImage(imgUrl);
        return this;
    }

    public ShareRequest withImage(byte[] image) {
        shareInfo.image = new MediaImage(image);
        return this;
    }

    /**
     * Each url becomes its own MediaImage in the same order; a null or empty array changes
     * nothing.
     */
    public ShareRequest withImages(String[] images) {
        if (!ShareUtils.isEmpty(images)) {
            ArrayList<AbsMedia> list = new ArrayList<>();
            for (int i = 0; i < images.length; i++) {
                list.add(new MediaImage(images[i]));
            }
            shareInfo.setMediaList(list);
        }
        return this;
    }

    public ShareRequest withMediaType(AbsMedia.SHARE_MEDIA_TYPE mediaType) {
        shareInfo.setMediaType(mediaType);
        return this;
    }

    public ShareRequest withPanelConfig(SharePanelConfig panelConfig) {
        // A null argument keeps the current config, so withPanelTitle and withPanelSubTitle always
        // have an object to write to.
        if (panelConfig != null) {
            this.panelConfig = panelConfig;
        }
        return this;
    }

    public ShareRequest withPanelSubTitle(String subTitle) {
        // Writes into the current config; a later withPanelConfig replaces that object and drops
        // this value.
        panelConfig.panelSubTitle = subTitle;
        return this;
    }

    public ShareRequest withPanelTitle(String title) {
        panelConfig.panelTitle = title;
        return this;
    }

    /**
     * set custom available sharePlatform list.
     */
    public ShareRequest withPlatformList(SHARE_PLATFORM... platforms) {
        if (!ShareUtils.isEmpty(platforms)) {
            customPlatformList = Arrays.asList(platforms);
        }
        return this;
    }

    public ShareRequest withSPM(String spm) {
        shareInfo.addExtra("fromSPM", spm);
        return this;
    }

    public ShareRequest withSharePanel(ISharePanel panel) {
        sharePanel = panel;
        return this;
    }

    public ShareRequest withSourceId(SHARE_SOURCE_ID sourceId) {
        shareSourceId = sourceId;
        // Overwrites any biz code set earlier with withBizCode.
        withBizCode(shareSourceId.getValue());
        return this;
    }

    public ShareRequest withSubject(String subject) {
        shareInfo.mSubject = subject;
        return this;
    }

    public ShareRequest withTitle(String title) {
        shareInfo.mTitle = title;
        return this;
    }

    public ShareRequest withWeb(MediaWeb web) {
        shareInfo.web = web;
        // Re-applies downgrade extras that were added before the web was set.
        appendDowngradeParams();
        return this;
    }

    public ShareRequest withWeb(String url) {
        shareInfo.setUrl(url);
        // setUrl comes first so appendDowngradeParams appends to the new url.
        appendDowngradeParams();
        return this;
    }

    public ShareRequest withWebThumbsUrl(String url){
        shareInfo.setWebThumbsUrl(url);
        return this;
    }

    /**
     * Assigned in init; get() returns null once the context has been garbage collected.
     */
    private WeakReference<Context> contextRef;

    public boolean shareToPlatform(ISharePlatform iSharePlatform){
        // shareWay is set first, so it reads "1" even when false is returned.
        shareWay = "1";
        // Always builds a presenter and does not check for a panel already showing, unlike
        // share().
        SharePresenter presenter = getContext()==null?null: ShareApiManager.getInstance().buildSharePresenter(getContext().toString());
        if(iSharePlatform!=null && presenter!=null){
            // Returns false when the platform is null or no context is left.
            return presenter.share3(this,iSharePlatform);
        }
        return false;
    }
}
