package com.zalnotra.android.share.platform;

import android.text.TextUtils;

import com.zalnotra.android.share.api.vo.ShareInfo;

/** Helpers shared by the share platforms. */
public final class SharePlatformUtils {
    private SharePlatformUtils() {
    }

    /**
     * The message of a share: the operation text when there is one, else the title and the URL
     * on separate lines (whichever are there); null when there is nothing.
     */
    public static String getShareMessage(ShareInfo shareInfo) {
        if (shareInfo == null) {
            return null;
        }
        // Operation text wins even when a title or URL is set. Empty text counts as absent.
        if (!TextUtils.isEmpty(shareInfo.getOperationText())) {
            return shareInfo.getOperationText();
        }
        String title = shareInfo.getTitle();
        String url = shareInfo.getUrl();
        if (TextUtils.isEmpty(title)) {
            return TextUtils.isEmpty(url) ? null : url;
        }
        // With a title, the URL is added on a new line only when present, so no trailing newline
        // appears.
        return TextUtils.isEmpty(url) ? title : title + "\n" + url;
    }
}
