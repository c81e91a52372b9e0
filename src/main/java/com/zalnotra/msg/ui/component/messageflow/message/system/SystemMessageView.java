/*
 * Renders system-type chat messages (type "2") in a RecyclerView row. createViewHolder inflates
 * the tips layout, createContent turns the raw content map into a SystemContent, and trackMessage
 * binds it. Binding picks caution or plain styling from warnTitle, then either shows the trimmed
 * text with phone and http(s) links rewired to the local click spans, or, when templateData holds
 * recallContent, a recall notice with a timed re-edit button. The pageHandler given at
 * construction is shared with UrlClickSpan, and the view type is cached from the host on first
 * request.
 */
package com.zalnotra.msg.ui.component.messageflow.message.system;

import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Message;
import android.taobao.windvane.util.DisplayUtils;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.zalnotra.msg.ui.component.messageflow.MessageFlowWidget;
import com.zalnotra.msg.ui.component.messageflow.message.BaseMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zaldelio.android.R;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.PageHandler;

import java.util.Map;

public final class SystemMessageView extends BaseMessageView implements MessageRenderer {
    /**
     * -1 means not yet looked up. getItemType replaces it once with the host's biz type and then
     * returns that value for every position.
     */
    private int cachedViewType = -1;

    public SystemMessageView(PageHandler pageHandler, String bizCode) {
        this.pageHandler = pageHandler;
        // The bizCode becomes the tag, which trackMessage compares with "lzdMall" to choose the
        // alternate colors.
        tag = bizCode;
    }

