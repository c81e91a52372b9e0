/*
 * Describes a QR-code entry for the share panel that needs no installed app, accepts image and web
 * media, asks for them as URIs and exposes no sub-channels or target package. share does no
 * transfer work of its own: it only tells the listener the share succeeded.
 */
package com.zalnotra.android.share.platform.qrcode;

import android.content.Context;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.StorageType;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.BasicSharePlatform;
import com.zalnotra.android.share.platform.PlatformSubChannel;
import com.zaldelio.android.R;

public class QRcodeSharePlatform extends BasicSharePlatform {
    @Override
    public final boolean isInstallRequired() {
        return false;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB};
    }

    @Override
    public final StorageType[] getStorageTypes(AbsMedia.SHARE_MEDIA_TYPE mediaType) {
        return new StorageType[]{StorageType.URI};
    }

    @Override
    public String getIconLink() {
        return "https://img.mrvcdn.com/g/tps/imgextra/i3/O1CN01Qp4VqH253JJ7iMDpX_!!6000000007470-2-tps-192-192.png";
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_qrcode;
    }

    @Override
    public PlatformSubChannel[] getSubChannel() {
        // Returns null rather than an empty array, so code reading sub-channels must handle null.
        return null;
    }

    @Override
    public void setSubChannel(PlatformSubChannel subChannel) {

    }

    @Override
    public String getPlatformPackage() {
        // Null because no external app package is targeted.
        return null;
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.QR_CODE;
    }

    @Override
    public final void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {
        if (shareListener != null) {
            shareListener.onSuccess(getPlatformType());
        }
    }
}
