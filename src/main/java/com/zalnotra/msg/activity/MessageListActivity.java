/*
 * Runs the one-to-one chat page. onCreate checks login, registers for event-bus and connectivity
 * events, and calls init either at once or later when EventPlaceholder arrives. init works out who
 * the chat partner is, either from a conversation object passed in the intent or from deep-link
 * parameters, then builds MessageListFragment and loads the partner's account for the title. When
 * the fragment reports "component_ready", onEvent wires the picture, camera and product handlers,
 * per-type message renderers and extend tools, and starts the smart-card, merchant-tips and
 * order-card loads. Those loads call back into the same activity, which adds their cards as
 * fragment headers. mAccountId, mAccountType, mSeesionType, deepLinkParams and mFragment are the
 * shared state, and nearly every method after init assumes init has filled them.
 */
package com.zalnotra.msg.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.o_2;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.v_2;
import androidx.preference.f_2;

import com.alibaba.android.dingtalk.diagnosis.base.r_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.NotificationUtils;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.usertrack.UserTrackHelper;
import com.zalnotra.android.fastinbox.msg.adapter.bo.ConversationBO;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.DeviceUtils2;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.msg.LazMessageApplication;
import com.zalnotra.msg.component.combinepanel.tools.CameraActionHandler;
import com.zalnotra.msg.component.combinepanel.tools.OrderProductSelectHandler;
import com.zalnotra.msg.component.combinepanel.tools.PhotoActionHandler;
import com.zalnotra.msg.component.messageflow.message.base.AvatarClickListener;
import com.zalnotra.msg.component.messageflow.message.ai_sku.AiSkuMessage;
import com.zalnotra.msg.component.messageflow.message.coi.CoiMessage;
import com.zalnotra.msg.component.messageflow.message.dynamiccard.DynamicCardMessage;
import com.zalnotra.msg.component.messageflow.message.express.ExpressMessage;
import com.zalnotra.msg.component.messageflow.message.follow.FollowMessage;
import com.zalnotra.msg.component.messageflow.message.goods_select_card.GoodsSelectCardMessage;
import com.zalnotra.msg.component.messageflow.message.image.ImageMessage;
import com.zalnotra.msg.component.messageflow.message.interaction.InteractionMessage;
import com.zalnotra.msg.component.messageflow.message.presale.PreSaleMessage;
import com.zalnotra.msg.component.messageflow.message.product.ProductMessage;
import com.zalnotra.msg.component.messageflow.message.productlist.ProductListMessage;
import com.zalnotra.msg.component.messageflow.message.rich.RichMessage;
import com.zalnotra.msg.component.messageflow.message.rtm.RtmMessage;
import com.zalnotra.msg.component.messageflow.message.share.ShareMessage;
import com.zalnotra.msg.component.messageflow.message.text.TextMessage;
import com.zalnotra.msg.component.messageflow.message.tpc.TpcMessage;
import com.zalnotra.msg.component.messageflow.message.voucher.VoucherMessage;
import com.zalnotra.msg.component.messageflow.message.wimo.WimoContentEventHandler;
import com.zalnotra.msg.dinamic.DinamicTemplateHelper;
import com.zalnotra.msg.event.EventPlaceholder;
import com.zalnotra.msg.event.MuteSwitchEvent;
import com.zalnotra.msg.module.selectorders.entity.OrderModel;
import com.zalnotra.msg.mtop.datasource.MerchantTipsCallback;
import com.zalnotra.msg.mtop.datasource.OrderSmartCardCallback;
import com.zalnotra.msg.mtop.datasource.SmartCardContract;
import com.zalnotra.msg.mtop.datasource.impl.MerchantTipsDataSource;
import com.zalnotra.msg.mtop.datasource.impl.OrderSmartCardDataSource;
import com.zalnotra.msg.mtop.datasource.impl.OrderTrackingDataSource;
import com.zalnotra.msg.mtop.datasource.impl.SmartCardDataSource;
import com.zalnotra.msg.mtop.entity.OrderProductEntity;
import com.zalnotra.msg.mtop.model.MerchantTipsModel;
import com.zalnotra.msg.mtop.model.OrderSmartCardModel;
import com.zalnotra.msg.mtop.model.SmartCardModel;
import com.zalnotra.msg.track.TrackUtils;
import com.zalnotra.msg.ui.ConfigManager;
import com.zalnotra.msg.ui.component.combinepanel.MessagePanel;
import com.zalnotra.msg.ui.component.quickreplypanel.beans.QuickReplyInfo;
import com.zalnotra.msg.ui.fragment.MessageListFragment;
import com.zalnotra.msg.ui.notification.MessageNotificationManager;
import com.zalnotra.msg.ui.notification.filter.RejectAllFilter;
import com.zalnotra.msg.ui.sendmessage.SendMessageHelper;
import com.zalnotra.msg.ui.util.UTtracer;
import com.zalnotra.msg.ui.util.TrackingUtils;
import com.zalnotra.msg.utils.DeepLinkDataParser;
import com.zalnotra.msg.widget.MessageLayoutFactory;
import com.zalnotra.msg.widget.chat.MerchantTipsView;
import com.zalnotra.msg.widget.chat.OrderCardView;
import com.zalnotra.msg.widget.chat.ShortcutBar;
import com.zalnotra.msg.widget.chat.SmartCardView;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.eventbus.EventBusProvider;
import com.taobao.message.kit.util.NetworkUtil;
import com.taobao.message.platform.MessageInitializer;
import com.taobao.message.opensdk.component.panel.model.ExtendMenuItem;
import com.taobao.message.opensdk.component.panel.model.ExtendTool;
import com.taobao.message.opensdk.media.image.imp.SystemCameraChooser;
import com.taobao.message.opensdk.media.image.imp.SystemPictureChooser;
import com.taobao.message.orm_common.model.ConfigModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.convert.ConversationConverter;
import com.taobao.message.platform.dataprovider.DefaultChatInfo;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.ripple.RippleDataSourceRegistry;
import com.taobao.message.ripple.datasource.RippleResultLoader;
import com.taobao.message.ripple.datasource.RippleSessionDataSource;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageView;
import com.taobao.message.uicommon.model.PageHandler;
import com.taobao.message.uicommon.model.PageInfo;
import com.taobao.orange.OrangeConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat message list page
 */
