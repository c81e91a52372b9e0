/*
 * Remote-call listener in the reversible package that subclasses AbsUltronRemoteListener for
 * success and error callbacks and declares a package-visible ReversibleHelper field.
 */
package com.zalnotra.android.order_manager.core.panel.reversible;

import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.MtopResponse;

class LazOMDefaultReversibleDialogClosure2 extends AbsUltronRemoteListener {
    ReversibleHelper helper;

    LazOMDefaultReversibleDialogClosure2(ReversibleHelper helper) {}

    @Override
    public void onResultError(MtopResponse arg0, String arg1) {
        throw null;
    }

    @Override
    public void onResultSuccess(JSONObject arg0) {
        throw null;
    }

}
