/*
 * Lists chat search results, each showing an avatar, a nickname and a formatted count of matching
 * messages, with a load-more footer for entries of search type 2. getItemViewType maps the search
 * type to a layout, and onCreateViewHolder inflates either a row or the footer. onBindViewHolder
 * fills the view and wires its clicks to the single OnItemClickedListener set by
 * setOnItemClickedListener.
 */
package com.zalnotra.msg.ui.search.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.search.bean.SearchItemInfo;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.zaldelio.android.R;

import java.util.List;

public class SearchMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SearchItemInfo>items;

    /**
     * Read when a click happens rather than at bind time, so a listener set after binding still
     * receives clicks.
     */
    private OnItemClickedListener itemClickListener;

    /**
     * Holds the views of one chat row, looked up once by id when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mItemRoot;
        public TextView mItemCategory;
        public MessageUrlImageView mItemIcon;
        public TextView mItemTitle;
        public TextView mItemContent;
        public TextView mItemTime;
        public ViewHolder(View itemView) {
            super(itemView);
            mItemRoot = (LinearLayout)itemView.findViewById(R.id.search_item_root);
            mItemCategory = (TextView) itemView.findViewById(R.id.search_item_category);
            mItemIcon = (MessageUrlImageView) itemView.findViewById(R.id.search_item_icon);
            mItemTitle = (TextView) itemView.findViewById(R.id.search_item_title);
            mItemContent = (TextView) itemView.findViewById(R.id.search_item_content);
            mItemTime = (TextView) itemView.findViewById(R.id.search_item_time);
        }
    }

    public SearchMainAdapter(FragmentActivity activity, List items) {
        this.context = activity;
        this.items = items;
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickedListener {
        public void onItemClicked(SearchItemInfo info);
    }

    @Override
    public final int getItemViewType(final int i) {
        // Search type 2 gives view type 2, the footer; everything else, including an empty list,
        // gives 0, the chat row. For example, an item of type 1 maps to 0.
        return this.items != null && !this.items.isEmpty() && this.items.get(i).getSearchType() == 2?2:0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setSearchKey(String keystr) {
    }

    /**
     * Holder for the load-more footer; only its button is looked up.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView mItemMore;

        public FooterViewHolder(View view) {
            super(view);
            mItemMore = (TextView)view.findViewById(R.id.search_btn_more);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        if(viewHolder instanceof FooterViewHolder) {
            ((FooterViewHolder) viewHolder).mItemMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemClickListener != null) {
                        // The footer reports the item at its own position, so the listener
                        // receives the type-2 entry and can tell it apart from a chat entry.
                        itemClickListener.onItemClicked(items.get(i));
                    }
                }
            });
        } else {
            ViewHolder holder = (ViewHolder)viewHolder;
            // Rows are recycled, so the category header is hidden first and only shown again for
            // the row that needs it.
            holder.mItemCategory.setVisibility(View.GONE);
            // The chat record heading appears only above the first item, and only when that item
            // has search type 1.
            if (items.get(i).getSearchType() == 1 && i == 0) {
                holder.mItemCategory.setVisibility(View.VISIBLE);
                holder.mItemCategory.setText(context.getResources().getString(R.string.global_im_search_chat_record_category));
            }
            // The message count is turned into a string and inserted into the localized count
            // template.
            String searchRecordMessage = context.getResources().getString(R.string.global_im_search_message_count, String.valueOf(items.get(i).getMessageCount()));
            holder.mItemContent.setText(searchRecordMessage);
            holder.mItemIcon.setImageUrl(items.get(i).getHeadUrl());
            holder.mItemTitle.setText(items.get(i).getNickName());
            holder.mItemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClicked(items.get(i));
                    }
                }
            });
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        // Must agree with getItemViewType: type 2 inflates the footer layout, and any other value
        // inflates the chat record row.
        if(itemType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.search_fragment_loadmore_footer, viewGroup, false);
            return new FooterViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.search_fragment_chat_record_item, viewGroup, false);
        return new ViewHolder(view);
    }
}
