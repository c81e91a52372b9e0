/*
 * Lists individual matching messages, each with the sender's avatar, nickname and timestamp and a
 * content snippet in which the keyword is coloured. onBindViewHolder picks the original or the
 * translated text and trims the text before a distant keyword, then highlights the first match.
 * Clicks go through MessageItemClickListener, which reads the package-private items and
 * itemClickListener fields.
 */
package com.zalnotra.msg.ui.search.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ali.ha.fulltrace.a_2;
import com.zalnotra.msg.ui.search.bean.SearchMessageDTO;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.zaldelio.android.R;

import java.util.List;

public class SearchMessageItemAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Package-private so MessageItemClickListener can look up the clicked item.
     */
    List<SearchMessageDTO> items;
    /**
     * May be null, in which case clicks are ignored.
     */
    OnItemClickedListener itemClickListener;

    public interface OnItemClickedListener {
        public void onItemClicked(SearchMessageDTO info);
    }

    public SearchMessageItemAdapter(FragmentActivity activity, List items) {
        this.context = activity;
        this.items = items;
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.itemClickListener = listener;
    }

    public void setSearchKey(String keystr) {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mItemRoot;
        public TextView mItemCategory;
        public MessageUrlImageView mItemIcon;
        public TextView mItemTitle;
        public TextView mItemContent;
        public TextView mItemTime;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemRoot = (LinearLayout) itemView.findViewById(R.id.search_item_root);
            mItemCategory = (TextView) itemView.findViewById(R.id.search_item_category);
            mItemIcon = (MessageUrlImageView) itemView.findViewById(R.id.search_item_icon);
            mItemTitle = (TextView) itemView.findViewById(R.id.search_item_title);
            mItemContent = (TextView) itemView.findViewById(R.id.search_item_content);
            mItemTime = (TextView) itemView.findViewById(R.id.search_item_time);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // This adapter never uses the category header of the shared row layout, so it is hidden on
        // every bind.
        holder.mItemCategory.setVisibility(View.GONE);

        //头像
        holder.mItemIcon.setImageUrl(items.get(i).getFromHeadUrl());

        String messageContent = items.get(i).getTxt();
        String translateTxt = items.get(i).getTranslateTxt();
        String emKeyWord = items.get(i).getEmKeyWord();

        //处理翻译消息
        if (!TextUtils.isEmpty(emKeyWord)) {
            String lowerCaseEmKeyWord = emKeyWord.toLowerCase();
            if (!TextUtils.isEmpty(messageContent) && messageContent.toLowerCase().contains(lowerCaseEmKeyWord)) {
                //不做处理
            } else if (!TextUtils.isEmpty(translateTxt) && translateTxt.toLowerCase().contains(lowerCaseEmKeyWord)) {
                messageContent = translateTxt;
            }
        }

        //内容超出，截断内容
        if (!TextUtils.isEmpty(emKeyWord)) {
            String lowerCaseEmKeyWord = emKeyWord.toLowerCase();
            String lowerCaseMessageContent = messageContent.toLowerCase();
            // If the match starts past index 16, the text is cut to keep only 16 characters before
            // it. For a match at index 30, substring(14) is kept and the keyword then starts at
            // index 16.
            int start = lowerCaseMessageContent.indexOf(lowerCaseEmKeyWord);
            if (start >= 0 && start > 16) {
                messageContent = a_2.a("")
                        .append(messageContent.substring(start - 16))
                        .toString();
            }
        }

        TextView tv = holder.mItemContent;

        try {
            SpannableStringBuilder builder = new SpannableStringBuilder(messageContent);
            // The match is searched again because the content may have been swapped or trimmed
            // above.
            int start = messageContent.toLowerCase().indexOf(emKeyWord.toLowerCase());

            //设置关键字颜色
            int color = context.getResources().getColor(R.color.A);
            // If emKeyWord is null, or the keyword is not found so start is -1, an exception is
            // thrown here or above, and the catch shows the plain text without highlighting.
            builder.setSpan(new ForegroundColorSpan(color), start, start + emKeyWord.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(builder);
        } catch (Exception e) {
            tv.setText(messageContent);
        }

        holder.mItemTitle.setText(items.get(i).getFromNickName());

        // The creation time is shown as received, with no formatting.
        String messageTimestamp = items.get(i).getGmtCreate();
        holder.mItemTime.setText(messageTimestamp);

        //点击时回调监听器
        holder.mItemRoot.setOnClickListener(new MessageItemClickListener(this, i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every position uses the same chat record row layout, so getItemViewType is not
        // overridden.
        View view = LayoutInflater.from(context).inflate(R.layout.search_fragment_chat_record_item, viewGroup, false);
        return new ViewHolder(view);
    }

}
