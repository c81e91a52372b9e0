/*
 * Renders messages whose type is "3" as image bubbles. createContent turns a message body and its
 * local data into an ImageContent, and trackMessage binds it to a view holder. Binding fills
 * missing local and resolved urls from MessageCache, sizes the bubble from the image's aspect
 * ratio and picks a LoadStragety. It then leaves loading to an ImageLoadPreDrawListener that runs
 * before the next draw. setHost must run before getItemType, createViewHolder or trackMessage,
 * because it creates the BubbleMessageViewHelper they all use.
 */
package com.zalnotra.msg.ui.component.messageflow.message.image;

import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.alibaba.analytics.core.device.DeviceHelper;
import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.zalnotra.msg.ui.cache.MessageCache;
import com.zalnotra.msg.ui.component.messageflow.BubbleMessageViewHelper;
import com.zalnotra.msg.ui.component.messageflow.message.BaseMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.fragment.MessageListFragment;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.zaldelio.android.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.util.DisplayUtil;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import android.taobao.windvane.embed.WebStringUtils;
import android.taobao.windvane.util.LogHelper;

import java.io.File;
import java.text.NumberFormat;
import java.util.Map;

public final class ImageMessageView extends BaseMessageView implements MessageRenderer {
    private BubbleMessageViewHelper bubbleHelper;

