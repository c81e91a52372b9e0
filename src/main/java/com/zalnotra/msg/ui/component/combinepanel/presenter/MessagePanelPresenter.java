/*
 * Coordinates a chat screen's bottom message panel. Every panel event enters through onEvent, and
 * expression taps, keyboard sends and product-card confirmations become MessageDO lists handed to
 * the SendMessageListener. Extend-tool taps go to the ExtendActionHelper. The constructor wires an
 * InputPanelPresenter with the quick-reply presenter and, when enabled, the translation presenter
 * as its listeners, and every event is forwarded to the InputPanelPresenter after local handling.
 * Tools and their display objects are kept as two lists whose positions must match, built by
 * updateExtendTools or refreshExtendPanel before any tool tap, and setMessageFlowPresenter must be
 * called before a keyboard send.
 */
package com.zalnotra.msg.ui.component.combinepanel.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.taobao.windvane.util.DisplayUtils;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.dingtalk.diagnosis.base.HomepageUtils;
import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.zalnotra.msg.ui.component.combinepanel.MessagePanel;
import com.zalnotra.msg.ui.component.combinepanel.MessagePanelInterface;
import com.zalnotra.msg.ui.component.inputpanel.InputPanelPresenter;
import com.zalnotra.msg.ui.component.messageflow.MessageFlowWidget;
import com.zalnotra.msg.ui.component.messageflow.message.goods_select.GoodsSelectContent;
import com.zalnotra.msg.ui.component.qaanswer.QaAnswerManager;
import com.zalnotra.msg.ui.component.translationpanel.TranslationInputListener;
import com.zalnotra.msg.ui.open.ExtendToolProvider;
import com.zalnotra.msg.ui.open.ComponentRegistry;
import com.zalnotra.msg.ui.quickandautoreply.presenters.SellerQuickReplyPanelPresenter;
import com.zalnotra.msg.ui.sendmessage.SendMessageHelper;
import com.zalnotra.msg.ui.sendmessage.SendMessageListener;
import com.zalnotra.msg.ui.sendmessage.builder.ImageTextMessageBuilder;
import com.zalnotra.msg.ui.sendmessage.builder.TranslateMessageBuilder;
import com.zalnotra.msg.ui.util.TranslationUtil;
import com.zaldelio.android.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.opensdk.component.msgflow.MessageFlowPresenter;
import com.taobao.message.opensdk.component.msgflow.MessageFlowView;
import com.taobao.message.opensdk.component.panel.helper.ActionHandler;
import com.taobao.message.opensdk.component.panel.helper.ExtendActionHelper;
import com.taobao.message.opensdk.component.panel.model.ExtendTool;
import com.taobao.message.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.opensdk.expression.ExpressionManager;
import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.taobao.message.opensdk.util.OpenSdkUtils;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Registered as the panel's event listener in the constructor, so the panel drives all the
 * switching in onEvent.
 */
public class MessagePanelPresenter implements EventListener {

    // 更多ActionHelper
    protected ExtendActionHelper actionHelper = new ExtendActionHelper();

    // 更多面板数据
    private ArrayList extendData;

    // 更多面板ExtendTool
    private List<ExtendTool> extendTools;

    // 消息面板
    MessagePanelInterface messagePanel;
    // 输入面板Presenter
    InputPanelPresenter inputPanelPresenter;
    // 翻译面板Presenter
    TranslationInputListener translationPresenter;

    // 快捷回复面板Presenter
    private SellerQuickReplyPanelPresenter sellerQuickReplyPresenter;

    // 消息发送接口
    private SendMessageListener messageSender;
    // 消息展示
    private MessageFlowView messageFlowView;
    // 消息presenter
    private MessageFlowPresenter messageFlowPresenter;
    // 上下文
    private Context context;
    /**
     * Used to look up translation languages and passed to the QA check on keyboard send.
     */
    private String sessionId;

