/*
 * Hosts a chat screen: the arguments select a conversation, either by account id, account type and
 * session type or by a serialized ConversationDO, and the fragment then builds the message list,
 * the input panel and their presenters around one chat-info object. The Android lifecycle sets the
 * call order. onCreate resolves the account fields and registers the receivers. onViewCreated runs
 * initView, which creates the presenters, registers one renderer per message type key and loads
 * the conversation. onStop saves the typed draft, and onDestroy unregisters the receivers and
 * resets the shared static subscription state. Messages typed in the panel come back through
 * onSendMessage, which stamps sender and receiver ids and forwards them to the repository,
 * together with any queued pending batch.
 */
package com.zalnotra.msg.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.taobao.windvane.embed.WebStringUtils;
import android.taobao.windvane.util.DisplayUtils;
import android.taobao.windvane.util.MapUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.analytics.core.device.DeviceEnvironment;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.ali.ha.fulltrace.RuntimeEnv;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.msg.ui.component.combinepanel.MessagePanel;
import com.zalnotra.msg.ui.component.combinepanel.presenter.MessagePanelPresenter;
import com.zalnotra.msg.ui.component.emojirain.EmojiRainConfigManager;
import com.zalnotra.msg.ui.component.emojirain.EmojiRainViewNew;
import com.zalnotra.msg.ui.component.inputpanel.InputPanelPresenter;
import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zalnotra.msg.ui.component.messageflow.MessageFlowCommonEventHandler;
import com.zalnotra.msg.ui.component.messageflow.MessageFlowRepositoryImp;
import com.zalnotra.msg.ui.component.messageflow.MessageFlowWidget;
import com.zalnotra.msg.ui.component.messageflow.message.BubbleStyleProvider;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.ai_sku.AISKUCardRenderer;
import com.zalnotra.msg.ui.component.messageflow.message.ai_sku.AISKUComponent;
import com.zalnotra.msg.ui.component.messageflow.message.coicard.CoiCardEventHandler;
import com.zalnotra.msg.ui.component.messageflow.message.coicard.CoiCardRenderer;
import com.zalnotra.msg.ui.component.messageflow.message.coicard.CoiContent;
import com.zalnotra.msg.ui.component.messageflow.message.dinamicx.DxMsgCardDataProvider;
import com.zalnotra.msg.ui.component.messageflow.message.dinamicx.DxMsgCardTemplateManager;
import com.zalnotra.msg.ui.component.messageflow.message.dinamicx.DxMsgCardView;
import com.zalnotra.msg.ui.component.messageflow.message.dinamicx.InteractionCardComponent;
import com.zalnotra.msg.ui.component.messageflow.message.error.ErrorBubbleMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.error.ErrorMessageLongClickListener;
import com.zalnotra.msg.ui.component.messageflow.message.express.ExpressionContent;
import com.zalnotra.msg.ui.component.messageflow.message.express.ExpressionMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.express.MessageLongClickListener;
import com.zalnotra.msg.ui.component.messageflow.message.follow.FollowContent;
import com.zalnotra.msg.ui.component.messageflow.message.follow.FollowMessageListener;
import com.zalnotra.msg.ui.component.messageflow.message.follow.FollowMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.goods_select.GoodsSelectContent;
import com.zalnotra.msg.ui.component.messageflow.message.goods_select.GoodsSelectMessageListener;
import com.zalnotra.msg.ui.component.messageflow.message.goods_select.GoodsSelectMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.image.ImageContent;
import com.zalnotra.msg.ui.component.messageflow.message.image.ImageEventHandler;
import com.zalnotra.msg.ui.component.messageflow.message.image.ImageMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.interactioncard.InteractionContent;
import com.zalnotra.msg.ui.component.messageflow.message.interactioncard.InteractionCardRenderer;
import com.zalnotra.msg.ui.component.messageflow.message.interactioncard.InteractionMessageProvider;
import com.zalnotra.msg.ui.component.messageflow.message.presale.PreSaleCardRenderer;
import com.zalnotra.msg.ui.component.messageflow.message.presale.PreSaleContent;
import com.zalnotra.msg.ui.component.messageflow.message.presale.PreSaleMessageProvider;
import com.zalnotra.msg.ui.component.messageflow.message.productcard.ProductCardFactory;
import com.zalnotra.msg.ui.component.messageflow.message.productcard.ProductCardRenderer;
import com.zalnotra.msg.ui.component.messageflow.message.productcard.ProductContent;
import com.zalnotra.msg.ui.component.messageflow.message.productlist.ProductListContent;
import com.zalnotra.msg.ui.component.messageflow.message.productlist.ProductListFactory;
import com.zalnotra.msg.ui.component.messageflow.message.productlist.ProductListRenderer;
import com.zalnotra.msg.ui.component.messageflow.message.redpack.RedPacketCard;
import com.zalnotra.msg.ui.component.messageflow.message.redpack.RedPacketMessageAdapter;
import com.zalnotra.msg.ui.component.messageflow.message.redpack.RedPacketMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.rich.RichContent;
import com.zalnotra.msg.ui.component.messageflow.message.rich.RichMessageLongClickListener;
import com.zalnotra.msg.ui.component.messageflow.message.rich.RichMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.rtmcard.RtmContent;
import com.zalnotra.msg.ui.component.messageflow.message.rtmcard.RtmCardBinder;
import com.zalnotra.msg.ui.component.messageflow.message.rtmcard.RtmContentProvider;
import com.zalnotra.msg.ui.component.messageflow.message.sharecard.ShareCardBinder;
import com.zalnotra.msg.ui.component.messageflow.message.sharecard.ShareContent;
import com.zalnotra.msg.ui.component.messageflow.message.sharecard.ShareContentProvider;
import com.zalnotra.msg.ui.component.messageflow.message.system.SystemMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.text.MessageLongClickHandler;
import com.zalnotra.msg.ui.component.messageflow.message.text.TextContent;
import com.zalnotra.msg.ui.component.messageflow.message.text.TextMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.tpcard.TPCContent;
import com.zalnotra.msg.ui.component.messageflow.message.tpcard.TpcBaseComponent;
import com.zalnotra.msg.ui.component.messageflow.message.tpcard.TpcCardComponent;
import com.zalnotra.msg.ui.component.messageflow.message.tpcard.TpcPayCardComponent;
import com.zalnotra.msg.ui.component.messageflow.message.voucher.VoucherContent;
import com.zalnotra.msg.ui.component.messageflow.message.voucher.VoucherMessageComponent;
import com.zalnotra.msg.ui.component.messageflow.message.voucher.VoucherMessageItem;
import com.zalnotra.msg.ui.component.messageflow.message.walletrebate.WalletRebateCard;
import com.zalnotra.msg.ui.component.messageflow.message.walletrebate.WalletRebateMessage;
import com.zalnotra.msg.ui.component.messageflow.message.walletrebate.WalletRebateMessageBase;
import com.zalnotra.msg.ui.component.messageflow.message.wimocard.WimoContent;
import com.zalnotra.msg.ui.component.messageflow.message.wimocard.WimoMessage;
import com.zalnotra.msg.ui.component.messageflow.message.wimocard.WimoMessageBase;
import com.zalnotra.msg.ui.init.MessageFlowRegistry;
import com.zalnotra.msg.ui.open.ComponentRegistry;
import com.zalnotra.msg.ui.quickandautoreply.QuickReplyRepository;
import com.zalnotra.msg.ui.sendmessage.MessageSendCallback;
import com.zalnotra.msg.ui.util.CemSubscriptionNavigator;
import com.zalnotra.msg.ui.util.TranslationUtil;
import com.zalnotra.msg.ui.util.UTTrackManager;
import com.zalnotra.msg.ui.util.UTtracer;
import com.zaldelio.android.R;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.kit.util.NetworkUtil;
import com.taobao.message.msgboxtree.engine.ChainEngine;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.opensdk.component.msgflow.MessageFlowPresenter;
import com.taobao.message.opensdk.component.msgflow.MessageFlowDataSource;
import com.taobao.message.opensdk.component.panel.MessageInputStateEnum;
import com.taobao.message.opensdk.expression.ExpressionManager;
import com.taobao.message.opensdk.helper.PageBackDispatcher;
import com.taobao.message.platform.dataprovider.DefaultChatInfo;
import com.taobao.message.platform.dataprovider.IChatInfo;
import com.taobao.message.platform.task.action.data.SaveDraftData;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.CEMSubscriptionBean;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;
import com.taobao.message.uicommon.model.PageHandler;
import com.taobao.message.uicommon.model.SerializableBox;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements MessageSendCallback so the input presenter, which receives this fragment in its
 * constructor, can hand composed or edited messages back for addressing and sending. Most fields
 * stay null until onViewCreated has run initView, so the public getters return null before then.
 */