    /**
     * Returns 0 for null, empty or unparseable values. Strings go through the default-locale
     * NumberFormat, which reads a leading number and truncates it: "640px" gives 640, and "12.7"
     * gives 12.
     */
    private static int toInt(Object value) {
        int result = 0;
        if (value != null) {
            try {
                if (value instanceof Number) {
                    result = ((Number) value).intValue();
                } else {
                    String text = String.valueOf(value);
                    if (!TextUtils.isEmpty(text)) {
                        result = NumberFormat.getInstance().parse(text).intValue();
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    @Override
    public final Object createContent(Map body, Map localData) {
        try {
            ImageContent imageContent = new ImageContent((String) body.get("osskey"), (String) body.get("imgUrl"), toInt(body.get("width")), toInt(body.get("height")));
            imageContent.webImgUrl = (String) body.get("imgUrl");
            if (localData != null) {
                if (localData.containsKey("localUrl")) {
                    imageContent.localUrl = (String) localData.get("localUrl");
                }
                if (localData.containsKey("realImageUrl")) {
                    imageContent.imageUrl = (String) localData.get("realImageUrl");
                }
                if (localData.containsKey("realBigImageUrl")) {
                    imageContent.imageBigUrl = (String) localData.get("realBigImageUrl");
                }
            }
            return imageContent;
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public final int getItemType(int position, MessageVO messageVO) {
        return this.bubbleHelper.getLayoutType(messageVO);
    }

    @Override
    public final boolean canHandle(MessageVO messageVO) {
        // Matches only messages whose type string is exactly "3".
        return TextUtils.equals(messageVO.type, String.valueOf(3));
    }

    @Override
    public final void setHost(MessageView.Host host) {
        super.setHost(host);
        // The helper keeps the host, listener list and tag at creation, so calling setHost again
        // replaces it.
        this.bubbleHelper = new BubbleMessageViewHelper(host, getListenerList(), R.layout.chatting_item_msg_image_left, R.layout.chatting_item_msg_image_right, this.tag);
    }

    @Override
    public final MessageViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        return this.bubbleHelper.createViewHolder(viewGroup, viewType);
    }

    @Override
    public final void trackMessage(RecyclerView.ViewHolder holder, MessageVO messageVO, int position) {
        MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
        if (messageViewHolder != null && messageVO != null) {
            super.trackMessage(messageViewHolder, messageVO, position);
            this.bubbleHelper.bindView(messageViewHolder, messageVO);
            this.bubbleHelper.updateDividers(messageViewHolder, this.messageDOS, position);
            MessageUrlImageView messageUrlImageView = (MessageUrlImageView) messageViewHolder.tvContent;
            ImageContent imageContent = (ImageContent) messageVO.content;
            if (imageContent != null) {
                // MessageCache keys are ossUrl plus a suffix. A non-empty url is stored, and an
                // empty one is restored from the cache, so content rebuilt without local data
                // still finds earlier local or resolved urls. Nothing is cached when ossUrl is
                // empty.
                if (!TextUtils.isEmpty(imageContent.ossUrl)) {
                    String localUrlKey = WebStringUtils.concat(imageContent.ossUrl, "_suffix_localurl");
                    MessageCache localUrlCache = MessageCache.getInstance();
                    if (!TextUtils.isEmpty(imageContent.localUrl)) {
                        localUrlCache.put(localUrlKey, imageContent.localUrl);
                    } else {
                        imageContent.localUrl = localUrlCache.get(localUrlKey);
                    }
                    String imageUrlKey = WebStringUtils.concat(imageContent.ossUrl, "_suffix_imageurl");
                    MessageCache imageUrlCache = MessageCache.getInstance();
                    if (!TextUtils.isEmpty(imageContent.imageUrl)) {
                        imageUrlCache.put(imageUrlKey, imageContent.imageUrl);
                    } else {
                        imageContent.imageUrl = imageUrlCache.get(imageUrlKey);
                    }
                }
                int width = imageContent.width;
                int height = imageContent.height;
                // Missing sizes default to 200dp wide and 220dp tall. When both are missing the
                // ratio is 1.1, giving a 200dp by 220dp bubble.
                if (width <= 0) {
                    width = DisplayUtil.dip2px(200.0f);
                }
                if (height <= 0) {
                    height = DisplayUtil.dip2px(220.0f);
                }
                int maxSize = DisplayUtil.dip2px(220.0f);
                int minSize = DisplayUtil.dip2px(60.0f);
                float ratio = ((float) height) / ((float) width);
                // Fit the bubble to the image's aspect ratio within minSize..maxSize; very tall or wide images get fixed sizes.
                int viewWidth;
                int viewHeight;
                // Worked in dp with max 220 and min 60: a 100x300 image (ratio 3.0) gives 60x220.
                // A 300x400 image (ratio 1.33) gives 165x220. A 400x200 image (ratio 0.5) gives
                // 220x110. A square image takes the last branch, giving 220x220.
                if (ratio >= 2.5f) {
                    viewWidth = minSize;
                    viewHeight = maxSize;
                } else if (ratio <= 0.4f) {
                    viewWidth = maxSize;
                    viewHeight = minSize;
                } else if (ratio > 1.0f) {
                    viewWidth = (int) (maxSize / ratio);
                    if (viewWidth < minSize) {
                        viewWidth = minSize;
                    }
                    viewHeight = maxSize;
                } else {
                    viewWidth = maxSize;
                    viewHeight = (int) (ratio * maxSize);
                    if (viewHeight < minSize) {
                        viewHeight = minSize;
                    }
                }
                Pair<Integer, Integer> size = new Pair<>(viewWidth, viewHeight);
                ViewGroup.LayoutParams layoutParams = messageUrlImageView.getLayoutParams();
                layoutParams.width = size.first;
                layoutParams.height = size.second;
                messageUrlImageView.setLayoutParams(layoutParams);
                // The inner TUrlImageView gets the same size as the wrapper so both match the
                // computed bubble.
                TUrlImageView imageView = (TUrlImageView) messageUrlImageView.getImageView();
                ViewGroup.LayoutParams imageLayoutParams = imageView.getLayoutParams();
                imageLayoutParams.width = size.first;
                imageLayoutParams.height = size.second;
                imageView.setLayoutParams(imageLayoutParams);
                // The callback shares this ImageContent, so a url it receives changes the object
                // that later binds reuse.
                UrlResultCallback callback = new UrlResultCallback(this, imageContent, messageVO);
                String localUrl = imageContent.localUrl;
                boolean hasLocalFile;
                try {
                    // A File check error counts as no local file, which moves selection on to the
                    // web or resolved url.
                    hasLocalFile = !TextUtils.isEmpty(localUrl) && new File(localUrl).exists();
                } catch (Exception e) {
                    LogHelper.e("FileUtil");
                    hasLocalFile = false;
                }
                // Prefer the local file, then the web url, then the resolved url; otherwise resolve it from the oss key.
                LoadStragety strategy;
                // Because createContent copies imgUrl into webImgUrl, strategy 3 is reached only
                // when webImgUrl is empty but imageUrl came from local data, the cache or a
                // UrlResultCallback.
                if (hasLocalFile) {
                    strategy = new LoadStragety(1, LoadStragety.buildKey(imageContent.ossUrl, imageContent.localUrl));
                } else if (!TextUtils.isEmpty(imageContent.webImgUrl)) {
                    strategy = new LoadStragety(2, LoadStragety.buildKey(imageContent.ossUrl, imageContent.webImgUrl));
                } else if (!TextUtils.isEmpty(imageContent.imageUrl)) {
                    strategy = new LoadStragety(3, LoadStragety.buildKey(imageContent.ossUrl, imageContent.imageUrl));
                } else {
                    strategy = new LoadStragety(4, LoadStragety.buildKey(imageContent.ossUrl));
                }
                // Skip reloading when the view already shows this image.
                String loadedKey = (String) messageUrlImageView.getTag(R.id.image_url);
                // The tag is written by ImageLoadPreDrawListener with the same buildKey arguments,
                // so equal keys mean this view was already given this source.
                if (!(!TextUtils.isEmpty(loadedKey) && TextUtils.equals(loadedKey, strategy.key))) {
                    Resources resources = TbrestHelper.getContext().getResources();
                    Resources.Theme theme = TbrestHelper.getContext().getTheme();
                    Drawable errorDrawable = resources.getDrawable(R.drawable.message_error_drawable, theme);
                    // The spinner is kept in the view's place_holder tag, so one started
                    // CircularProgressDrawable is reused across binds of the same view.
                    Object placeholderTag = messageUrlImageView.getTag(R.id.place_holder);
                    CircularProgressDrawable placeholder;
                    if (placeholderTag instanceof CircularProgressDrawable) {
                        placeholder = (CircularProgressDrawable) placeholderTag;
                    } else {
                        placeholder = new CircularProgressDrawable(messageUrlImageView.getContext());
                        placeholder.setColorSchemeColors(Color.GRAY);
                        placeholder.setStrokeWidth(DisplayUtil.dip2px(3.0f));
                        placeholder.setCenterRadius(DisplayUtil.dip2px(10.0f));
                        placeholder.start();
                        messageUrlImageView.setTag(R.id.place_holder, placeholder);
                    }
                    messageUrlImageView.setSkipAutoSize(true);
                    messageUrlImageView.setAutoRelease(false);
                    messageUrlImageView.setPlaceHoldForeground(placeholder);
                    messageUrlImageView.setErrorImageResId(R.drawable.message_error_drawable);
                    messageUrlImageView.a();
                    // Loading waits for the pre-draw callback so that it starts after the new
                    // layout params have been applied.
                    messageUrlImageView.getViewTreeObserver().addOnPreDrawListener(new ImageLoadPreDrawListener(messageUrlImageView, strategy, imageContent, placeholder, errorDrawable, callback));
                }
            }
            // The cem subscription row is handled only when DeviceHelper.isEnabled() is false and
            // the tag is a MessageDO.
            if (!DeviceHelper.isEnabled()) {
                Object messageTag = messageVO.tag;
                if (messageTag instanceof MessageDO) {
                    MessageDO messageDO = (MessageDO) messageTag;
                    if (!(messageDO.bodyExt == null || messageDO.bodyExt.get("msgType") == null)) {
                        // Any msgType other than "cem" hides the subscription container.
                        if (!"cem".equals(messageDO.bodyExt.get("msgType").toString())) {
                            View container = messageViewHolder.llCemSubscriptionContainer;
                            if (container != null) {
                                container.setVisibility(View.GONE);
                                return;
                            }
                            return;
                        } else if (messageViewHolder.llCemSubscriptionContainer != null && MessageListFragment.SCemSubscriptionBean != null) {
                            messageViewHolder.llCemSubscriptionContainer.setOnClickListener(new CemSubscriptionClickListener());
                            // isSubscribed is compared as the strings "true" and "false". Any
                            // other value keeps whatever icon and text the recycled holder already
                            // shows.
                            if ("true".equals(MessageListFragment.SCemSubscriptionBean.isSubscribed)) {
                                messageViewHolder.tigCemSubscriptionIcon.setImageUrl(MessageListFragment.SCemSubscriptionBean.unsubscribeIconUrl);
                                messageViewHolder.tvCemSubscriptionText.setText(MessageListFragment.SCemSubscriptionBean.unsubscribeActionTxt);
                            } else if ("false".equals(MessageListFragment.SCemSubscriptionBean.isSubscribed)) {
                                messageViewHolder.tigCemSubscriptionIcon.setImageUrl(MessageListFragment.SCemSubscriptionBean.subscribeIconUrl);
                                messageViewHolder.tvCemSubscriptionText.setText(MessageListFragment.SCemSubscriptionBean.subscribeActionTxt);
                            }
                            messageViewHolder.llCemSubscriptionContainer.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            return;
                        }
                    }
                    // A null bodyExt or missing msgType also hides the container.
                    if (messageViewHolder.llCemSubscriptionContainer != null) {
                        messageViewHolder.llCemSubscriptionContainer.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public ImageMessageView(String identifier) {
        this.tag = identifier;
    }
}
