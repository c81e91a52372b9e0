package com.zalnotra.android.share.platform;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.core.eventbus.EventBusProvider;

/**
 * A platform that shares by handing the content to another app: an ACTION_SEND intent to its
 * package (text, or an image with text), or a link of the app's own scheme when the platform
 * supports one. The listener hears success once the app has been opened, or the error.
 */
public abstract class AbsSchemeSharePlatform extends BasicSharePlatform {

    /**
     * Order of choice: an image share needs media type image, an image and a local image uri.
     * Otherwise the scheme share is used when the platform supports it, and the plain text intent
     * when it does not. A null shareInfo falls through to a text share with a null subject.
     */
    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener listener) {
        try {
            String pkg = getPlatformPackage();
            MediaImage image = shareInfo == null ? null : shareInfo.getImage();
            boolean imageShare = shareInfo != null && shareInfo.getMediaType() == AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE
                    && image != null && image.getLocalImageUri() != null;
            if (imageShare) {
                shareImage(context, getShareText(shareInfo), image.getLocalImageUri(), pkg);
            } else if (supportsSchemeShare()) {
                shareViaScheme(context, getEncodedText(shareInfo), shareInfo == null ? null : shareInfo.getSubject(), pkg);
            } else {
                shareTextIntent(context, getShareText(shareInfo), shareInfo == null ? null : shareInfo.getSubject(), pkg);
            }
            // Success is reported once the other app's activity has been started, not when the
            // user completes the share there.
            if (listener != null) {
                listener.onSuccess(getPlatformType());
            }
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(getPlatformType(), e);
            }
        }
    }

    /** Shares through the app's scheme; by default through a text intent to its package. */
    protected void shareViaScheme(Context context, String text, String messageBody, String pkg) {
        shareTextIntent(context, text, messageBody, pkg);
    }

    protected void shareTextIntent(Context context, String text, String subject, String pkg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        // A null text becomes "", so the receiver always gets an EXTRA_TEXT.
        intent.putExtra(Intent.EXTRA_TEXT, text == null ? "" : text);
        start(context, intent, pkg);
    }

    /** Same as shareTextIntent. */
    protected void shareText(Context context, String text, String subject, String pkg) {
        shareTextIntent(context, text, subject, pkg);
    }

    /** Same as shareTextIntent. */
    protected void shareTextWithIntent(Context context, String text, String subject, String pkg) {
        shareTextIntent(context, text, subject, pkg);
    }

    /** A share has ended: the platform stops receiving share activity results (event bus). */
    protected void onShareFinished() {
        unregister();
    }

    /**
     * Any exception from the event bus is dropped, so this may be called whether or not the
     * platform registered.
     */
    protected void unregister() {
        try {
            EventBusProvider.getEventBus().unregister(this);
        } catch (Exception e) {
            // not registered
        }
    }

    protected void shareImageIntent(Context context, String text, Uri imageUri, String pkg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // Lets the receiving app read a content uri it does not own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent, pkg);
    }

    protected void shareImage(Context context, String text, Uri imageUri, String pkg) {
        shareImageIntent(context, text, imageUri, pkg);
    }

    /** Shares an image through the platform's SDK; by default through an image intent. */
    protected void shareImageWithSdk(Context context, String text, Uri localImageUri, String pkg) {
        shareImageIntent(context, text, localImageUri, pkg);
    }

    /**
     * A null or empty pkg leaves the intent open to any app that handles it.
     */
    private static void start(Context context, Intent intent, String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            intent.setPackage(pkg);
        }
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (TextUtils.isEmpty(pkg)) {
                throw e;
            }
            intent.setPackage(null);
            // The chooser intent needs the new-task flag too outside an activity; 0 adds no flag.
            // A failure here is not caught in this method.
            context.startActivity(Intent.createChooser(intent, null)
                    .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