public class MessageListFragment extends Fragment implements MessageSendCallback {
    /**
     * Bundle and ext keys shared by both newInstance factories and onCreate, which must use the
     * same strings to read back what the factories store.
     */
    public static final String EXT = "ext";
    public static final String LOCATION_MESSAGE_ID = "locateMessageId";
    public static final String ACCOUNTID = "accountid";
    public static final String TYPE = "type";
    public static final String TARGETTYEP = "targettype";
    public static final String ISURL = "isUrl";
    public static final String IDENTIFIER = "identifier";
    public static final String CONVERSATIONDO = "conversationDO";
    /**
     * Event names delivered to mEventListener: the first fires after each successful conversation
     * load, the second only when the isLzdMall branch runs.
     */
    public static final String EVENT_ON_GET_CONVERSATION="on_get_conversation";
    public static final String EVENT_ON_GET_LAZMALL="on_get_lazmall";
    /**
     * Local broadcast action that makes refreshDatasetReceiver re-render the list; it is only
     * listened for when CEM subscription is not disabled.
     */
    public static final String ACTION_CHANGE_CEM_SUBSCRIPTION_STATUS="change_cem_subscription_status";
    /**
     * Static, so it is shared by every instance; onCreate and onDestroy both set it to null so a
     * new screen never starts with a previous screen's value.
     */
    public static CEMSubscriptionBean SCemSubscriptionBean;
    private static String TAG = MessageListFragment.class.getSimpleName();
    /**
     * Created in initView and used by onViewCreated, onDestroyView and onDestroy, which null-check
     * it because the view may never have been created.
     */
    private MessageFlowPresenter mMessageFlowPresenter;
    private MessagePanelPresenter mMessageInputPresenter;
    private ViewGroup mHeaderContainer;
    /**
     * Extra key/value data from the arguments, merged into or assigned to each outgoing message's
     * extendData in onSendMessage and sendPendingMessage.
     */
    private Map<String,Object> mExt;
    private ConversationDO mConversationDO;
    /**
     * True only when the first newInstance factory was used; it chooses between reading account
     * fields from the arguments and reading them from the ConversationDO.
     */
    private boolean isByUrl;
    private String locateMessageId;
    private String mIdentifier;
    private String fromCode;
    private MessageFlowRepositoryImp mMessageFlowRepository;
    private MessageFlowCommonEventHandler messageFlowCommonEventHandler;
    /**
     * Created eagerly, so getPageBackDispatcher works even before the view exists;
     * onActivityResult forwards every result to it and onDestroy clears its listeners.
     */
    private PageBackDispatcher mPageBackDispatcher = new PageBackDispatcher();
    MessageFlowWidget mMessageFlowWidget;
    MessagePanel mMessagePanel;
    private EmojiRainViewNew mRainView;
    private SendMessageListener mSendMessageListener;
    private Handler mHandler;
    /**
     * A batch queued by setPendingSendMessages; it is sent, ahead of the new messages, the next
     * time onSendMessage passes its account check.
     */
    private List<MessageDO> mPendingSendMessageDOs;
    private SendMessageListener mPendingSendMessageListener;
    EventListener mEventListener;
    private IChatInfo mChatInfo;
    /**
     * Guards the one-shot mSendMessageListener, so that only one thread can call it and then clear
     * it.
     */
    private final Object lock = new Object();//同步锁
    /**
     * -1 means "not resolved"; onSendMessage and onUpdateMessage refuse to act while it is
     * negative.
     */
    private int mAccountType = -1;
    private String mAccountId;
    /**
     * Default used when no session type is supplied; onCreate passes the same 103 as the getInt
     * default for the TYPE key.
     */
    int mSeesionType =  103;
    private boolean isLzdMall= false;

    /**
     * Inflated in initView and shown as the first header while the device reports no network, both
     * at view creation and from mNetworkStateReceiver.
     */
    private View noNetView;
    /**
     *
     * @param identifier 必传
     * @param accountId 必传
     * @param targettype 必传,账号类型
     * @param type 会话类型
     */
    public static MessageListFragment newInstance(@NonNull String identifier, String accountId, int targettype, int type, HashMap<String,String> ext, String locationMessageId){
        // Builds the account-id variant: ISURL is set to true, so onCreate reads the account id,
        // type and session type straight from these arguments instead of from a ConversationDO.
        MessageListFragment messageListFragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(IDENTIFIER, identifier);
        bundle.putString(ACCOUNTID, accountId);
        bundle.putInt(TARGETTYEP, targettype);
        bundle.putInt(TYPE, type);
        bundle.putBoolean(ISURL, true);
        // The HashMap<String,String> is stored as a Serializable and read back in onCreate as
        // Map<String,Object>.
        bundle.putSerializable(EXT, ext);
        bundle.putString(LOCATION_MESSAGE_ID, locationMessageId);
        messageListFragment.setArguments(bundle);
        return messageListFragment;
    }
    /**
     *
     * @param identifier 必传
     * @param conversationDO 必传
     */
    public static MessageListFragment newInstance(@NonNull String identifier, @NonNull ConversationDO conversationDO, HashMap<String,String> ext, String locationMessageId){
        // Builds the conversation variant: ISURL is never put, so getBoolean(ISURL, false) in
        // onCreate yields false and the account fields come from conversationDO.target and
        // conversationDO.sessionType.
        MessageListFragment messageListFragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(IDENTIFIER, identifier);
        bundle.putSerializable(CONVERSATIONDO, conversationDO);
        bundle.putSerializable(EXT,ext);
        bundle.putString(LOCATION_MESSAGE_ID, locationMessageId);

        messageListFragment.setArguments(bundle);
        return messageListFragment;
    }

    /**
     *  注册消息监听
     */
    private void addMessagePresenter(SerializableBox messagePresenter){
        // Type-specific listeners are also attached to the flow presenter as components, so they
        // take part in presenter-level handling as well as in view clicks.
        mMessageFlowPresenter.addComponent(messagePresenter);
    }

