/*
 * Reports a follow click made while logged out as "followClickNotLogin" under the module's page
 * name. It uses its own params when non-empty and the module's trackParams otherwise. It sends no
 * request and changes no state.
 */
package com.zalnotra.relationship.moudle.followmoudlev2;

import com.zalnotra.relationship.utils.ControlEventTracker;

import java.util.HashMap;

final class NotLoginClickTask implements Runnable {

    final FollowModuleV2 module;
    final HashMap params;

    NotLoginClickTask(FollowModuleV2 module, HashMap params) {
        this.module = module;
        this.params = params;
    }

    @Override
    public final void run() {
        //未登录时上报
        if (params != null && !params.isEmpty()) {
            ControlEventTracker.sendControlEvent(module.state.pageName, "followClickNotLogin", params);
        } else {
            ControlEventTracker.sendControlEvent(module.state.pageName, "followClickNotLogin", module.state.trackParams);
        }
    }
}
