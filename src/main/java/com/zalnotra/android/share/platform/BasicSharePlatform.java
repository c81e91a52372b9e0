package com.zalnotra.android.share.platform;

import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.StorageType;
import com.zalnotra.android.share.api.vo.ShareInfo;

/** Base of the platforms: keeps the sub-channel chosen for the share. */
public abstract class BasicSharePlatform implements ISharePlatform {
    /**
     * Null until setSubChannel is called, which replaces the interface's default that ignores the
     * choice.
     */
    protected PlatformSubChannel selectSubChannel;

    @Override
    public void setSubChannel(PlatformSubChannel subChannel) {
        this.selectSubChannel = subChannel;
    }

    public PlatformSubChannel getSelectedSubChannel() {
        return selectSubChannel;
    }

    @Override
    public StorageType[] getSupportStorageTypes(AbsMedia.SHARE_MEDIA_TYPE mediaType) {
        // Same as the interface default: media only in inner storage unless a platform overrides
        // this.
        return new StorageType[]{StorageType.INNER_STORAGE};
    }

    /** The text of the share (see SharePlatformUtils.getShareMessage). */
    protected String getShareText(ShareInfo shareInfo) {
        return SharePlatformUtils.getShareMessage(shareInfo);
    }

    /**
     * buildText, buildShareText and getShareContent all return getShareText, so overriding
     * getShareText changes all of them.
     */
    protected String buildText(ShareInfo shareInfo) {
        return getShareText(shareInfo);
    }

    protected String buildShareText(ShareInfo shareInfo) {
        return getShareText(shareInfo);
    }

    protected String getShareContent(ShareInfo shareInfo) {
        return getShareText(shareInfo);
    }

    /** The text as the platform's link takes it; here the plain share text. */
    protected String getEncodedText(ShareInfo shareInfo) {
        // AbsSchemeSharePlatform passes this text to shareViaScheme. Platforms whose link needs
        // another form override this.
        return getShareText(shareInfo);
    }
}
