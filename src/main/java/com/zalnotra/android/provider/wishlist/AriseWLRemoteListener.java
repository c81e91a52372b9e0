/*
 * Base remote listener that gives wishlist subclasses protected scene, content and SKU fields to
 * read.
 */
package com.zalnotra.android.provider.wishlist;

import com.zalnotra.android.compat.network.LazAbsRemoteListener;

public abstract class AriseWLRemoteListener extends LazAbsRemoteListener {
    protected String bizScene;
    protected String contentId;
    protected String skuId;
}
