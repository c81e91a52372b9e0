package com.zalnotra.android.share.platform;

import android.app.Activity;
import android.content.Context;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.StorageType;
import com.zalnotra.android.share.api.vo.ShareInfo;

/**
 * A share target (an app such as WhatsApp or LINE, or an action such as copy link): its name,
 * icon and package, the media it takes, where the media must be stored for it, and the share
 * itself.
 */
public interface ISharePlatform {
    /** The string resource of the name shown in the share panel. */
    int getName();

    String getIconLink();

    /** The package of the app that receives the share (null when no app is needed). */
    String getPlatformPackage();

    ShareRequest.SHARE_PLATFORM getPlatformType();

    AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes();

    void share(Context context, ShareInfo shareInfo, IShareListener listener);

    /** Where media of the type must be stored for this platform. */
    default StorageType[] getStorageTypes(AbsMedia.SHARE_MEDIA_TYPE mediaType) {
        return getSupportStorageTypes(mediaType);
    }

    default StorageType[] getSupportStorageTypes(AbsMedia.SHARE_MEDIA_TYPE mediaType) {
        return new StorageType[]{StorageType.INNER_STORAGE};
    }

    default boolean isEnabled() {
        return true;
    }

    /** Whether the platform is offered: enabled, and when it needs its app, the app is there. */
    default boolean isSupported() {
        return isEnabled();
    }

    /**
     * A non-null package means the app is needed. isInstallRequired and needCheckInstalled chain
     * to this, so overriding it changes all three.
     */
    default boolean requiresPlatformApp() {
        return getPlatformPackage() != null;
    }

    default boolean isInstallRequired() {
        return requiresPlatformApp();
    }

    default boolean needCheckInstalled() {
        return isInstallRequired();
    }

    default boolean requiresMediaScan() {
        return false;
    }

    default boolean supportsSchemeShare() {
        return false;
    }

    default boolean supportsResultCallback() {
        return false;
    }

    default boolean shouldSkipPreview() {
        return false;
    }

    /** One-click share: sharing straight from a button, without the panel. */
    default boolean isOneClickShare() {
        return false;
    }

    /**
     * Falls back to the panel icon.
     */
    default String getOneClickIconLink() {
        return getIconLink();
    }

    /**
     * Null means the platform has no sub-channels.
     */
    default PlatformSubChannel[] getSubChannel() {
        return null;
    }

    /**
     * By default the chosen sub-channel is dropped.
     */
    default void setSubChannel(PlatformSubChannel subChannel) {
    }

    /**
     * The share of platforms that need an activity result: run from the share result activity.
     * By default it is the plain share.
     */
    default void shareFromActivity(Activity activity, IShareListener listener) {
        shareWithActivity(activity, listener);
    }

    /** Same as shareFromActivity; platforms without such a share report an error. */
    default void shareWithActivity(Activity activity, IShareListener listener) {
        // The listener must not be null here.
        listener.onError(getPlatformType(), new UnsupportedOperationException("no share from an activity"));
    }
}
