/*
 * Shares to the Instagram app and lets the user pick a sub-channel such as feed, story or direct.
 * The constructor asks the package manager which of the app's activities accept a send intent and
 * records the recognised ones in channelActivities, keyed by sub-channel. getSubChannel exposes
 * those keys, and the inherited selectSubChannel then picks the activity that shareImage targets.
 * share copies text to the clipboard and sends an image or text, reporting the outcome to the
 * listener.
 */
package com.zalnotra.android.share.platform.instagram;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.fragment.app.v_2;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.share.analytics.ShareTracker;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.media.StorageType;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.platform.PlatformSubChannel;
import com.zalnotra.android.share.utils.ClipboardHelper;
import com.zalnotra.android.share.utils.PackageUtils;
import com.zalnotra.android.share.utils.ShareUtils;
import com.zaldelio.android.R;

import java.util.List;
import java.util.TreeMap;

public final class InstagramPlatform extends AbsSchemeSharePlatform {

    /**
     * Sorted by sub-channel priority through the comparator, so getSubChannel returns channels in
     * ascending priority. The comparator also decides key equality, so two channels with equal
     * priority would share one entry. The map stays empty when the app is missing, no activity
     * matches, or the query throws early.
     */
    private TreeMap<PlatformSubChannel, String> channelActivities = new TreeMap<>(new SubChannelPriorityComparator());

