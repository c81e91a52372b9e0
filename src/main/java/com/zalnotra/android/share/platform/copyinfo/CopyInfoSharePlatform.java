/*
 * Share target that copies a text block built from the share content to the clipboard and confirms
 * it with a toast. It supports only web media, has no sub-channels, needs no installed app and
 * asks for URI storage. share sends one result to the listener when one is given: onSuccess after
 * the copy and toast, or onError with a Throwable when the content is null or the copy throws.
 */
package com.zalnotra.android.share.platform.copyinfo;

import android.content.Context;

import android.widget.Toast;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.StorageType;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.platform.PlatformSubChannel;
import com.zalnotra.android.share.utils.ClipboardHelper;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zaldelio.android.R;

public class CopyInfoSharePlatform extends AbsSchemeSharePlatform {
    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB
        };
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_copyinfo;
    }

    @Override
    public String getIconLink() {
        return "https://img.mrvcdn.com/g/tps/imgextra/i1/O1CN01e85Yx01pYsqecDGtB_!!6000000005373-2-tps-96-96.png";
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.COPY_INFO;
    }

    @Override
    public PlatformSubChannel[] getSubChannel() {
        // Null means there are no sub-channels, and setSubChannel below accepts one and ignores
        // it.
        return null;
    }

    @Override
    public void setSubChannel(PlatformSubChannel subChannel) {

    }

    @Override
    public String getPlatformPackage() {
        return null;
    }

    @Override
    public final void share(Context context, ShareInfo shareContent, IShareListener shareListener) {
        // A null ShareInfo is rejected before buildShareText runs, so the listener gets onError
        // and no toast appears.
        if (shareContent == null){
            if (shareListener!=null){
                shareListener.onError(getPlatformType(),new Throwable("Copy info failed, the share content is null"));
            }
            return;
        }
        try {
            // The text comes from the inherited buildShareText; if it or the clipboard write
            // throws, the toast and onSuccess are skipped and the catch reports onError.
            ClipboardHelper.copy(buildShareText(shareContent));
            LazToast.makeText(context, R.string.laz_share_toast_copyinfo_success, Toast.LENGTH_LONG).show();
            if (shareListener!=null){
                shareListener.onSuccess(getPlatformType());
            }
        } catch (Exception e) {
            if (shareListener!=null){
                shareListener.onError(getPlatformType(),new Throwable("Copy link failed, the share content is null"));
            }
        }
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
