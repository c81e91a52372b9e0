package com.zalnotra.android.provider.wishlist;

public class WishlistManager {

    public static void followContent(android.content.Context p0, java.lang.String p1, com.alvavia.android.homepage.second.viewholder.LikeCallback p2) {

    }

    public static java.lang.Object getSkuStatus(java.lang.String p0) {
        return null;
    }

    public static void unfollowContent(android.content.Context p0, java.lang.String p1, com.alvavia.android.homepage.second.viewholder.UnlikeCallback p2) {

    }
}