    /**
     * Set only through setIdentifier and passed unchanged to the QA check, so it is null until
     * set.
     */
    private String identifier;

    /**
     * Each listener gets the same boolean for input focus, expression panel and extend panel
     * changes, in the order added.
     */
    private ArrayList<InputPanelPresenter.OnPanelChangedListener> panelChangedListeners;
    /**
     * The constructor always overwrites this default; applyExtendIcons compares it with 101 to
     * drop the order entry.
     */
    private int sessionType = 103;



    /** 更多面板展示需要设置图标的ACTION */
    private Map<String, Integer> actionIconResIds;

    /**
     * The translation presenter exists only if the panel reports translation enabled here, so
     * later translation events and syncTranslationText depend on this one check.
     */
    public MessagePanelPresenter(Context context, String sessionId, MessageFlowWidget messageFlowView, MessagePanel messagePanel, SendMessageListener msgListener, int sessionType) {
        super();
        this.context = context;
        this.sessionId = sessionId;
        this.messageFlowView = messageFlowView;
        this.messagePanel = messagePanel;
        messagePanel.setEventListener(this);
        this.messageSender = msgListener;
        this.sessionType = sessionType;
        this.messageFlowView = messageFlowView;

        inputPanelPresenter = new InputPanelPresenter(messagePanel.getInputPanel());
        // 如果打开翻译功能
        if (messagePanel.isTranslationEnabled()) {
            translationPresenter = new TranslationInputListener(messagePanel.getTranslationPanel());
            inputPanelPresenter.addListener(translationPresenter);
        }

        // 插入设置更多 快捷回复面板preseneter
        sellerQuickReplyPresenter = new SellerQuickReplyPanelPresenter(messagePanel.getSellerQuickReplyPanel());
        inputPanelPresenter.addListener(sellerQuickReplyPresenter);

        panelChangedListeners = new ArrayList<>();
        // Maps extend action names to drawables for applyExtendIcons; actions missing from the map
        // keep whatever icon they already carry.
        actionIconResIds = new HashMap<String, Integer>() {{
            Resources resources = TbrestHelper.getApplication2().getResources();
            put("album", R.drawable.chat_more_icon_photos);
            put("photo", R.drawable.chat_more_icon_camera);
            put("products", R.drawable.chat_more_icon_products);
            put("orders", R.drawable.chat_more_icon_orders);
        }};
    }

