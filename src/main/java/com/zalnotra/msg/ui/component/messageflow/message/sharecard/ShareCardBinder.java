/*
 * Renders share cards for message type 10021. createContent builds a ShareContent from the raw
 * map. bindContent finds the title, content and image views inside the bubble, and swaps the title
 * and content for the entry keyed by language when either is a JSON object. It then posts a
 * ShareImageLoader to size the image and load it, and the view holder comes from bubbleHelper
 * unchanged.
 */
package com.zalnotra.msg.ui.component.messageflow.message.sharecard;

import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import android.taobao.windvane.jsbridge.api.c_2;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotra.msg.ui.component.messageflow.message.BaseBubbleMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.zaldelio.android.R;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

import org.json.JSONObject;

public final class ShareCardBinder extends BaseBubbleMessageView implements MessageRenderer {
    public ShareCardBinder(String tag) {
        super(tag);
    }

    @Override
    public Object createContent(Map content, Map extension) {

        ShareContent shareContent = new ShareContent();
        return shareContent.fromMap(content);
    }


    @Override
    protected void bindContent(MessageViewHolder holder, final MessageVO vo) {
        ShareContent shareContent = (ShareContent) vo.content;
        String fromAccountId = shareContent.fromAccountId;
        String toAccountId = shareContent.toAccountId;

        String title = shareContent.title;
        String content = shareContent.content;
        String imgUrl = shareContent.imgUrl;
        String androidUrl = shareContent.androidUrl;
        String iosUrl = shareContent.iosUrl;


        TextView titleTextView = (TextView) holder.tvContent.findViewById(R.id.item_share_title);
        TextView contentTextView = (TextView) holder.tvContent.findViewById(R.id.item_share_content);
        MessageUrlImageView imageView = (MessageUrlImageView) holder.tvContent.findViewById(R.id.item_share_image);

        // Read once and used as the lookup key for both the title and the content JSON.
        String language = c_2.h().a();
        String finalTitle =title;

        // Title and content may be JSON objects of localized texts
        try {
            JSONObject jsonObject = new JSONObject(title);
            String defaultTitle = jsonObject.optString("", title);
            // A title that is not a JSON object throws, and the catch keeps the raw title. A JSON
            // title with no entry for language falls back to the value from the line above.
            finalTitle = jsonObject.optString(language, defaultTitle);
        } catch (Exception err) { }


        titleTextView.setText(finalTitle);

        String finalContent =content;

        try {
            JSONObject jsonObject = new JSONObject(content);
            String defaultContent = jsonObject.optString("", content);
            finalContent = jsonObject.optString(language, defaultContent);
        } catch (Exception err) { }

        contentTextView.setText(finalContent);


        // Looked up by the same id as imageView, so both normally refer to one view. Posting runs
        // the loader later on the view's message queue, when a layout pass has normally given it a
        // width.
        View itemView = holder.tvContent.findViewById(R.id.item_share_image);
        if (itemView != null && imageView != null) {
            itemView.post(new ShareImageLoader(itemView, imageView, imgUrl));

        }
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.chatting_item_share_item_viewstub;
    }


    @Override
    public boolean canHandle(MessageVO msg) {
        // Matches only the message type string "10021".
        return TextUtils.equals(msg.type, String.valueOf(10021));
    }

    @Override
    public MessageViewHolder createViewHolder(ViewGroup parent, int viewType) {
        MessageViewHolder holder = bubbleHelper.createViewHolder(parent, viewType);

        return holder;
    }
}
