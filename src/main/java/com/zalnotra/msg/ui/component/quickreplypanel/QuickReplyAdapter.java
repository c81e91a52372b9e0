/*
 * Adapter for the horizontal quick-reply chips. Each row inflates a layout holding one TextView,
 * shows the item text with emoji spans applied, and routes taps through ItemClickListener to the
 * OnQuickReplyClicked listener the panel sets. The items list is the same instance QuickReplyPanel
 * fills and then calls notifyDataSetChanged on. Binding the language-setting item can also show a
 * guide dialog, whose shown state is kept in the "im" storage.
 */
package com.zalnotra.msg.ui.component.quickreplypanel;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.component.quickreplypanel.beans.QuickReplyInfo;
import com.zalnotra.msg.ui.util.EmojiSpanUtil;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.implement.storage.SharedPreferencesStorage;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Shared with QuickReplyPanel, which replaces its contents in showQuickReplies;
     * ItemClickListener reads it by position at click time.
     */
    List<QuickReplyInfo> items;
    /**
     * May be null; ItemClickListener checks it before each call.
     */
    OnQuickReplyClicked listener;

    public QuickReplyAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public interface OnQuickReplyClicked {
        void onQuickReplyClick(QuickReplyInfo quickReplyInfo);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class QuickReplyViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public QuickReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txt_quick_reply);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.msg_opensdk_quickreply_panel_item, parent, false);
        return new QuickReplyViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuickReplyViewHolder viewHolder = (QuickReplyViewHolder) holder;
        String text = items.get(position).getTxt();
        if (!TextUtils.isEmpty(text) && context != null) {
            SpannableString spannableString = new SpannableString(text);
            // Emoji size is 12dp converted to pixels, e.g. 12 × 3.0 = 36 px at density 3.0.
            int chatTxtSize = (int) (12 * context.getResources().getDisplayMetrics().density);
            EmojiSpanUtil.applyEmojiSpan(context, spannableString, EmojiSpanUtil.DEFAULT_EMOJI, chatTxtSize, 1);
            viewHolder.textView.setText(spannableString);
            // Rows with empty text, or a null context, get neither text nor a click listener in
            // this bind.
            viewHolder.textView.setOnClickListener(new ItemClickListener(this, position));
        }

        // Checked on every bind of this item, but the flag is written right after the guide is
        // shown, so later binds skip it while the stored value stays true. It needs an
        // AppCompatActivity context for the fragment manager.
        if(TextUtils.equals("IM_USER_LANG_SETTING::", items.get(position).getActionCode())){
            SharedPreferencesStorage storage = ServiceLocator.getService(StorageService.class).openStorage(new StorageOption("im", 0));
            boolean dialogHasShow = storage.getBoolean("hasShowTransformLanguageGuideDialog", false);
            if(!dialogHasShow && context instanceof AppCompatActivity){
                TransformLanguageGuideDialogFragment fragment = new TransformLanguageGuideDialogFragment();
                fragment.show(((AppCompatActivity)context).getSupportFragmentManager(),"TransformLanguageGuideDialogFragment");
                storage.putBoolean("hasShowTransformLanguageGuideDialog", true);
            }
        }
    }

    public void setOnQuickReplyClickListener(OnQuickReplyClicked listener) {
        this.listener = listener;
    }
}