    @Override
    public final void trackMessage(RecyclerView.ViewHolder holder, MessageVO msg, int position) {
        MessageViewHolder messageViewHolder = (MessageViewHolder)holder;
        super.trackMessage(messageViewHolder, msg, position);
        // The null check comes after super.trackMessage, so the base class also receives a null
        // holder.
        if (messageViewHolder != null) {

            //取消点击事件
            messageViewHolder.tvContent.setClickable(false);

            // Clickability is switched off before this return, so a row with no content still ends
            // up non-clickable.
            SystemContent content = (SystemContent)msg.content;
            if (content == null) {
                return;
            }
            boolean isCaution = !TextUtils.isEmpty(content.warnTitle);
            boolean isLazMall = TextUtils.equals("lzdMall", tag);

            Context context = messageViewHolder.tvSendTime.getContext();
            if (isCaution) {

                messageViewHolder.tvSendTime.setVisibility(View.VISIBLE);
                messageViewHolder.tvSendTime.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                messageViewHolder.tvSendTime.setTextColor(Color.parseColor("#D81E36"));
                // Caution rows get a 12dp bottom and 4dp top margin, converted to pixels with the
                // screen density. For example, at density 2 they become 24px and 8px. Margins are
                // changed only when the parent uses MarginLayoutParams.
                if (messageViewHolder.viewParent.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams)messageViewHolder.viewParent.getLayoutParams()).bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
                    ((ViewGroup.MarginLayoutParams)messageViewHolder.viewParent.getLayoutParams()).topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
                }
                if (isLazMall) {
                    messageViewHolder.viewParent.setBackgroundResource(R.drawable.background_caution_system_text_lazmall);
                    ((TextView) messageViewHolder.tvContent).setTextColor(Color.parseColor("#4F5669"));
                } else {
                    messageViewHolder.viewParent.setBackgroundResource(R.drawable.background_caution_system_text);
                    ((TextView) messageViewHolder.tvContent).setTextColor(Color.parseColor("#4D5360"));
                }
            } else {
                // Rows are recycled, so the plain branch must undo everything the caution branch
                // set: background, send-time visibility and both margins.
                messageViewHolder.viewParent.setBackground(null);
                messageViewHolder.tvSendTime.setVisibility(View.GONE);
                ((TextView) messageViewHolder.tvContent).setTextColor(isLazMall ? Color.WHITE : Color.parseColor("#A0A2AD"));
                if (messageViewHolder.viewParent.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams)messageViewHolder.viewParent.getLayoutParams()).bottomMargin = 0;
                    ((ViewGroup.MarginLayoutParams)messageViewHolder.viewParent.getLayoutParams()).topMargin = 0;
                }
            }

            //recall&re-edit
            boolean isRecallMessage = false;
            // Any templateData JSON that contains the key "recallContent" routes the row to the
            // recall branch, whatever the message text is.
            if (!TextUtils.isEmpty(msg.templateData)) {
                JSONObject templateData = JSON.parseObject(msg.templateData);
                if (templateData.containsKey("recallContent")) {
                    isRecallMessage = true;
                }
            }
            if (!isRecallMessage) {
                if (isCaution) {
                    Context context2 = messageViewHolder.tvSendTime.getContext();
                    // The send-time view is reused to show the caution title, formatted into the
                    // system_text_caution_title string.
                    messageViewHolder.tvSendTime.setText(context2.getString(R.string.system_text_caution_title, ((SystemContent)msg.content).warnTitle));
                }

                String string = content.content;
                // Null or empty content becomes "" so that trim() and the pattern checks below
                // never see null.
                if (TextUtils.isEmpty(string)) {
                    string = "";
                }

                string = string.trim();
                final TextView contentTextView = (TextView) messageViewHolder.findCachedView(R.id.tv_chatcontent);
                try {
                    // 如果不是链接、电话号码或邮箱,则AutoLink设定为NONE
                    if (Patterns.PHONE.matcher(string).matches() || string.contains("http") || string.contains("https")
                            || Patterns.EMAIL_ADDRESS.matcher(string).matches()) {
                        contentTextView.setAutoLinkMask(Linkify.ALL);
                    } else {
                        contentTextView.setAutoLinkMask(0);
                    }
                    // With an auto-link mask set, setText creates URLSpans, which the builder then
                    // copies so they can be replaced.
                    contentTextView.setText(string);
                    SpannableStringBuilder builder = new SpannableStringBuilder(contentTextView.getText());
                    URLSpan[] urlSpanArr = builder.getSpans(0, contentTextView.getText().length(), URLSpan.class);
                    // URLSpan is a ClickableSpan, so this array also holds every URL span. Only
                    // spans whose covered text matches a phone number receive the extra span
                    // below.
                    ClickableSpan [] clickableSpans = builder.getSpans(0, contentTextView.getText().length(), ClickableSpan.class);
                    if ((urlSpanArr.length > 0) || (clickableSpans.length > 0)) {
                        //匹配非链接类型的关键字, 例如电话号码
                        for (ClickableSpan clickableSpan : clickableSpans) {
                            int start = builder.getSpanStart(clickableSpan);
                            int end = builder.getSpanEnd(clickableSpan);
                            int flags = builder.getSpanFlags(clickableSpan);
                            String text = builder.subSequence(start, end).toString();
                            DisplayUtils.log(2, "SystemMessageView", "onClick [" + text + "]");
                            if (Patterns.PHONE.matcher(text).matches()) {
                                PhoneNumberClickSpan phoneNumberClickSpan = new PhoneNumberClickSpan(this, msg, text);
                                // The new span is added over the same range with the same flags.
                                // The original span stays attached.
                                builder.setSpan(phoneNumberClickSpan, start, end, flags);
                            }
                        }
                        //匹配链接类型的关键字
                        for(URLSpan urlSpan : urlSpanArr){
                            Uri uri = Uri.parse(urlSpan.getURL());
                            // Only http and https links are rerouted. Other schemes such as mailto
                            // keep their original URLSpan.
                            if("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())){
                                int end = builder.getSpanEnd(urlSpan);
                                int start = builder.getSpanStart(urlSpan);
                                int flags = builder.getSpanFlags(urlSpan);
                                // A start or end of -1 means the span is not attached to this
                                // builder, so it is skipped.
                                if (end != -1 && start != -1) {
                                    UrlClickSpan urlClickSpan = new UrlClickSpan(this, uri);
                                    builder.setSpan(urlClickSpan, start, end, flags);
                                }
                            }
                        }
                    }
                    contentTextView.setText(builder);
                    // LinkMovementMethod is what lets taps on the spans in the text reach their
                    // onClick.
                    contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
                } catch (Exception e) {
                    // Any failure during span processing ends binding here, leaving whatever text
                    // was last set.
                    TbrestHelper.isProviderFlagOne();
                }
            } else {
                JSONObject recallContent = null;
                JSONObject templateData = JSON.parseObject(msg.templateData);
                if(templateData.containsKey("recallContent")){
                    recallContent = templateData.getJSONObject("recallContent");
                }
                // The JSON is parsed again here. If recallContent is null, the row is left with no
                // recall text set.
                if(recallContent == null){
                    return;
                }
                TextView textView = (TextView)messageViewHolder.tvContent;
                long editEndTime = System.currentTimeMillis();
                String oldMsgText = "";
                // The presence of both keys in the raw JSON string decides whether this is the
                // user's own recall (re-edit allowed) or the other party's recall.
                if(msg.templateData.contains("editEndTime") && msg.templateData.contains("oldMsgTxt")){
                    textView.setText(R.string.global_im_you_recall_a_message);
                    try{
                        // If parsing fails, editEndTime stays at the current time and oldMsgText
                        // stays empty. The 30-second window then starts from now.
                        editEndTime = Long.parseLong(recallContent.getString("editEndTime"));
                        oldMsgText = recallContent.getString("oldMsgTxt");
                    }catch (Exception e){

                    }
                    editEndTime = editEndTime + (30 * 1000);
                    // The re-edit button stays visible for 30 seconds after editEndTime. For
                    // example, with editEndTime 1,000,000 ms the deadline is 1,030,000, so at
                    // 1,010,000 the button shows and a what=1 message with this position is posted
                    // 30,000 ms later.
                    if(System.currentTimeMillis() < editEndTime){
                        messageViewHolder.tvReEdit.setVisibility(View.VISIBLE);
                        if(MessageFlowWidget.presenter != null){
                            Message message = Message.obtain();
                            message.what = 1;
                            message.arg1 = position;
                            MessageFlowWidget.presenter.sendMessageDelayed(message, 30000);
                        }
                    }else{
                        messageViewHolder.tvReEdit.setVisibility(View.GONE);
                    }
                    // ReEditClickListener reads this tag and forwards it to the presenter when it
                    // is a String.
                    messageViewHolder.tvReEdit.setTag(oldMsgText);
                    messageViewHolder.tvReEdit.setOnClickListener(new ReEditClickListener());
                }else{
                    messageViewHolder.tvReEdit.setVisibility(View.GONE);
                    textView.setText(R.string.global_im_opposite_recall_a_message);
                }
            }
        }
    }

    @Override
    public final Object createContent(Map content, Map templateData) {
        // The map keys "txt", "activeContent" and "warnTitle" are cast straight to String, so a
        // value of any other type throws ClassCastException. The templateData argument is ignored.
        SystemContent systemContent = new SystemContent((String) content.get("txt"), (String) content.get("activeContent"), (String) content.get("warnTitle"));
        return systemContent;
    }

    @Override
    public final int getItemType(int position, MessageVO message) {
        if (cachedViewType == -1) {
            cachedViewType = getHost().getBizType();
        }
        return cachedViewType;
    }

    @Override
    public final boolean canHandle(MessageVO message) {
        // Only messages whose type is the string "2" are handled by this renderer.
        return TextUtils.equals(message.type, String.valueOf(2));
    }

    @Override
    public final MessageViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(getHost().getViewContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View messageView = layoutInflater.inflate(R.layout.chatting_item_msg_system_tips, parent, false);
        MessageViewHolder<View> messageViewHolder = new MessageViewHolder<>(messageView);
        messageViewHolder.tvSendTime = messageView.findViewById(R.id.tv_sendtime);
        messageViewHolder.tvContent = messageView.findViewById(R.id.tv_chatcontent);
        messageViewHolder.tvReEdit = messageView.findViewById(R.id.tv_re_edit);
        return messageViewHolder;
    }
    /**
     * Shared with UrlClickSpan. When it is null, taps on http(s) links do nothing.
     */
    PageHandler pageHandler;
}
