package com.zalnotra.android.share.platform.fbpage;

public class FbPageSharer {

    public static void notifyError(java.lang.Object p0, java.lang.Exception p1) {

    }

    public void share(android.app.Activity p0, com.zalnotra.android.share.api.vo.ShareInfo p1, com.zalnotra.android.share.platform.fbpage.FacebookPublishListener p2) {

    }
}