public class MessageListActivity extends LazActivity implements EventListener,
        SmartCardContract.SmartCardCallback,
        MerchantTipsCallback,
        UTtracer,
        PageHandler,
        OrderSmartCardCallback,
        MessageListFragment.SendMessageListener,
        AvatarClickListener {

    /**
     * Created in init; onEvent, the card callbacks and the click listeners all dereference it, so
     * they rely on init having completed first.
     */
    private MessageListFragment mFragment;
    /**
     * Target opened by openSellerShopPage; while it is empty, shop button and seller avatar taps
     * only send tracking and navigate nowhere.
     */
    String jumpUrl;
    /**
     * Key used for the message SDK: it is checked with MessageInitializer and passed to the
     * session data source, DefaultChatInfo and the fragment.
     */
    private String identifier;
    /**
     * Chat partner's id; also sent as "_p_slr" in every tracking map built here and as the
     * conversation id of the order/product handler.
     */
    private String mAccountId;
    /**
     * -1 means unresolved; on the conversation path init closes the page if it is still -1 after
     * reading the intent.
     */
    private int mAccountType = -1;
    /**
     * Default session type, overwritten by the conversation object, by getSessionType, or by the
     * deep link "type" parameter.
     */
    int mSeesionType = 103;
    /**
     * Extras handed to the fragment; on the deep-link path it holds "fromCode" plus any keys
     * merged from the "extraparam" JSON.
     */
    private HashMap<String, String> mExt;
    /**
     * Filled by initData and later passed to the smart-card and order-card loaders in onEvent.
     */
    private Map<String, String> deepLinkParams;
    private String mFromCode;
    /**
     * Gates the back icon and shop button; both taps do nothing while it is false.
     */
    private boolean isMenuEnable = true;

    /**
     * Kept so onSendMessage can resend the order card after a delay.
     */
    private OrderSmartCardModel orderSmartCardModel;
    private SmartCardModel smartCardModel;
    /**
     * Checked by onSendMessage; every card send and cancel path here resets it to false.
     */
    private boolean isSendCard = false;
    private OrderCardView mOrderView;
    private SmartCardView mSmartCardView;
    private MerchantTipsView mMerchantTipsView;
    /**
     * Guards registerNetworkChanged and unregisterNetworkChanged, so the receiver is registered at
     * most once and unregistered only if it was registered.
     */
    private boolean mHasRegisterNetworkChanged;
    /**
     * Non-null once the header image has been added, which makes showLazMallUspView a one-time
     * action.
     */
    private TUrlImageView mUspHeaderImageView;
    private Toolbar toolbar;


    /**
     * Loads the product smart card from deep-link parameters and calls back onSmartCardLoaded.
     */
    private SmartCardContract smartCardDataSource = new SmartCardDataSource();
    private DeepLinkDataParser uriDataParser = new DeepLinkDataParser();
    /**
     * Its callback is cleared in onDestroy.
     */
    private MerchantTipsDataSource mMerchantTipsDataSource = new MerchantTipsDataSource();

    /**
     * Copy of the conversation passed by launchActivity under "conversationDO"; null on the
     * deep-link path.
     */
    private ConversationDO mConversationModel;

    private TUrlImageView mTivBack;
    FontTextView mTitle;
    FontTextView subTitle;

    View mShopBtn;

    /**
     * Added to MessageNotificationManager in onStart and removed in onStop, so it is in effect
     * only while the page is visible.
     */
    private RejectAllFilter mNotificationFilter;

    /**
     * Request codes used as keys on the fragment's page-back dispatcher; onEvent registers
     * CHOOSE_PICTURE, TAKE_PICTURE, CONFIRM_PICTURE and SELECT_ITEM, plus a literal 759 for the
     * photo handler.
     */
    public static final int CHOOSE_PICTURE = 1;
    public static final int TAKE_PICTURE = 2;
    public static final int CONFIRM_PICTURE = 3;
    public static final int SELECT_ITEM = 4;
    public static final int WHERE_IS_MY_ORDER = 5;

    private static final String TAG = "MessageListActivity";
    private static final String NOTIFICATION_TIPS_SP_KEY = "notification_tips_sp_key";
    private static final long NOTIFICATION_TIPS_DIS_TIME = 1000 * 60 * 60 * 24; // 1 day
    private static final String KEY_TARGET_ID = "target_id";

    /**
     * Builds the page once the SDK is ready. It resolves the partner, creates and attaches the
     * fragment, then loads the title and attaches the click handlers. It returns early, leaving
     * mFragment null, when the SDK is not initialized or the partner cannot be resolved.
     */
    private void init() {
        identifier = f_2.g();
        // If the SDK has not been initialized for this identifier the page closes, and nothing
        // below runs.
        boolean isMessageSdkInit = MessageInitializer.isInitialized(identifier);
        if (!isMessageSdkInit) {
            finish();
            return;
        }
        // The remote flag defaults to "1", so dynamic templates are initialized unless
        // OrangeConfig delivers a different value.
        String config = OrangeConfig.getInstance().getConfig("laz_msg_config", "ChameleonSwitch", "1");
        if (TextUtils.equals(config, "1")) {
            DinamicTemplateHelper.initDinamic();
        }

        android.taobao.windvane.jsbridge.api.c_2.k(LazGlobal.application);
        toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, but its built-in title is hidden because the title
        // is shown in the separate message_title view.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        mTivBack = findViewById(R.id.tiv_back);
        mTitle = findViewById(R.id.message_title);
        subTitle = findViewById(R.id.message_subtitle);
        mShopBtn = findViewById(R.id.btn_gotoshop);

        mNotificationFilter = new RejectAllFilter();

        // True means the conversation path: either the deep link had no "targetid" or parsing it
        // failed.
        boolean fromConversation = initData();
        if (fromConversation) {
            // These extras are the ones launchActivity puts through Dragon.
            mConversationModel = (ConversationDO) getIntent().getSerializableExtra("conversationDO");
            mExt = (HashMap) getIntent().getSerializableExtra("sendMessageExt");
            if (mConversationModel != null && mConversationModel.target != null) {
                // Reads the partner from the conversation's target map. A non-numeric
                // "userAccountType", for example "abc", throws here and leaves mAccountType at -1,
                // so the check below then closes the page.
                try {
                    mAccountId = mConversationModel.target.get("targetId");
                    mAccountType = Integer.parseInt(mConversationModel.target.get("userAccountType"));
                } catch (Exception e2) {
                    e2.getMessage();
                }
            } else {
                // Without a conversation object, plain "accountId"/"accountType" extras are used,
                // with -1 as the missing-type marker.
                mAccountId = getIntent().getStringExtra("accountId");
                mAccountType = getIntent().getIntExtra("accountType", -1);
            }

            // Example: accountId "s1" with accountType -1 fails this check. The user sees a short
            // toast and the page finishes before any fragment exists.
            if (mAccountType == -1 || TextUtils.isEmpty(mAccountId)) {
                LazToast.makeText(this, "parameters of this account are uncompleted", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // A conversation object carries its own session type. Otherwise the session type is
            // resolved from a "sessionCode" extra before the fragment is built from id, type and
            // session type.
            if (mConversationModel != null) {
                mSeesionType = mConversationModel.sessionType;
                mFragment = MessageListFragment.newInstance(identifier, mConversationModel, mExt, "");
            } else {
                getSessionType();
                mFragment = MessageListFragment.newInstance(identifier, mAccountId, mAccountType, mSeesionType, mExt, "");
            }
        } else {
            // Deep-link path: fromCode becomes "unknown" when the link had no "from". The
            // "extraparam" JSON is merged in after it, so an extraparam key "fromCode" would
            // replace that value.
            mExt = new HashMap<>();
            mExt.put("fromCode", TextUtils.isEmpty(mFromCode) ? "unknown" : mFromCode);
            if (deepLinkParams != null && deepLinkParams.containsKey("extraparam")) {
                mExt.putAll(JSON.parseObject(deepLinkParams.get("extraparam"), Map.class));
            }
            mFragment = MessageListFragment.newInstance(identifier, mAccountId, mAccountType, mSeesionType, mExt, "");
        }
        // Listeners are set before the transaction is committed, so the "component_ready" event
        // and send notifications reach this activity.
        mFragment.setEventListener(this);
        mFragment.setSendMessageListener(this);
        FragmentTransaction fragmentTransaction;
        // Uses replace when the container already holds a fragment (for example when init runs a
        // second time) and add otherwise. commitAllowingStateLoss lets the commit go through even
        // if state has already been saved, since init can also run from an event-bus callback.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, mFragment, null);
        } else {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.container, mFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
        // initOnClick must follow the findViewById calls above, because it attaches listeners to
        // those views.
        initTitle();
        initOnClick();
    }

    /**
     * Resolves the session type synchronously from the "sessionCode" extra through the session
     * data source. It changes mSeesionType only when exactly one session comes back. With no code
     * it returns without a change, and any Throwable restores the value saved on entry.
     */
    private void getSessionType() {
        int sessionType = mSeesionType;
        try {
            Code sessionCode = (Code) getIntent().getSerializableExtra("sessionCode");
            if (sessionCode==null) return;
            ArrayList<Code> codeList = new ArrayList<>();
            codeList.add(sessionCode);
            List<SessionModel> sessionModelList = RippleDataSourceRegistry.getInstance().getDataSource(RippleSessionDataSource.class, identifier).updateSessions(codeList, CallContext.create(identifier));
            if (sessionModelList != null && sessionModelList.size() == 1) {
                // Example: one SessionModel returned, converted to a ConversationDO whose
                // sessionType (say 101) replaces the default 103.
                mSeesionType = ConversationConverter.toConversationDO(sessionModelList.get(0)).sessionType;
            }
        } catch (Throwable t2) {
            mSeesionType = sessionType;
        }
    }

    private void initTitle() {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("MessageListActivity",
                com.ali.ha.fulltrace.a_2.a("sessionType: ").append(mSeesionType).toString());
        // Fetches the partner's account remotely. Both outcomes go through runOnUiThread, so the
        // title views are touched on the main thread whichever thread delivers the callback.
        new DefaultChatInfo(mAccountType, mAccountId, mSeesionType, identifier).loadAccountRemote(new GetResultListener<Account, Void>() {
            @Override
            public void onSuccess(@Nullable Account account,
                                  @Nullable Void result) {
                runOnUiThread(new ShowTitleRunnable(MessageListActivity.this, account));
            }

            @Override
            public void onFailure(@Nullable Void result, @Nullable String errorCode, @Nullable String errorMsg) {
                runOnUiThread(new TitleErrorRunnable(MessageListActivity.this));
            }
        });

    }



    /**
     * Opens the chat page from a conversation list item. It sends a field-by-field copy of the
     * item's ConversationDO, with fresh HashMaps for each non-null map, so the page does not share
     * map instances with the list item. A null originData sends a null "conversationDO", and init
     * then falls back to the accountId/accountType extras.
     */
    public static void launchActivity(Context mContext, ConversationBO item) {
        ConversationDO originData = item.originData;
        ConversationDO conversationCopy;
        if (originData == null) {
            conversationCopy = null;
        } else {
            conversationCopy = new ConversationDO();
            conversationCopy.code = originData.code;
            conversationCopy.sessionCode = originData.sessionCode;
            conversationCopy.sessionType = originData.sessionType;
            conversationCopy.entityId = originData.entityId;
            conversationCopy.status = originData.status;
            conversationCopy.title = originData.title;
            conversationCopy.isPush = originData.isPush;
            conversationCopy.nonReadNumber = originData.nonReadNumber;
            conversationCopy.remindType = originData.remindType;
            conversationCopy.latestMessageId = originData.latestMessageId;
            conversationCopy.latestMessageContent = originData.latestMessageContent;
            conversationCopy.latestMessageTime = originData.latestMessageTime;
            conversationCopy.iconUrl = originData.iconUrl;
            conversationCopy.serverTime = originData.serverTime;
            // Each map is copied only when present; a null source map leaves the copy's field
            // unset.
            if (originData.sessionData != null) {
                HashMap<String, String> sessionData = new HashMap<>();
                conversationCopy.sessionData = sessionData;
                sessionData.putAll(originData.sessionData);
            }
            if (originData.extendData != null) {
                HashMap<String, String> extendData = new HashMap<>();
                conversationCopy.extendData = extendData;
                extendData.putAll(originData.extendData);
            }
            if (originData.localData != null) {
                HashMap<String, String> localData = new HashMap<>();
                conversationCopy.localData = localData;
                localData.putAll(originData.localData);
            }
            if (originData.target != null) {
                HashMap<String, String> target = new HashMap<>();
                conversationCopy.target = target;
                target.putAll(originData.target);
            }
        }
        // The ext map travels as "sendMessageExt" and becomes mExt in init.
        HashMap ext = k_2.b("fromCode", "1");
        Dragon dragon = Dragon.fromUrl(mContext, "shopapp://native.m.shop.example/chat_page");
        dragon.putSerializable("conversationDO", conversationCopy);
        dragon.putSerializable("sendMessageExt", ext);
        dragon.start();
    }

    /**
     * Registers the connectivity receiver once; the flag makes repeated calls no-ops until
     * unregisterNetworkChanged clears it.
     */
    private void registerNetworkChanged() {
        if (mHasRegisterNetworkChanged) {
            return;
        }
        mHasRegisterNetworkChanged = true;
        IntentFilter filter = o_2.b("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetworkStateReceiver, filter);
    }

    /**
     * Shows the merchant-tips header when the network is connected and hides it when not. It does
     * nothing until showMerchantTips has created the view.
     */
    private final BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                if (NetworkUtil.isNetworkConnected(MessageListActivity.this)) {
                    if (mMerchantTipsView == null) {
                        return;
                    }
                    mMerchantTipsView.setVisibility(View.VISIBLE);
                } else {
                    if (mMerchantTipsView == null) {
                        return;
                    }
                    mMerchantTipsView.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Records a click on a notification using the messageId, conversationId and accountId extras.
     * The control event is sent only outside the seller app, and the second tracker only when a
     * provider is configured.
     */
    private void report(Intent i) {
        String messageId = i.getStringExtra("messageId");
        String conversationId = i.getStringExtra("conversationId");
        String accountId = i.getStringExtra("accountId");

        HashMap<String, String> param = k_2.c("messageId",messageId,"conversationId", conversationId);
        param.put("accountId", accountId);
        if (!ConfigManager.getInstance().isSellerApp()) {
            TrackingUtils.sendControlEvent("push_transit", "pushclick", param,
                    "a211g0.push_transit.pushclick.1");
        }

        if (com.taobao.message.kit.ConfigManager.getInstance().getMessageUTTrackProvider() != null) {
            com.taobao.message.kit.ConfigManager.getInstance().getMessageUTTrackProvider().trackPushClick(messageId);
        }
    }

    private void initOnClick() {
        // The permission check runs first and consumes the tap when it returns true, the same rule
        // onBackPressed uses; otherwise the page closes only while isMenuEnable is true.
        mTivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NotificationUtils.shouldShowPermission(MessageListActivity.this, "single_chat")) {
                    return;
                }
                if (isMenuEnable) {
                    finish();
                }
            }
        });

        // Sends the enter-store tracking event, then tries to open the shop URL.
        mShopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMenuEnable) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("_p_slr", mAccountId);
                    TrackUtils.sendControlEvent(getPageName(), "singlechat_enterstore_click", param, String.format("%s.%s.title.enterstore", "a2a4p", getPageSpmB()));
                    openSellerShopPage();
                }
            }
        });

        View settingButton = findViewById(R.id.btn_gotosetting);
        // Boolean.valueOf is true only for "true" in any letter case. A config value of "1"
        // therefore hides the settings button; the default "true" shows it.
        boolean showSwitch = Boolean.valueOf(OrangeConfig.getInstance().getConfig("MESSAGE_MUTE", "open", "true"));
        settingButton.setVisibility(showSwitch ? View.VISIBLE : View.GONE);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtils.sendControlEvent(getPageName(), "singlechat_setting_click", null, String.format("%s.%s.title.setting", "a2a4p", getPageSpmB()));

                // Two chained loads: the account first, then the conversation, and both go to
                // ChatSettingListener. A failed account load does nothing visible.
                mFragment.getmChatInfo().loadAccount(new GetResultListener<Account, Void>() {
                    @Override
                    public void onSuccess(@Nullable Account account, @Nullable Void result) {
                        MessageListActivity.this.mFragment.getmChatInfo().loadConversation(new ChatSettingListener(MessageListActivity.this, account));
                    }

                    @Override
                    public void onFailure(@Nullable Void result, @Nullable String errorCode, @Nullable String errorMsg) {
                    }
                });
            }
        });
    }

    public void close(String parames) {

    }

    /**
     * Forwards click tracking to UserTrackHelper with no extra argument in the third position.
     */
    @Override
    public void commitClickEvent(String pageName, String eventName, Map<String, String> params) {
        UserTrackHelper.sendClickEvent(pageName, eventName, null, params);
    }

    /**
     * Used as the tracking page name, the UT page name and the SharedPreferences file name.
     */
    @Override
    public String getPageName() {
        return "single_chat";
    }

    /**
     * Tracking parameters for the page: the partner id under "_p_slr", the same key the click
     * events here use.
     */
    @Override
    public Map<String, String> getOutParam() {
        HashMap<String, String> param = new HashMap<>();
        param.put("_p_slr", mAccountId);
        return param;
    }

    @Override
    public String getPageSpmB() {
        return "single_chat";
    }

    @Override
    public String getSpmABValue() {
        return "a2a4p.single_chat";
    }

    /**
     * Order matters: the layout factory is set before super.onCreate, because an inflater accepts
     * only one factory and the superclass setup would otherwise install its own first. The content
     * view is inflated before any early exit.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getLayoutInflater().setFactory(new MessageLayoutFactory());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list_layout);
        StatusBarHelper.setStatusBarDefault(this);
        // When this check is false the login page opens with the visit_message scene and this page
        // closes, so no event-bus or receiver registration happens.
        if (!f_2.p()) {
            Dragon.fromUrl(this, "shopapp://native.m.shop.example/login?bizScene=visit_message").start();
            finish();
            return;
        }
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Tracking for a notification launch runs only when the launching URI has
        // fromNotification=true.
        if (uri != null && TextUtils.equals("true", uri.getQueryParameter("fromNotification"))) {
            report(intent);
        }
        // Registration happens before init, so a later EventPlaceholder can still trigger init
        // when the status check below is false.
        EventBusProvider.getEventBus().register(this);
        registerNetworkChanged();

        // When getInitStatus(2) is already true, init runs now; otherwise it waits for
        // onEventMainThread(EventPlaceholder).
        if (LazMessageApplication.getInstance().getInitStatus(2)) {
            init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-appear tracking here is paired with pageDisappear in onPause.
        UserTrackHelper.pageAppear(this,getUTPageName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        UserTrackHelper.updateSpmUrl(getSpmABValue());
        UserTrackHelper.pageDisappear(getUTPageName(),null,this);
    }

    @Override
    public String getUTPageName() {
        return getPageName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mFragment is null when init never ran or returned early, so results are dropped then.
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The same permission check as the back icon: when it returns true, back is consumed and
        // the page stays.
        if (NotificationUtils.shouldShowPermission(this, "single_chat")) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's registrations and clears the tips callback, so late tips responses do
        // not reach this activity.
        EventBusProvider.getEventBus().unregister(this);
        unregisterNetworkChanged();
        mMerchantTipsDataSource.clearCallback();
        super.onDestroy();
    }
    /**
     * Handles fragment events. "component_ready" wires all input handlers, message renderers and
     * remote loads; the quick-reply and store events are handled in the else branch. Every path
     * returns false.
     */
    @Override
    public boolean onEvent(Event<?> event) {
        if ("component_ready".equals(event.name)) {
            mFragment.setuTtracer(this);
            // The popup panel is anchored to the msg_conainer view.
            if (mFragment.getMessagePanel() != null) {
                mFragment.getMessagePanel().showPopupPanel(this, findViewById(R.id.msg_conainer));
            }
            // The picture chooser and the photo handler that wraps it answer different request
            // codes: the chooser answers CHOOSE_PICTURE and the handler answers 759. The "album"
            // input action goes to the photo handler.
            SystemPictureChooser chooseerPicture = new SystemPictureChooser(this);
            PhotoActionHandler photoActionHandler = new PhotoActionHandler(this, chooseerPicture, mFragment);
            mFragment.getPageBackDispatcher().registerListener(CHOOSE_PICTURE, chooseerPicture);
            mFragment.getPageBackDispatcher().registerListener(759, photoActionHandler);
            // The camera flow works the same way: the chooser handles TAKE_PICTURE, and the camera
            // handler handles CONFIRM_PICTURE and the "photo" action.
            SystemCameraChooser systemCameraChooser = new SystemCameraChooser(this);
            mFragment.getPageBackDispatcher().registerListener(TAKE_PICTURE, systemCameraChooser);
            CameraActionHandler cameraActionHandler = new CameraActionHandler(this, systemCameraChooser, mFragment);
            mFragment.getPageBackDispatcher().registerListener(CONFIRM_PICTURE, cameraActionHandler);
            mFragment.getMessageInputPresenter().addActionHandler("album", photoActionHandler);
            mFragment.getMessageInputPresenter().addActionHandler("photo", cameraActionHandler);
            // One handler serves both the "products" and "orders" actions and the SELECT_ITEM
            // result, scoped to the partner's account id.
            OrderProductSelectHandler orderProductSelectHandler = new OrderProductSelectHandler(this, mFragment);
            orderProductSelectHandler.setConversationId(mAccountId);
            mFragment.getPageBackDispatcher().registerListener(SELECT_ITEM, orderProductSelectHandler);
            mFragment.getMessageInputPresenter().addActionHandler("products", orderProductSelectHandler);
            mFragment.getMessageInputPresenter().addActionHandler("orders", orderProductSelectHandler);
            initChatMessageViews();
            // Extend tools are loaded per session type and lower-cased country code, for example
            // "103" with "sg".
            RippleResultLoader resultLoader = RippleDataSourceRegistry.getInstance().getDataSource(RippleResultLoader.class, f_2.g());
            if (resultLoader != null) {
                resultLoader.loadResults(String.valueOf(mSeesionType), I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode().toLowerCase(), new GetResultListener<ConfigModel, Object>() {
                    @Override
                    public void onSuccess(@Nullable ConfigModel value, @Nullable Object errorInfo) {
                        // Only items with version 1 or lower become tools. The icon name minus its
                        // first character is looked up as a string resource named "icon_font_"
                        // plus that rest, so "#cart" looks up "icon_font_cart". A missing resource
                        // gives resId 0 and an empty icon string.
                        List<ExtendMenuItem> itemList = JSON.parseArray(value.getContent(), ExtendMenuItem.class);
                        if (itemList != null) {
                            List<ExtendTool> list = new ArrayList<>();
                            for (ExtendMenuItem itemMenu : itemList) {
                                if (itemMenu.version <= 1) {
                                    int resId = com.alibaba.motu.tbrest.utils.e_2.l().getResources().getIdentifier(com.ali.ha.fulltrace.a_2.a("icon_font_").append(itemMenu.icon.substring(1)).toString(), "string", com.alibaba.motu.tbrest.utils.e_2.l().getPackageName());
                                    String iconFont = "";
                                    if (resId > 0) {
                                        iconFont = com.alibaba.motu.tbrest.utils.e_2.l().getResources().getString(resId);
                                    }
                                    ExtendTool tool = new ExtendTool(itemMenu.title,iconFont, itemMenu.action, itemMenu.actionUrl);
                                    list.add(tool);
                                }
                            }
                            // The list replaces the input presenter's extend tools in one call. A
                            // failed load leaves the existing tools unchanged.
                            mFragment.getMessageInputPresenter().updateExtendTools((ArrayList) list);
                        }
                    }

                    @Override
                    public void onFailure(@Nullable Object value, @Nullable String errorCode, @Nullable String errorInfo) {

                    }
                });
            }
            // The smart card is loaded from the deep-link parameters and arrives in
            // onSmartCardLoaded.
            smartCardDataSource.load(deepLinkParams, this);

            // load merchant tips of this seller.
            mMerchantTipsDataSource.loadTips(mAccountType, mAccountId, this);

            // The order card is requested only when the deep link came with from=order, and the
            // result arrives in onLoaded.
            if ("order".equals(deepLinkParams.get("from"))) {
                OrderSmartCardDataSource orderSmartCardDataSource = new OrderSmartCardDataSource();
                orderSmartCardDataSource.load(deepLinkParams, this);
            }
        } else {
            if ("event_quick_reply_resp_data".equals(event.name)) {
                // Quick-reply response data is not handled here and returns false at once.
                return false;
            } else if ("event_quick_reply_btn_default".equals(event.name)) {
                // Tracks a tap on a default quick-reply button. The id is spliced into both the
                // event name and the spm, for example id "2" gives spm
                // "a2a4p.single_chat.mid.shortcut2".
                if (event.arg0 instanceof QuickReplyInfo) {
                    String id = ((QuickReplyInfo) event.arg0).getId();
                    HashMap<String, String> param = new HashMap<>();
                    param.put("_p_slr", mAccountId);
                    param.put("pos", "" + id);
                    TrackUtils.sendControlEvent(getPageName(),
                            android.support.v4.media.d_2.c("singlechat_shortcuts_tag", id, "_click"),
                            param,
                            "a2a4p.single_chat.mid.shortcut" + id);
                }
            } else if ("on_get_lazmall".equals(event.name)) {
                // Adds the header image through showLazMallUspView, which does nothing after its
                // first success.
                showLazMallUspView();
            }
        }

        return false;
    }

    private long getSPLongValue(String key, long defaultValue) {
        try {
            SharedPreferences sharedPreferences = LazGlobal.application.getSharedPreferences(getPageName(), Context.MODE_PRIVATE);
            return sharedPreferences.getLong(key, defaultValue);
        } catch (Throwable t) {
        }

        return defaultValue;
    }

    public void setSPLongValue(String key, long value) {
        try {
            SharedPreferences sharedPreferences = LazGlobal.application.getSharedPreferences(getPageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (Throwable t) {
        }
    }

    /**
     * Registers a renderer for each message type code. The same handler object is added as a
     * listener on the view keyed by that code and as an event handler on the flow presenter. For
     * example, key "1" gets TextMessage and "3" gets ImageMessage. Only CoiMessage also receives
     * the fragment.
     */
    private void initChatMessageViews(){
        MessageView textView = mFragment.getMessageFlowWidget().getMessageView(String.valueOf(1));
        TextMessage textMessage = new TextMessage(this);
        textView.addListener(textMessage);
        mFragment.getMessageFlowPresenter().addEventHandler(textMessage);

        MessageView expressView = mFragment.getMessageFlowWidget().getMessageView(String.valueOf(4));
        ExpressMessage expressMessage = new ExpressMessage(this);
        expressView.addListener(expressMessage);
        mFragment.getMessageFlowPresenter().addEventHandler(expressMessage);

        MessageView imageView = mFragment.getMessageFlowWidget().getMessageView(String.valueOf(3));
        ImageMessage imageMessage = new ImageMessage(this);
        imageView.addListener(imageMessage);
        mFragment.getMessageFlowPresenter().addEventHandler(imageMessage);

        MessageView richTextView = mFragment.getMessageFlowWidget().getMessageView(String.valueOf(10004));
        RichMessage richTextMessage = new RichMessage(this);
        richTextView.addListener(richTextMessage);
        mFragment.getMessageFlowPresenter().addEventHandler(richTextMessage);

        MessageView voucherView = mFragment.getMessageFlowWidget().getMessageView(String.valueOf(10005));
        VoucherMessage voucherMessage = new VoucherMessage(this);
        voucherView.addListener(voucherMessage);
        mFragment.getMessageFlowPresenter().addEventHandler(voucherMessage);


        MessageView goodsSelectView = mFragment.getMessageFlowWidget().getMessageView(String.valueOf(10024));
        GoodsSelectCardMessage goodsSelectCardMessage = new GoodsSelectCardMessage(this);
        goodsSelectView.addListener(goodsSelectCardMessage);
        mFragment.getMessageFlowPresenter().addEventHandler(goodsSelectCardMessage);

        MessageView aiSkuView = mFragment.getMessageFlowWidget().getMessageView(String.valueOf(10025));
        AiSkuMessage aiSkuMessage = new AiSkuMessage(this);
        aiSkuView.addListener(aiSkuMessage);
        mFragment.getMessageFlowPresenter().addEventHandler(aiSkuMessage);

        MessageView followView = mFragment.getMessageFlowWidget().getMessageView(String.valueOf(10007));
        FollowMessage followMessage = new FollowMessage(this);
        followView.addListener(followMessage);
        mFragment.getMessageFlowPresenter().addEventHandler(followMessage);

        MessageView rtmView = mFragment.getMessageFlowWidget().getMessageView(String.valueOf(10008));
        RtmMessage rtmMessage = new RtmMessage(this);
        rtmView.addListener(rtmMessage);
        mFragment.getMessageFlowPresenter().addEventHandler(rtmMessage);

        MessageView wIMoView = mFragment.getMessageFlowWidget().getMessageView(String.valueOf(10009));
        WimoContentEventHandler wIMoMessage = new WimoContentEventHandler(this);
        wIMoView.addListener(wIMoMessage);
        mFragment.getMessageFlowPresenter().addEventHandler(wIMoMessage);

        MessageView coiView = mFragment.getMessageFlowWidget().getMessageView(String.valueOf(10010));
        CoiMessage coiMessage = new CoiMessage(this,mFragment);
        coiView.addListener(coiMessage);
        mFragment.getMessageFlowPresenter().addEventHandler(coiMessage);

        MessageView presaleView = mFragment.getMessageFlowWidget().getMessageView(String.valueOf(10020));
        PreSaleMessage presaleMessage = new PreSaleMessage(this);
        presaleView.addListener(presaleMessage);
        mFragment.getMessageFlowPresenter().addEventHandler(presaleMessage);

        MessageView tpcView = mFragment.getMessageFlowWidget().getMessageView(String.valueOf(10011));
        TpcMessage tpcMessage = new TpcMessage(this);
        tpcView.addListener(tpcMessage);
        mFragment.getMessageFlowPresenter().addEventHandler(tpcMessage);

        MessageView tpcCardView = mFragment.getMessageFlowWidget().getMessageView(String.valueOf(21002));
        DynamicCardMessage tpcCardMessage = new DynamicCardMessage(this);
        tpcCardView.addListener(tpcCardMessage);
        mFragment.getMessageFlowPresenter().addEventHandler(tpcCardMessage);

        MessageView productView = mFragment.getMessageFlowWidget().getMessageView(String.valueOf(10003));
        ProductMessage productMessage = new ProductMessage(this);
        productView.addListener(productMessage);
        mFragment.getMessageFlowPresenter().addEventHandler(productMessage);

        MessageView interactionView = mFragment.getMessageFlowWidget().getMessageView(String.valueOf(10012));
        InteractionMessage interactionMessage = new InteractionMessage(this);
        interactionView.addListener(interactionMessage);
        mFragment.getMessageFlowPresenter().addEventHandler(interactionMessage);


        MessageView shareView = mFragment.getMessageFlowWidget().getMessageView(String.valueOf(10021));
        ShareMessage shareMessage = new ShareMessage(this);
        shareView.addListener(shareMessage);
        mFragment.getMessageFlowPresenter().addEventHandler(shareMessage);

        MessageView productListView = mFragment.getMessageFlowWidget().getMessageView(String.valueOf(21001));
        ProductListMessage productListMessage = new ProductListMessage(this);
        productListView.addListener(productListMessage);
        mFragment.getMessageFlowPresenter().addEventHandler(productListMessage);
    }


    /**
     * Returns false only when the deep link supplies "targetid", after also reading the target
     * type, session type and source from it. A missing or non-numeric "targettype" or "type"
     * throws a NumberFormatException, which is caught here and sends the launch down the
     * conversation path.
     */
    private boolean initData() {
        try {
            // Parsing runs on both paths, so the map is kept for the card loaders in onEvent. If
            // parsing throws, deepLinkParams stays null.
            deepLinkParams = DeepLinkDataParser.parse(getIntent());
            if (deepLinkParams.containsKey("targetid")) {
                mAccountId = deepLinkParams.get("targetid");
                mAccountType = Integer.parseInt(deepLinkParams.get("targettype"));
                mSeesionType = Integer.parseInt(deepLinkParams.get("type"));
                // May be null; init then records "unknown" as fromCode.
                mFromCode = deepLinkParams.get("from");
                return false;
            }
        } catch (UnsupportedEncodingException | NumberFormatException e1) {
            return true;
        }
        return true;
    }

    @Deprecated
    private void initShortCutBar() {
        ShortcutBar shortCutBar = new ShortcutBar(this);
        final MessagePanel messagePanel = mFragment.getMessagePanel();
        messagePanel.addInputFloatView(shortCutBar);
        if (shortCutBar.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            shortCutBar.setLayoutParams(layoutParams);
        } else if (shortCutBar.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            shortCutBar.setLayoutParams(layoutParams);
        }

        shortCutBar.setListener(new ShortcutBar.OnShortcutClickListener() {
            @Override
            public void onShortcutClick(int position, String content) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("shortcut", "click " + content + " on " + position);
                if (position == 0) {
                    new OrderTrackingDataSource().sendTrackingAction(mAccountId);
                } else {
                    String orignText = messagePanel.getInputText().toString();
                    if (!TextUtils.isEmpty(orignText)) {
                        if (orignText.endsWith(" ")) {
                            content = android.taobao.windvane.embed.a_2.a(orignText, content);
                        } else {
                            content = android.support.v4.media.d_2.c(orignText, " ", content);
                        }
                    }
                    messagePanel.setInputText(content);
                    messagePanel.setInputSelection(messagePanel.getInputText().length(), messagePanel.getInputText().length());
                }

                HashMap<String, String> param = new HashMap<>();
                param.put("_p_slr", mAccountId);
                param.put("pos", "" + (position + 1));
                TrackUtils.sendControlEvent(getPageName(),
                        android.taobao.windvane.extra.jsbridge.a_2.a("singlechat_shortcuts_tag", position + 1, "_click"),
                        param,
                        "a2a4p.single_chat.mid.shortcut" + (position + 1));
            }
        });

        // generate data to show
        List<String> data = Arrays.asList(getResources().getStringArray(R.array.im_shortcut_strings));
        shortCutBar.setData(data);

    }


    @Override
    public void open(PageInfo pageInfo, String params) {
        // Route requests from the message components are opened through Dragon with the page URI
        // as a string.
        Dragon.fromUrl(this, pageInfo.uri.toString()).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // add the notification filter.
        MessageNotificationManager.getInstance().addFilter(mNotificationFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // remove the filter.
        MessageNotificationManager.getInstance().removeFilter(mNotificationFilter);
    }


    /**
     * Returns whether navigation happened; onSellerAvatarClick passes that result back to its
     * caller.
     */
    private boolean openSellerShopPage() {
        if (!TextUtils.isEmpty(jumpUrl)) {
            Dragon.fromUrl(this, jumpUrl).start();
            return true;
        }
        return false;
    }

    /**
     * Applies a mute switch only when the event targets this chat's partner, comparing ids with
     * TextUtils.equals so null ids compare safely. Success is silent; failure shows a
     * service-error toast.
     */
    public void onEventMainThread(MuteSwitchEvent event) {
        if (!TextUtils.equals(event.targetAccountId, mAccountId)) {
            return;
        }
        mFragment.getmChatInfo().setSessionMute(new GetResultListener<Void, Void>() {
            @Override
            public void onSuccess(@Nullable Void value, @Nullable Void result) {
            }

            @Override
            public void onFailure(@Nullable Void result, @Nullable String errorCode, @Nullable String errorMsg) {
                LazToast.makeTextRes(MessageListActivity.this, R.string.system_service_error, 1).show();
            }
        }, event.isPush);
    }

    /**
     * init can run here even after onCreate already ran it; init's replace branch handles a
     * container that already holds a fragment.
     */
    public void onEventMainThread(EventPlaceholder event) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("init_message", "MessageListActivity receive init success event");
        init();
    }

    /**
     * Shows the warning only when "reliable" is non-empty and not "true" in any letter case.
     * "FALSE" shows the warning, while "True", an empty value or a null model show nothing.
     */
    @Override
    public void onGetMerchantTips(@Nullable MerchantTipsModel merchantTipsModel) {
        if (merchantTipsModel == null) {
            return ;
        }

        String reliable = merchantTipsModel.getReliable();
        if (TextUtils.isEmpty(reliable)) {
            return;
        }
        // seller is not trust-worthy, need to remind buyer
        if (!reliable.equalsIgnoreCase("true")) {
            String msg = merchantTipsModel.getWarningMsg();
            showMerchantTips(msg);
        }
    }

    @Override
    public void onGetMerchantTipsError() {
    }

    /**
     * Picks a header image URL from a JSON array of objects with "language" and "imageUrl". The
     * first entry whose language is contained in the current language code wins, so a code of "en"
     * matches an entry with "en". An empty config, no match or any parse error returns null.
     */
    private String parseUspImageUrl(String config) {
        try {
            if (TextUtils.isEmpty(config)) {
                return null;
            }

            I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode();
            String renderLanguage = I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getCode();
            JSONArray jsonArray = JSON.parseArray(config);
            for (int index = 0; index < jsonArray.size(); index++) {
                JSONObject jsonObject = (JSONObject)jsonArray.get(index);
                if (renderLanguage.contains(jsonObject.getString("language"))) {
                    return jsonObject.getString("imageUrl");
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Adds the header image once. The URL comes from a remote config entry parsed by
     * parseUspImageUrl, and an empty URL adds nothing, so a later event can try again.
     */
    private void showLazMallUspView() {
        if (null != mUspHeaderImageView) {
            return;
        }

        String uspImageUrl = null;

        try {
            com.alibaba.motu.tbrest.utils.e_2.o();
            String uspConfig = com.alibaba.motu.tbrest.utils.e_2.m("lazMall_usp_image", null);
            uspImageUrl = parseUspImageUrl(uspConfig);
        } catch (Exception e) {
            v_2.c(e, com.ali.ha.fulltrace.a_2.a("showLazMallUspView error:"), TAG);
        }

        if (!TextUtils.isEmpty(uspImageUrl)) {
            View dividerLine = new View(this);
            dividerLine.setBackgroundColor(ContextCompat.getColor(this, R.color.laz_msg_usp_divider_line_color));
            dividerLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils2.dpToPx(1.0f)));

            mUspHeaderImageView = new TUrlImageView(this);
            mUspHeaderImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // Height keeps a 750:60 ratio to screen width with integer division; a 1080 px screen
            // gives 1080 * 60 / 750 = 86 px. A non-positive width leaves WRAP_CONTENT.
            int screenWidth = DeviceUtils2.getScreenWidth();
            if (screenWidth > 0) {
                height = screenWidth * 60 / 750;
            }

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            mUspHeaderImageView.setLayoutParams(layoutParams);
            // Both views go in at header index 0, the image first and the divider second.
            mFragment.addHeadView(mUspHeaderImageView, 0);
            mFragment.addHeadView(dividerLine,0);

            mUspHeaderImageView.setImageUrl(uspImageUrl);
        }
    }

    /**
     * Creates the tips view once and reuses it on later calls, updating its text before adding it
     * at header index 0. Empty tips do nothing, and the view is not added while mFragment is null.
     */
    private void showMerchantTips(@Nullable String tips) {
        if (TextUtils.isEmpty(tips)) {
            return ;
        }

        if (mMerchantTipsView == null) {
            mMerchantTipsView = new MerchantTipsView(this);
        }

        mMerchantTipsView.setTips(tips);

        if (mFragment != null) {
            mFragment.addHeadView(mMerchantTipsView, 0);
        }
    }

    /**
     * Builds the order card only from a model with a non-empty item list. The first item supplies
     * the picture and placed date, and the order title comes from the result.
     */
    @Override
    public void onLoaded(OrderSmartCardModel orderSmartCardModel) {
        if (orderSmartCardModel == null || orderSmartCardModel.result == null || orderSmartCardModel.result.itemList == null || orderSmartCardModel.result.itemList.isEmpty()) {
            return;
        }

        this.orderSmartCardModel = orderSmartCardModel;

        // init order tips view.
        mOrderView = new OrderCardView(this);

        OrderModel.OrderProductItem item = orderSmartCardModel.result.itemList.get(0);

        mOrderView.bindData(item.pic, orderSmartCardModel.result.orderTitle, item.placedDate);

        // handle order tips view event.
        mOrderView.setOnCardClickListener(new OrderCardView.OnCardClickListener() {
            // Cancel removes the card header and tracks the cancel; send delegates to
            // sendOrderCard, which removes the header after sending.
            @Override
            public void onCancel() {
                isSendCard = false;
                mFragment.removeHeader(mOrderView);
                HashMap<String, String> track = new HashMap<>();
                track.put("_p_slr", mAccountId);
                TrackUtils.sendControlEvent(getPageName(), "singlechat_smartcard_order.cancel_click", track, "a2a4p.single_chat.smartcard_order.cancel");

            }

            @Override
            public void onSend() {
                isSendCard = false;
                sendOrderCard(orderSmartCardModel);
                HashMap<String, String> track = new HashMap<>();
                track.put("_p_slr", mAccountId);
                TrackUtils.sendControlEvent(getPageName(), "singlechat_smartcard_order.send_click", track, "a2a4p.single_chat.smartcard_order.send");
            }
        });

        // show the card as a header.
        mFragment.addHeadView(mOrderView);
    }

    /**
     * Builds the order message from the order-level title and id plus the first item's title,
     * status, picture and link. The card header is removed after the message is handed to the
     * fragment.
     */
    private void sendOrderCard(OrderSmartCardModel cardModel) {
        OrderModel.OrderProductItem item = cardModel.result.itemList.get(0);
        OrderProductEntity orderEntity = cardModel.result;
        MessageDO orderMessage = SendMessageHelper.buildOrderCardMessage(orderEntity.orderTitle, item.title, item.orderStatus, orderEntity.orderId, item.pic, item.actionUrl);
        mFragment.sendMessage(orderMessage);
        mFragment.removeHeader(mOrderView);
    }

    @Override
    public void onError() {

    }

    @Override
    public void onResponseError() {
        android.taobao.windvane.util.d_2.l(4, "DeepLinkDataParser", "onResponseError");
    }

    /**
     * Tracks the avatar tap, then returns true only if a shop URL was available and opened.
     */
    @Override
    public boolean onSellerAvatarClick() {
        HashMap<String, String> param = new HashMap<>();
        param.put("_p_slr", mAccountId);
        TrackUtils.sendControlEvent(getPageName(), "singlechat_sellerthumb_click", param, String.format("%s.%s.msg.sellerthumb", "a2a4p", getPageSpmB()));
        return openSellerShopPage();
    }

    @Override
    public boolean onBuyerAvatarClick() {
        return false;
    }

    /**
     * Runs after the user sends messages. While isSendCard is true it schedules a card send 200 ms
     * later on the UI thread, preferring the order card over the smart card. The flag is cleared
     * right away, so only the first send triggers it.
     */
    @Override
    public void onSendMessage(List<MessageDO> messageList) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("CHAT_msg", "send message.....");
        if (isSendCard) {
            TaskExecutor.postUiDelayed(200,new Runnable() {
                @Override
                public void run() {
                    try {
                        if (orderSmartCardModel != null) {
                            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("CHAT_msg", "send orderSmartCardModel.....");
                            sendOrderCard(orderSmartCardModel);
                        } else if (smartCardModel != null) {
                            sendSmartCardMessage(smartCardModel);
                            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("CHAT_msg", "send smartCardModel.....");
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });
            isSendCard = false;
        }
    }

    /**
     * Keeps the model for onSendMessage and shows a product card header with picture, title and
     * price. Cancel removes it, and send packs and sends it; both paths clear isSendCard and track
     * the tap.
     */
    @Override
    public void onSmartCardLoaded(@Nullable SmartCardModel smartCardModel) {
        if (smartCardModel == null) {
            return;
        }

        this.smartCardModel = smartCardModel;

        // init smart card view
        mSmartCardView = new SmartCardView(this);
        mSmartCardView.bindData(smartCardModel.pic, smartCardModel.title, smartCardModel.price);


        // handler card view event
        mSmartCardView.setOnCardClickListener(new SmartCardView.OnCardClickListener() {
            @Override
            public void onCancel() {
                isSendCard = false;
                mFragment.removeHeader(mSmartCardView);
                HashMap<String, String> track = new HashMap<>();
                track.put("_p_slr", mAccountId);
                TrackUtils.sendControlEvent(getPageName(), "singlechat_smartcard.cancel_click", track, "a2a4p.single_chat.smartcard.cancel");
            }

            @Override
            public void onSend() {
                isSendCard = false;
                sendSmartCardMessage(smartCardModel);
                HashMap<String, String> track = new HashMap<>();
                track.put("_p_slr", mAccountId);
                TrackUtils.sendControlEvent(getPageName(), "singlechat_smartcard.send_click", track, "a2a4p.single_chat.smartcard.send");
            }
        });

        // show the card as a header.
        mFragment.addHeadView(mSmartCardView);
    }

    /**
     * Packs the smart card into a message and sends it.
     */
    private void sendSmartCardMessage(@NonNull SmartCardModel smartCardModel) {
        // The message also carries the original price, discount text, item id and link; the header
        // is removed after the send call, in the same order as sendOrderCard.
        MessageDO smartCardMessage = SendMessageHelper.buildProductCardMessage(smartCardModel.title, smartCardModel.price, smartCardModel.originalPrice, smartCardModel.discountText, smartCardModel.pic, smartCardModel.itemId, null, smartCardModel.actionUrl);
        mFragment.sendMessage(smartCardMessage);
        mFragment.removeHeader(mSmartCardView);
    }

    /**
     * Turns the subtitle into a badge: visible, bold (style 1), fixed red text on a drawable
     * background, 6 dp side padding, and a width that wraps its text. Its layout params are cast
     * to LinearLayout's, so the subtitle's parent must be a LinearLayout.
     */
    final void showLazpalLabel() {
        subTitle.setVisibility(View.VISIBLE);
        subTitle.setTypeface(Typeface.defaultFromStyle(1));
        subTitle.setTextColor(Color.parseColor("#FE4960"));
        subTitle.setBackgroundResource(R.drawable.laz_msg_shape_lazpal_bg);
        subTitle.setText("LazPal");
        subTitle.setPadding(DeviceUtils2.dpToPx(6.0f), 0, DeviceUtils2.dpToPx(6.0f), 0);
        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) subTitle.getLayoutParams();
        titleLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        subTitle.setLayoutParams(titleLayoutParams);
    }

    /**
     * Unregisters only when the flag says the receiver was registered, then clears the flag. Any
     * Throwable, such as the IllegalArgumentException Android throws for an unknown receiver, is
     * swallowed so onDestroy continues.
     */
    private void unregisterNetworkChanged() {
        try {
            if (mHasRegisterNetworkChanged) {
                unregisterReceiver(mNetworkStateReceiver);
                mHasRegisterNetworkChanged = false;
            }
        } catch (Throwable t) {
        }
    }

}