    public InstagramPlatform() {
        try {
            // Without the app installed there is nothing to query, so the map is left empty and
            // getSubChannel returns null.
            if (!PackageUtils.isPackageInstalled("com.instagram.android")) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("SHARE_SDK.AbsScheme", "query ins info failed without installed INS app");
                return;
            }

            final Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.instagram.android");
            // A wildcard type lets handlers for any media type match, so every send activity of
            // the app is listed.
            shareIntent.setType("*/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            final List<ResolveInfo> resolveInfoList = LazGlobal.application.getPackageManager().queryIntentActivities(shareIntent, 0);

            if (ShareUtils.isEmpty(resolveInfoList)) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("SHARE_SDK.AbsScheme", "query ins info failed without INS active activity list");
                return;
            }

            for (ResolveInfo resolveInfo : resolveInfoList) {

                // Guards against results from other packages; the check is a case-insensitive
                // substring match on the package name.
                if (!resolveInfo.activityInfo.packageName.toLowerCase().contains("com.instagram.android"))  {
                    continue;
                }


                final ActivityInfo activityInfo = resolveInfo.activityInfo;
                // Each known activity class maps to one sub-channel; unrecognised activities are
                // ignored.
                if (ShareUtils.isSameClass("com.instagram.share.handleractivity.ShareHandlerActivity", activityInfo.name)) {
                    channelActivities.put(PlatformSubChannel.INS_FEED, activityInfo.name);
                } else if (ShareUtils.isSameClass("com.instagram.share.handleractivity.StoryShareHandlerActivity", activityInfo.name)) {
                    channelActivities.put(PlatformSubChannel.INS_STORY, activityInfo.name);
                } else if (ShareUtils.isSameClass("com.instagram.direct.share.handler.DirectExternalPhotoShareActivity", activityInfo.name)) {
                    channelActivities.put(PlatformSubChannel.INS_DIRECT, activityInfo.name);
                } else if (ShareUtils.isSameClass("com.instagram.direct.share.handler.DirectShareHandlerActivity", activityInfo.name)) {
                    // the photo share activity takes precedence for direct messages
                    if (channelActivities.get(PlatformSubChannel.INS_DIRECT) != null) {
                        continue;
                    }
                    // If the photo activity appears later in the list, its put in the branch above
                    // overwrites this entry, so the photo activity wins in either order.
                    channelActivities.put(PlatformSubChannel.INS_DIRECT, activityInfo.name);
                }
            }
        } catch (Exception e) {
            // A failure part way through keeps whatever entries were added before it.
            v_2.c(e, com.ali.ha.fulltrace.a_2.a("query ins info failed unexpect error: "), "SHARE_SDK.AbsScheme");
        }
    }

    @Override
    public String getIconLink() {
        return "https://img.cdn.example/g/tps/imgextra/i2/O1CN010J6goE1ehA8pIaWL5_!!6000000003902-2-tps-96-96.png";
    }

    @Override
    protected void shareImage(Context context, String text, Uri imageUri, String platform) {
        // Overrides the base image share to build an explicit send intent that can target a single
        // activity of the app.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setPackage(getPlatformPackage());
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);

        // The class name is set only when a sub-channel is selected and has a mapped activity;
        // otherwise the intent carries only the package.
        if (selectSubChannel != null && !channelActivities.isEmpty()) {
            final String activityName = channelActivities.get(selectSubChannel);
            if (activityName != null) {
                shareIntent.setClassName(getPlatformPackage(), activityName);
            }
        }

        // An ActivityNotFoundException is caught here, so it never reaches share's catch block and
        // the listener still receives onSuccess.
        try {
            context.startActivity(shareIntent);
        } catch (ActivityNotFoundException e){
        }
    }

    @Override
    public StorageType[] getStorageTypes(AbsMedia.SHARE_MEDIA_TYPE shareType) {
        return new StorageType[]{StorageType.INNER_STORAGE};
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_instagram;
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.INSTAGRAM;
    }

    @Override
    public String getPlatformPackage() {
        return "com.instagram.android";

    }

    @Override
    public boolean isEnabled() {
        return true;
    }


    @Override
    public PlatformSubChannel[] getSubChannel() {
        // Returns null rather than an empty array when no activity was recognised.
        if (channelActivities.isEmpty()) {
            return null;
        }
        return channelActivities.keySet().toArray(new PlatformSubChannel[channelActivities.size()]);
    }

    @Override
    public void share(Context context, ShareInfo info, IShareListener shareListener) {
        try {
            ClipboardHelper.copyText(buildText(info));

            AbsMedia.SHARE_MEDIA_TYPE mediaType = info.getMediaType();

            MediaImage mediaImage = info.getImage();
            if (mediaImage != null && mediaImage.isValidImage()) {
                // Direct with a valid image but a non-image media type, for example web, sends the
                // text instead of the image.
                if (selectSubChannel != null
                        && selectSubChannel == PlatformSubChannel.INS_DIRECT
                        && mediaType != AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE) {
                    selectSubChannel.name();
                    shareText(context, buildText(info), info.getSubject(), getPlatformPackage());

                    if (shareListener != null) {
                        shareListener.onSuccess(ShareRequest.SHARE_PLATFORM.INSTAGRAM);
                    }
                    return;
                } else {
                    if (selectSubChannel != null) {
                        selectSubChannel.name();
                    }
                    // Every other case with a valid image, including no selection at all, goes
                    // through the overridden shareImage above.
                    shareImage(context, buildText(info), mediaImage.getLocalImageUri(), getPlatformPackage());

                    ClipboardHelper.copyText(buildText(info));

                    if (shareListener != null) {
                        shareListener.onSuccess(ShareRequest.SHARE_PLATFORM.INSTAGRAM);
                    }
                    return;
                }
            }
            if (selectSubChannel != null) {
                selectSubChannel.name();
            }
            // Without a valid image, the text path is used for every sub-channel.
            shareText(context, buildText(info), info.getSubject(), getPlatformPackage());

            if (shareListener != null) {
                shareListener.onSuccess(ShareRequest.SHARE_PLATFORM.INSTAGRAM);
            }
        } catch (Exception e) {
            // The error is recorded with the platform value as a string and a stage tag before the
            // listener gets the message-only Throwable.
            ShareTracker.trackError("" + ShareRequest.SHARE_PLATFORM.INSTAGRAM.getValue(), "PLATFORM_PROCESS", e.getMessage());
            if (shareListener != null) {
                shareListener.onError(ShareRequest.SHARE_PLATFORM.INSTAGRAM, new Throwable(e.getMessage
                        ()));
            }
        }
    }

    /**
     * Text alone is not declared supported, though share falls back to shareText when no valid
     * image is given.
     */
    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB
        };
    }
}
