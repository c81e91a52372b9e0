/*
 * Fills one chat-message bubble row from a MessageVO and wires that row's clicks, long clicks and
 * touches to shared listeners. Each listener wraps the interaction as an Event with a fixed name
 * and the message read from the view's tag, then hands it to every registered EventListener. The
 * calls must come in this order: getLayoutType assigns the left and right view types from the
 * host, createViewHolder (or wrapViewHolder for an already inflated view) builds a holder and
 * attaches listeners once, and bindView fills the time, send state, avatar, name and description
 * on each bind. bindView puts the MessageVO into the content, avatar and fail views' tags, and the
 * listeners depend on those tags to know which message an event belongs to.
 */
package com.zalnotra.msg.ui.component.messageflow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.alibaba.motu.tbrest.utils.EnvUtils;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.zaldelio.android.R;
import com.taobao.highway.JsonFieldReader;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageDescVO;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 负责绑定数据单个MessageVO 的工具类
 */
public class BubbleMessageViewHelper {
    /**
     * Compared against "lzdMall" in bindView to force white time and description text. It can be
     * replaced through setTag.
     */
    private String bizType;

    /**
     * -1 means the view type has not been requested from the host yet. getLayoutType fills both in
     * lazily.
     */
    private int leftLayoutType = -1;
    private int rightLayoutType = -1;

    @LayoutRes
    private int leftLayoutRes;
    @LayoutRes
    private int rightLayoutRes;

    /**
     * Supplies the inflation context and the view-type numbers.
     */
    protected MessageView.Host container; // 当前按气泡渲染的消息的container
    /**
     * Iterated on every dispatched event, so it must be non-null before any event fires.
     */
    private List<EventListener> eventListeners; //消息事件回调

    private View.OnClickListener contentClickListener
            = new EventClickListener("message_click_content");

    private View.OnLongClickListener contentLongClickListener
            = new EventClickListener("message_long_click_content");

    /**
     * Declared with the concrete type because GestureListener calls its onDoubleTap2, which the
     * View listener interfaces do not have.
     */
    private BubbleMessageViewHelper.EventClickListener contentDoubleClickListener
            = new EventClickListener("message_double_click_text");

    private View.OnClickListener headClickListener
            = new EventClickListener("message_click_headimg");

    private View.OnLongClickListener headLongClickListener
            = new EventClickListener("message_long_click_headimg");

    private View.OnClickListener resendClickListener
            = new EventClickListener("message_click_resend");

    public BubbleMessageViewHelper(MessageView.Host container, List<EventListener> eventListeners,
                                   @LayoutRes int leftLayoutRes, @LayoutRes int rightLayoutRes, String bizType) {
        this.bizType = bizType;
        this.container = container;
        this.eventListeners = eventListeners;
        this.leftLayoutRes = leftLayoutRes;
        this.rightLayoutRes = rightLayoutRes;
    }

