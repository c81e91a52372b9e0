package com.zalnotra.live.channel.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.live.channel.adapter.LazDXLiveChannelRecyAdapter;
import com.zalnotra.live.channel.fragment.LiveChannelProsencer;
import com.zalnotra.live.channel.model.Component;
import com.zalnotra.live.channel.skin.ChannelSkinManager;
import com.zaldelio.android.R;

import java.util.Map;

/**
 * Hosts recommended on the Following tab (the component's data is the recommend response): one
 * row per host, and a button that follows them all through the presenter.
 */
public class LazLiveFollowRecommendHolder extends LiveChannelItemHolder {
    private LinearLayout list;

    public LazLiveFollowRecommendHolder(Context context, LazDXLiveChannelRecyAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected View onCreateView(RecyclerView parent) {
        list = LiveListRows.newList(context);
        return list;
    }

    @Override
    public void bindData(Component component, int position) {
        list.removeAllViews();
        final JSONObject data = component == null ? null : JSON.parseObject(component.getData());
        if (data == null) {
            return;
        }
        LiveListRows.addHeader(list, data.getString("title"));
        JSONArray hosts = findList(data);
        if (hosts != null) {
            for (int i = 0; i < hosts.size(); i++) {
                JSONObject host = hosts.getJSONObject(i);
                if (host != null) {
                    LiveListRows.addItem(list, host);
                }
            }
        }
        final JSONObject actionInfo = data.getJSONObject("actionInfo") != null ? data.getJSONObject("actionInfo") : data;
        TextView followAll = new TextView(context);
        followAll.setText(R.string.lazlive_channel_follow_all);
        followAll.setTextColor(ChannelSkinManager.getInstance().getTabSelectedColor());
        int padding = LiveListRows.dp(context, 12);
        followAll.setPadding(padding, padding, padding, padding);
        followAll.setOnClickListener(v -> {
            LiveChannelProsencer presenter = adapter.getLiveChannelProsencer();
            if (presenter != null) {
                presenter.batchFollowHost(actionInfo);
            }
        });
        list.addView(followAll);
    }

    /** The hosts are the first list in the response. */
    private static JSONArray findList(JSONObject data) {
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (entry.getValue() instanceof JSONArray) {
                return (JSONArray) entry.getValue();
            }
        }
        return null;
    }
}