    /**
     * Registers one MessageView per message type key on the flow widget, then triggers a refresh
     * and a conversation load. It relies on initView having already created
     * mMessagePresenterHelper, messageFlowCommonEventHandler, mMessageInputPresenter and
     * mChatInfo, because every registration below reads them. Each card view gets its own type
     * listener first and the shared common handler second, and that listener is also added to the
     * presenter through addMessagePresenter.
     */
    void initMessageView(String bizType){
        //error type message
        MessageView<MessageVO, MessageViewHolder> errorMessageView = new ErrorBubbleMessageView((PageHandler) (getActivity() instanceof PageHandler?getActivity():null),bizType);
        ErrorMessageLongClickListener errorMessageLongClickListener = new ErrorMessageLongClickListener(mMessagePresenterHelper);
        errorMessageView.addListener(errorMessageLongClickListener);
        addMessagePresenter(errorMessageLongClickListener);
        // registerMessageView attaches messageFlowCommonEventHandler itself, so this block and the
        // next three add only their type-specific listeners.
        registerMessageView("bubble_error",errorMessageView);

        //text type message
        MessageView<TextContent, MessageViewHolder> textMessageView = new TextMessageView((PageHandler) (getActivity() instanceof PageHandler?getActivity():null),bizType);
        MessageLongClickHandler messageLongClickHandler = new MessageLongClickHandler(mMessagePresenterHelper);
        textMessageView.addListener(messageLongClickHandler);
        addMessagePresenter(messageLongClickHandler);
        registerMessageView(String.valueOf(1),textMessageView);

        //expression type message
        MessageView<ExpressionContent, MessageViewHolder> expressionMessage = new ExpressionMessageView(bizType);
        MessageLongClickListener messageLongClickListener = new MessageLongClickListener(mMessagePresenterHelper);
        expressionMessage.addListener(messageLongClickListener);
        addMessagePresenter(messageLongClickListener);
        registerMessageView(String.valueOf(4),expressionMessage);

        // system type message
        MessageView<TextContent, MessageViewHolder> systemMessageView = new SystemMessageView((PageHandler) (getActivity() instanceof PageHandler?getActivity():null),bizType);
        // The system-message view has no long-click or type listener; it is only given the common
        // handler through registerMessageView.
        registerMessageView(String.valueOf(2),systemMessageView);

        // image type message
        MessageView<ImageContent, MessageViewHolder> imageMessageView = new ImageMessageView(bizType);
        // Unlike the other handlers, the image handler also needs the conversation identifier.
        ImageEventHandler imageEventHandler = new ImageEventHandler(mIdentifier,mMessagePresenterHelper);
        imageMessageView.addListener(imageEventHandler);
        addMessagePresenter(imageEventHandler);
        registerMessageView(String.valueOf(3),imageMessageView);
        //富文本
        MessageView<RichContent,MessageViewHolder> richMessageView = new RichMessageView(bizType);
        RichMessageLongClickListener richLongClickListener = new RichMessageLongClickListener(mMessagePresenterHelper);
        richMessageView.addListener(richLongClickListener);
        richMessageView.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(richLongClickListener);
        // From here on, views are added to the widget directly, and the common handler is attached
        // by an explicit addListener on each view instead of by registerMessageView.
        this.mMessageFlowWidget.addMessageView(String.valueOf(10004), richMessageView);

        MessageView<GoodsSelectContent, MessageViewHolder> goodsSelectContentMessageViewMessageView = new GoodsSelectMessageView(bizType);
        GoodsSelectMessageListener goodsSelectMessageListener = new GoodsSelectMessageListener(mMessagePresenterHelper);
        goodsSelectContentMessageViewMessageView.addListener(goodsSelectMessageListener);
        goodsSelectContentMessageViewMessageView.addListener(messageFlowCommonEventHandler);
        // The goods-select view also notifies the input presenter, so its events can reach the
        // input panel as well as the common handler.
        goodsSelectContentMessageViewMessageView.addListener(mMessageInputPresenter);
        addMessagePresenter(goodsSelectMessageListener);
        mMessageFlowWidget.addMessageView(String.valueOf(10024),goodsSelectContentMessageViewMessageView);

        //生成AI SKU卡片
        AISKUCardRenderer todoCardTextMessageView = new AISKUCardRenderer(bizType);//AISKU卡片
        // The AI SKU renderer is given the panel's input layout, which is why mMessagePanel must
        // already be found in initView before this method runs.
        todoCardTextMessageView.setInputPanel(mMessagePanel.getInputLayout());
        AISKUComponent aiSkuComponent = new AISKUComponent(mMessagePresenterHelper);
        todoCardTextMessageView.addListener(aiSkuComponent);
        todoCardTextMessageView.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(aiSkuComponent);
        mMessageFlowWidget.addMessageView(String.valueOf(10025),todoCardTextMessageView);

        //关注消息
        MessageView<FollowContent,MessageViewHolder> followMessageView = new FollowMessageView(bizType);
        FollowMessageListener followMessageListener = new FollowMessageListener(mMessagePresenterHelper);
        followMessageView.addListener(followMessageListener);
        followMessageView.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(followMessageListener);
        mMessageFlowWidget.addMessageView(String.valueOf(10007), followMessageView);

        // rtm card
        MessageView<RtmContent, MessageViewHolder> rtmCardView = new RtmCardBinder(bizType);
        RtmContentProvider rtmContentProvider = new RtmContentProvider(mMessagePresenterHelper);
        rtmCardView.addListener(rtmContentProvider);
        rtmCardView.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(rtmContentProvider);
        mMessageFlowWidget.addMessageView(String.valueOf(10008), rtmCardView);

        // tpc pay card
        MessageView<TPCContent, MessageViewHolder> tpcPayCardView = new TpcPayCardComponent(bizType);
        // The pay card and the plain TPC card further down each get their own TpcBaseComponent
        // instance, so they do not share listener state.
        TpcBaseComponent tpcPayListeners = new TpcBaseComponent(mMessagePresenterHelper);
        tpcPayCardView.addListener(tpcPayListeners);
        tpcPayCardView.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(tpcPayListeners);
        mMessageFlowWidget.addMessageView(String.valueOf(10011), tpcPayCardView);

        // product card
        MessageView<ProductContent, MessageViewHolder> productCardView = new ProductCardRenderer(bizType);
        ProductCardFactory productCardFactory = new ProductCardFactory(mMessagePresenterHelper);
        productCardView.addListener(productCardFactory);
        productCardView.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(productCardFactory);
        mMessageFlowWidget.addMessageView(String.valueOf(10003), productCardView);

        // wimo card
        TbrestHelper.triggerProviderActionOne();
        MessageView<WimoContent,MessageViewHolder> modularCardView = new WimoMessage(bizType);
        WimoMessageBase modularCardEventHandler = new WimoMessageBase(mMessagePresenterHelper);
        modularCardView.addListener(modularCardEventHandler);
        modularCardView.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(modularCardEventHandler);
        mMessageFlowWidget.addMessageView(String.valueOf(10009), modularCardView);

        // coi card
        MessageView<CoiContent,MessageViewHolder> coiCardView = new CoiCardRenderer(bizType);
        CoiCardEventHandler coiCardEventHandler = new CoiCardEventHandler(mMessagePresenterHelper);
        coiCardView.addListener(coiCardEventHandler);
        coiCardView.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(coiCardEventHandler);
        mMessageFlowWidget.addMessageView(String.valueOf(10010), coiCardView);


        //预售卡片
        MessageView<PreSaleContent,MessageViewHolder> preSaleMessageView=new PreSaleCardRenderer(bizType);
        PreSaleMessageProvider preSaleMessageProvider=new PreSaleMessageProvider(mMessagePresenterHelper);
        preSaleMessageView.addListener(preSaleMessageProvider);
        preSaleMessageView.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(preSaleMessageProvider);
        mMessageFlowWidget.addMessageView(String.valueOf(10020), preSaleMessageView);

        // 分享卡片
        MessageView<ShareContent, MessageViewHolder> shareCardView = new ShareCardBinder(bizType);
        ShareContentProvider shareContentProvider = new ShareContentProvider(mMessagePresenterHelper);
        shareCardView.addListener(shareContentProvider);
        shareCardView.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(shareContentProvider);
        mMessageFlowWidget.addMessageView(String.valueOf(10021), shareCardView);

        //互动卡片
        MessageView<InteractionContent, MessageViewHolder> interactionCardMessageView = new InteractionCardRenderer(bizType);
        InteractionMessageProvider interactionMessageProvider = new InteractionMessageProvider(mMessagePresenterHelper);
        interactionCardMessageView.addListener(interactionMessageProvider);
        interactionCardMessageView.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(interactionMessageProvider);
        mMessageFlowWidget.addMessageView(String.valueOf(10012), interactionCardMessageView);

        // voucher card
        MessageView<VoucherContent,MessageViewHolder> voucherCardMessageView = new VoucherMessageComponent(bizType);
        VoucherMessageItem voucherMessageItem = new VoucherMessageItem(mMessagePresenterHelper);
        voucherCardMessageView.addListener(voucherMessageItem);
        voucherCardMessageView.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(voucherMessageItem);
        mMessageFlowWidget.addMessageView(String.valueOf(10005), voucherCardMessageView);

        // 商品列表
        MessageView<ProductListContent, MessageViewHolder> productListCardView = new ProductListRenderer(bizType);
        ProductListFactory productListFactory = new ProductListFactory(mMessagePresenterHelper);
        productListCardView.addListener(productListFactory);
        productListCardView.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(productListFactory);
        mMessageFlowWidget.addMessageView(String.valueOf(21001), productListCardView);

        // tpc card
        MessageView<TPCContent, MessageViewHolder> tpcCardView = new TpcCardComponent(bizType);
        TpcBaseComponent tpcListeners = new TpcBaseComponent(mMessagePresenterHelper);
        tpcCardView.addListener(tpcListeners);
        tpcCardView.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(tpcListeners);
        mMessageFlowWidget.addMessageView(String.valueOf(21002), tpcCardView);

        // red packet card
        MessageView<RedPacketCard, MessageViewHolder> redCardMessageView = new RedPacketMessageView(bizType);
        RedPacketMessageAdapter redMessageItem = new RedPacketMessageAdapter(mMessagePresenterHelper);
        redCardMessageView.addListener(redMessageItem);
        redCardMessageView.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(redMessageItem);
        mMessageFlowWidget.addMessageView(String.valueOf(10022), redCardMessageView);
        // walletrebate card
        MessageView<WalletRebateCard, MessageViewHolder> walletRebateCard = new WalletRebateMessage(bizType);
        WalletRebateMessageBase walletRebateHandler = new WalletRebateMessageBase(mMessagePresenterHelper);
        walletRebateCard.addListener(walletRebateHandler);
        walletRebateCard.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(walletRebateHandler);
        mMessageFlowWidget.addMessageView(String.valueOf(10023), walletRebateCard);

        // dx card
        MessageView<DxMsgCardDataProvider, MessageViewHolder> dxCardMessageView = new DxMsgCardView(bizType);
        // The DX card view is added to the widget before any listener is attached, and it receives
        // the common handler and an InteractionCardComponent but is never passed to
        // addMessagePresenter.
        mMessageFlowWidget.addMessageView(String.valueOf(10000), dxCardMessageView);
        dxCardMessageView.addListener(messageFlowCommonEventHandler);
        // Registers the common handler against the hosting activity in MessageFlowRegistry.
        MessageFlowRegistry.registerActivityHandler(getActivity(), messageFlowCommonEventHandler);
        InteractionCardComponent interactionCardComponent = new InteractionCardComponent(mMessagePresenterHelper);
        dxCardMessageView.addListener(interactionCardComponent);

        // Requests a refresh only after every type key is registered, so rows loaded from now on
        // can find their renderer.
        mMessageFlowPresenter.refreshMessages();

        // An asynchronous conversation load; a failure is ignored, so the draft and the
        // conversation on the widget stay unchanged.
        mChatInfo.loadConversation(new GetResultListener<ConversationDO, Void>() {

            @Override
            public void onSuccess(ConversationDO conversationDO, Void v) {

                if(mEventListener!=null) {
                    mEventListener.onEvent(new Event<>(EVENT_ON_GET_CONVERSATION, conversationDO));
                }

                // A non-empty "localDraft" in the conversation's local data is written back into
                // the input through the main-looper handler; an empty or missing draft leaves the
                // input as it is.
                String localDraft = MapUtils.getString(conversationDO.localData, "localDraft");
                if (!TextUtils.isEmpty(localDraft)) {
                    mHandler.post(new SetInputTextTask(MessageListFragment.this, localDraft));
                }

                // Updates the widget with the freshly loaded conversation in place of the possibly
                // stale one set in initView.
                if (mMessageFlowWidget != null) {
                    mMessageFlowWidget.setConversation(conversationDO);
                }
            }

            @Override
            public void onFailure(Void s, String s1, String s2) {

            }
        });

    }
    /**
     * Set on ACTION_DOWN in the list's touch listener and cleared by the first later event of the
     * gesture, so each gesture collapses the input panel at most once.
     */
    private boolean dealAction;

