/*
 * Renders chat messages of type 21001 as a product list. createContent parses the raw map into a
 * ProductListContent; bindContent localises its title, inflates one row per product and wires each
 * row to a ProductItemClickListener that forwards taps to this renderer's listeners. For messages
 * whose MessageDO body extension marks them as "cem", it also fills a subscription button from the
 * static MessageListFragment.SCemSubscriptionBean.
 */
package com.zalnotra.msg.ui.component.messageflow.message.productlist;

import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.msg.ui.component.messageflow.message.BaseBubbleMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.fragment.MessageListFragment;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.zaldelio.android.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ProductListRenderer extends BaseBubbleMessageView implements MessageRenderer {

    public ProductListRenderer(String type) {
        super(type);
    }

    /**
     * Yields null for a null map, as fromMap does; ext is not used.
     */
    @Override
    public Object createContent(Map originContent, Map ext) {
        return new ProductListContent().fromMap(originContent);
    }

    /**
     * Accepts only the exact type string "21001".
     */
    @Override
    public boolean canHandle(MessageVO message) {
        return TextUtils.equals(message.type, String.valueOf(21001));
    }

    @Override
    public MessageViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return bubbleHelper.createViewHolder(parent, viewType);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.chatting_item_laz_product_list_viewstub;
    }

    @Override
    protected void bindContent(MessageViewHolder holder, final MessageVO message) {
        TextView title = (TextView)holder.findCachedView(R.id.item_laz_product_list_view_title);

        // The cast happens before the null check below, so this expects content built by
        // createContent.
        String titleStr = ((ProductListContent)message.content).title;
        try {
            // the title may be a JSON object keyed by language, with "en" as fallback
            JSONObject jsonTitle = new JSONObject(titleStr);
            // If the object has no "en" entry, the raw JSON text itself becomes the fallback.
            String defTitle = jsonTitle.optString("en",titleStr);

            // The string this call yields is the key for the title lookup.
            String currentLanguage = android.taobao.windvane.jsbridge.api.c_2.h().a();
            // For a title of {"en":"Deals","fr":"Offres"}, a key of "fr" gives "Offres" and "de"
            // gives "Deals"; a plain title that is not JSON makes the constructor throw, the catch
            // ignores it, and the text is shown as received.
            titleStr = jsonTitle.optString(currentLanguage,defTitle);
        } catch (Exception e) {
        }

        title.setText(titleStr);
        // When this lookup returns null, no rows are cleared or added.
        final LinearLayout productListContainer = (LinearLayout)holder.findCachedView(R.id.item_laz_product_list_container);
        final Object content = message.content;
        if (null != content) {
            List<ProductInfo> productInfos = ((ProductListContent)content).productList;
            // Views are cleared on every bind, so item views from an earlier bind of a recycled
            // holder never stay in place, even when the list is null or empty.
            if (null != productListContainer) {
                productListContainer.removeAllViews();
            }
            if (null != productListContainer && productInfos!=null && !productInfos.isEmpty()) {
                // Each row is inflated with attachToRoot false so addView can attach it; three
                // products give exactly three rows in list order.
                for (int indx = 0 ; indx < productInfos.size(); ++indx) {
                    View productItem = LayoutInflater.from(productListContainer.getContext())
                            .inflate(R.layout.chatting_item_laz_product_list_item, productListContainer, false);

                    final ProductInfo productInfo = productInfos.get(indx);
                    MessageUrlImageView prodIcon = (MessageUrlImageView)productItem.findViewById(R.id.item_product_icon);
                    TextView prodTitle = (TextView) productItem.findViewById(R.id.item_view_product_title);
                    TextView prodPrice = (TextView)productItem.findViewById(R.id.item_product_total);

                    prodIcon.setImageUrl(productInfo.getProdIconUrl());
                    prodTitle.setText(productInfo.getProdTitle());
                    prodPrice.setText(productInfo.getProdPriceStr());
                    productListContainer.addView(productItem);

                    // The listener keeps this row's own product, so each row reports its own URL.
                    productItem.setOnClickListener(new ProductItemClickListener(ProductListRenderer.this,message,productInfo));
                }
            }
        }
        // The subscription block runs only when this call returns false.
        if (!com.alibaba.analytics.core.device.c_2.z()) {
            Object tag = message.tag;
            // Other tag types leave the subscription views untouched.
            if (tag instanceof MessageDO) {
                MessageDO messageDO = (MessageDO) tag;
                Map bodyExt = messageDO.bodyExt;
                // The msgType value is compared through toString, so any value whose text is
                // exactly "cem" counts.
                boolean isCemMsgItem =  (bodyExt != null && bodyExt.get("msgType") != null && "cem".equals(bodyExt.get("msgType").toString()));
                if (isCemMsgItem) {
                    if (holder.findCachedView(R.id.cem_subscription_container) != null) {
                        // With no subscription bean, nothing is changed, so the container keeps
                        // whatever visibility the layout or an earlier bind gave it.
                        if (MessageListFragment.SCemSubscriptionBean != null) {
                            holder.findCachedView(R.id.cem_subscription_container).setOnClickListener(new CemSubscriptionClickListener());
                            // isSubscribed is a string: "true" shows the unsubscribe icon and
                            // text, "false" the subscribe ones, and any other value keeps the icon
                            // and text already there while still showing the container.
                            if ("true".equals(MessageListFragment.SCemSubscriptionBean.isSubscribed)) {
                                ((TUrlImageView) holder.findCachedView(R.id.cem_subscription_icon)).setImageUrl(MessageListFragment.SCemSubscriptionBean.unsubscribeIconUrl);
                                ((TextView) holder.findCachedView(R.id.cem_subscription_text)).setText(MessageListFragment.SCemSubscriptionBean.unsubscribeActionTxt);
                            } else if ("false".equals(MessageListFragment.SCemSubscriptionBean.isSubscribed)) {
                                ((TUrlImageView) holder.findCachedView(R.id.cem_subscription_icon)).setImageUrl(MessageListFragment.SCemSubscriptionBean.subscribeIconUrl);
                                ((TextView) holder.findCachedView(R.id.cem_subscription_text)).setText(MessageListFragment.SCemSubscriptionBean.subscribeActionTxt);
                            }
                            holder.findCachedView(R.id.cem_subscription_container).setVisibility(View.VISIBLE);
                        }
                    }
                } else if (holder.findCachedView(R.id.cem_subscription_container) != null) {
                    // Hiding it here stops a recycled holder that showed the button for a cem
                    // message from keeping it.
                    holder.findCachedView(R.id.cem_subscription_container).setVisibility(View.GONE);
                }
            }
        }
    }
}
