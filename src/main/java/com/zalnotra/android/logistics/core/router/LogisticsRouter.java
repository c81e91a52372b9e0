/*
 * Opens navigation targets through Dragon: dispatch starts the target for a result with the given
 * request code, and openUrl starts it without one.
 */
package com.zalnotra.android.logistics.core.router;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.trade.kit.core.router.LazBasicRouter;
import com.zalnotra.nav.Dragon;

public final class LogisticsRouter extends LazBasicRouter {

    /**
     * Both entry points return without navigating when the context is null or the target is empty,
     * and neither reads queryParams.
     */
    @Override
    public void dispatch(Context context, Bundle queryParams, String target, int requestCode) {
        if (context == null || TextUtils.isEmpty(target)) {
            return;
        }
        Dragon.fromUrl(context, target).startForResult(requestCode);
    }

    public void openUrl(Context context, Bundle queryParams, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Dragon.fromUrl(context, url).start();
    }

    // Always reads the component stashed under key 1101, whatever key is asked for.
    @Override
    public Component getStashedComponent(int type) {
        return super.getStashedComponent(1101);
    }

}
