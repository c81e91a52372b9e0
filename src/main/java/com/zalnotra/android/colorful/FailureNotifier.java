/*
 * Runnable posted by ImageFailHandler that reports failure to the download callback as -1 with no
 * bitmap.
 */
package com.zalnotra.android.colorful;

final class FailureNotifier implements Runnable
{

    final ImageFailHandler failHandler;

    FailureNotifier(ImageFailHandler imageFailHandler)
    {
        failHandler = imageFailHandler;
    }

    @Override
    public void run()
    {
        failHandler.callback.onResult(-1, null);
    }
}
