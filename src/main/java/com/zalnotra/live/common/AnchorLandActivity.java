package com.zalnotra.live.common;

import android.content.Context;
import android.os.Bundle;

import com.zalnotra.android.utils.LinkBuilder;
import com.zalnotra.live.anchor.model.LiveItem;
import com.zalnotra.nav.Dragon;

/**
 * Entry to the anchor (host) pages of the live production feature: the anchor live room and the
 * live info page. Both open through the app's navigator with the room's uuid in the link and the
 * live item as an extra.
 */
public final class AnchorLandActivity {

    private static final String NATIVE_HOST = "native.m.shop.example";

    private AnchorLandActivity() {
    }

    /** Opens the anchor live room of the item; useHostApi tells it to use the host API. */
    public static void naviAnchorLiveActivity(Context context, LiveItem liveItem, boolean useHostApi) {
        String url = LinkBuilder.create().scheme("http").host(NATIVE_HOST).path("/live/anchor")
                .param("liveUuid", liveItem.uuid).useHostApi(useHostApi).build().toString();
        Dragon.navigation(context, url).putExtras(itemExtras(liveItem)).start();
    }

    /** Opens the live info page of the item in the given mode (1: the existing live's info). */
    public static void naviAnchorLiveInfoActivity(Context context, LiveItem liveItem, int mode) {
        String url = LinkBuilder.create().scheme("http").host(NATIVE_HOST).path("/live/create")
                .param("liveUuid", liveItem.uuid).param("mode", String.valueOf(mode)).build().toString();
        Dragon.navigation(context, url).putExtras(itemExtras(liveItem)).start();
    }

    private static Bundle itemExtras(LiveItem liveItem) {
        Bundle extras = new Bundle();
        extras.putParcelable("liveItem", liveItem);
        return extras;
    }
}
