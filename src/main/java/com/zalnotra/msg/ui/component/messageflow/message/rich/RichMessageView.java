/*
 * Renders messages whose type is the string "10004" as rich order or item cards. getItemType maps
 * each message to a kind from its content shape and direction and caches a layout type from the
 * bubble helper per kind. createViewHolder reads that cache back to choose the left or right
 * layout, and trackMessage fills the matching ViewStub section. setHost must run first, because it
 * creates the bubble helper the other methods use.
 */
package com.zalnotra.msg.ui.component.messageflow.message.rich;

import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.component.messageflow.BubbleMessageViewHelper;
import com.zalnotra.msg.ui.component.messageflow.message.BaseMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.open.ActionHandler2;
import com.zalnotra.msg.ui.open.ComponentRegistry;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.zaldelio.android.R;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.util.Map;

public final class RichMessageView extends BaseMessageView implements MessageRenderer {

    /**
     * Two-way cache between kind (0 to 4) and the item type the bubble helper assigned: viewKinds
     * is keyed by item type, viewTypes by kind.
     */
    private SparseIntArray viewKinds = new SparseIntArray();
    private SparseIntArray viewTypes = new SparseIntArray();
    private BubbleMessageViewHelper bubbleHelper;

    public RichMessageView(String bizType) {
        this.tag = bizType;
    }

    /**
     * Kinds 1 and 2 are order cards and 3 and 4 item cards, the odd value going to direction 0;
     * any other contentType gives kind 0. Null content returns -1 without touching the caches.
     */
    @Override
    public final int getItemType(int position, MessageVO data) {
        if (data.content == null) return -1;
        int kind;
        final int type = ((RichContent)data.content).contentType;
        //order
        if(type == RichContent.ORDER){
            if(data.direction == 0){
                kind = 1;
            }
            else{
                kind = 2;
            }
        }
        //item
        else if(type == RichContent.ITEM){
            if(data.direction == 0){
                kind = 3;
            }
            else{
                kind = 4;
            }
        }
        else{
            kind = 0;
        }
        // SparseIntArray returns 0 for a missing key, so only a positive cached type counts as a
        // hit. Example: an item card with direction 1 is kind 4; the first call stores the
        // helper's type T in both maps, and later kind-4 messages get T directly.
        if (viewTypes.get(kind) > 0) {
            return viewTypes.get(kind);
        } else {
            int itemType = bubbleHelper.getLayoutType(data);
            viewKinds.put(itemType, kind);
            viewTypes.put(kind, itemType);
            return itemType;
        }
    }

    @Override
    public final boolean canHandle(MessageVO messageVO) {
        return TextUtils.equals(messageVO.type, String.valueOf(10004));
    }

    @Override
    public final MessageViewHolder createViewHolder(ViewGroup viewGroup, int i) {
        Context context = this.getHost().getViewContext();
        int layoutId;
        // Works only for types already recorded by getItemType; an unknown type reads kind 0 and
        // gets the left layout, as do kinds 2 and 4.
        if (viewKinds.get(i) == 1 || viewKinds.get(i) == 3) {
            layoutId = R.layout.chatting_item_rich_msg_right;
        } else {
            layoutId = R.layout.chatting_item_rich_msg_left;
        }
        View itemView = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        return bubbleHelper.wrapViewHolder(itemView);
    }

    @Override
    public final void trackMessage(RecyclerView.ViewHolder holder, MessageVO item, int position) {
        super.trackMessage((MessageViewHolder)holder, item, position);
        if (holder != null) {
            bubbleHelper.bindView((MessageViewHolder)holder, item);
            bubbleHelper.updateDividers((MessageViewHolder)holder, messageDOS, position);
            // Direction 0 uses the chatfrom background, or its error variant when status is 2;
            // every other direction uses chatto.
            if (item.direction == 0) {
                if (item.status == 2) {
                    ((MessageViewHolder)holder).tvContent.setBackgroundResource(R.drawable.chatfrom_error_bg);
                } else {
                    ((MessageViewHolder)holder).tvContent.setBackgroundResource(R.drawable.chatfrom_bg);
                }
            } else {
                ((MessageViewHolder)holder).tvContent.setBackgroundResource(R.drawable.chatto_bg);
            }
            // Any exception while filling the card, such as a failed cast or a missing view, is
            // swallowed, so binding still reaches the ActionHandler2 call.
            try{
                if(((RichContent)item.content).contentType == RichContent.ITEM){
                    ViewStub stub = ((MessageViewHolder)holder).tvContent.findViewById(R.id.tv_viewstub_item);
                    // The stub exists only until its first inflate, which replaces it with its
                    // layout, so a reused holder skips this step and finds the inflated views
                    // directly.
                    if (stub != null) {
                        stub.inflate();
                    }
                    TextView title = (TextView)((MessageViewHolder)holder).tvContent.findViewById(R.id.tv_title);
                    MessageUrlImageView icon = (MessageUrlImageView)((MessageViewHolder)holder).tvContent.findViewById(R.id.iv_icon);
                    TextView price = (TextView)((MessageViewHolder)holder).tvContent.findViewById(R.id.tv_price);
                    title.setText(((RichContent)item.content).title);
                    icon.setImageUrl(((RichContent)item.content).iconUrl);
                    icon.setPlaceHoldImageResId(R.drawable.default_brand);
                    price.setText(((RichContent)item.content).price);
                }
                else if(((RichContent)item.content).contentType == RichContent.ORDER){
                    ViewStub stub = ((MessageViewHolder)holder).tvContent.findViewById(R.id.tv_viewstub_order);
                    if (stub != null) {
                        stub.inflate();
                    }
                    TextView title = (TextView)((MessageViewHolder)holder).tvContent.findViewById(R.id.rich_message_title);
                    MessageUrlImageView icon = (MessageUrlImageView)((MessageViewHolder)holder).tvContent.findViewById(R.id.iv_icon);
                    TextView content = (TextView)((MessageViewHolder)holder).tvContent.findViewById(R.id.tv_content);
                    title.setText(((RichContent)item.content).title);
                    icon.setImageUrl(((RichContent)item.content).iconUrl);
                    icon.setPlaceHoldImageResId(R.drawable.default_brand);
                    // A non-empty productName takes precedence over content for the body text.
                    if(!TextUtils.isEmpty(((RichContent)item.content).productName))
                    content.setText(((RichContent)item.content).productName);
                    else
                        content.setText(((RichContent)item.content).content);
                }
            }
            catch (Exception e){

            }
            // Runs for every bound non-null holder, after the card content is filled.
            ComponentRegistry.getInstance().getComponent(ActionHandler2.class).execute();
        }
    }

    @Override
    public final void setHost(MessageView.Host host) {
        super.setHost(host);
        // The helper is rebuilt for each new host and shares this view's listener list and tag;
        // its left and right layouts are the same ones createViewHolder inflates.
        bubbleHelper = new BubbleMessageViewHelper(host, getListenerList(), R.layout.chatting_item_rich_msg_left, R.layout.chatting_item_rich_msg_right, tag);
    }

    @Override
    public final Object createContent(Map map, Map map1) {
        // The second map is ignored; a null map gives a default order card with no fields set.
        return new RichContent(map);
    }
}