    @Override
    public final boolean onEvent(Event<?> event) {
        String eventName = event.name;
        switch (eventName) {
            case "click_extend_tool": {
                // When blocked, only the tool action is skipped; the event still reaches the input
                // presenter below.
                if (OpenSdkUtils.isBlocked()) {
                    break;
                }
                int position = (Integer) event.arg0;
                ExtendVO extendVO = (ExtendVO) event.object;
                // The tapped position indexes extendTools directly, which is why the display list
                // and extendTools must stay aligned.
                ExtendActionHelper.ActionRequest actionRequest = extendTools.get(position);
                // 不使用扩展字段
                actionRequest.ext = null;
                this.actionHelper.handleAction(actionRequest);
            }
            break;
            case "input_focus_changed": {
                boolean focus = (Boolean) event.object;
                if (this.panelChangedListeners != null && this.panelChangedListeners.size() > 0) {
                    for (InputPanelPresenter.OnPanelChangedListener panelChangedListener : this.panelChangedListeners) {
                        panelChangedListener.onPanelChanged(focus);
                    }
                }
            }
            break;
            case "click_expression": {
                ExpressionInfo info = (ExpressionInfo) event.object;
                String text = info.getKey();
                String imgUrl = info.getImgUrl();
                // Builds one image-text message: the expression key becomes the text, and the
                // image URL is set only when present.
                ImageTextMessageBuilder imageTextMessageBuilder = new ImageTextMessageBuilder();
                imageTextMessageBuilder.setTxt(text);

                imageTextMessageBuilder.reset();
                imageTextMessageBuilder.setExtendData(null);
                if (imgUrl != null) {
                    imageTextMessageBuilder.setImgUrl(imgUrl);
                }
                MessageDO message = imageTextMessageBuilder.build();
                ArrayList<MessageDO> messageDOs = new ArrayList<>();
                messageDOs.add(message);
                messageSender.onSendMessage(messageDOs);
            }
            break;
            case "click_keyboard_send":
                final String inputText = (String) event.object;
                // Passes the typed text and the current message list to the QA check;
                // messageFlowPresenter must already be set, and the outcome comes back through the
                // listener below.
                QaAnswerManager.getInstance().checkNeedQaDiv(context, inputText, messageFlowPresenter.getMessageList(), sessionId, identifier, new QaAnswerManager.QaAnswerListener() {

                    @Override
                    public final void onConfirm() {
                        // Confirm puts the text back in the input with the cursor at its end; for
                        // "hello" the selection becomes 5..5.
                        if (event.object != null) {
                            String content = (String) event.object;
                            messagePanel.getInputPanel().setInputText(content);
                            messagePanel.getInputPanel().setInputSelection(content.length(), content.length());
                        }
                    }

                    @Override
                    public final void onCancel() {
                        sendTextMessage((String) event.object);
                    }
                });
                break;
            case "click_event_goods_select_confirm":
                Object object = event.object;
                // Only a MessageVO carrying GoodsSelectContent produces a product card; any other
                // payload sends nothing.
                if (object instanceof MessageVO
                        && ((MessageVO) object).content instanceof GoodsSelectContent) {
                    GoodsSelectContent content = (GoodsSelectContent) ((MessageVO) object).content;
                    // The card uses the content's title, price, picture URL, item id and action
                    // URL; the remaining fields are null.
                    MessageDO msg = SendMessageHelper.buildProductCardMessage(content.title, content.price, null, null, content.picUrl, content.itemId, null, content.actionUrl);
                    ArrayList<MessageDO> messageDOs = new ArrayList<>();
                    messageDOs.add(msg);
                    messageSender.onSendMessage(messageDOs);

                }
                break;
            case "click_event_goods_select_change":
                if ( OpenSdkUtils.isBlocked()) {
                    break;
                }
                if (extendData == null) {
                    break;
                }
                // Finds the extend item whose action is "products"; if several match, the last one
                // wins, and -1 leaves nothing to run.
                int pos = -1;
                for (int i = 0; i < extendData.size(); i++) {
                    if (TextUtils.equals("products", ((ExtendVO) extendData.get(i)).action)) {
                        pos = i;
                    }
                }
                if (pos >= 0) {
                    Object targetObj = event.ext;
                    // Takes the tool at the same index in extendTools and attaches event.ext to it
                    // before handling.
                    ExtendActionHelper.ActionRequest actionRequest = extendTools.get(pos);
                    actionRequest.ext = targetObj;
                    this.actionHelper.handleAction(actionRequest);
                }
                break;

            case "express_panel_changed":
                boolean show = (Boolean) event.object;
                if (this.panelChangedListeners != null && this.panelChangedListeners.size() > 0) {
                    for (InputPanelPresenter.OnPanelChangedListener panelChangedListener : this.panelChangedListeners) {
                        panelChangedListener.onPanelChanged(show);
                    }
                }
                break;
            case "extend_panel":
                boolean showExtend = (Boolean) event.object;
                if (this.panelChangedListeners != null && this.panelChangedListeners.size() > 0) {
                    for (InputPanelPresenter.OnPanelChangedListener panelChangedListener : this.panelChangedListeners) {
                        panelChangedListener.onPanelChanged(showExtend);
                    }
                }
                break;
            // 翻译
            case "click_translation_icon":
                // Without a translation presenter, a toggle only refreshes the message list.
                if (translationPresenter != null) {
                    String enable = (String) event.object;
                    // The panel is created lazily, only when translation is switched on with the
                    // value "1" and no panel exists yet.
                    if (TextUtils.equals("1", enable) && messagePanel.getTranslationPanel() == null) {
                        messagePanel.initTranslationPanel();
                    }
                    translationPresenter.setView(messagePanel.getTranslationPanel());
                    translationPresenter.onTranslationToggled(enable);
                }
                // Runs whether or not translation is available, so the message list redraws on
                // every toggle.
                messageFlowView.notifyDataSetChanged();
                break;
            default:
                break;
        }
        inputPanelPresenter.onEvent(event);
        return false;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * 更新扩展面板
     *
     */
    public final void updateExtendTools(ArrayList extendTools) {
        boolean configValue = "1".equals(ConfigManager.getInstance().getConfigurableInfoProvider().getConfigValue("prohibitSendingPictures", "0"));
        if (configValue) {
            // With pictures prohibited, an empty input becomes null, which also skips the video
            // check below.
            if (extendTools.size() > 0) {
                ArrayList<ExtendTool> newExtendTools = new ArrayList<>();
                for (Object value : extendTools) {
                    ExtendTool tool = (ExtendTool) value;
                    if (!"photo".equals(tool.name) && !"album".equals(tool.name)) {
                        newExtendTools.add(tool);
                    }
                }
                extendTools = newExtendTools;
            } else {
                extendTools = null;
            }
        }
        // Defaults to "true"; any value other than a case-insensitive "true" turns video off.
        boolean videoSwitch = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("im_video_config", "open", "true"));
        if (!videoSwitch && extendTools != null) {
            // If the picture filter did not run, this removes the entry from the caller's own
            // list.
            Iterator<ExtendTool> iterator = extendTools.iterator();
            while (iterator.hasNext()) {
                ExtendTool extendTool = iterator.next();
                if (TextUtils.equals(extendTool.name, "video")) {
                    // 只移除第一个视频入口
                    iterator.remove();
                    break;
                }
            }
        }
        this.extendTools = extendTools;
        // Display objects are derived in the same order as the filtered tools, so positions line
        // up until applyExtendIcons removes entries from both.
        this.extendData = HomepageUtils.toExtendVOs(extendTools);
        // 更新扩展字段 图标
        applyExtendIcons(this.extendData);
        messagePanel.setExtendData(extendData);
        messagePanel.updateExtendData();
    }

