/*
 * Renders chat messages as DinamicX cards inside a chat bubble. canHandle accepts a message only
 * when it has a numeric type, the remote dx_config switch allows cards, it is flagged as a DX card
 * and a template is known for its type, and it then asks the engine router about that template.
 * getItemType assigns each numeric type a view type per direction, createViewHolder maps that back
 * to a left or right bubble layout, and bindContent passes the router, template name, URL and
 * major version to the DinamicXView before rendering. setEngineRouter must be called before
 * canHandle reaches the template check.
 */
package com.zalnotra.msg.ui.component.messageflow.message.dinamicx;

import com.taobao.message.opensdk.component.msgflow.message.MessageRenderer;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import android.taobao.windvane.util.d_2;

import com.zalnotra.msg.ui.component.messageflow.BubbleMessageViewHelper;
import com.zalnotra.msg.ui.component.messageflow.message.BaseBubbleMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DxMsgCardView extends BaseBubbleMessageView implements MessageRenderer {

    /**
     * Set through setEngineRouter; canHandle calls methods on it once a template is found, and
     * bindContent hands it to each card view.
     */
    private DinamicXEngineRouter engineRouter;

    /**
     * Maps numeric message type to the view type handed out for sent (direction 1) and received
     * messages; createViewHolder checks sendTypeCache's values to pick the layout side.
     */
    HashMap<Integer, Integer> sendTypeCache = new HashMap<>(16);
    HashMap<Integer, Integer> receiveTypeCache = new HashMap<>(16);

    @Override
    protected BubbleMessageViewHelper createBubbleHelper(MessageView.Host host) {
        return new BubbleMessageViewHelper(host, getListenerList(),
            R.layout.chatting_item_dx_rich_content_msg_left,
            R.layout.chatting_item_dx_rich_content_msg_right, tag);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.adapter_dx_msg_card_view;
    }

    public DxMsgCardView(String tag) {
        super(tag);
    }

    @Override
    public int getItemType(int adapterPosition, MessageVO data) {
        bubbleHelper.getLayoutType(data);
        // Direction 1 uses the send cache; Integer.parseInt throws on a non-numeric type, which
        // canHandle already rejects.
        if (data.direction == 1) {
            return resolveLayoutType(bubbleHelper.getmContainer(), this.sendTypeCache, Integer.parseInt(data.type));
        } else {
            return resolveLayoutType(bubbleHelper.getmContainer(), this.receiveTypeCache, Integer.parseInt(data.type));
        }
    }

    // each message type gets its own view type from the host, assigned once and cached
    private static int resolveLayoutType(MessageView.Host host, HashMap map, int i) {
        if (!map.containsKey(i)) {
            int layoutRight = host.getBizType();
            map.put(i, layoutRight);
        }

        // The raw map returns Object, so the cast unboxes the stored Integer; the key is always
        // present after the put above.
        return (int) map.get(i);
    }

    @Override
    public boolean canHandle(MessageVO messageVO) {
        // A non-numeric type such as "text" makes parseInt throw, and the message is declined.
        int type = 0;
        try {
            type = Integer.parseInt(messageVO.type);
        } catch (Exception e) {
            return false;
        }
        // The switch defaults to "true", so cards are disabled only when the config holds some
        // other value; "TRUE" also passes because the check ignores case.
        if (!"true".equalsIgnoreCase(OrangeConfig.getInstance().getConfig("dx_config", "imDXCardEnable", "true"))) {
            return false;
        }
        if (!messageVO.isDxCard) {
            return false;
        }

        DxMsgCardTemplateData template = DxMsgCardTemplateManager.InstanceHolder.INSTANCE.getTemplate(messageVO.type);
        boolean hasDxTemplateForThisType = template != null;
        d_2.l(2, "DxMsgCardView", "isSupportType, type=" + type + " hasDxTemplateForThisType=" + hasDxTemplateForThisType);
        // An unknown type starts a remote template fetch and is declined for this call.
        if (!hasDxTemplateForThisType) {
            DxMsgCardTemplateManager.InstanceHolder.INSTANCE.fetchRemoteTemplates();
            return false;
        }

        DXTemplateItem dxTemplateItem = new DXTemplateItem();
        dxTemplateItem.name = template.getName();
        dxTemplateItem.templateUrl = template.getTemplateUrl();
        // Only the major part of the dotted version is used: "3.1.2" splits into [3, 1, 2] and
        // gives version 3, while an empty or non-numeric version such as "beta" gives 0.
        if (!TextUtils.isEmpty(template.getVersion())) {
            try {
                String[] versions = template.getVersion().split("\\.");
                if (versions.length > 0) {
                    dxTemplateItem.version = Integer.parseInt(versions[0]);
                }
            } catch (Exception e) {
                dxTemplateItem.version = 0L;
            }
        } else {
            dxTemplateItem.version = 0L;
        }

        if (engineRouter == null) {
            d_2.l(4, "DxMsgCardView", "mDinamicXEngineRouter == null，can not fetch template");
        }
        d_2.l(1, "DxMsgCardView", "fetch template, dxTemplateItem.version=" + dxTemplateItem.version);
        // When f returns null, the built item is passed to e in a one-element list and the message
        // is declined; otherwise the message is accepted, and e is called only when the returned
        // version is lower, e.g. returned 2 against local 3.
        DXTemplateItem newDxTemplateItem = engineRouter.f(dxTemplateItem);
        List<DXTemplateItem> templateItemList = new ArrayList<>();
        if (newDxTemplateItem == null) {
            d_2.l(1, "DxMsgCardView", "newDxTemplateItem == null, dxTemplateItem=" + dxTemplateItem);
            templateItemList.add(dxTemplateItem);
            engineRouter.e(templateItemList);
            return false;
        } else {
            long remoteVersion = newDxTemplateItem.version;
            long localVersion = dxTemplateItem.version;
            // The list always holds the locally built item, not the one returned by f.
            templateItemList.add(dxTemplateItem);
            if (remoteVersion < localVersion) {
                engineRouter.e(templateItemList);
            }
            return true;
        }
    }


    @Override
    public MessageViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Defaults to the right layout; a view type found among sendTypeCache values (sent
        // messages) switches to the left layout, so if both caches hold the same value it resolves
        // as sent.
        int type = bubbleHelper.getmRightLayoutType();
        Collection<Integer> collection = sendTypeCache.values();
        if (collection.contains(viewType)) {
            type = bubbleHelper.getmLeftLayoutType();
        }
        return bubbleHelper.createViewHolder(parent, type);
    }


    /**
     * Only runs trackMessage; content binding happens in bindContent, which this method does not
     * call.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MessageVO messageVO, int position) {
        MessageViewHolder holder = (MessageViewHolder)viewHolder;
        trackMessage(holder, messageVO, position);
    }

    @Override
    public void trackMessage(MessageViewHolder viewHolder, MessageVO messageVO, int position) {
        super.trackMessage(viewHolder, messageVO, position);
        DinamicXView dxMsgCardView = (DinamicXView) viewHolder.tvContent.findViewById(R.id.dxMsgCardView);
        ViewGroup.LayoutParams layoutParams = dxMsgCardView.getLayoutParams();
        // The cast requires the card view's parent in the content layout to be a RelativeLayout,
        // otherwise it throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layoutParams;
        params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        // Sent messages (direction 1) align the card left inside the bubble and all others align
        // right.
        if (messageVO.direction == 1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
    }

    @Override
    protected void bindContent(MessageViewHolder viewHolder, MessageVO messageVO) {
        DinamicXView dxMsgCardView =
                (DinamicXView) viewHolder.tvContent.findViewById(R.id.dxMsgCardView);
        // The MessageVO stored here is what the long-click handler below reads through getTag when
        // the clicked view is this card.
        dxMsgCardView.setTag(messageVO);
        viewHolder.tvContent.setBackgroundColor(Color.TRANSPARENT);
        dxMsgCardView.setBackgroundColor(Color.TRANSPARENT);
        dxMsgCardView.setEngineRouter(engineRouter);
        dxMsgCardView.setExtraOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) { // forwards long clicks on the card content as a message event
                if (v != null) {
                    Event event = new Event("message_long_click_content");
                    event.object = v.getTag();
                    // Only InteractionCardComponent listeners receive the event; the click is
                    // reported as handled even when none is registered.
                    List<EventListener> eventList = getListenerList();
                    for (EventListener eventListener : eventList) {
                        if (eventListener instanceof InteractionCardComponent) {
                            eventListener.onEvent(event);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        dxMsgCardView.setOnLongClickListener(new EmptyLongClickListener());

        DxMsgCardTemplateData dxCardTemplateData = DxMsgCardTemplateManager.InstanceHolder.INSTANCE.getTemplate(messageVO.type);
        // Without a template or with an empty URL nothing is rendered and the case is only logged.
        if (dxCardTemplateData != null && !TextUtils.isEmpty(dxCardTemplateData.getTemplateUrl())) {

            int remoteMajorVersion = 0;
            // Same major-version parsing as canHandle, e.g. "2.0" gives 2; here a parse failure
            // leaves the value at 0.
            if (!TextUtils.isEmpty(dxCardTemplateData.getVersion())) {
                try {
                    String[] versions = dxCardTemplateData.getVersion().split("\\.");
                    if (versions.length > 0) {
                        remoteMajorVersion = Integer.parseInt(versions[0]);
                    }
                } catch (Exception e) {
                }
            }
            dxMsgCardView.setTemplateInfo(dxCardTemplateData.getName(),
                    dxCardTemplateData.getTemplateUrl(),
                    remoteMajorVersion);
            dxMsgCardView.setDinamicXLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            d_2.l(1, "DxMsgCardView", "onBindViewHolder, messageVo.type=" + messageVO.type + " templateData=" + messageVO.templateData);
            dxMsgCardView.renderCard(messageVO);
        } else {
            d_2.l(3, "DxMsgCardView", "fillMessageView, templateData=" + dxCardTemplateData);
        }

    }

    @Override
    public Object createContent(Map dataMap, Map localMap) {
        // A null data map gives no content; any other map gets a new empty DxMsgCardDataProvider,
        // whatever it contains.
        if (dataMap == null) {
            return null;
        }
        return new DxMsgCardDataProvider();
    }

    /**
     * Must be called before canHandle is asked about a type that has a template, since that path
     * calls methods on the router.
     */
    public void setEngineRouter(DinamicXEngineRouter engineRouter) {
        this.engineRouter = engineRouter;
    }

}
