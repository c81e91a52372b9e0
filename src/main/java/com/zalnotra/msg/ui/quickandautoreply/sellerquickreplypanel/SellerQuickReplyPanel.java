/*
 * Shows a horizontal strip of quick replies that match the text being typed, and hides itself when
 * nothing matches. The constructor inflates the layout, binds an adapter to the shared items list,
 * and routes item clicks through PanelClickForwarder to the listener set with
 * setItemClickListener. filterQuickReplies refills items from the repository's cached replies,
 * then tells the adapter to redraw with the typed text as the highlight.
 */
package com.zalnotra.msg.ui.quickandautoreply.sellerquickreplypanel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.component.quickreplypanel.SpaceItemDecoration;
import com.zalnotra.msg.ui.quickandautoreply.QuickReplyRepository;
import com.zalnotra.msg.ui.quickandautoreply.adapters.SellerQuickReplyAdapter;
import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;
import com.zaldelio.android.R;
import com.taobao.message.uicommon.listener.EventListener;

import java.util.ArrayList;

public class SellerQuickReplyPanel extends LinearLayout {

    private Context context;
    private SellerQuickReplyAdapter adapter;
    private RecyclerView recyclerView;
    ItemClickListener itemClickListener;
    /**
     * This is the same list object the adapter was given, so filtering must change it in place for
     * the adapter to see the change.
     */
    private ArrayList items;
    public EventListener mEventListener;

    public SellerQuickReplyPanel(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(context).inflate(R.layout.msg_opensdk_quickreply_panel, this);

        this.context = context;

        items = new ArrayList();
        adapter = new SellerQuickReplyAdapter(this.context, items);

        recyclerView = this.findViewById(R.id.recyclerView_quickreply);
        recyclerView.setLayoutManager(new LinearLayoutManager(null, LinearLayoutManager.HORIZONTAL, false));

        int spacingInPixels = getResources().getDimensionPixelOffset(R.dimen.quick_reyple_padding);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        recyclerView.setAdapter(adapter);

        adapter.setOnQuickReplyClickListener(new PanelClickForwarder(this));
    }

    /**
     * 快捷回复过滤
     *
     * @param input 输入
     */
    public final void filterQuickReplies(String input) {
        // Empty input, or an empty or missing cache, hides the panel without clearing items or
        // notifying the adapter.
        if (!TextUtils.isEmpty(input)) {
            ArrayList replies = QuickReplyRepository.getInstance().getCachedReplies();
            if (replies != null && !replies.isEmpty()) {
                this.items.clear();
                for (int i = 0; i < replies.size(); i++) {
                    // Case-insensitive substring match: input "hi" keeps "Hi there" and "Thanks,
                    // HI" but drops "Hello".
                    if (((SellerQuickReplyInfo) replies.get(i)).value.toLowerCase().contains(input.toLowerCase())) {
                        this.items.add(replies.get(i));
                    }
                }

                if (this.items != null && !this.items.isEmpty()) {
                    setVisibility(VISIBLE);
                } else {
                    setVisibility(GONE);
                }

                // The highlight key and the refresh run even when nothing matched and the panel is
                // hidden.
                adapter.setHighlightkey(input);
                adapter.notifyDataSetChanged();
                return;
            }
        }
        setVisibility(GONE);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemSelected(String value);
    }
}
