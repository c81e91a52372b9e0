/*
 * Share platform entry for posting text, images or web links to a Facebook Page. share records the
 * listener and share info, then takes one of two paths. If the current token holds every listed
 * permission, it hands off straight to an FbPageSharer. Otherwise it registers this object on the
 * event bus and launches the share activity, so that activity results forwarded as
 * ShareActivityResult events reach the CallbackManager. finishWithSuccess and finishWithError end
 * a share the same way: notify the listener, dismiss any page panel on the share info, log out,
 * unregister from the bus and null the per-share fields.
 */
package com.zalnotra.android.share.platform.fbpage;

import android.app.Activity;
import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.StorageType;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.core.ShareActivityResult;
import com.zalnotra.android.share.core.ShareAdapterUtility;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.ClipboardHelper;
import com.zalnotra.android.share.utils.ShareUtils;
import com.zalnotra.core.eventbus.EventBusProvider;
import com.zaldelio.android.R;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public final  class FacebookPagePlatform extends AbsSchemeSharePlatform{

    /**
     * share skips the activity path only if every one of these is in the token's granted set. The
     * list is raw, so each entry is compared as an Object.
     */
    private List permissions = Arrays.asList("public_profile", "manage_pages", "publish_pages", "pages_show_list");

    /**
     * Created only on the path that launches the share activity; while it is null,
     * onEventMainThread does nothing.
     */
    private CallbackManager callbackManager;

    /**
     * These three hold the current share's state: each share call overwrites them and either
     * finish method sets them back to null.
     */
    private  IShareListener listener;
    private  ShareInfo shareInfo;
    private  FbPageSharer sharer;


    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.FACEBOOK_PAGE;
    }

    @Override
    public StorageType[] getStorageTypes(AbsMedia.SHARE_MEDIA_TYPE media_type) {
        // Media is requested in external storage whatever media type is asked for.
        return new StorageType[]{
                StorageType.EXTERNAL_STORAGE
        };
    }

    @Override
    public String getIconLink() {
        return "https://img.mrvcdn.com/g/tps/imgextra/i4/O1CN01FzshdP1Wy5rF9VuWE_!!6000000002856-2-tps-100-100.png";
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_fb_page;
    }


    @Override
    public String getPlatformPackage() {
        return "com.facebook.katana";
    }

    @Override
    public boolean shouldSkipPreview() {
        return false;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB
        };
    }

    @Override
    public void share(Context activity, ShareInfo shareInfo, IShareListener listener) {
        try {
            this.listener = listener;
            this.shareInfo = shareInfo;
            this.sharer = new FbPageSharer();


            LoginManager.getInstance().logOut();


            boolean loggedIn = false;
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // A token counts only if it exists and has not expired. A null token skips the
            // permission check and leads to the activity path.
            boolean isLoggedIn = accessToken != null && !accessToken.isExpired();

            if (isLoggedIn) {
                Set<String> tokenPermissions = AccessToken.getCurrentAccessToken().getPermissions();
                loggedIn = true;
                // the token must hold every required permission
                for (Object permission : permissions){
                    // Example: a token granting public_profile and pages_show_list but not
                    // manage_pages stops the loop at manage_pages, leaving loggedIn false.
                    if (!tokenPermissions.contains(permission)){
                        loggedIn = false;
                        break;
                    }
                }

            }

            if (loggedIn) {
                // If the context is not an Activity on this path, nothing is shared and the
                // listener is never called.
                if (activity instanceof Activity) {
                    String link = getShareText(this.shareInfo);
                    ClipboardHelper.copy(link);
                    // The share text doubles as operation text only when none was given, so a
                    // caller's own text is kept.
                    if (ShareUtils.isEmpty(this.shareInfo.getOperationText())){
                        this.shareInfo.setOperationText(link);
                    }

                    // The publish listener routes the end of the publish back into
                    // finishWithSuccess or finishWithError.
                    sharer.share((Activity) activity, this.shareInfo, new FacebookPublishListener(this));
                }
            } else {
                 callbackManager = CallbackManager.Factory.create();
                final SoftReference<Context> activityReference = new SoftReference<>(activity);
                try {
                    // Unregistering before registering keeps a repeated share from registering
                    // this object twice. Failures of either call are ignored.
                    EventBusProvider.getEventBus().unregister(this);
                } catch (Exception e) {
                }

                try {
                    EventBusProvider.getEventBus().register(this);
                } catch (Exception e) {
                }

                ShareAdapterUtility.launchShareActivity(activity, this);
            }
        } catch (Exception e) {
            // Any exception above is wrapped in a new Throwable and reported for FACEBOOK_PAGE.
            // This path does no cleanup.
            if (listener != null) {
                listener.onError(ShareRequest.SHARE_PLATFORM.FACEBOOK_PAGE, new Throwable(e));
            }

        }
    }


    /**
     * Reads platform.shareInfo, so it must run while a share is in progress; after either finish
     * method that field is null.
     */
    static void finishWithError(FacebookPagePlatform platform, Throwable e){
        if (platform.listener != null){
            platform.listener.onError(ShareRequest.SHARE_PLATFORM.FACEBOOK_PAGE, e);
        }
        if (platform.shareInfo.fbPagePanel != null){
            platform.shareInfo.fbPagePanel.dismiss();
        }
        LoginManager.getInstance().logOut();
        try {
            EventBusProvider.getEventBus().unregister(platform);
        } catch (Exception e1) {
        }

        //clean
        platform.listener = null;
        platform.sharer = null;
        platform.shareInfo = null;
        platform.callbackManager = null;

    }
    static void finishWithSuccess(FacebookPagePlatform platform){
        if (platform.listener != null){
            platform.listener.onSuccess(ShareRequest.SHARE_PLATFORM.FACEBOOK_PAGE);
        }
        if (platform.shareInfo.fbPagePanel != null){
            platform.shareInfo.fbPagePanel.dismiss();
        }
        LoginManager.getInstance().logOut();
        try {
            EventBusProvider.getEventBus().unregister(platform);
        } catch (Exception e1) {
        }

        //clean
        platform.listener = null;
        platform.sharer = null;
        platform.shareInfo = null;
        platform.callbackManager = null;


    }

    /**
     * Event-bus handler for activity results. It has an effect only after share took the activity
     * path and created callbackManager, and exceptions thrown there are dropped.
     */
    public void onEventMainThread(ShareActivityResult event) {
        try {
            if (callbackManager != null) {
                callbackManager.onActivityResult(event.requestCode, event.resultCode, event.intent);
            }
        }catch (Exception e){
            //ignore
        }
    }


}
