/*
 * Shows seller quick replies as a RecyclerView list, one TextView row per SellerQuickReplyInfo
 * value, and hands a tapped item to an optional OnQuickReplyClicked listener through
 * SellerItemClickListener. Once a highlight key is set with setHighlightkey, each row is bound
 * with the first case-insensitive match of the key colored. Long texts are cut so that the match
 * sits near the start. The key is read on every bind, so rows must be rebound after it changes.
 */
package com.zalnotra.msg.ui.quickandautoreply.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public class SellerQuickReplyAdapter extends RecyclerView.Adapter {

    private Context context;
    List<SellerQuickReplyInfo> items;

    /**
     * Null or empty means rows show plain text; otherwise this is the term colored in each row.
     */
    private String highlightKey;
    OnQuickReplyClicked clickListener;

    public interface OnQuickReplyClicked {
        void onQuickReplyClick(SellerQuickReplyInfo item);
    }

    public SellerQuickReplyAdapter(Context context, ArrayList<SellerQuickReplyInfo> quickReplyInfos) {
        this.context = context;
        items = quickReplyInfos;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.msg_opensdk_seller_quick_reply_panel_item, parent, false);
        return new SellerItemHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SellerItemHolder.
        SellerItemHolder itemHolder = (SellerItemHolder) holder;

        if (!TextUtils.isEmpty(this.highlightKey)) {

            String keyword = this.highlightKey;
            String text = items.get(position).value;
            if (!TextUtils.isEmpty(keyword)) {
                keyword = keyword.toLowerCase();
                String value = text.toLowerCase();
                int index = value.indexOf(keyword);
                if (index >= 0) {
                    // Trim the text so the match stays close to the start
                    if (index > 16) {
                        // Example: a match at index 20 cuts the text to start at original index 4,
                        // leaving the match at index 16; a match at index 16 or less keeps the
                        // whole text.
                        text = "" + text.substring(index - 16);
                    }
                }
            }
            TextView txtContent = itemHolder.textView;
            String keyword2 = this.highlightKey;
            try {
                // The match is searched again in the possibly cut text; if the key is not found,
                // start is -1, setSpan throws, and the catch shows the text uncolored.
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                //ForegroundColorSpan 为前景色，BackgroundColorSpan为背景色
                int start = text.toLowerCase().indexOf(keyword2.toLowerCase());
                int end = start + keyword2.length();
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color to exactly the matched characters, from
                // start up to but not including end.
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.quick_reply_highlight)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtContent.setText(builder);
            } catch (Exception e) {
                txtContent.setText(text);
            }

        } else {
            itemHolder.textView.setText(items.get(position).value);
        }
        // The listener is replaced on every bind, so the position it carries matches the row's
        // current item.
        itemHolder.textView.setOnClickListener(new SellerItemClickListener(this, position));
    }

    /**
     * Only stores the key; rows already on screen keep their old highlighting until they are bound
     * again.
     */
    public void setHighlightkey(String key) {
        this.highlightKey = key;
    }

    public void setOnQuickReplyClickListener(OnQuickReplyClicked onQuickReplyClickListener) {
        clickListener = onQuickReplyClickListener;
    }

    public final class SellerItemHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public SellerItemHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.txt_quick_reply);
        }
    }

}
