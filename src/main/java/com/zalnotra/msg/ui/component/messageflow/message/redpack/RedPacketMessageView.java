/*
 * Renders messages whose type is the string "10022" as a red packet bubble. createContent builds a
 * RedPacketCard from the raw map, and bindContent fills the title, text and claim button from it.
 * Each displayed string may be a JSON object of per-language values, resolved against the current
 * language from JsBridgeEventNames. The collected flag decides whether the claim button is live.
 */
package com.zalnotra.msg.ui.component.messageflow.message.redpack;

import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import android.taobao.windvane.jsbridge.api.JsBridgeEventNames;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotra.msg.ui.component.messageflow.message.BaseBubbleMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zaldelio.android.R;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

import org.json.JSONObject;

public final class RedPacketMessageView extends BaseBubbleMessageView implements MessageRenderer {
    public RedPacketMessageView(String bizType) {
        super(bizType);
    }

    @Override
    public final boolean canHandle(MessageVO messageVO) {
        return TextUtils.equals(messageVO.type, String.valueOf(10022));
    }

    @Override
    public final MessageViewHolder createViewHolder(ViewGroup viewGroup, int i) {
        return bubbleHelper.createViewHolder(viewGroup, i);
    }

    @Override
    protected final int getContentLayoutRes() {
        return R.layout.chatting_item_laz_redpacket_viewstub;
    }

    @Override
    protected final void bindContent(MessageViewHolder messageViewHolder, MessageVO messageVO) {

        TextView tvTitle = (TextView) messageViewHolder.tvContent.findViewById(R.id.item_redpacket_title);
        TextView tvText = (TextView) messageViewHolder.tvContent.findViewById(R.id.item_redpacket_text);
        TextView tvSeal = (TextView) messageViewHolder.tvContent.findViewById(R.id.item_redpacket_btn_claim);

        String supportLang = JsBridgeEventNames.getInstance().getLanguage();

        // title
        String title = ((RedPacketCard)messageVO.content).title;
        // If the title parses as a JSON object, the entry for the current language is used, else
        // the "en" entry, else the raw string; plain text fails to parse and is shown unchanged.
        // Example: {"en":"Gift","id":"Hadiah"} shows Hadiah for language id and Gift for fr. The
        // text and seal below follow the same steps.
        try {
            JSONObject jsonObject = new JSONObject(title);
            title = jsonObject.optString(supportLang, jsonObject.optString("en", title));
        } catch (Exception ignored) {
        }
        tvTitle.setText(title);

        // text
        String text = ((RedPacketCard)messageVO.content).text;
        try {
            JSONObject jsonObject = new JSONObject(text);
            text = jsonObject.optString(supportLang, jsonObject.optString("en", text));
        } catch (Exception ignored) {
        }
        tvText.setText(text);

        // btn
        String seal = ((RedPacketCard)messageVO.content).seal;
        try {
            JSONObject jsonObject = new JSONObject(seal);
            seal = jsonObject.optString(supportLang, jsonObject.optString("en", seal));
        } catch (Exception ignored) {
        }
        tvSeal.setText(seal);

        // btn pop
        TextView tvPop = (TextView) messageViewHolder.tvContent.findViewById(R.id.item_redpacket_pop);
        // Only the exact string "true" counts as collected; then the pop label shows and the claim
        // button is disabled. Otherwise both are reset, because the holder may have shown another
        // message before.
        if (TextUtils.equals("true", ((RedPacketCard)messageVO.content).collected)) {
            tvPop.setVisibility(View.VISIBLE);
            tvSeal.setClickable(false);
            tvSeal.setEnabled(false);
            tvSeal.setFocusable(false);
        } else {
            tvPop.setVisibility(View.GONE);
            tvSeal.setClickable(true);
            tvSeal.setEnabled(true);
            tvSeal.setFocusable(true);
        }

        // Set on every bind so the listener refers to this message, not to one a recycled holder
        // showed earlier.
        tvSeal.setOnClickListener(new RedPacketClickListener(messageVO));
    }

    @Override
    public final Object createContent(Map map, Map map1) {
        // The second map is ignored; a null map yields null content.
        return new RedPacketCard().fromMap(map);
    }

}
