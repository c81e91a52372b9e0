/*
 * Renders follow-card messages. canHandle accepts message type "10007", createContent turns the
 * body map into a FollowContent, and bindContent fills the card's title, icons and description
 * from that content. The title may be a JSON object of translations, in which case one entry is
 * picked. In the seller app the follow button and a placeholder are hidden; otherwise the button
 * sends clicks to dispatchContentClick.
 */
package com.zalnotra.msg.ui.component.messageflow.message.follow;

import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import android.taobao.windvane.jsbridge.api.c_2;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotra.msg.ui.ConfigManager;
import com.zalnotra.msg.ui.component.messageflow.message.BaseBubbleMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.zaldelio.android.R;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

import org.json.JSONObject;

/**
 * Description:
 * 关注消息
 */
public final class FollowMessageView extends BaseBubbleMessageView implements MessageRenderer {

    public FollowMessageView(String bizType) {
        super(bizType);
    }

    @Override
    public final Object createContent(Map bodyMap, Map templateMap) {
        FollowContent followContent = new FollowContent();
        // fromMap returns null for a null body map, so the content can be null; the outer catch in
        // bindContent absorbs the exception this causes later.
        followContent = followContent.fromMap(bodyMap);
        return followContent;
    }

    @Override
    public final boolean canHandle(MessageVO message) {
        // The type is compared as text, so the number is turned into the string "10007" first.
        return TextUtils.equals(message.type, String.valueOf(10007));
    }

    @Override
    public final MessageViewHolder createViewHolder(ViewGroup parent, int viewType) {
        MessageViewHolder holder = bubbleHelper.createViewHolder(parent, viewType);
        // The content area is made non-clickable with no touch listener, so in the buyer app only
        // the follow button set up in bindContent reacts to taps.
        holder.tvContent.setClickable(false);
        holder.tvContent.setOnTouchListener(null);
        return holder;
    }

    @Override
    protected final void bindContent(MessageViewHolder holder, MessageVO message) {
        // Any exception, such as a missing view id or null content, is swallowed, so the card may
        // be left partly bound.
        try {
            TextView followTitle = holder.tvContent.findViewById(R.id.tv_follow_title);
            MessageUrlImageView icon = holder.tvContent.findViewById(R.id.iv_icon);
            MessageUrlImageView contentIcon = holder.tvContent.findViewById(R.id.iv_content_icon);
            TextView contentTitle = holder.tvContent.findViewById(R.id.tv_content_title);

            String title = ((FollowContent) message.content).title;
            try {
                // A title that is not valid JSON makes this constructor throw, and the raw title
                // is kept as it is.
                JSONObject titleObj = new JSONObject(title);
                title = titleObj.optString("en", title);
                // This second lookup overrides the English value when the key returned by
                // c_2.h().a() is present. For example, {"en":"Hi"} without that key yields "Hi".
                title = titleObj.optString(c_2.h().a(), title);
            } catch (Exception ignored) {
            }

            followTitle.setText(title);

            icon.setImageUrl(((FollowContent) message.content).iconUrl);
            contentTitle.setText(((FollowContent) message.content).desc);
            contentIcon.setImageUrl(((FollowContent) message.content).mallIconUrl);
            View view = holder.tvContent.findViewById(R.id.chat_pic_place_holder_buyer);
            View messageFollow = holder.tvContent.findViewById(R.id.chat_item_follow_btn);
            // Both branches set visibility explicitly, so the result never depends on the layout's
            // default state.
            if (ConfigManager.getInstance().isSellerApp()) {
                view.setVisibility(View.GONE);
                messageFollow.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                messageFollow.setVisibility(View.VISIBLE);
                messageFollow.setClickable(true);
                messageFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click goes through the base class's content-click dispatch, carrying
                        // this message.
                        dispatchContentClick(message);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected final int getContentLayoutRes() {
        // Every id looked up in bindContent must exist in this layout, otherwise binding stops at
        // the first missing view.
        return R.layout.chatting_item_follow_item_viewstub;
    }

}
