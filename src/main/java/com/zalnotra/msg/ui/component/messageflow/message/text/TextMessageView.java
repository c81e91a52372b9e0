/*
 * Renders text messages (type "1") in the message list. It converts raw content maps into
 * TextContent, creates bubble view holders, and binds text, links, emoji, question icons, a
 * subscription strip and a translation toggle. setHost must run before getItemType or
 * createViewHolder, because it creates the BubbleMessageViewHelper both of them use. trackMessage
 * forwards to bindMessage, which calls itself again when the translation toggle is clicked. The
 * translation choice is stored per message in the "im" preference store, which CopyTextListener
 * also reads.
 */
package com.zalnotra.msg.ui.component.messageflow.message.text;

import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import android.net.Uri;
import android.taobao.windvane.util.DisplayUtils;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.analytics.core.device.DeviceUtils;
import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.zalnotra.msg.ui.component.messageflow.BubbleMessageViewHelper;
import com.zalnotra.msg.ui.component.messageflow.message.BaseMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.BubbleStyleProvider;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.fragment.MessageListFragment;
import com.zalnotra.msg.ui.open.ComponentRegistry;
import com.zalnotra.msg.ui.util.EmojiSpanUtil;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.implement.storage.SharedPreferencesStorage;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;
import com.taobao.message.uicommon.model.PageHandler;
import com.taobao.message.uicommon.model.PageInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public final class TextMessageView extends BaseMessageView implements MessageRenderer {

    /**
     * Opens http and https links tapped in a bubble. When this is null, link taps do nothing.
     */
    private PageHandler pageHandler;
    private BubbleMessageViewHelper bubbleHelper;
    /**
     * The match is non-greedy, so "[a] x [b]" yields two tokens, "[a]" and "[b]", rather than one
     * token spanning both.
     */
    final Pattern emojiPattern = Pattern.compile("\\[.*?\\]", Pattern.CASE_INSENSITIVE);

    @Override
    public final Object createContent(Map originContent, Map message) {
        TextContent content = new TextContent((String) originContent.get("txt"));
        content.translateText = (String)originContent.get("translateTxt");
        content.flag = (String)originContent.get("flag");
        content.buyerFlag = (String)originContent.get("buyerFlag");
        java.util.Objects.toString(originContent.get("buyerFlag"));
        return content;
    }

    public TextMessageView(PageHandler pageHandler, String identifier) {
        this.pageHandler = pageHandler;
        this.tag = identifier;
    }

    @Override
    public final int getItemType(int fetchDataSourceType, MessageVO message) {
        // The layout type comes from the bubble helper, so setHost must already have run.
        return bubbleHelper.getLayoutType(message);
    }

    @Override
    public final boolean canHandle(MessageVO message) {
        // Matches only when message.type is the string "1".
        return TextUtils.equals(String.valueOf(1), message.type);
    }

    @Override
    public final void trackMessage(RecyclerView.ViewHolder holder, MessageVO message, int position) {
        // The casts assume holders made by createViewHolder and payloads made by createContent.
        this.bindMessage((MessageViewHolder) holder, (MessageVO<TextContent>) message, position);
    }

    /**
     * Steps run in order: base tracking, bubble layout, dividers and background, then content. A
     * null holder skips everything. A null content returns after only the background is set.
     */
    public final void bindMessage(final MessageViewHolder holder, final MessageVO<TextContent> message, final int position) {
        super.trackMessage(holder, message, position);

        if (holder != null) {
            this.bubbleHelper.bindView(holder, message);
            this.bubbleHelper.updateDividers(holder, this.messageDOS, position);
            // Gives the real text view the same tag as tvContent.
            holder.findCachedView(R.id.tv_chatcontent_real).setTag(holder.tvContent.getTag());

            BubbleStyleProvider bubbleStyleProvider =
                    ComponentRegistry.getInstance().getComponent(BubbleStyleProvider.class);
            // Direction 0 takes the left bubble drawable; any other direction takes the right one.
            if (message.direction == 0) {
                TbrestHelper.getApplication2().getApplicationContext();
                holder.tvContent.setBackground(bubbleStyleProvider.getLeftBubbleDrawable());
            } else {
                TbrestHelper.getApplication2().getApplicationContext();
                holder.tvContent.setBackground(bubbleStyleProvider.getRightBubbleDrawable());
            }

            if(message.content == null) {
               return;
            }

            // Uses the same key and store as CopyTextListener. The default of true means
            // translations show until the user toggles them off.
            final String key = "showTranslateText" + message.code.getId();
            final SharedPreferencesStorage storage = ServiceLocator.getService(StorageService.class).openStorage(new StorageOption("im", 0));
            boolean isShowTranslateText = storage.getBoolean(key, true);
            String text;
            // Shows the translation only when buyerFlag is "1", the toggle is on and translateText
            // is non-empty; otherwise shows title. The label under the bubble is switched to match
            // the choice.
            if(TextUtils.equals(message.content.buyerFlag, "1") && isShowTranslateText && !TextUtils.isEmpty(message.content.translateText)) {
               text = message.content.translateText;

               if(holder.tvChatContentAiTranslation != null) {
                  holder.tvChatContentAiTranslation.setText(holder.tvChatContentAiTranslation.getResources().getString(R.string.im_message_text_translate_src));
               }

            } else {
               text = message.content.title;

               if(holder.tvChatContentAiTranslation != null) {
                  holder.tvChatContentAiTranslation.setText(holder.tvChatContentAiTranslation.getResources().getString(R.string.im_message_text_translate_org));
               }
            }
            // Null or empty text becomes "" and anything else is trimmed, so the matchers below
            // never receive null.
            String defaultText = TextUtils.isEmpty(text) ? "" : text.trim();
            if(text != null && text.split("\n").length == 3) {
               String strParts[] = text.split("\n");
               new SpannableString(strParts[1]);
            }

            try {
                // The rest of the binding runs inside one try. Any exception is logged and skips
                // everything after it, leaving the holder partly updated.
                ClickableTextView view = (ClickableTextView) holder.findCachedView(R.id.tv_chatcontent_real);

                try {
                    view.setTextColor(message.direction == 0 ? view.getContext().getResources().getColor(R.color.chatting_msg_text_content_color_right) : view.getContext().getResources().getColor(R.color.chatting_msg_text_content_color_left));
                } catch (Exception e) {
                }

                // Auto-linking is turned on only when the whole text is a phone number or an email
                // address, or when it contains "http" anywhere. For example, "call 555-1234 now"
                // is not a whole-text phone match, so it gets no links unless it also contains
                // "http".
                if(Patterns.PHONE.matcher(defaultText).matches()
                        || defaultText.contains("http")
                        || defaultText.contains("https")
                        || Patterns.EMAIL_ADDRESS.matcher(defaultText).matches()) {
                    view.setAutoLinkMask(Linkify.ALL);
                } else {
                    view.setAutoLinkMask(0);
                }

                // This call goes through ClickableTextView's override, so a failure here can turn
                // auto-linking off for the rest of the process. Setting the text also lets
                // auto-link create the spans that are read back from a copy below.
                view.setText(defaultText);
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(view.getText());
                URLSpan[] urlSpans = spanBuilder.getSpans(0, view.getText().length(), URLSpan.class);
                ClickableSpan[] clickableSpans = spanBuilder.getSpans(0, view.getText().length(), ClickableSpan.class);
                // URLSpan is a ClickableSpan, so clickableSpans also contains the URL spans. Phone
                // matches among them get an extra span over the same range.
                if (urlSpans.length > 0 || clickableSpans.length > 0) {
                    for (final ClickableSpan clickableSpan : clickableSpans) {
                        int start = spanBuilder.getSpanStart(clickableSpan);
                        int end = spanBuilder.getSpanEnd(clickableSpan);
                        int flags = spanBuilder.getSpanFlags(clickableSpan);
                        final String spanText = spanBuilder.subSequence(start, end).toString();
                        DisplayUtils.log(Log.VERBOSE, "TextMessageView", "onClick [" + spanText + "]");

                        {
                           // Phone numbers notify the listeners when clicked
                           if (Patterns.PHONE.matcher(spanText).matches()) {
                              // The new span is added with the original range and flags, and the
                              // original span stays in place.
                              spanBuilder.setSpan(new ClickableLinkSpan() {
                                    @Override
                                    public void onClick(View proxyView) {
                                       DisplayUtils.log(Log.VERBOSE, "TextMessageView", "phone num clicked");

                                       // Every registered listener receives its own
                                       // "message_click_span" event, carrying the message, 100 in
                                       // arg0 and the tapped text in arg1.
                                       Iterator iterator = getListenerList().iterator();
                                       while (iterator.hasNext()) {
                                          EventListener listener = (EventListener) iterator.next();

                                          Event clickEvent = new Event("message_click_span", message);
                                          clickEvent.arg0 = 100;
                                          clickEvent.arg1 = spanText;

                                          listener.onEvent(clickEvent);
                                       }
                                    }
                                 }
                                    , start, end, flags);
                           }
                        }
                    }

                        final URLSpan[] urlArray = urlSpans;
                        int length = urlArray.length;

                        for (int index = 0; index < length; ++index) {
                            URLSpan urlSpan = urlArray[index];
                            // Only http and https URLs get a rerouting span; other schemes, such
                            // as mailto or tel, are left as auto-link made them.
                            final Uri uri = Uri.parse(urlSpan.getURL());
                            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                                int spanEnd = spanBuilder.getSpanEnd(urlSpan);
                                int spanStart = spanBuilder.getSpanStart(urlSpan);
                                int spanFlags = spanBuilder.getSpanFlags(urlSpan);
                                // getSpanStart and getSpanEnd return -1 for a span that is not
                                // attached, and such spans are skipped.
                                if (spanEnd != -1 && spanStart != -1) {
                                    spanBuilder.setSpan(new ClickableLinkSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            if (TextMessageView.this.pageHandler != null) {
                                                // A tap hands the parsed Uri to the page handler as
                                                // a PageInfo.
                                                TextMessageView.this.pageHandler.open(new PageInfo(uri), null);
                                            }

                                        }
                                    }, spanStart, spanEnd, spanFlags);
                                }
                            }
                        }

                        // The text is set again only when some span was found; plain text keeps
                        // the value from the first setText.
                        view.setText(spanBuilder);
                    }


                // Emoji spans are added to a copy of the text in the view, which keeps the
                // clickable spans set above.
                if (!TextUtils.isEmpty(view.getText().toString()) && view.getText().toString().indexOf("[") >= 0 && view.getText().toString().indexOf("]") > 0) {
                    SpannableString spannableString = new SpannableString(view.getText());
                    // Emoji images are sized from the emoji_width dimension.
                    EmojiSpanUtil.addEmojiSpans(view.getContext(), spannableString, this.emojiPattern, view.getContext().getResources().getDimensionPixelOffset(R.dimen.emoji_width), 0);
                    view.setText(spannableString);
                }

               // Both question indicators are hidden first, so a recycled holder does not keep the
               // previous message's icon.
               if (holder.ivQAndAIconLeft != null) {
                  holder.ivQAndAIconLeft.setVisibility(View.GONE);
               }
               if (holder.rlQAndARootRight != null) {
                  holder.rlQAndARootRight.setVisibility(View.GONE);
               }

               String flag = message.content.flag;
               // Direction 1 shows the left icon. Otherwise, including direction 1 with no left
               // icon view, the right strip is shown only while tvDescContent is visible. In both
               // cases flag "1" picks red and any other non-empty value grey.
               if (!TextUtils.isEmpty(flag)) {

                  // 左侧展示
                  if (message.direction == 1 && holder.ivQAndAIconLeft != null) {
                     holder.ivQAndAIconLeft.setVisibility(View.VISIBLE);
                     if (TextUtils.equals("1", flag)) {
                        // 红色
                        holder.ivQAndAIconLeft.setBackgroundResource(R.drawable.icon_question_red);
                     } else {
                        // 灰色
                        holder.ivQAndAIconLeft.setBackgroundResource(R.drawable.icon_question_grey);
                     }
                  } else if (holder.rlQAndARootRight != null && holder.tvDescContent != null && holder.tvDescContent.getVisibility() == View.VISIBLE) {
                     // 右侧展示
                     holder.rlQAndARootRight.setVisibility(View.VISIBLE);
                     if (holder.ivQAndAIconRight != null) {
                        if (!TextUtils.equals("1", flag)) {
                           // 灰色
                           holder.ivQAndAIconRight.setBackgroundResource(R.drawable.icon_question_grey);
                        } else {
                           // 红色
                           holder.ivQAndAIconRight.setBackgroundResource(R.drawable.icon_question_red);
                        }
                     }
                  }
               }

               // On restricted devices the subscription strip is left untouched, keeping whatever
               // visibility the recycled holder already had.
               if (!DeviceUtils.isRestricted()) {
                  if (message.tag instanceof MessageDO) {
                     final MessageDO messageDO = (MessageDO) message.tag;
                     // A missing bodyExt or msgType hides the strip. The strip is shown only when
                     // msgType is "cem" and SCemSubscriptionBean is loaded.
                     if (messageDO.bodyExt == null || messageDO.bodyExt.get("msgType") == null) {
                        if (holder.llCemSubscriptionContainer != null) {
                           holder.llCemSubscriptionContainer.setVisibility(View.GONE);
                        }
                     } else {
                        if ("cem".equals(messageDO.bodyExt.get("msgType").toString())) {
                           if (holder.llCemSubscriptionContainer != null && MessageListFragment.SCemSubscriptionBean != null) {
                              holder.llCemSubscriptionContainer.setOnClickListener(new CemSubscriptionClickListener());
                              // isSubscribed is compared as a string: "true" shows the unsubscribe
                              // icon and text, and "false" shows the subscribe ones. Any other
                              // value leaves the previous icon and text in place, but the strip is
                              // still made visible.
                              if ("true".equals(MessageListFragment.SCemSubscriptionBean.isSubscribed)) {
                                 holder.tigCemSubscriptionIcon.setImageUrl(MessageListFragment.SCemSubscriptionBean.unsubscribeIconUrl);
                                 holder.tvCemSubscriptionText.setText(MessageListFragment.SCemSubscriptionBean.unsubscribeActionTxt);
                              } else if ("false".equals(MessageListFragment.SCemSubscriptionBean.isSubscribed)) {
                                 holder.tigCemSubscriptionIcon.setImageUrl(MessageListFragment.SCemSubscriptionBean.subscribeIconUrl);
                                 holder.tvCemSubscriptionText.setText(MessageListFragment.SCemSubscriptionBean.subscribeActionTxt);
                              }
                              holder.llCemSubscriptionContainer.setVisibility(View.VISIBLE);
                           }
                        } else {
                           if (holder.llCemSubscriptionContainer != null) {
                              holder.llCemSubscriptionContainer.setVisibility(View.GONE);
                           }
                        }
                     }
                  }
               }

               // The toggle row appears only when buyerFlag is "1". A click flips the stored
               // boolean and rebinds this holder at once, so the text and label switch
               // immediately.
               if(TextUtils.equals(message.content.buyerFlag, "1") && holder.llChatContentAiTranslation != null) {
                  holder.llChatContentAiTranslation.setVisibility(View.VISIBLE);
                  holder.llChatContentAiTranslation.setOnClickListener(new View.OnClickListener() {
                  @Override
                        public void onClick(View view) {
                     // Toggle between translated and original text, then rebind
                     if(storage.getBoolean(key, true)) {
                        storage.putBoolean(key, false);
                     } else {
                        storage.putBoolean(key, true);
                     }
                     bindMessage(holder, message, position);
                        }
                     });

               } else {
                  if(holder.llChatContentAiTranslation != null) {
                     holder.llChatContentAiTranslation.setVisibility(View.GONE);
                  }
               }


            } catch (Exception e) {
                // Logs only the exception message, without a stack trace.
                DisplayUtils.log(Log.INFO, "TextMessageView", e.getMessage());
            }

        }
    }

    @Override
    public final void setHost(final MessageView.Host host) {
        // Creates the bubble helper that getItemType and createViewHolder depend on, giving it the
        // left and right text layouts and this view's listener list.
        super.setHost(host);
        this.bubbleHelper = new BubbleMessageViewHelper(host, getListenerList(), R.layout.chatting_item_msg_text_left, R.layout.chatting_item_msg_text_right, tag);
    }

    @Override
    public final MessageViewHolder createViewHolder(ViewGroup parent, int viewType) {
        MessageViewHolder holder = this.bubbleHelper.createViewHolder(parent, viewType);
        // The long-press listener on the real text view is attached once per holder here, not on
        // every bind.
        holder.findCachedView(R.id.tv_chatcontent_real).setOnLongClickListener(this.bubbleHelper.getContentLongClickListener());
        return holder;
    }
}