    /**
     * Registers two receivers: a system receiver for connectivity changes on the activity, and a
     * local one for subscription refreshes. onDestroy unregisters both, guarded by the same
     * subscription check.
     */
    private void registBroadcast(){
        IntentFilter filter  = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().registerReceiver(mNetworkStateReceiver, filter);
        // The local receiver is registered only when CEM subscription is enabled; onDestroy uses
        // the same condition to decide whether to unregister it.
        if(!DeviceEnvironment.isCemSubscriptionDisabled()){
            IntentFilter filter2  = new IntentFilter();
            filter2.addAction(ACTION_CHANGE_CEM_SUBSCRIPTION_STATUS);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshDatasetReceiver,filter2);
        }

    }

    /**
     * Wires the screen together in a fixed order. The widget and panel are found and configured
     * first, then the input presenter, chat info, repository and flow presenter are built, then
     * the event handler and dialog helper. History is loaded and the type views are registered
     * last. initMessageView reads the handler, the helper and mChatInfo, so moving it earlier
     * would hand it nulls.
     */
    private void initView(View parent){
        mHeaderContainer = parent.findViewById(R.id.msg_header_container);
        mMessageFlowWidget = parent.findViewById(R.id.msgDetailList);
        // Binds this fragment and the resolved account id to the widget; onCreate must already
        // have resolved mAccountId.
        mMessageFlowWidget.bindFragment(this,mAccountId);
        mMessagePanel = parent.findViewById(R.id.msg_detail_panel);
        mMessagePanel.setOuterEventListener(mEventListener);
        mMessagePanel.setAccountId(mAccountId);
        mMessagePanel.setFromCode(fromCode);
        mMessagePanel.setSessionType(mSeesionType);
        mMessagePanel.setIdentifier(mIdentifier);
        mMessagePanel.setPageHandler(getActivity() instanceof PageHandler ?(PageHandler) getActivity():null);
        View loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.chatting_item_loading_more, null);
        mMessageFlowWidget.setLoadMoreView(loadMoreView);
        mRainView = parent.findViewById(R.id.emojiRainView);
        mMessageFlowWidget.setEmojiRainView(mRainView);
        mMessageFlowWidget.setConversation(mConversationDO);
        // The component registry must have a BubbleStyleProvider registered; its resource becomes
        // the list background.
        BubbleStyleProvider bubbleStyleProvider = ComponentRegistry.getInstance().getComponent(BubbleStyleProvider.class);
        mMessageFlowWidget.setBackgroundColor(bubbleStyleProvider.getBubbleStyleRes());
        // The presenter receives this fragment as its MessageSendCallback, so sends and updates
        // from the panel come back to onSendMessage and onUpdateMessage.
        mMessageInputPresenter = new MessagePanelPresenter(getContext(), mAccountId, mMessageFlowWidget, mMessagePanel, this, mSeesionType);
        mMessageInputPresenter.refreshExtendPanel();
        noNetView = LayoutInflater.from(getActivity()).inflate(R.layout.chatting_item_no_internet, null);
        // Registers a callback for input panel changes that only acts when the panel is shown.
        mMessageInputPresenter.setOnPanelChangedListener(new InputPanelPresenter.OnPanelChangedListener() {
            @Override
            public void onPanelChanged(boolean isShow) {
                if (isShow) {
                    // When a panel opens, the list refresh runs 200 ms later on the main handler
                    // instead of immediately.
                    mHandler.postDelayed(new FlowWidgetRefresher(MessageListFragment.this), 200);
                }

            }
        });
        mMessagePanel.setuTtracer(uTtracer);
        // The account-id variant builds chat info from account type, account id, session type and
        // identifier; the conversation variant uses the identifier and the conversation's code, so
        // mConversationDO must be non-null on that path.
        if(isByUrl){
            mChatInfo = new DefaultChatInfo(mAccountType,mAccountId,mSeesionType,mIdentifier);
        }else{
            mChatInfo = new DefaultChatInfo(mIdentifier,mConversationDO.code);
        }
        mMessageFlowRepository = new MessageFlowRepositoryImp(mIdentifier,mChatInfo);
        // locateMessageId, which may be null, is handed to the presenter to say which message the
        // list should be positioned at.
        mMessageFlowPresenter = new MessageFlowPresenter(mMessageFlowWidget, mMessageFlowRepository,locateMessageId);
        mMessageFlowWidget.setEventListener(mMessageFlowPresenter);

        // Created only after the repository and widget exist; an event listener set earlier
        // through setEventListener is forwarded to it here.
        messageFlowCommonEventHandler = new MessageFlowCommonEventHandler(getActivity(),mMessageFlowRepository,mMessageFlowWidget, this);
        if(mEventListener!=null){
            messageFlowCommonEventHandler.setEventListener(mEventListener);
        }
        mMessageInputPresenter.setMessageFlowPresenter(mMessageFlowPresenter);
        mMessageInputPresenter.setIdentifier(mIdentifier);
        // The helper shared by every type-specific listener in initMessageView; it receives the
        // common handler so that actions from its dialogs can use it.
        mMessagePresenterHelper = new MessageActionDialogHelper(getActivity(),mMessageFlowRepository,messageFlowCommonEventHandler);
        // The list's touch listener collapses the input panel once per gesture, on the first event
        // after ACTION_DOWN, and always lets the touch continue to the list.
        mMessageFlowWidget.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    dealAction = true;
                }else{
                    if(dealAction){
                        if(mMessagePanel!=null) {
                            dealAction = false;
                            mMessagePanel.onInputStateChanged(MessageInputStateEnum.VIEW_NONE);
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the list still scrolls and
                // handles clicks after the panel collapses.
                return false;
            }
        });
        ErrorBubbleMessageView errorBubbleMessageView=new ErrorBubbleMessageView((PageHandler) (getActivity() instanceof PageHandler?getActivity():null));
        // History is requested before the type views are registered, and refreshMessages at the
        // end of initMessageView updates the list once the renderers are in place.
        mMessageFlowPresenter.loadHistory();
        // The subscription fetch uses the logged-in user's id and the target account id, and is
        // skipped when CEM subscription is disabled.
        if(!DeviceEnvironment.isCemSubscriptionDisabled())
            mMessageFlowPresenter.fetchCemSubscription(ConfigManager.getInstance().getLoginAdapter().getUserId(), mAccountId);
        // isLzdMall selects the bizType passed to every view: "lzdMall" switches the background,
        // resets the panel's more icon and fires EVENT_ON_GET_LAZMALL, while any other result uses
        // an empty bizType.
        isLzdMall = ifLzdMall(mConversationDO);
        if(isLzdMall){
            mMessageFlowWidget.setLzdMallBg();
            initMessageView("lzdMall");
            if (mMessagePanel != null) {
                mMessagePanel.getInputPanel().resetMoreIcon();
            }
            if(mEventListener!=null){
                mEventListener.onEvent(new Event<>(EVENT_ON_GET_LAZMALL,mConversationDO));
            }
        }else {
            initMessageView("");
        }

        // A second asynchronous load. Beyond what the load in initMessageView does, it posts a
        // session type update and may switch to the isLzdMall styling if that was not already
        // chosen.
        mChatInfo.loadConversation(new GetResultListener<ConversationDO, Void>() {

            @Override
            public void onSuccess(ConversationDO conversationDO, Void v) {

                if(mEventListener!=null) {
                    mEventListener.onEvent(new Event<>(EVENT_ON_GET_CONVERSATION, conversationDO));
                }

                String localDraft = MapUtils.getString(conversationDO.localData, "localDraft");
                if (!TextUtils.isEmpty(localDraft)) {
                    mHandler.post(new SetInputTextTask(MessageListFragment.this, localDraft));
                }

                if (mMessageFlowWidget != null) {
                    mMessageFlowWidget.setConversation(conversationDO);
                }
                // Posted to the main handler so the session type change is applied on the UI
                // thread with the loaded conversation.
                mHandler.post(new SessionTypeUpdater(MessageListFragment.this, conversationDO));
                // Checked again only when the first check was false; once set, isLzdMall stays
                // true and this update task is not posted again.
                if(!isLzdMall){
                    isLzdMall = ifLzdMall(conversationDO);
                    if(isLzdMall){
                        mMessageFlowWidget.post(new LazMallUpdateTask(MessageListFragment.this, conversationDO));
                    }
                }
            }

            @Override
            public void onFailure(Void s, String s1, String s2) {

            }
        });
    }

    private boolean ifLzdMall(ConversationDO conversationDO){
        return false;
    }

    /**
     * Re-renders every list row when the subscription-status local broadcast arrives; the intent's
     * content is not read.
     */
    BroadcastReceiver refreshDatasetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mMessageFlowWidget.notifyDataSetChanged();
        }
    };

    /**
     * Shows or hides the no-network header on each connectivity broadcast; other actions are
     * ignored.
     */
    private BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                Activity activity = getActivity();
                // The broadcast can arrive after the fragment has detached, when getActivity() is
                // null; the method then returns without touching views.
                if (activity == null) {
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    // addHeadView first removes noNetView if it is already present, so repeated
                    // offline broadcasts leave a single copy at index 0.
                    addHeadView(noNetView, 0);
                } else {
                    if (mHeaderContainer != null && mHeaderContainer.indexOfChild(noNetView) > -1) {
                        removeHeader(noNetView);
                    }
                }
            }
        }
    };

    /**
     * Adds the view under its type key and attaches the shared common handler, which the listeners
     * attached before this call precede.
     */
    private void registerMessageView(String type,MessageView messageView){
        mMessageFlowWidget.addMessageView(type,messageView);
        messageView.addListener(messageFlowCommonEventHandler);
    }

    /**
     *
     * @param requestCode 请求码
     * @param resultCode 结果
     * @param data 返回数据
     *
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 选择器语言
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Selecting a language with a RESULT_OK result makes the input presenter resync its
            // translated text.
            mMessageInputPresenter.syncTranslationText();
        }
        // 快捷回复
        else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String clickedItem = data.getStringExtra("quickreply_item_clicked_value");
                if(!TextUtils.isEmpty(clickedItem)){
                    String inputContent = mMessagePanel.getInputPanel().getInputText().toString();
                    // If the input already has text, the clicked quick reply is joined to it;
                    // otherwise the reply becomes the whole input. Focus is then requested so the
                    // user can keep typing.
                    clickedItem = TextUtils.isEmpty(inputContent) ? clickedItem : WebStringUtils.join(inputContent, clickedItem);
                    mMessagePanel.getInputPanel().setInputText(clickedItem);
                    mMessagePanel.getInputPanel().requestInputFocus(getActivity());
                }
            }
        } else if (requestCode == 4) {
            // Request code 4 reloads quick replies whatever the result code is, and even when data
            // is null.
            QuickReplyRepository.getInstance().loadQuickReplies(null, false);
        }
        // Every result, including those already handled above, is forwarded so listeners
        // registered on the dispatcher also see it.
        mPageBackDispatcher.dispatchResult(requestCode, resultCode, data);
    }




    /**
     * Reads the arguments and resolves fromCode, mExt, the account fields and locateMessageId,
     * then sets up the main-thread handler, the receivers, the emoji rain config and the
     * expression manager. Every field resolved here is read later by initView and by the send
     * path.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears state shared across instances so this screen does not reuse a subscription bean
        // or refresh flag from an earlier one.
        SCemSubscriptionBean = null;
        CemSubscriptionNavigator.shouldRefresh = true;
        // Missing keys fall back to false, null, or the getInt defaults given below.
        isByUrl = getArguments().getBoolean(ISURL,false);
        mIdentifier = getArguments().getString(IDENTIFIER);
        fromCode = getArguments().getString("from");
        mExt = (Map<String, Object>) getArguments().getSerializable(EXT);
        // fromCode comes from the "from" argument first, then from ext "fromcode" when that value
        // is a non-empty String, and then from ext "fromCode".
        if(TextUtils.isEmpty(fromCode)) {
            if(mExt != null) {
                Object source = mExt.get("fromcode");
                if(!(source instanceof String) || TextUtils.isEmpty((String)source)) {
                    source = mExt.get("fromCode");
                }
                // String.valueOf(null) returns the text "null", so when neither ext key exists
                // fromCode is non-empty and the "unknown" fallback below is not applied.
                fromCode = String.valueOf(source);
            }
        }
        // "unknown" is written into a new ext map only when no ext was given; an existing ext that
        // produced an empty fromCode is left unchanged.
        if(TextUtils.isEmpty(fromCode)) {
            fromCode = "unknown";
            if(mExt == null){
                mExt = new HashMap<String, Object>();
                mExt.put("fromcode", fromCode);
                mExt.put("fromCode", fromCode);
            }
        }
        if(isByUrl){
            mAccountId = getArguments().getString(ACCOUNTID);
            mAccountType = getArguments().getInt(TARGETTYEP);
            // Without a TYPE argument the session type stays 103, the same as the field's default.
            mSeesionType = getArguments().getInt(TYPE,103);
            locateMessageId = getArguments().getString(LOCATION_MESSAGE_ID);
        }else{
            mConversationDO = (ConversationDO)getArguments().getSerializable(CONVERSATIONDO);
            locateMessageId = getArguments().getString(LOCATION_MESSAGE_ID);
            if(mConversationDO!=null){
                Map<String,String> target = mConversationDO.target;
                if(target!=null){
                    // Integer.parseInt throws on a null or non-numeric "userAccountType", and the
                    // two assignments after it are then skipped, leaving mAccountType at -1 and
                    // mAccountId null.
                    try {
                        mAccountType = Integer.parseInt(mConversationDO.target.get("userAccountType"));
                        mAccountId = mConversationDO.target.get("targetId");
                        mSeesionType = mConversationDO.sessionType;
                    }catch(Exception e){
                        // The parse failure is rethrown only when TbrestHelper.isProviderFlagOne()
                        // is true; otherwise it is swallowed and the unresolved values are caught
                        // by the check below.
                        if(TbrestHelper.isProviderFlagOne())
                            throw e;
                    }
                }
            }
        }
        // With the flag off, an unresolved account does not stop creation; the fragment still
        // opens, but onSendMessage and onUpdateMessage will refuse to act for that conversation.
        if ((mAccountType == -1 || TextUtils.isEmpty(mAccountId)) && TbrestHelper.isProviderFlagOne()) {
            throw new IllegalStateException(UtTrackHelper.newBuilder("receiverAccountType = ")
                    .append(mAccountType).append("; receivierId = ").append(mAccountId).toString());
        }
        // Bound to the main looper, so the draft restore, the session update and the delayed
        // refresh posted through it run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        registBroadcast();
        EmojiRainConfigManager.getInstance().loadConfig();
        TbrestHelper.triggerProviderActionOne();
        ExpressionManager expressionManager = ExpressionManager.getInstance();
        boolean enabled = RuntimeEnv.isEnabled();
        // The expression manager is initialized with the current runtime environment and its
        // enabled flag before any expression message is rendered.
        expressionManager.init(RuntimeEnv.current(), enabled);
    }

    /**
     * onCreateView only inflates the layout; all wiring waits for onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        long startTime = SystemClock.elapsedRealtime();
        // The start time goes to an idle handler, which the message queue runs once it has no
        // pending messages, so time can be measured from view creation to the first idle moment.
        Looper.myQueue().addIdleHandler(new InitTimeMonitor(startTime));
        return inflater.inflate(R.layout.fragment_message_list_layout, container, false);

    }


    /**
     * Sends only when the account was resolved. Each message may be marked as a DX card, then any
     * pending batch is sent first, and then every message receives ext data plus sender and
     * receiver ids before going to the repository. A one-shot send listener, if set, is then told
     * about this batch.
     */
    @Override
    public void onSendMessage(List<MessageDO> messageDOs) {
        if(mAccountType>=0 && !TextUtils.isEmpty(mAccountId)) {
            for (MessageDO messageDO : messageDOs) {
                // The remote flag is read per message and defaults to "true" when the config has
                // no value.
                if ("true".equalsIgnoreCase(OrangeConfig.getInstance().getConfig("dx_config", "imDXCardEnable", "true"))) {
                    String cardType = messageDO.getCardType();
                    JSONObject json = JSON.parseObject(messageDO.templateData);
                    // 10004/10005 cards are only marked as dx cards when flagged as new cards
                    if ((!TextUtils.equals(cardType, String.valueOf(10005))
                            && !TextUtils.equals(cardType, String.valueOf(10004))
                            || json != null && json.getBooleanValue("isNewCard"))
                            && null != DxMsgCardTemplateManager.getInstance().getTemplate(messageDO.getCardType())) {
                        // Example: card type "10004" with templateData {"isNewCard":true} and a
                        // registered template gets dxCard "10004"; the same type without isNewCard
                        // is not marked; type "10008" with a template is marked whatever its JSON
                        // says; any type without a template is never marked.
                        messageDO.layoutData.put("dxCard", messageDO.getCardType());
                    }
                }
            }
            // Pending messages go out before the current batch, so a batch queued earlier is also
            // sent ahead of this one.
            sendPendingMessage();
            for (MessageDO messageDO : messageDOs) {
                // Existing extendData is kept and overlaid with mExt entries, where equal keys
                // take mExt's value; a null extendData is replaced by the mExt map object itself,
                // not a copy.
                if (messageDO.extendData != null) {
                    if (mExt != null) {
                        messageDO.extendData.putAll(mExt);
                    }
                }else {
                    messageDO.extendData = (Map)  mExt;
                }

                messageDO.senderAccountType = ConfigManager.getInstance().getLoginAdapter().getAccountType();
                messageDO.senderId = ConfigManager.getInstance().getLoginAdapter().getUserId();
                // Receiver ids come from the fields resolved in onCreate, so every message in the
                // batch goes to this conversation's target account.
                messageDO.receiverAccountType = mAccountType;
                messageDO.receiverId = mAccountId;
                DisplayUtils.log(2, TAG, "onSendMessage messageDOs=" + messageDO.toString() + "  senderAccountType=" + messageDO.senderAccountType+" senderId="+messageDO.senderId);
            }
            // Messages are handed to the repository only after they are fully addressed, because
            // it sends them as they are.
            mMessageFlowRepository.sendMessages(0, messageDOs);

            // The send listener is one-shot: it is cleared after one call, so it fires for the
            // first batch sent after setSendMessageListener and not for later ones.
            try {
                if (mSendMessageListener != null) {
                    // The null check is repeated inside the lock so that two threads passing the
                    // outer check cannot both call and clear the listener.
                    synchronized (lock) {
                        if (mSendMessageListener != null) {
                            mSendMessageListener.onSendMessage(messageDOs);
                            mSendMessageListener = null;
                        }
                    }
                }
            } catch (Exception e) {
                // A failing listener is logged by tag only; the messages have already been handed
                // to the repository.
                DisplayUtils.logError(TAG);
            }
        }else{
            // With the flag off, an unresolved account silently drops the batch, including any
            // pending messages.
            if(TbrestHelper.isProviderFlagOne()){
                throw new IllegalStateException("mConversationDO.target is null");
            }
        }
    }

    /**
     * A null or empty list is ignored; otherwise updates follow the same account rule as sends,
     * but pending messages and the send listener are not involved.
     */
    @Override
    public void onUpdateMessage(List<MessageDO> messageDOs) {
        if(messageDOs!=null&&!messageDOs.isEmpty()) {
            if (mAccountType >= 0 && !TextUtils.isEmpty(mAccountId)) {
                mMessageFlowRepository.updateMessages(messageDOs);
            } else {
                if (TbrestHelper.isProviderFlagOne()) {
                    throw new IllegalStateException("mConversationDO.target is null");
                }
            }
        }
    }

    /**
     * Runs initView before anything else, so the presenter registered next and the panel used by
     * the translation logic both exist.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Paired with removeListener in onDestroyView.
        MessageFlowRegistry.addListener(mMessageFlowPresenter);
        // Covers the state at creation, since the connectivity receiver only reacts to later
        // changes.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            addHeadView(noNetView, 0);

        }
        // Fired after initView, so a listener reacting to "component_ready" finds the widget,
        // panel and presenters already built.
        if(mEventListener!=null){
            mEventListener.onEvent(new Event<>("component_ready"));
        }
        // 是否展示翻译按钮
        if (com.zalnotra.msg.ui.ConfigManager.getInstance().isOpenTranslationBusiness() && mMessagePanel.isTranslationEnabled()) {
            // Example: translation business on and enabled, language not configured and panel
            // hidden gives setTranslationEnabled(false); every other combination that reaches a
            // translation panel gives true.
            if (!TranslationUtil.isLanguageConfigured() && TranslationUtil.isPanelHidden()) {
                if (mMessagePanel.getTranslationPanel() != null) {
                    mMessagePanel.getTranslationPanel().setTranslationEnabled(!TranslationUtil.isPanelHidden());
                }
            } else if (mMessagePanel.isTranslationEnabled() && mMessagePanel.getTranslationPanel() != null) {
                mMessagePanel.getTranslationPanel().setTranslationEnabled(true);
            }
        } else if (mMessagePanel.getTranslationPanel() != null) {
            mMessagePanel.getTranslationPanel().setTranslationEnabled(true);
        }

        // Quick replies are loaded only when this call returns true.
        if (TbrestHelper.triggerProviderActionOne()) {
            QuickReplyRepository.getInstance().loadQuickReplies(null, false);
        }
    }

    /**
     * Rebuilds the seller quick reply panel and points its presenter at the new instance; any
     * exception, including one thrown because the view is not yet created, is swallowed.
     */
    public void refreshSellerQuickReplyStatus() {
        try {
            mMessagePanel.initSellerQuickReplyPanel();
            mMessageInputPresenter.getSellerQuickReplyPanelPresenter().setPanel(mMessagePanel.getSellerQuickReplyPanel());
        } catch (Exception exception) {
        }
    }

    public MessageFlowWidget getMessageFlowWidget() {
        return mMessageFlowWidget;
    }

    /**
     * May be called before or after the view exists: initView reads the stored field, and when the
     * handler is already built it is updated here as well. A null listener is stored but never
     * forwarded to the handler.
     */
    public void setEventListener(EventListener eventListener){
        this.mEventListener = eventListener;
        if(messageFlowCommonEventHandler!=null && mEventListener!=null){
            messageFlowCommonEventHandler.setEventListener(eventListener);
        }
    }

    /**
     * Drops a queued batch and its listener before they are sent.
     */
    public void clearPendingSendMessages(){
        mPendingSendMessageDOs = null;
        mPendingSendMessageListener = null;
    }

    /**
     * Releases what onCreate and initView set up, and resets the shared static state to match
     * onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering a receiver that is not registered throws, and getActivity() may be
            // null at this point, so both calls sit in a try whose exceptions are ignored.
            getActivity().unregisterReceiver(mNetworkStateReceiver);
            if(!DeviceEnvironment.isCemSubscriptionDisabled())
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshDatasetReceiver);
        } catch (Exception e){
        }
        // Both objects come from initView and stay null if the view was never created, hence the
        // null checks.
        if(mMessageFlowWidget!=null){
            mMessageFlowWidget.resetAdapter();
        }
        mPageBackDispatcher.clearListeners();
        if(mMessageFlowPresenter!=null) {
            mMessageFlowPresenter.destroy();
        }
        // The static bean is reset again so another screen does not see this conversation's value
        // after it closes.
        SCemSubscriptionBean = null;
        CemSubscriptionNavigator.shouldRefresh = true;
    }

    /**
     * Removes the presenter that onViewCreated added to MessageFlowRegistry.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mMessageFlowPresenter != null){
            MessageFlowRegistry.removeListener(mMessageFlowPresenter);
        }
    }

    /**
     * Removes every header, including noNetView, and hides the container.
     */
    public void removeHeader() {
        if (mHeaderContainer != null) {
            mHeaderContainer.removeAllViews();
            mHeaderContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the container and inserts the view at the given index, where -1 appends it at the end.
     * The list is then scrolled to the bottom, even when the container or view is null.
     */
    public void addHeadView(View view, int index) {
        if (mHeaderContainer != null && view != null) {
            mHeaderContainer.setVisibility(View.VISIBLE);
            // A view that is already a child is removed first, so calling this twice moves it
            // instead of adding it a second time.
            if (mHeaderContainer.indexOfChild(view) > -1) {
                mHeaderContainer.removeView(view);
            }
            mHeaderContainer.addView(view, index);
        }
        // The scroll is posted so it runs after the header change has been laid out.
        if(mMessageFlowWidget!=null){
            mMessageFlowWidget.post(new Runnable() {

                @Override
                public void run() {
                    mMessageFlowWidget.scrollToBottom();
                }
            });
        }

    }

    /**
     * Appends the header after any existing ones.
     */
    public void addHeadView(View view) {
        addHeadView(view, -1);
    }

    /**
     * Hides the container once its last header is gone, so an empty container takes no space.
     */
    public void removeHeader(View view) {
        if (mHeaderContainer != null) {
            mHeaderContainer.removeView(view);
            if (mHeaderContainer.getChildCount() == 0) {
                mHeaderContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only queues the batch; nothing is sent until the next onSendMessage that passes the account
     * check.
     */
    public void setPendingSendMessages(List<MessageDO> messageDOs,SendMessageListener listener){
        mPendingSendMessageDOs = messageDOs;
        mPendingSendMessageListener = listener;
    }

    /**
     * The listener fires once for the next sent batch and is then cleared inside onSendMessage.
     */
    public void setSendMessageListener(SendMessageListener listener) {
        mSendMessageListener = listener;
    }

    /**
     * Addresses and sends the queued batch. Each message's extendData is replaced by mExt, not
     * merged with it as in onSendMessage.
     */
    private void sendPendingMessage(){
        try {
            if (mPendingSendMessageDOs != null) {
                for (MessageDO messageDO : mPendingSendMessageDOs) {
                    messageDO.extendData = (Map) mExt;
                    messageDO.senderAccountType = ConfigManager.getInstance().getLoginAdapter().getAccountType();
                    messageDO.senderId = ConfigManager.getInstance().getLoginAdapter().getUserId();

                    messageDO.receiverAccountType = mAccountType;
                    messageDO.receiverId = mAccountId;
                    DisplayUtils.log(2, TAG, "sendPendingMessage messageDO=" + messageDO.toString() + "  senderAccountType=" + messageDO.senderAccountType + " senderId=" + messageDO.senderId);
                }
                // The list is cleared only after sending and notifying; if any step throws, the
                // list stays queued and is sent again with the next batch.
                mMessageFlowRepository.sendMessages(0, mPendingSendMessageDOs);
                if (mPendingSendMessageListener != null)
                    mPendingSendMessageListener.onSendMessage(mPendingSendMessageDOs);
                // The pending listener is not cleared here, but with the list null it cannot fire
                // again until a new batch is queued.
                mPendingSendMessageDOs = null;
            }
        }catch (Exception e){
            DisplayUtils.logError(TAG);
        }
    }

    /**
     * Saves the current input as the conversation draft once the conversation code is known; a
     * failed code lookup skips the save.
     */
    @Override
    public void onStop() {
        super.onStop();
        mChatInfo.loadCode(new GetResultListener<Code, Void>() {
            @Override
            public void onSuccess(Code code, Void v) {
                // The text is trimmed, so an input of only spaces is saved as an empty draft.
                String draft = mMessagePanel.getInputText().toString().trim();
                Task task = Task.create(100003,null,code,
                        new SaveDraftData(draft));
                // The task runs on the ChainEngine service registered for this identifier, using a
                // call context built from the same identifier.
                MessageServiceRegistry.getInstance().getService(ChainEngine.class,mIdentifier).execute(task,null,CallContext.create(mIdentifier));

            }

            @Override
            public void onFailure(Void o, String s, String s1) {

            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Collapses the input panel and flushes the pending tracking data before the screen loses
     * focus.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMessagePanel.onInputStateChanged(MessageInputStateEnum.VIEW_NONE);
        UTTrackManager.getInstance().commitPending();
        // Reset runs after the commit, so nothing pending is lost when the tracker is cleared.
        UTTrackManager.getInstance().reset();
    }

    public IChatInfo getmChatInfo() {
        return mChatInfo;
    }

    /**
     * Starts as an EmptyUTtracer so the panel never receives a null tracer; setuTtracer replaces
     * it.
     */
    private UTtracer uTtracer = new EmptyUTtracer();

    /**
     * Wraps a single message so it goes through the same checks, pending flush and addressing as
     * batch sends.
     */
    public void sendMessage(MessageDO messageDO){
        List<MessageDO> list = new ArrayList<>();
        list.add(messageDO);
        onSendMessage(list);
    }

    /**
     * Does nothing, and never calls the listener, when the chat info has not been built yet, that
     * is, before initView.
     */
    public void saveConversationDo(GetResultListener<Void, Void> listener, boolean isStar){
        if(mChatInfo == null) {
            return;
        }
        mChatInfo.setSessionTagStar(listener, isStar);
    }

    public int getmAccountType() {
        return mAccountType;
    }

    public String getAccountId(){
        return mAccountId;
    }

    /**
     * Works before or after view creation: initView passes the stored tracer to the panel, and a
     * later call updates the panel directly.
     */
    public void setuTtracer(UTtracer uTtracer) {
        this.uTtracer = uTtracer;
        if (mMessagePanel != null) {
            mMessagePanel.setuTtracer(uTtracer);
        }
    }

    public PageBackDispatcher getPageBackDispatcher() {
        return mPageBackDispatcher;
    }

    public MessagePanelPresenter getMessageInputPresenter() {
        return mMessageInputPresenter;
    }

    /**
     * Created in initView and shared by every type-specific listener registered in
     * initMessageView.
     */
    private MessageActionDialogHelper mMessagePresenterHelper;

    public MessageFlowPresenter getMessageFlowPresenter() {
        return mMessageFlowPresenter;
    }

    public MessagePanel getMessagePanel() {
        return mMessagePanel;
    }

    /**
     * Creates the translation panel lazily, then enables it unless the translation business is on,
     * translation is enabled in the panel and the panel is marked hidden.
     */
    public void switchTranslationPanelVisibility() {
        if(getMessagePanel().getTranslationPanel() == null) {
            getMessagePanel().initTranslationPanel();
        }
        // 是否展示翻译按钮
        if (com.zalnotra.msg.ui.ConfigManager.getInstance().isOpenTranslationBusiness() && mMessagePanel.isTranslationEnabled() && TranslationUtil.isPanelHidden()) {
            mMessagePanel.getTranslationPanel().setTranslationEnabled(false);
        } else {
            mMessagePanel.getTranslationPanel().setTranslationEnabled(true);
        }
        // Re-renders every row so messages reflect the new translation state.
        mMessageFlowWidget.notifyDataSetChanged();
    }

    /**
     * Callback for the batch actually sent; onSendMessage uses it for the one-shot listener and
     * sendPendingMessage for the pending one.
     */
    public interface SendMessageListener{
        void onSendMessage(List<MessageDO> messageDOs);
    }

}
