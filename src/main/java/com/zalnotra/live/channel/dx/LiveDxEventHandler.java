package com.zalnotra.live.channel.dx;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.live.channel.adapter.LazDXLiveChannelRecyAdapter;
import com.zalnotra.live.channel.fragment.LiveChannelFragment;
import com.zalnotra.live.channel.fragment.LiveChannelProsencer;
import com.zalnotra.nav.Dragon;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Live channel events of the DinamicX cards. args[0] names the action:
 * "BatchFollowHost" (args[1]: the action info JSON) follows hosts, "refreshRecommend" (args[1]:
 * the list position) reloads the recommendations there, "switchTab" (args[1]: the tab JSON) opens
 * a tab, and "jump" (args[1]: a url) opens a page.
 */
public final class LiveDxEventHandler extends b_2 {
    private final LiveChannelFragment fragment;

    public LiveDxEventHandler(LiveChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(DXRuntimeContext runtimeContext, DXEvent event, Object[] args) {
        // The first argument must be the action name; anything else is ignored.
        if (args == null || args.length == 0 || !(args[0] instanceof String)) {
            return;
        }
        LazDXLiveChannelRecyAdapter adapter = fragment.getLazDXLiveChannelRecyAdapter();
        LiveChannelProsencer presenter = adapter == null ? null : adapter.getLiveChannelProsencer();
        // Without an adapter or presenter the event is dropped.
        if (presenter == null) {
            return;
        }
        String action = (String) args[0];
        // A missing second argument becomes null, which toJson turns into an empty object.
        Object arg = args.length > 1 ? args[1] : null;
        if ("BatchFollowHost".equals(action)) {
            presenter.batchFollowHost(toJson(arg));
        } else if ("refreshRecommend".equals(action)) {
            try {
                // The string forms of 3 and "3" both parse. A null argument ("null") or 3.0
                // ("3.0") throws and is ignored.
                presenter.loadRecommendAt(Integer.parseInt(String.valueOf(arg)));
            } catch (NumberFormatException ignored) {
                // no position: nothing to reload
            }
        } else if ("switchTab".equals(action)) {
            JSONObject tab = toJson(arg);
            // A tab without a tabUrl is ignored. toJson never returns null, so the lookup cannot
            // fail on null.
            if (!TextUtils.isEmpty(tab.getString("tabUrl"))) {
                presenter.switchWebTab(tab);
            }
        } else if ("jump".equals(action) && arg instanceof String && !TextUtils.isEmpty((String) arg)
                && fragment.getContext() != null) {
            // Navigation needs a non-empty url and a fragment that still has a context.
            Dragon.navigation(fragment.getContext(), (String) arg).start();
        }
    }

    /**
     * This never returns null: a JSONObject comes back as is, a string is parsed, and anything
     * else gives an empty object.
     */
    private static JSONObject toJson(Object arg) {
        if (arg instanceof JSONObject) {
            return (JSONObject) arg;
        }
        if (arg instanceof String) {
            try {
                JSONObject parsed = JSON.parseObject((String) arg);
                // A null parse result also falls back to the empty object.
                if (parsed != null) {
                    return parsed;
                }
            } catch (Exception ignored) {
                // not JSON: an empty object
            }
        }
        return new JSONObject();
    }
}
