/*
 * Share target that puts only the share URL on the system clipboard as plain text, then shows a
 * success toast and tells the listener. Unlike the copy-info target, it writes through the
 * ClipboardManager of the global application object directly instead of a helper, and it rejects
 * content without a URL up front. It supports only web media, needs no installed app and asks for
 * URI storage.
 */
package com.zalnotra.android.share.platform.copylink;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import android.widget.Toast;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.StorageType;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.BasicSharePlatform;
import com.zalnotra.android.share.platform.PlatformSubChannel;
import com.zalnotra.android.share.utils.ShareUtils;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zaldelio.android.R;

public class CopyLinkSharePlatform extends BasicSharePlatform {
    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB
        };
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_copylink;
    }

    @Override
    public String getIconLink() {
        return "https://img.mrvcdn.com/g/tps/imgextra/i3/O1CN01WH0sJd1YS9YcK4P98_!!6000000003057-2-tps-96-96.png";
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.COPY_LINK;
    }

    @Override
    public PlatformSubChannel[] getSubChannel() {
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
    public final void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {
        // A null ShareInfo or an empty URL ends the call with onError before any clipboard access,
        // and no toast is shown on this path.
        if (shareInfo == null || ShareUtils.isEmpty(shareInfo.getUrl())) {
            if (shareListener != null) {
                shareListener.onError(getPlatformType(), new Throwable("Copy link failed, the share content is null"));
            }
            return;
        }
        try {
            String url = shareInfo.getUrl();
            // A null application is only logged here; the getSystemService call on the next line
            // then throws, and the catch reports onError without a toast.
            if (LazGlobal.application == null) {
                AppLogger.e("SHARE_SDK", "FATAL: the LazGlobal.application is null!");
            }
            // The clipboard service is fetched from the global application, not from the passed
            // context, so the write does not depend on which Context the caller supplies.
            ClipboardManager cmb = (ClipboardManager) LazGlobal.application.getSystemService(Context.CLIPBOARD_SERVICE);
            // The first argument is the clip label; the clip text is exactly the URL string, with
            // no extra share text added.
            ClipData clipData = ClipData.newPlainText("lazada-share", url);
            cmb.setPrimaryClip(clipData);
            LazToast.makeText(context, R.string.laz_share_toast_copylink_success, Toast.LENGTH_LONG).show();
            if (shareListener != null) {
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
