/*
 * Renders messages whose type is "10024" as a product card showing a title, price, image and
 * confirm and change buttons. The base bubble class supplies the bubble helper and calls
 * bindContent with the card layout given by getContentLayoutRes. Taps are reported as named events
 * to every registered listener through dispatchEvent. Pressing confirm stores a per-message flag
 * in the "im" storage, so on this and every later bind that card's buttons are disabled.
 */
package com.zalnotra.msg.ui.component.messageflow.message.goods_select;

import java.util.List;
import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.msg.ui.component.messageflow.message.BaseBubbleMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.implement.storage.SharedPreferencesStorage;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageMarker;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.util.Map;

/**
 * Description: 商品导购卡片消息
 */
public final class GoodsSelectMessageView extends BaseBubbleMessageView implements MessageRenderer {

    public GoodsSelectMessageView(String bizType) {
        super(bizType);
    }

    @Override
    public final Object createContent(Map bodyMap, Map templateMap) {
        GoodsSelectContent followContent = new GoodsSelectContent();
        // fromMap's return value replaces the new instance, so whatever object it returns becomes
        // the content.
        followContent = followContent.fromMap(bodyMap);
        return followContent;
    }

    @Override
    public final boolean canHandle(MessageVO message) {
        // Only messages whose type string equals "10024" are accepted.
        return TextUtils.equals(message.type, String.valueOf(10024));
    }

    @Override
    public final void setHost(MessageView.Host host) {
        // Adds nothing to the base setHost, which is where the inherited bubble helper is set up.
        super.setHost(host);
    }

    @Override
    public final MessageViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return bubbleHelper.createViewHolder(parent, viewType);
    }

    @Override
    protected final void bindContent(MessageViewHolder holder, MessageVO message) {
        try {
            // A tap anywhere on the card sends "click_event_goods_select_card" with no ext.
            LinearLayout layout = holder.tvContent.findViewById(R.id.item_laz_product_card);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dispatchEvent(GoodsSelectMessageView.this, "click_event_goods_select_card", message, null);
                }
            });
            TextView tvBuy = holder.tvContent.findViewById(R.id.item_laz_product_card_title);
            tvBuy.setText(bubbleHelper.getContext().getResources().getText(R.string.lazada_im_goods_select_tip));
            TextView tvTitle = holder.tvContent.findViewById(R.id.item_laz_product_title);
            // A null title or price is written as "" so that text from a recycled view is cleared.
            tvTitle.setText(((GoodsSelectContent) message.content).title == null ? "" : ((GoodsSelectContent) message.content).title);
            TextView price = holder.tvContent.findViewById(R.id.item_laz_product_price);
            price.setText(((GoodsSelectContent) message.content).price == null ? "" : ((GoodsSelectContent) message.content).price);
            MessageUrlImageView img = holder.tvContent.findViewById(R.id.item_laz_product_img);
            // When picUrl is empty the image view is left untouched.
            if (!TextUtils.isEmpty(((GoodsSelectContent) message.content).picUrl)) {
                img.setImageUrl(((GoodsSelectContent) message.content).picUrl);
            }
            final TextView confirm = holder.tvContent.findViewById(R.id.item_laz_product_confirm);
            final TextView change = holder.tvContent.findViewById(R.id.item_laz_product_change);
            // One key per message, e.g. a message id of 123 gives "enableGoodsSelect123".
            final String key = "enable" + "GoodsSelect" + message.code.getId();
            // Opens the storage named "im" with option 0 on every bind; the cast below assumes it
            // is a SharedPreferencesStorage.
            final StorageMarker storage = ServiceLocator.getService(StorageService.class)
                    .openStorage(new StorageOption("im", 0));
            // Defaults to true, so both buttons stay enabled until confirm has been pressed for
            // this message.
            final boolean enable = ((SharedPreferencesStorage) storage).getBoolean(key, true);
            confirm.setEnabled(enable);
            change.setEnabled(enable);

            // Colors are applied the same way whether the buttons are enabled or not; only the
            // enabled flag differs.
            confirm.setTextColor(Color.parseColor("#FFFFFF"));
            change.setTextColor(Color.parseColor("#595959"));
            confirm.setBackgroundColor(Color.parseColor("#272833"));
            change.setBackgroundResource(R.drawable.shape_chat_voucher_card_action_white_bg);

            // Confirm sends its event, stores false under the key and then rebinds the same
            // holder, so both buttons are disabled at once instead of on the next scroll.
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dispatchEvent(GoodsSelectMessageView.this, "click_event_goods_select_confirm", message, null);
                    ((SharedPreferencesStorage) storage).putBoolean(key, false);
                    bindContent(holder, message);
                }
            });
            // Change passes the storage key as ext, the only event here that carries it, and does
            // not alter the stored flag.
            change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dispatchEvent(GoodsSelectMessageView.this, "click_event_goods_select_change", message, key);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Builds one Event from the name and message, with an ext that may be null and the host's view
     * context, so the host must already be set. Listeners are called synchronously in list order
     * on the calling thread.
     */
    static void dispatchEvent(GoodsSelectMessageView view, String name, MessageVO message, String ext) {
        Event<MessageVO> event = new Event<>(name, message);
        event.ext = ext;
        event.context = view.getHost().getViewContext();
        for (EventListener listener : (List<EventListener>) view.getListenerList()) {
            listener.onEvent(event);
        }
    }

    @Override
    protected final int getContentLayoutRes() {
        // The content layout whose views bindContent looks up by id.
        return R.layout.goods_select_card_layout;
    }
}
