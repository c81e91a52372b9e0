// Message SDK (com.taobao.message.opensdk.expression) expression store; it holds the project's
// ExpressionTab beans, so it stands in src/main/java. init loads the tabs once: the emoji tab JSON
// of the message config ("config_param_key_message_panel_emojis") as it is when
// "config_param_key_use_local_config" is "1", else through the remote expression config (the
// JSON as the default); each tab gets a bar of the panel (type 0 = emoji grid).
package com.taobao.message.opensdk.expression;

import android.content.Context;
import android.util.Log;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.opensdk.component.panel.model.ExpressionBar;
import com.taobao.message.opensdk.expression.beans.ExpressionTab;
import com.taobao.message.opensdk.expression.datas.ExpressionLoadCallback;
import com.taobao.message.opensdk.expression.datas.JsonExpressionLoader;
import com.taobao.message.opensdk.expression.datas.RemoteExpressionLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton. Tabs and bars stay null until a loader reports a non-null list; after
 * that they are replaced together.
 */
public class ExpressionManager {
    private static final ExpressionManager INSTANCE = new ExpressionManager();

    private volatile ArrayList<ExpressionTab> tabs;

    private volatile List<ExpressionBar> bars;

    private boolean started;

    private boolean debug;

    public static ExpressionManager getInstance() {
        return INSTANCE;
    }

    /**
     * debug is updated on every call, but loading runs at most once, since started is set before
     * the load and never cleared. Synchronized, so two concurrent first calls cannot both start a
     * loader.
     */
    public synchronized void init(Context context, boolean debug) {
        this.debug = debug;
        if (started) {
            return;
        }
        started = true;
        Map params = ConfigManager.getInstance().getConfigParams();
        String json = params == null ? null : (String) params.get("config_param_key_message_panel_emojis");
        // Only the exact string "1" selects the local JSON loader. With no config map, the remote
        // loader runs with a null default.
        boolean local = params != null && "1".equals(params.get("config_param_key_use_local_config"));
        ExpressionLoadCallback loader = local ? new JsonExpressionLoader(json) : new RemoteExpressionLoader(json);
        loader.load(new ExpressionLoadCallback.ExpressionListCallback() {
            @Override
            public void onLoaded(ArrayList expressionTab) {
                // A null result leaves tabs and bars as they were.
                if (expressionTab != null) {
                    setTabs(expressionTab);
                }
            }
        });
    }

    void setTabs(ArrayList<ExpressionTab> list) {
        List<ExpressionBar> barList = new ArrayList<>();
        for (ExpressionTab tab : list) {
            ExpressionBar bar = new ExpressionBar();
            bar.setIcon(tab.getIcon());
            bar.setIconRes(tab.getLocalDrawableId());
            // Any type but "emoji", null included, gives bar type 1.
            bar.setType("emoji".equals(tab.getType()) ? 0 : 1);
            // Only the first bar starts selected. An empty tab list gives an empty bar list.
            bar.setSelect(barList.isEmpty());
            barList.add(bar);
        }
        // Bars are written before tabs, so a reader that reads tabs and then bars sees the bars of
        // those tabs.
        this.bars = barList;
        this.tabs = list;
        if (debug) {
            Log.d("ExpressionManager", "expression tabs loaded: " + list.size());
        }
    }

    /** The bars of the loaded tabs, in the same order; null before loading. */
    public List<ExpressionBar> getBars() {
        return bars;
    }

    /** The loaded tabs; null before loading. */
    public ArrayList<ExpressionTab> getTabs() {
        return tabs;
    }
}
