/*
 * Share target that saves the share image to a local file and then announces that file to the
 * media scanner. share picks one load task from the image sources on the MediaImage in a fixed
 * priority order and passes it a shared callback. The callback decides the outcome by whether the
 * task left a local file on the MediaImage. On success the share text also goes to the clipboard
 * and a toast is shown; on failure a toast is shown and the listener gets onError with a null
 * error. It supports image and web media and asks for external storage.
 */
package com.zalnotra.android.share.platform.download;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import android.widget.Toast;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.media.StorageType;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.core.loader.DefaultNameImageLoadTask;
import com.zalnotra.android.share.core.loader.ImageLoadCallback;
import com.zalnotra.android.share.core.loader.PhenixImageLoadTask;
import com.zalnotra.android.share.core.loader.ResourceImageLoadTask;
import com.zalnotra.android.share.core.loader.ShareImageLoadTask;
import com.zalnotra.android.share.platform.BasicSharePlatform;
import com.zalnotra.android.share.platform.PlatformSubChannel;
import com.zalnotra.android.share.utils.ClipboardHelper;
import com.zalnotra.android.share.utils.ShareUtils;
import com.zalnotra.android.share.view.ISnapshotView;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zaldelio.android.R;

import java.io.File;

public class DownloadSharePlatform extends BasicSharePlatform {
    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB
        };
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_download;
    }

    @Override
    public String getIconLink() {
        return "https://img.mrvcdn.com/g/tps/imgextra/i3/O1CN01Qp4VqH253JJ7iMDpX_!!6000000007470-2-tps-192-192.png";
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.DOWNLOAD;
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
    public final void share(final Context context, final ShareInfo shareInfo, final IShareListener shareListener) {
        // shareInfo must be non-null here, since getImage is called on it directly; a missing
        // image is handled by the branch below.
        final MediaImage mediaImage = shareInfo.getImage();
        if (null == mediaImage) {
            AppLogger.e("DownloadSharePlatform", "DownloadSharePlatform share error ,Media image is null ");
            LazToast.makeText(context, R.string.laz_share_toast_download_failed, Toast.LENGTH_LONG).show();
            if (shareListener != null) {
                shareListener.onError(getPlatformType(), null);
            }
            return;
        }
        // The Boolean result is ignored: success means the task set a local image file on
        // mediaImage, and that file is then passed to the success handler.
        ImageLoadCallback<Boolean> imageLoadCallback = new ImageLoadCallback<Boolean>() {
            @Override
            public final void onResult(Boolean success) {
                if (mediaImage.getLocalImageFile() != null) {
                    handleDownloadSuccess(DownloadSharePlatform.this,context,mediaImage.getLocalImageFile(),shareInfo, shareListener);
                } else {
                    handleDownloadFailure(DownloadSharePlatform.this,context,shareListener);
                }
            }
        };

        //snap shot
        ISnapshotView share2View = mediaImage.getSnapshotView();
        // A snapshot from the attached view takes priority over every other source. It is stored
        // as the image bitmap and saved by DefaultNameImageLoadTask, and the return skips the
        // source chain below. A null snapshot falls through to that chain.
        if (null != share2View) {
            Bitmap bitmap = share2View.getSnapshot();
            if (null != bitmap) {
                mediaImage.setImageBitmap(bitmap);
                DefaultNameImageLoadTask task = new DefaultNameImageLoadTask();
                task.load(mediaImage, imageLoadCallback);
                return;
            }
        }

        ShareImageLoadTask task = null;

        // Sources are tried in order: an existing bitmap, then a non-blank URL, then a positive
        // resource id, then a non-empty byte array; the first match chooses the task. For example,
        // an image with both a URL and a resource id of 5 loads from the URL.
        if (null != mediaImage.getImageBitmap()) {
            task = new ShareImageLoadTask();

        } else if (!ShareUtils.isBlank(mediaImage.getImageUrl())) {
            //http link
            task = new PhenixImageLoadTask();

        } else if (mediaImage.getImageResource() > 0) {
            //resource
            task = new ResourceImageLoadTask();

        } else {
            if (null != mediaImage.getImageByte() && mediaImage.getImageByte().length > 0) {
                //bytes
                task = new ResourceImageLoadTask();
            }
        }
        // With no usable source, no task is created, so the callback never runs and the listener
        // is not called.
        if (null != task) {
            task.load(mediaImage, imageLoadCallback);
        }
    }

    /**
     * Runs from the load callback once a local file exists. The share text goes to the clipboard,
     * a toast confirms, the file's URI is broadcast for scanning, and onSuccess comes last.
     */
    static void handleDownloadSuccess(DownloadSharePlatform downloadSharePlatform, Context context, File localImageFile, ShareInfo shareInfo, IShareListener shareListener) {
        ClipboardHelper.copy(downloadSharePlatform.buildShareText(shareInfo));
        LazToast.makeText(context, R.string.laz_share_toast_download_success, Toast.LENGTH_LONG).show();
        // let the media scanner pick up the saved image
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(localImageFile);
        intent.setData(uri);
        context.sendBroadcast(intent);
        if (null != shareListener) {
            shareListener.onSuccess(downloadSharePlatform.getPlatformType());
        }

    }

    /**
     * Failure passes a null Throwable to onError, matching the missing-image path in share.
     */
    static void handleDownloadFailure(DownloadSharePlatform downloadSharePlatform, Context context, IShareListener shareListener) {
        LazToast.makeText(context, R.string.laz_share_toast_download_failed, Toast.LENGTH_LONG).show();
        if (null != shareListener) {
            shareListener.onError(downloadSharePlatform.getPlatformType(), null);
        }
    }

    @Override
    public final boolean requiresPlatformApp() {
        return false;
    }

    @Override
    public final StorageType[] getStorageTypes(AbsMedia.SHARE_MEDIA_TYPE currentShareType) {
        return new StorageType[]{StorageType.EXTERNAL_STORAGE};
    }

}
