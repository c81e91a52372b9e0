/*
 * FileProvider subclass that gives shared files their own provider; AUTHORITIES holds an authority
 * suffix string.
 */
package com.zalnotra.android.share.api;

import androidx.core.content.FileProvider;

/**
 * ShareFileProvider
 */

public class ShareFileProvider extends FileProvider {
    public static String AUTHORITIES = ".share.FileProvider";
}
