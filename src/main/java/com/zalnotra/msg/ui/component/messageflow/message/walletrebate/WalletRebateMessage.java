/*
 * Renders wallet rebate card messages inside a chat bubble. canHandle selects messages by type,
 * and createContent turns the raw content map into a WalletRebateCard. bindContent reads that card
 * back from message.content to fill the currency, amount and expiry views of the layout named by
 * getContentLayoutRes. bindContent therefore expects message.content to be the card built by
 * createContent.
 */
package com.zalnotra.msg.ui.component.messageflow.message.walletrebate;

import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotra.msg.ui.component.messageflow.message.BaseBubbleMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zaldelio.android.R;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

public final class WalletRebateMessage extends BaseBubbleMessageView implements MessageRenderer {

    public WalletRebateMessage(String bizType) {
        super(bizType);
    }

    @Override
    public final Object createContent(Map content, Map extraInfo) {
        // Returns null when content is null, because fromMap does.
        return new WalletRebateCard().fromMap(content);
    }

    @Override
    public final boolean canHandle(MessageVO message) {
        // 10023 is the wallet rebate card message type
        return TextUtils.equals(message.type, String.valueOf(10023));
    }

    @Override
    public final MessageViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return bubbleHelper.createViewHolder(parent, viewType);
    }

    @Override
    protected final void bindContent(final MessageViewHolder holder, MessageVO message) {
        // The three TextViews are looked up inside holder.tvContent, so their ids must exist in
        // the inflated content layout; a missing id gives null, and the setText calls below then
        // throw.
        TextView currency = (TextView)holder.tvContent.findViewById(R.id.item_wallet_rebate_currency);
        TextView money = (TextView)holder.tvContent.findViewById(R.id.item_wallet_rebate_money);
        TextView exprietime = (TextView)holder.tvContent.findViewById(R.id.item_wallet_rebate_exprietime);

        currency.setText(((WalletRebateCard)message.content).currencyCode);
        money.setText(((WalletRebateCard)message.content).amount);

        // The expiry line is the localized prefix, a space, then expireTime; with a 6-character
        // prefix and a 10-character time the string is 17 characters, indexOf finds the time at 7,
        // and the bold span covers 7 to 17.
        String before = exprietime.getContext().getResources().getString(R.string.global_im_wallet_rebate_card_before);
        String exprietimeStr = before + " " + ((WalletRebateCard)message.content).expireTime;
        String timeStr = ((WalletRebateCard)message.content).expireTime;
        try {
            // The expiry view gets its text only inside this block; when expireTime is empty, or
            // any step throws, the view keeps the text it had before.
            if (!TextUtils.isEmpty(exprietimeStr) && !TextUtils.isEmpty(timeStr)) {
                int timeStartIndex = exprietimeStr.indexOf(timeStr);
                // indexOf returns -1 when timeStr is not found, which skips the span.
                if (timeStartIndex >= 0 && timeStartIndex <= exprietimeStr.length()) {
                    SpannableString spannableString = new SpannableString(exprietimeStr);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the
                    // time from turning bold.
                    spannableString.setSpan(styleSpan, timeStartIndex, timeStartIndex + timeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    exprietime.setText(spannableString);
                }
            }
        }catch (Exception e) {

        }
    }

    @Override
    protected final int getContentLayoutRes() {
        return R.layout.chatting_item_laz_wallet_rebate_viewstub;
    }
}
