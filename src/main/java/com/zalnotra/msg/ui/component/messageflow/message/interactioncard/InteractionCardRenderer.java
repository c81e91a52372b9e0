/*
 * Renders chat messages of type 10012 as a card with a title and a column of tappable action rows.
 * canHandle selects the messages, createContent turns the raw content map into an
 * InteractionContent, and bindContent fills the layout from that content. The title and the row
 * labels may be JSON objects keyed by language, and each is reduced to one string before it is
 * shown. A tap on a row sends one network request through CallbackRegistry, but only outside the
 * seller app and only when the row has an action code.
 */
package com.zalnotra.msg.ui.component.messageflow.message.interactioncard;

import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.msg.ui.ConfigManager;
import com.zalnotra.msg.ui.component.messageflow.message.BaseBubbleMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zaldelio.android.R;
import com.taobao.message.kit.network.CallbackRegistry;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class InteractionCardRenderer extends BaseBubbleMessageView implements MessageRenderer {
    public InteractionCardRenderer(String flowType) {
        super(flowType);
    }

    @Override
    public final Object createContent(Map contentMap, Map localMap) {
        // fromMap returns null for a null map, so the content can be null; bindContent later casts
        // vo.content to InteractionContent.
        return new InteractionContent().fromMap(contentMap);
    }

    @Override
    public final boolean canHandle(MessageVO message) {
        // Only messages whose type string equals "10012" are handled here; TextUtils.equals
        // returns false for a null type instead of throwing.
        return TextUtils.equals(message.type, "10012");
    }

    @Override
    public final MessageViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return this.bubbleHelper.createViewHolder(parent, viewType);
    }

    @Override
    protected final int getContentLayoutRes() {
        return R.layout.chatting_item_interaction_item_viewstub;
    }

    @Override
    protected final void bindContent(MessageViewHolder holder, final MessageVO vo) {
        // vo.content must be an InteractionContent, or this cast throws ClassCastException.
        InteractionContent content = (InteractionContent) vo.content;
        String sellerId = content.sellerId;
        String txt = content.txt;
        // Declared final so the click listener can capture it and send it as targetAccountId.
        final String sellerMasterUserId = content.sellerMasterUserId;
        String buyerUserId = content.buyerUserId;
        String actionSize = content.actionSize;

        List<InteractionItem> interactionList = content.interactionList;

        TextView titleTv = (TextView) holder.findCachedView(R.id.tv_interaction_title);
        LinearLayout interactionContent = (LinearLayout) holder.findCachedView(R.id.ll_interaction_content);
        // The loop below only adds rows, so clearing first keeps rows from an earlier bind of this
        // holder from piling up with the new ones.
        interactionContent.removeAllViews();
        // If txt is a JSON object, the entry under the key from c_2.h().a() is used, then the "en"
        // entry, then the raw text; e.g. {"en":"Hi"} with no matching key shows "Hi". Text that is
        // not a JSON object makes the constructor throw, and the raw text is shown.
        try {
            JSONObject json = new JSONObject(txt);
            String fallback = json.optString("en", txt);
            txt = json.optString(android.taobao.windvane.jsbridge.api.c_2.h().a(), fallback);
        } catch (Exception e) {
        }
        titleTv.setText(txt);

        // A null or empty list leaves the container with no children, so only the title shows.
        if (interactionList != null && !interactionList.isEmpty()) {
            for (int i = 0; i < interactionList.size(); i++) {
                final InteractionItem item = interactionList.get(i);
                String actionTxt = item.getActionTxt();

                final String actionCode = item.getActionCode();
                // Each label is localized the same way as the title, and the raw label is kept
                // when parsing fails.
                try {
                    JSONObject json = new JSONObject(actionTxt);
                    String fallback = json.optString("en", actionTxt);
                    actionTxt = json.optString(android.taobao.windvane.jsbridge.api.c_2.h().a(), fallback);
                } catch (Exception e) {
                }
                // A row whose label is empty after localizing gets no view; this drops the null
                // placeholder items that fromMap adds when actionSize is not a number.
                if (TextUtils.isEmpty(actionTxt)){
                    continue;
                }
                LayoutInflater factory = LayoutInflater.from(titleTv.getContext());
                // With a null root, the row's root layout parameters from XML are not applied;
                // addView then gives the row the container's default parameters.
                View actionTxtLayout = factory.inflate(R.layout.chatting_item_interatcion_item_action_item, null, false);
                interactionContent.addView(actionTxtLayout);
                final TextView actionTxtTv = (TextView) actionTxtLayout.findViewById(R.id.tv_action_txt);
                actionTxtTv.setText(actionTxt);
                actionTxtTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap does nothing in the seller app, or when the row has no action
                        // code.
                        if (ConfigManager.getInstance().isSellerApp()) {
                            return;
                        }
                        if (TextUtils.isEmpty(actionCode)) {
                            return;
                        }
                        HashMap<String, Object> params = new HashMap<>();
                        // The API name is the value a_2.b returns for
                        // "interaction_card_action_api", or the fixed buyer action API when that
                        // value is null or empty.
                        String actionPath = (String) com.google.android.gms.internal.icing.a_2.b("interaction_card_action_api");
                        if (TextUtils.isEmpty(actionPath)) {
                            actionPath = "mtop.im.lzd.imcenter.app.buyer.action";
                        }
                        params.put("apiName", actionPath);
                        params.put("apiVersion", "1.0");
                        params.put("needEcode", true);
                        params.put("needSession", true);
                        // requestData is sent as a JSON string; if a put throws, the keys added so
                        // far are kept and the request is still sent.
                        JSONObject requsetData = new JSONObject();
                        try {
                            requsetData.put("actionCode", actionCode);
                            requsetData.put("targetAccountId", sellerMasterUserId);
                            // loginAccountType is 2 and targetAccountType is 1 in the seller app,
                            // and the values are 1 and 2 otherwise.
                            if (ConfigManager.getInstance().isSellerApp()) {
                                requsetData.put("loginAccountType", 2);
                            } else {
                                requsetData.put("loginAccountType", 1);
                            }

                            if (ConfigManager.getInstance().isSellerApp()) {
                                requsetData.put("targetAccountType", 1);
                            } else {
                                requsetData.put("targetAccountType", 2);
                            }
                            requsetData.put("lang", android.taobao.windvane.jsbridge.api.c_2.h().a());
                        } catch (Exception e) {
                        }
                        params.put("requestData", requsetData.toString());
                        // The request carries a fresh InteractionRequestCallback to take its
                        // result.
                        CallbackRegistry.getInstance().getCallback(1).request(params, new InteractionRequestCallback());
                    }
                });
            }

        }
    }
}
