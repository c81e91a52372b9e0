/*
 * Share target that opens an in-app screen instead of an external app. It takes the URL carried by
 * the share's Action, rebuilds it as a URI and hands it to Dragon to start. Success or failure
 * goes back to the listener, and a toast is shown only when the Action or its URL is missing. It
 * accepts web, image and text media, needs no installed app and asks for URI storage.
 */
package com.zalnotra.android.share.platform.contact;

import android.content.Context;
import android.net.Uri;

import android.widget.Toast;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.StorageType;
import com.zalnotra.android.share.api.vo.Action;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.ShareUtils;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

public final class ContactSharePlatform extends AbsSchemeSharePlatform {
    @Override
    public final AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT
        };
    }

    @Override
    public final int getName() {
        return R.string.laz_share_platform_copyinfo;
    }

    @Override
    public final String getIconLink() {
        return "https://img.mrvcdn.com/g/tps/imgextra/i1/O1CN01e85Yx01pYsqecDGtB_!!6000000005373-2-tps-96-96.png";
    }

    @Override
    public final ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.IN_APP_USER;
    }

    @Override
    public final String getPlatformPackage() {
        // No package is returned because sharing never leaves this app, and requiresPlatformApp
        // reports false for the same setup.
        return null;
    }

    @Override
    public final void share(Context context, ShareInfo shareContent, IShareListener shareListener) {
        Action action = shareContent.getAction();
        // Both a non-null Action and a non-empty URL are required; otherwise control falls through
        // to the error report and failure toast below.
        if (action != null && !ShareUtils.isEmpty(action.getUrl())) {
            try {
                UriBuilder uriBuilder = UriBuilder.create();
                // Parsing and starting run inside the try, so any exception from the URI or the
                // navigation start becomes an onError call instead of escaping share.
                uriBuilder.setFromUri(Uri.parse(action.getUrl()));
                Dragon.fromRequest(context, uriBuilder).start();
                shareListener.onSuccess(ShareRequest.SHARE_PLATFORM.IN_APP_USER);
            } catch (Exception e) {
                if (shareListener != null) {
                    shareListener.onError(getPlatformType(), e);
                }
            }
            // Returning here keeps the failure toast for the missing-action case only.
            return;
        }
        if (shareListener != null) {
            shareListener.onError(getPlatformType(), new Exception("share contact  failed, the share action is null"));
        }
        LazToast.makeText(context, R.string.laz_share_friend_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public final boolean requiresPlatformApp() {
        return false;
    }

    @Override
    public final StorageType[] getStorageTypes(AbsMedia.SHARE_MEDIA_TYPE currentShareType) {
        return new StorageType[]{StorageType.URI};
    }
}
