/*
 * A permission callback that DeviceInfoExpr passes when requesting notification permission. Both
 * outcomes are only logged under the DXDataParserAriseGenera tag, with the denial message and
 * whether the denial is permanent.
 */
package com.zalnotra.android.chameleon.expression;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.compat.utils.NotificationUtils;

final class PermissionLogCallback implements NotificationUtils.PermissionCallback {

    @Override
    public final void onDenied(String msg, boolean forever) {
        a_2.n("DXDataParserAriseGenera", "onDenied  " + msg + "  forever:" + forever);
    }

    @Override
    public final void onGranted() {
        a_2.n("DXDataParserAriseGenera", "onGranted");
    }
}