    /**
     * Sets icons for known actions and, for session type 101, removes the entry titled with the
     * order string from both extendData and a fresh copy of extendTools at the same index. This
     * keeps tap positions valid. Example: with [album, orders, video] and type 101, orders at
     * index 1 leaves both lists, and video moves to index 1 in each.
     */
    private void applyExtendIcons(ArrayList<ExtendVO> extendData) {
        // Returns before both the icon mapping and the order removal, so in the seller app both
        // lists stay as given.
        if (com.zalnotra.msg.ui.ConfigManager.getInstance().isSellerApp()) {
            return;
        }
        if (extendData.size() != 0) {
            Iterator<ExtendVO> iterator = extendData.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                ExtendVO extendVO = iterator.next();
                if (!TextUtils.isEmpty(extendVO.action)
                        && actionIconResIds.get(extendVO.action) != null) {
                    extendVO.iconResId = actionIconResIds.get(extendVO.action);
                }
                // The order entry is matched by its localized title, not by its action name.
                if (sessionType == 101 && TextUtils.equals(TbrestHelper.getApplication2().getResources().getString(R.string.lazada_im_function_order), extendVO.title)) {
                    iterator.remove();
                    // Copying first keeps the removal out of any list that the caller or provider
                    // still holds.
                    this.extendTools = new ArrayList<>(this.extendTools);
                    this.extendTools.remove(index);
                    continue;
                }
                // The index advances only for kept entries, so it always equals the current
                // entry's position in the shrinking extendTools.
                index++;
            }
        }
    }

    /**
     * Sends the content as one text message with optional translation; null or whitespace-only
     * content sends nothing and shows a short toast instead.
     */
    public final void sendTextMessage(String content) {
        if(content != null && content.trim().length() > 0) {
            String translationText = null;
            HashMap<String, String> data = null;
            // The translation text and language pair are attached only when translation is enabled
            // and its panel exists; otherwise both stay null.
            if (messagePanel.isTranslationEnabled() && messagePanel.getTranslationPanel() != null) {
                translationText = messagePanel.getTranslationPanel().getTranslationEditText();
                data = new HashMap<String, String>();
                data.put("sourceTextLang", TranslationUtil.getSourceLang(context, sessionId));
                data.put("tranxTextLang", TranslationUtil.getTargetLang(context, sessionId));
            }
            // 1.创建带翻译的文本消息
            TranslateMessageBuilder messageBuilder = new TranslateMessageBuilder();
            // 2.设置消息参数(text和翻译文本)
            messageBuilder.setTextAndTranslate(content, translationText);
            messageBuilder.reset();
            // 3.设置扩展数据
            messageBuilder.setExtendData(data);
            //创建消息
            MessageDO messageDO = messageBuilder.build();

            ArrayList<MessageDO> messageDOs = new ArrayList<>();
            messageDOs.add(messageDO);
            messageSender.onSendMessage(messageDOs);
            // Logs the sent message list with the first message's sender type and id only when the
            // provider flag is set.
            if (TbrestHelper.isProviderFlagOne()) {
                DisplayUtils.log(2, "MessagePanelPresenter", com.ali.ha.fulltrace.UtTrackHelper.startBuilder("onSendMessage_Text  messageDOs=").append(messageDOs.toString()).append("  senderAccountType=").append(messageDO.senderAccountType).append(" senderId=").append(messageDO.senderId).toString());
            }
        } else {
            Toast.makeText(TbrestHelper.getApplication2(), "不能发送空消息" , Toast.LENGTH_SHORT).show();
        }
    }

    /***************** getter setter **********************/
    public void setDefaultHandler(ActionHandler target) {
        this.actionHelper.setFallbackHandler(target);
    }

    public final void addActionHandler(String action, ActionHandler actionHandler) {
        this.actionHelper.addHandler(action, actionHandler);
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setMessageFlowPresenter(MessageFlowPresenter messageFlowPresenter) {
        this.messageFlowPresenter = messageFlowPresenter;
    }

    /**
     * Adds to the list rather than replacing it, so a listener added twice is notified twice.
     */
    public void setOnPanelChangedListener(InputPanelPresenter.OnPanelChangedListener listener) {
        this.panelChangedListeners.add(listener);
    }

    public SellerQuickReplyPanelPresenter getSellerQuickReplyPanelPresenter(){
        return sellerQuickReplyPresenter;
    }

    /**
     * Resets the translation presenter, then replays the current non-empty input text into it, so
     * translation matches what is already typed; without translation it does nothing.
     */
    public final void syncTranslationText() {
        if (translationPresenter != null) {
            translationPresenter.onReset();
            if (inputPanelPresenter != null && inputPanelPresenter.getInputText() != null) {
                String text = inputPanelPresenter.getInputText().toString();
                if (!TextUtils.isEmpty(text)) {
                    translationPresenter.onInputChanged(text);
                }
            }
        }
    }

    /**
     * Reloads tools from the registered ExtendToolProvider without the picture and video filters
     * of updateExtendTools, then refreshes the expression tabs as well.
     */
    public final void refreshExtendPanel() {
        extendTools = ComponentRegistry.getInstance().get(ExtendToolProvider.class).getExtendTools();
        extendData = HomepageUtils.toExtendVOs(extendTools);
        applyExtendIcons(extendData);
        messagePanel.setExtendData(extendData);
        messagePanel.updateExtendData();
        messagePanel.setExpressionData(ExpressionManager.getInstance().getTabs());
        messagePanel.updateExpressionData();
    }
}
