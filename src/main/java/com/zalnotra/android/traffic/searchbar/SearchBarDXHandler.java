package com.zalnotra.android.traffic.searchbar;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * The search bar template's event handler: args[0] is the event name, args[1] its params. The
 * event goes to the page's delegate of the search bar that tagged the template's root view; a tap
 * on the search box in the hp, category and pdp scenes (those the search page animates from)
 * also opens the search page from the bar itself.
 */
public final class SearchBarDXHandler extends com.taobao.android.dinamicx.b_2 {

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
        // Events without a string name or without a context are dropped. args[1] is optional.
        if (args == null || args.length < 1 || !(args[0] instanceof String) || dxRuntimeContext == null) {
            return;
        }
        View rootView = dxRuntimeContext.getRootView();
        // The template root must carry its MRVSearchBar as its tag. Templates rendered without it
        // are ignored.
        if (rootView == null || !(rootView.getTag() instanceof MRVSearchBar)) {
            return;
        }
        MRVSearchBar searchBar = (MRVSearchBar) rootView.getTag();
        String eventName = (String) args[0];
        JSONObject params = args.length > 1 && args[1] instanceof JSONObject ? (JSONObject) args[1] : null;
        // The delegate gets every event, before the search page is opened.
        if (searchBar.delegate != null) {
            searchBar.delegate.onSearchBarEvent(params, eventName);
        }
        String scene = searchBar.getScene();
        // Opening needs params. In other scenes only the delegate handles the tap.
        if ("clickSearchBox".equals(eventName) && params != null
                && (TextUtils.equals(scene, "hp") || TextUtils.equals(scene, "category") || TextUtils.equals(scene, "pdp"))) {
            searchBar.openSearchBar(params, args, null);
        }
    }
}
