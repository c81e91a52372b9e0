/*
 * Receives view events from a DX root view together with its user context and view parameters.
 */
package com.zalnotra.android.ug.uevent;

import com.zalnotra.android.ug.urender.ViewUserContext;
import com.taobao.android.dinamicx.DXRootView;

import java.util.ArrayList;

public interface ViewEventListener {
    void dispatchViewEvent(DXRootView view, Object eventObj, ViewUserContext userContext, ArrayList viewParams);
}