    public static void updateDividers(MessageViewHolder viewHolder, List<MessageVO> data,
                                      int position) {
        // Resets the top divider to visible. The catch covers holders that lack the divider views.
        try {  // 如果viewHolder里面没有时间距离 这边try catch
            View divider = viewHolder.tvBaseDivider;
            if (divider != null){
                divider.setVisibility(View.VISIBLE);
                if (data != null && !data.isEmpty() && position < data.size()) {
                    if (position - 1 >= 0) {
                        MessageVO nextMsgVO = data.get(position - 1);
                        MessageVO currentMsgVO = data.get(position);
                        if (isSpecialType(nextMsgVO) || isSpecialType(currentMsgVO)) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            EnvUtils.isDebug();
        }

        // Puts the bottom dividers in their default state: small divider hidden, big divider
        // visible. This only happens when both views exist.
        try { // 如果viewHolder里面没有时间距离 这边try catch
            View bottomDividerSmall = viewHolder.tvBaseBottomDividerSmall;
            View bottomDividerLong = viewHolder.tvBaseBottomDividerBig;
            if (bottomDividerLong != null&&bottomDividerSmall!=null) {
                bottomDividerSmall.setVisibility(View.GONE);
                bottomDividerLong.setVisibility(View.VISIBLE);
                if (data != null && !data.isEmpty()) {
                    if (position < data.size() - 1) {
                        if (position + 1 < data.size()) {

                            //底部分割线
                            MessageVO nextMsgVO = data.get(position + 1);
                            MessageVO currentMsgVO = data.get(position);

                            if (isSpecialType(currentMsgVO) || isSpecialType(nextMsgVO)) {
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            EnvUtils.isDebug();
        }
    }

    private static boolean isSpecialType(MessageVO currentMsgVO) {
        // Compares the type string with three fixed numeric codes written as strings.
        // TextUtils.equals treats a null type as unequal, so a null type returns false.
        if (TextUtils.equals(currentMsgVO.type, String.valueOf(2)) ) {
            return true;
        }else if(TextUtils.equals(currentMsgVO.type, String.valueOf(10009)) ) {
            return true;
        }else if(TextUtils.equals(currentMsgVO.type, String.valueOf(10010)) ) {
            return true;
        }
        return false;
    }


    /**
     * 从已有的ViewHolder进行转化：此步骤不绑定数据，仅绑定相关的view点击事件
     */
    public final MessageViewHolder wrapViewHolder(View view) {
        // No data is bound here. Only the avatar, state and content listeners are attached.
        MessageViewHolder holder = new MessageViewHolder(view);
        bindListeners(holder);
        return holder;
    }

    /**
     * 使用目标type 来创建MessageViewHolder, 并且绑定众多View 的点击事件
     */
    public final MessageViewHolder createViewHolder(ViewGroup viewGroup, int type) {
        // Picks the layout by matching the requested type. For example, with left 3 and right 4:
        // type 4 gives rightLayoutRes, type 3 gives leftLayoutRes, and any other type leaves 0.
        // The left check runs last, so it wins if both types were ever equal.
        int layoutRes = 0;
        layoutRes = type == rightLayoutType ? rightLayoutRes : layoutRes;
        layoutRes = type == leftLayoutType ? leftLayoutRes : layoutRes;
        MessageViewHolder holder;
        // Uses the host's view context and does not attach to the parent, as RecyclerView expects.
        View view = LayoutInflater.from(container.getViewContext())
                                  .inflate(layoutRes, viewGroup, false);
        holder = new MessageViewHolder(view);
        bindListeners(holder);
        return holder;
    }

    /**
     * 使用messageVO 里面的数据进行绑定，前提是ViewHolder 已经被创建
     */
    public final void bindView(MessageViewHolder holder, MessageVO msg) {
        // A null message leaves the holder showing whatever it was last bound to.
        if (msg == null){
            return ;
        }
        // msg.tag must hold a MessageDO. It is dereferenced in the avatar and description
        // branches, so a null tag throws there.
        MessageDO msgDO = (MessageDO) msg.tag;
        // 绑定 发送时间、状态
        if (msg.formatTime != null) {
            if("lzdMall".equals(bizType)){
                TextView textView = holder.tvSendTime;
                Context context = textView.getContext();
                int color = context.getResources().getColor(R.color.msg_white);
                textView.setTextColor(color);
            }
            holder.tvSendTime.setVisibility(View.VISIBLE);
            holder.tvSendTime.setText(msg.formatTime);
        } else {
            holder.tvSendTime.setVisibility(View.GONE);
        }

        // The sender layout is always hidden for bubbles bound here.
        if (holder.tvSenderLayout != null){
            holder.tvSenderLayout.setVisibility(View.GONE);
        }

        if (msg.status == 1) {
            if (holder.stateStub != null) {
                // The state stub is inflated on first need, so pbSending and tvSendFail exist
                // before they are shown.
                initStateViews(holder);
            }
            if (holder.pbSending != null) {
                holder.pbSending.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.pbSending != null) {
                holder.pbSending.setVisibility(View.GONE);
            }
        }
        // The fail view gets the message as its tag, so the resend listener can dispatch this
        // exact message.
        if (msg.status == 2) {
            if (holder.stateStub != null) {
                initStateViews(holder);
            }

            if (holder.tvSendFail != null) {
                holder.tvSendFail.setVisibility(View.VISIBLE);
                holder.tvSendFail.setTag(msg);
            }
        } else {
            if (holder.tvSendFail != null) {
                holder.tvSendFail.setVisibility(View.GONE);
            }
        }
        // 绑定 头像
        if (holder.ivAvatarView != null) {
            holder.ivAvatarView.setAutoRelease(false);
            // senderAccountType 1 picks the buyer default avatar. Every other value picks the
            // seller default avatar.
            int defaultBg = (msgDO.senderAccountType == 1 ? R.drawable.default_avatar_buyer
                    : R.drawable.default_avatar_seller);
            String headUrl = null;
            // The avatar URL comes from extendData "avatarUrl" first. It falls back to msg.headUrl
            // when that entry is missing or empty.
            Map<String, String> extendData = msgDO.extendData;
            if (extendData != null){
                headUrl = extendData.get("avatarUrl");
            }
            if (TextUtils.isEmpty(headUrl)){
                headUrl = msg.headUrl;
            }
            //处理客服头像
            Map<String,String>  bodyExt = msgDO.bodyExt;
            if (null != bodyExt && !bodyExt.isEmpty()){
                // Only when bodyExt has fromAccountType "2" and ai_msg "true" does the avatar use
                // the fixed image below, with the robot icon passed as both drawable arguments.
                if (TextUtils.equals("2",bodyExt.get("fromAccountType"))
                        && TextUtils.equals("true",bodyExt.get("ai_msg"))){
                    String imgUrl = "https://img.alicdn.com/imgextra/i4/O1CN01rGyPMd1lO7DW7dfi8_!!6000000004808-2-tps-145-144.png";
                    JsonFieldReader.setImageUrl(holder.ivAvatarView, imgUrl, R.drawable.icon_ai_chat_robot, R.drawable.icon_ai_chat_robot);
                }else {
                    JsonFieldReader.setImageUrl(holder.ivAvatarView, headUrl, defaultBg, defaultBg);
                }
            }else {
                JsonFieldReader.setImageUrl(holder.ivAvatarView, headUrl, defaultBg, defaultBg);
            }


            // The spoken label is the name followed by "头像", or just "头像" when the name is null.
            holder.ivAvatarView.setContentDescription(msg.name != null ? msg.name + "头像" : "头像");
        }

        if (holder.tvUserName != null) {
            if (msg.name != null) {
                holder.tvUserName.setVisibility(View.VISIBLE);
                holder.tvUserName.setText(msg.name);
                // While the name is shown, its view is skipped by accessibility, because the
                // avatar's content description already includes the name.
                holder.tvUserName.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            } else {
                holder.tvUserName.setVisibility(View.GONE);
                holder.tvUserName.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            }

        }
        // dispatchEvent reads these tags to find the message, so they must be refreshed on every
        // bind.
        if (holder.tvContent != null) {
            holder.tvContent.setTag(msg);
        }
        if (holder.ivAvatarView != null) {
            holder.ivAvatarView.setTag(msg);
        }
        if (holder.tvDescContent != null) {
            // Hidden first, so a recycled holder does not keep an earlier message's description
            // when the new one has none.
            holder.tvDescContent.setVisibility(View.GONE);
            MessageDescVO descVO = msg.contentDes;
            if (descVO != null && !TextUtils.isEmpty(descVO.content)) {
                holder.tvDescContent.setVisibility(View.VISIBLE);
                Context context = holder.tvDescContent.getContext();
                if(TextUtils.equals("lzdMall", bizType)) {
                    holder.tvDescContent.setTextColor(context.getResources().getColor(R.color.msg_white));
                }else {
                    // Green text only when contentDes.type is 1 and toMessageReadStatus is 1.
                    // Otherwise the standard description color is used.
                    if (msg.contentDes.type == 1 && msgDO.toMessageReadStatus == 1) {
                        holder.tvDescContent.setTextColor(Color.parseColor("#629E5D"));
                    } else {
                        holder.tvDescContent.setTextColor(context.getResources().getColor(R.color.msg_desc_text));
                    }
                }
                holder.tvDescContent.setText(msg.contentDes.content);
            }
        }
    }

    /**
     * 绑定消息气泡的 几种点击事件
     */
    private void bindListeners(MessageViewHolder holder) {
        // 绑定头像的有关的事件
        if (holder.ivAvatarView != null) {
            // Both the click and long-click listeners read the avatar's tag, which bindView sets.
            holder.ivAvatarView.setClickable(true);
            holder.ivAvatarView.setOnClickListener(headClickListener);
            holder.ivAvatarView.setOnLongClickListener(headLongClickListener);
        }
        // 绑定消息状态相关,比如发送失败msg 的重试
        if (holder.stateStub == null) {
            // When there is no stub, the state views are already in the layout, so they are looked
            // up now to attach the resend listener. A stub that exists is inflated later from
            // bindView.
            initStateViews(holder);
        }
        // One detector per holder turns raw touches on tvContent into single-tap and double-tap
        // events. Unlike the other views, tvContent is required to be non-null here.
        GestureDetector gs = new GestureDetector(container.getViewContext()
                                                          .getApplicationContext(), new GestureListener(holder.tvContent));
        // This listener dispatches "message_touch_content" for every touch event, then feeds the
        // event to the detector.
        BubbleMessageViewHelper.EventClickListener eco = new BubbleMessageViewHelper.EventClickListener(
                "message_touch_content");
        eco.setGestureDetector(gs);

        holder.tvContent.setOnTouchListener(eco);
        // 内容区域点击事件和long 的事件
        holder.tvContent.setClickable(true);
        // Long clicks go through the shared listener. Its onLongClick returns true, so a long
        // press does not also produce a click.
        holder.tvContent.setOnLongClickListener(contentLongClickListener);
    }

    private void initStateViews(@NonNull MessageViewHolder holder) {
        View itemView = holder.itemView;

        // 状态布局按需加载
        if (holder.stateStub != null) {
            // The stub is inflated once and then nulled, so later calls skip inflation and only
            // look the views up again.
            holder.stateStub.inflate();
            holder.stateStub = null;
        }

        // 发送失败与发送状态
        holder.pbSending = (ProgressBar) itemView.findViewById(R.id.pb_state);
        View failView = itemView.findViewById(R.id.tv_fail);
        holder.tvSendFail = failView;
        if (failView != null) {
            failView.setClickable(true);
            holder.tvSendFail.setOnClickListener(resendClickListener);
        }
    }

    public Context getContext() {
        return container.getViewContext();
    }

    public final int getLayoutType(MessageVO msg) {
        // Types are taken from the host only on the first call. Each getBizType call advances the
        // host's counter, so the left type gets n and the right type gets n+1. For example, a
        // fresh adapter yields left 0 and right 1.
        if (leftLayoutType == -1) {
            leftLayoutType = container.getBizType();
        }

        if (rightLayoutType == -1) {
            rightLayoutType = container.getBizType();
        }
        // Direction 0 maps to the right layout. Any other direction maps to the left layout.
        return msg.direction == 0 ? rightLayoutType : leftLayoutType;
    }

    public View.OnLongClickListener getContentLongClickListener() {
        return contentLongClickListener;
    }

    public MessageView.Host getmContainer() {
        return container;
    }

    public int getmLeftLayoutType() {
        return leftLayoutType;
    }

    public int getmRightLayoutType() {
        return rightLayoutType;
    }

    public void setTag(String tag){
        // Overwrites the same bizType that bindView compares against.
        bizType = tag;
    }

    /**
     * 处理 消息事件回调的对象,同一使用此对象进行给包裹出来，再发送给业务层
     */
    private final class EventClickListener
            implements
            View.OnClickListener,
            View.OnLongClickListener,
            View.OnTouchListener {

        /**
         * The fixed event name that every dispatch from this listener carries.
         */
        private String event;
        /**
         * Only the content touch listener gets a detector. The other instances never use it.
         */
        private GestureDetector gestureDetector;

        public EventClickListener(String event) {
            this.event = event;
        }

        @Override
        public void onClick(View v) {
            dispatchEvent(v);
        }

        @Override
        public final boolean onLongClick(View v) {
            dispatchEvent(v);
            // Returning true consumes the long press, so no click follows it.
            return true;
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // Dispatches for every MotionEvent of a gesture (down, moves, up), not once per tap.
            // Returns the detector's result, or false when there is no detector.
            dispatchEvent(v);
            return gestureDetector != null ? gestureDetector.onTouchEvent(event) : false;
        }

        /**
         * 事件包裹成为统一的{@link com.taobao.message.uicommon.model.Event}
         * 然后交给业务层
         */
        private void dispatchEvent(View view) {
            // The tag must be a MessageVO or null, otherwise this throws ClassCastException. A
            // null message is still dispatched.
            MessageVO msg = (MessageVO) view.getTag();
            Objects.toString(msg);
            Event<MessageVO> event = new Event<>(this.event, msg);
            // All listeners get the same Event instance, in list order.
            for (EventListener listener : eventListeners) {
                listener.onEvent(event);
            }
        }

        /**
         * 给双击事件来用的
         */
        public final void onDoubleTap2(View view) {
            // Lets the double-tap path reuse the dispatch under this instance's event name.
            dispatchEvent(view);
        }

        public final void setGestureDetector(GestureDetector gestureDetector) {
            this.gestureDetector = gestureDetector;
        }
    }

    // 将touch 事件转化成为 单击和双击事件
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * The content view whose tag gives the message for the tap events.
         */
        private View view;

        GestureListener(View view) {
            this.view = view;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            contentDoubleClickListener.onDoubleTap2(view);
            // Returning true tells the detector the double tap was handled.
            return true;
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            // Fires only after the double-tap timeout passes without a second tap, so a double tap
            // never also sends a click event.
            contentClickListener.onClick(view);
            return false;
        }
    }
}
