/*
 * Shows a list of live rooms fetched from the live query-list API and opens a room's share URL
 * when a row is tapped. onCreate creates the liveItems list, hands that same list to the adapter
 * and then calls loadLiveList. The request callback appends the filtered results to that list,
 * notifies the adapter and hides the progress bar, so the adapter and the click listener both read
 * one list. Rooms whose stream status is "Offline" are dropped before display.
 */
package com.zalnotra.live.fans;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.live.anchor.model.LiveItem;
import com.zalnotra.live.common.orange.OrangeConfig2;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class LiveVideoListActivity extends Activity {

    /**
     * This list is shared by reference with the adapter and the click handler, and it is only
     * appended to, so a row position maps directly to an entry.
     */
    private ArrayList<LiveItem> liveItems;
    private LiveItemAdapter adapter;
    private ProgressBar progressBar;

    /**
     * Renders each row as a single TextView holding the item's title. getItem returns null and
     * getItemId returns 0, so callers index liveItems directly.
     */
    private static final class LiveItemAdapter extends BaseAdapter {
        private final Context context;
        private final List<LiveItem> items;

        public LiveItemAdapter(Context context, ArrayList<LiveItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int i) {
            return null;
        }

        @Override
        public final long getItemId(int i) {
            return 0;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row view is reused and only a null one is inflated; the cast below
            // requires the inflated layout's root to be a TextView.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.live_list_inline_header, viewGroup, false);
            }
            TextView titleTv = (TextView) view;
            LiveItem item = items.get(i);
            titleTv.setText(item.title);
            return view;
        }
    }


    public final void loadLiveList() {
        // Asks for rooms with roomStatus 1, using the API version read from the remote config.
        LazMtopRequest request = new LazMtopRequest("mtop.lazada.live.querylist", OrangeConfig2.getApiVersion());
        JSONObject requestParams = new JSONObject();
        requestParams.put("roomStatus", 1);
        request.setRequestParams(requestParams);
        new LazMtopClient(request, new LazAbsRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject data) {
                JSONArray dataArray = data.getJSONArray("data");
                // The data array is round-tripped through its JSON text so that each element is
                // mapped to a LiveItem.
                List<LiveItem> liveItemList = JSON.parseArray(dataArray.toJSONString(), LiveItem.class);

                if (liveItemList != null) {
                    //对已经下过线的直播间进行过滤
                    ArrayList<LiveItem> offLineArray = new ArrayList<>();
                    // Offline rooms are gathered first and removed afterwards, because removing
                    // inside the for-each would throw ConcurrentModificationException. For
                    // example, three rooms with one marked Offline leave two rows. Each item's
                    // streamInfo is dereferenced, so it must be present.
                    for (LiveItem item : liveItemList) {

                        // 掉线的直播间不显示
                        if ("Offline".equals(item.streamInfo.status)) {
                            offLineArray.add(item);
                        }
                    }
                    if (offLineArray.size() > 0) {
                        liveItemList.removeAll(offLineArray);
                    }
                }

                // New results are appended, not swapped in, so a second call to loadLiveList adds
                // its rows after the existing ones.
                liveItems.addAll(liveItemList);
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResultError(MtopResponse response, String errorMsg) {
                // On failure the spinner is hidden and a toast shows the error message after a
                // fixed load-failed prefix.
                progressBar.setVisibility(View.GONE);
                JsBridgeUtils.showToast(LiveVideoListActivity.this, "加载失败" + errorMsg);

            }
        }).start();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_list);
        // The list must exist before the adapter is built, because the adapter keeps this same
        // reference.
        liveItems = new ArrayList<>();

        ListView listView = (ListView) findViewById(R.id.sample_list);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        adapter = new LiveItemAdapter(this, liveItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes liveItems directly, which matches the adapter's row order.
                LiveItem liveItem = liveItems.get(i);
                Dragon.fromUrl(view.getContext(), liveItem.shareUrl).start();
            }
        });
        // Loading starts only after the adapter and progress bar are set, because the callback
        // uses both of them.
        loadLiveList();
    }
}
