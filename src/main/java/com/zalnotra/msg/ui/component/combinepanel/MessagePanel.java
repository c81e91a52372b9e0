/*
 * Combines the chat input bar and the panels beneath it (expressions, extend tools, bottom quick
 * replies, and optional translation, quick-reply and seller quick-reply panels) into one vertical
 * view. Child panels send events up through dispatch. Dispatch toggles panels and commits clicks
 * for some event names, then forwards every event to the dispatch parent or, failing that, to the
 * event listener. Expression and extend adapters are built on the first toggle event, so data set
 * before then is used at that point; later changes need the update methods. onInputStateChanged
 * collapses and hides panels that no longer apply.
 */
package com.zalnotra.msg.ui.component.combinepanel;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.zalnotra.msg.ui.ConfigManager;
import com.zalnotra.msg.ui.component.bottomquickreply.BottomQuickReplyPanel;
import com.zalnotra.msg.ui.component.inputpanel.InputPanel;
import com.zalnotra.msg.ui.component.inputpanel.InputViewInterface;
import com.zalnotra.msg.ui.component.quickreplypanel.QuickReplyPanel;
import com.zalnotra.msg.ui.component.quickreplypanel.beans.QuickReplyInfo;
import com.zalnotra.msg.ui.component.translationpanel.TranslationPanel;
import com.zalnotra.msg.ui.component.translationpanel.TranslationViewInterface;
import com.zalnotra.msg.ui.quickandautoreply.QuickReplyRepository;
import com.zalnotra.msg.ui.quickandautoreply.sellerquickreplypanel.SellerQuickReplyPanel;
import com.zalnotra.msg.ui.util.TranslationUtil;
import com.zalnotra.msg.ui.util.UTtracer;
import com.zalnotra.msg.widget.chat.InputFloatView;
import com.zaldelio.android.R;
import com.taobao.message.opensdk.component.panel.ExpressionPanel;
import com.taobao.message.opensdk.component.panel.ExtendPanel;
import com.taobao.message.opensdk.component.panel.MessageInputStateEnum;
import com.taobao.message.opensdk.component.panel.adapter.ExpressionPageAdapter;
import com.taobao.message.opensdk.component.panel.adapter.ExtendPageAdapter;
import com.taobao.message.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.opensdk.expression.beans.ExpressionTab;
import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.PageHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessagePanel extends LinearLayout implements MessagePanelInterface {
    private ExpressionPageAdapter expressionAdapter;
    private ExtendPageAdapter extendAdapter;
    Context context;
    private ExpressionPanel expressionPanel;
    InputPanel inputPanel;
    private ExtendPanel extendPanel;
    /**
     * Set only by showPopupPanel and null until then, so each use below checks for null first.
     */
    private com.taobao.message.opensdk.component.panel.b_2 popupPanel;

    BottomQuickReplyPanel bottomQuickReplyPanel;
    private com.zalnotra.msg.ui.component.quickreplypanel.QuickReplyPanel quickReplyPanel;
    private SellerQuickReplyPanel sellerQuickReplyPanel;

    private TranslationPanel translationPanel;
    /**
     * Read once in the constructor. Together with TranslationUtil, it decides whether the
     * translation panel is created.
     */
    private boolean translationEnabled = false;
    private ViewGroup contentContainer;
    /**
     * Public because the handler classes read it directly. It receives dispatched events only when
     * no dispatch parent is set.
     */
    public EventListener mEventListener;
    /**
     * Only the two quick-reply events handled in dispatch reach this listener, ahead of the normal
     * forwarding.
     */
    private EventListener outerEventListener;
    /**
     * When set, this takes every dispatched event in place of mEventListener.
     */
    private IEventDispatch dispatchParent;
    private PanelStatusListener panelStatusListener;
    UTtracer tracer;
    private List<ExpressionTab> expressionTabs;
    private List<ExtendVO> extendItems;

    private ViewGroup inputFloatContainer;

    public MessagePanel(Context context,
                        AttributeSet attrs) {
        super(context, attrs, 0);
        // Read before inflation so the translation check below sees the configured value.
        translationEnabled = ConfigManager.getInstance().isOpenTranslatePanel();
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.msg_opensdk_message_panel, this);
        inputPanel = (InputPanel) findViewById(R.id.input_panel);
        // Routes the input panel's events through this panel's dispatch.
        inputPanel.setDispatchParent(this);

        // The translation panel is inflated only when enabled and supported. Otherwise
        // translationPanel stays null until setAccountId tries again.
        if(translationEnabled && TranslationUtil.isTranslationSupported()){
            initTranslationPanel();
        }

        inputFloatContainer = (ViewGroup) findViewById(R.id.input_float_container);
        
        contentContainer = (ViewGroup) findViewById(R.id.msgcenter_panel_content_layout);
        expressionPanel = (ExpressionPanel) findViewById(R.id.msgcenter_panel_express_layout);
        extendPanel = (ExtendPanel) findViewById(R.id.msgcenter_panel_menu_layout);
        bottomQuickReplyPanel = (BottomQuickReplyPanel) findViewById(R.id.msgcenter_panel_quick_reply_layout);
        initSellerQuickReplyPanel();
        // The new quick-reply panel is looked up and wired only when this call returns true for
        // its key. Otherwise quickReplyPanel stays null and every setter that touches it does
        // nothing.
        if (com.ali.ha.fulltrace.c_2.d("config_param_key_quick_reply_open")) {
            quickReplyPanel = (com.zalnotra.msg.ui.component.quickreplypanel.QuickReplyPanel) findViewById(R.id.quickreply_panel_new);
            quickReplyPanel.setDispatchParent(this);
        }
    }

    /**
     * Leaves sellerQuickReplyPanel null when the keyword-matching call returns false or when the
     * stored quick_reply_key_match value is "0". Otherwise it inflates the panel and starts it
     * hidden.
     */
    public final void initSellerQuickReplyPanel() {
        boolean enableKeywordsMatching = com.ali.ha.fulltrace.c_2.d("config_param_key_keywords_matching");
        if (!enableKeywordsMatching) {
            sellerQuickReplyPanel = null;
            return;
        }
        if (TextUtils.equals(com.taobao.message.kit.ConfigManager.getInstance().getKvStoreProvider().get("quick_reply_key_match"), "0")) {
            sellerQuickReplyPanel = null;
            return;
        }
        ViewStub viewroot_stub = (ViewStub) findViewById(R.id.seller_quickreply_panel_root);
        // After the first inflate the stub is no longer in the layout. A repeat call therefore
        // skips inflation and finds the panel that is already there.
        if (viewroot_stub != null) {
            viewroot_stub.inflate();
        }
        sellerQuickReplyPanel = (SellerQuickReplyPanel) findViewById(R.id.seller_quickreply_panel);
        sellerQuickReplyPanel.setVisibility(View.GONE);

        sellerQuickReplyPanel.setItemClickListener(new SellerQuickReplyPanel.ItemClickListener() {
            @Override
            public void onItemSelected(String data) {
                // A chosen seller reply replaces the whole input and puts the cursor after its
                // last character; a 6-character reply gets cursor 6.
                MessagePanel.this.setInputText(data);
                MessagePanel.this.inputPanel.getChatText().setSelection(data.length());
            }
        });
    }

    @Override
    public final void updateExtendData() {
        // Does nothing until the extend panel has been opened once, because the adapter is only
        // built by the first extend_panel event.
        if (extendAdapter == null) {
            return;
        }
        if (extendItems == null || extendItems.isEmpty()) {
            // A null or empty list triggers this call with the im_abnormalchain_plugin_empty key
            // but is still passed to the adapter.
            com.zalnotra.android.chameleon.c_2.w("im_abnormalchain_plugin_empty", "");
        }
        extendAdapter.setData(extendItems);
        extendPanel.a();
    }

    @Override
    public final boolean dispatch(Event<?> event) {
        // Every event is tagged with this panel as its source before any handling or forwarding.
        event.source = "MessagePanel";

        if ("express_panel_changed".equals(event.name)) {
            // getOutParam may return null, in which case a fresh map carries the spm value.
            Map param = tracer.getOutParam();
            if (param == null) {
                param = new HashMap();
            }
            param.put("spm", tracer.getSpmABValue() + ".bottom.emoji");
            tracer.commitClickEvent(tracer.getUTPageName(),
                    getResources().getString(R.string.ut_ctrl_name_click_conversationdetail_express_btn),
                    param);

            // The first open builds the adapter. If no tabs came through setExpressionData,
            // ExpressionManager's tabs are used and kept in expressionTabs.
            if (expressionAdapter == null) {
                if (expressionTabs == null || expressionTabs.isEmpty()) {
                    expressionTabs = com.taobao.message.opensdk.expression.ExpressionManager.getInstance().getTabs();
                }
                expressionAdapter = new ExpressionPageAdapter(getContext(), expressionTabs);
                expressionPanel.setAdapter(expressionAdapter);
                expressionPanel.setOnExpressionItemClick(new ExpressionClickHandler(this));
                expressionPanel.setOnExpressionPanelActionListener(new ExpressionPanelActionHandler(this));
            }
            // event.object must be a non-null Boolean here. False hides each panel only when the
            // input panel reports it closed. True shows the expression panel and hides the other
            // two directly.
            if (!(Boolean) event.object) {
                hideExpressionPanelIfNeeded();
                hideExtendPanelIfNeeded();
                hideQuickReplyIfNeeded();
                if (popupPanel != null) {
                    popupPanel.q();
                }
            } else {
                expressionPanel.setVisibility(View.VISIBLE);
                extendPanel.setVisibility(View.GONE);
                bottomQuickReplyPanel.setVisibility(View.GONE);
                if (popupPanel != null) {
                    popupPanel.p();
                }
            }
        } else if ("extend_panel".equals(event.name)) {
            Map param = tracer.getOutParam();
            if (param == null) {
                param = new HashMap();
            }
            param.put("spm", tracer.getSpmABValue() + ".bottom.plus");
            tracer.commitClickEvent(tracer.getUTPageName(),
                    "singlechat_plus_click",
                    param);
            // Built once from the current extendItems; later data changes need updateExtendData.
            if (extendAdapter == null) {
                extendAdapter = new ExtendPageAdapter(getContext(), extendItems, new ExtendItemClickHandler(this));
                extendAdapter.setAdapter(new IconItemAdapter());
                extendPanel.setAdapter(extendAdapter);
            }
            if (!(Boolean) event.object) {
                hideExpressionPanelIfNeeded();
                hideExtendPanelIfNeeded();
                hideQuickReplyIfNeeded();
                if (popupPanel != null) {
                    popupPanel.q();
                }
            } else {
                expressionPanel.setVisibility(View.GONE);
                extendPanel.setVisibility(View.VISIBLE);
                bottomQuickReplyPanel.setVisibility(View.GONE);
                if (popupPanel != null) {
                    popupPanel.p();
                }
            }
        } else if ("click_keyboard_send".equals(event.name)) {
            // Sending is only tracked here. The event itself is forwarded below like every other
            // event.
            Map param = tracer.getOutParam();
            if (param == null) {
                param = new HashMap();
            }
            param.put("spm", tracer.getSpmABValue() + ".bottom.send");
            tracer.commitClickEvent(tracer.getUTPageName(),
                    "singlechat_send_click",
                    param);
        } else if ("event_quick_reply_btn_default".equals(event.name)) {
            // Quick-reply events go to outerEventListener first and then still follow the normal
            // forwarding below.
            if (outerEventListener != null) {
                outerEventListener.onEvent(event);
            }
            Map param = tracer.getOutParam();
            if (param == null) {
                param = new HashMap();
            }
            Object arg0 = event.arg0;
            // actionCode is added only when arg0 holds a QuickReplyInfo.
            if (arg0 instanceof QuickReplyInfo) {
                param.put("actionCode", ((QuickReplyInfo) arg0).getActionCode());
            }
            tracer.commitClickEvent(tracer.getUTPageName(),
                    "singlechat_keywords_click",
                    param);
        } else if ("event_quick_reply_resp_data".equals(event.name)) {
            if (outerEventListener != null) {
                outerEventListener.onEvent(event);
            }
        } else if ("click_quick_reply_icon".equals(event.name)) {
            // Opening resets the shown list with null and starts a reload through
            // QuickReplyRepository. It also installs a fresh BottomQuickReplyClickHandler each
            // time.
            if ((Boolean) event.object) {
                expressionPanel.setVisibility(View.GONE);
                extendPanel.setVisibility(View.GONE);
                bottomQuickReplyPanel.setVisibility(View.VISIBLE);
                bottomQuickReplyPanel.setQuickReplyList(null);
                bottomQuickReplyPanel.setOnClickListener(new BottomQuickReplyClickHandler(this));
                QuickReplyRepository.getInstance().loadQuickReplies(new BottomQuickRepliesCallback(this),true);
                if (popupPanel != null) {
                    popupPanel.p();
                }
            } else {
                hideExpressionPanelIfNeeded();
                hideExtendPanelIfNeeded();
                hideQuickReplyIfNeeded();
                if (popupPanel != null) {
                    popupPanel.q();
                }
            }
        }

        // Every event ends here, whether handled above or not. A dispatch parent takes precedence
        // and its result is returned. Otherwise the listener gets the event and true is returned.
        // With neither set, the result is false.
        if (dispatchParent != null) {
            return dispatchParent.dispatch(event);
        }
        if (mEventListener != null) {
            mEventListener.onEvent(event);
            return true;
        }
        return false;
    }

    /**
     * The input panel's own state decides. These helpers only ever hide a panel, never show one.
     */
    private void hideExpressionPanelIfNeeded() {
        if (inputPanel.isExpressPanelClosed() && expressionPanel.getVisibility() != View.GONE) {
            expressionPanel.setVisibility(View.GONE);
        }
    }
    private void hideExtendPanelIfNeeded() {
        if (inputPanel.isMorePanelClosed() && extendPanel.getVisibility() != View.GONE) {
            extendPanel.setVisibility(View.GONE);
        }
    }
    /**
     * Unlike the two helpers above, this one hides without checking current visibility.
     */
    private void hideQuickReplyIfNeeded() {
        if (inputPanel.isQuickReplyClosed()) {
            bottomQuickReplyPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from the constructor and from setAccountId. After the first inflate only the lookup
     * repeats. If called while translationEnabled is false, the panel is created but kept GONE.
     */
    @Override
    public final void initTranslationPanel(){
        ViewStub viewroot_stub = (ViewStub) findViewById(R.id.translation_panel_root);
        if(viewroot_stub!=null){
            viewroot_stub.inflate();
        }
        translationPanel = (TranslationPanel) findViewById(R.id.translation_panel);
        translationPanel.setDispatchParent(this);
        translationPanel.setVisibility(translationEnabled?View.VISIBLE:View.GONE);

    }

    @Override
    public IEventDispatch getDispatchParent() {
        return dispatchParent;
    }

    public Editable getInputEditableText() {
        return inputPanel.getInputEditableText();
    }

    /**
     * Returns the same object as getInputPanel, typed as the concrete InputPanel.
     */
    public InputPanel getInputLayout() {
        return inputPanel;
    }

    @Override
    public InputViewInterface getInputPanel() {
        return inputPanel;
    }

    public int getInputSelectionEnd() {
        return inputPanel.getInputSelectionEnd();
    }

    public int getInputSelectionStart() {
        return inputPanel.getInputSelectionStart();
    }

    public CharSequence getInputText() {
        return inputPanel.getInputText();
    }

    @Override
    public SellerQuickReplyPanel getSellerQuickReplyPanel() {
        return sellerQuickReplyPanel;
    }

    @Override
    public TranslationViewInterface getTranslationPanel() {
        return translationPanel;
    }

    /**
     * Like updateExtendData, this does nothing until the expression panel has been opened once.
     */
    @Override
    public final void updateExpressionData() {
        if (expressionAdapter == null) {
            return;
        }
        expressionAdapter.setData(expressionTabs);
        expressionPanel.l();
    }

    @Override
    public final boolean isTranslationEnabled() {
        return translationEnabled;
    }

    /**
     * Keeps at most one float view, since any earlier one is removed first. Does nothing if the
     * layout has no container.
     */
    public final void addInputFloatView(InputFloatView inputFloatView){
        if(inputFloatContainer != null ){
            inputFloatContainer.removeAllViews();
            inputFloatContainer.addView(inputFloatView);
            inputFloatContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates a new popup panel on each call and replaces the stored one, which the toggle and
     * input-state handlers then use.
     */
    public final void showPopupPanel(Activity activity, View anchor) {
        com.taobao.message.opensdk.component.panel.b_2 popupPanel = com.taobao.message.opensdk.component.panel.b_2.r(activity);
        popupPanel.k(inputPanel.getChatText());
        popupPanel.l(anchor);
        popupPanel.n(contentContainer);
        popupPanel.o();
        popupPanel.j();
        this.popupPanel = popupPanel;
    }

    /**
     * The status listener is told first on every call. VIEW_EXPRESSION keeps the expression panel
     * but collapses and hides the more and quick-reply panels. VIEW_MORE collapses and hides only
     * the expression panel. VIEW_SOFTINPUT collapses the expression and more panels and leaves
     * quick reply alone. VIEW_NONE collapses all three.
     */
    public final void onInputStateChanged(MessageInputStateEnum stateEnum) {
        if (panelStatusListener != null) {
            panelStatusListener.onStatusChanged();
        }
        if (stateEnum == MessageInputStateEnum.VIEW_EXPRESSION) {
            if (popupPanel != null) {
                popupPanel.m();
            }
        } else if (stateEnum == MessageInputStateEnum.VIEW_MORE) {
            if (popupPanel != null) {
                popupPanel.m();
            }
            inputPanel.collapseExpressPanel();
            hideExpressionPanelIfNeeded();
            return;
        } else if (stateEnum == MessageInputStateEnum.VIEW_SOFTINPUT) {
            inputPanel.collapseExpressPanel();
            hideExpressionPanelIfNeeded();
            inputPanel.collapseMorePanel();
            hideExtendPanelIfNeeded();
            if (popupPanel != null) {
                popupPanel.q();
            }
            return;
        } else if (stateEnum != MessageInputStateEnum.VIEW_NONE) {
            return;
        } else {
            if (popupPanel != null) {
                popupPanel.m();
            }
            inputPanel.collapseExpressPanel();
            hideExpressionPanelIfNeeded();
        }
        // Reached only from VIEW_EXPRESSION and VIEW_NONE.
        inputPanel.collapseMorePanel();
        hideExtendPanelIfNeeded();
        inputPanel.collapseQuickReply();
        hideQuickReplyIfNeeded();
    }

    /**
     * Translation setup is retried here. A panel skipped in the constructor is created once
     * TranslationUtil reports support, and an existing one is reused.
     */
    public void setAccountId(String accountId) {
        inputPanel.setAccountId(accountId);
        if(translationEnabled && TranslationUtil.isTranslationSupported()){
            if (translationPanel==null){
                initTranslationPanel();
            }
            translationPanel.setAccountId(accountId);
        }
        if (quickReplyPanel!= null) {
            quickReplyPanel.setAccountId(accountId);
        }
    }

    public void setCustomClickIconDrawable(int i) {
        inputPanel.setCustomClickIconDrawable(i);
    }

    @Override
    public void setDispatchParent(IEventDispatch iEventDispatch) {
        dispatchParent = iEventDispatch;
    }

    @Override
    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    @Override
    public void setExpressionData(List<ExpressionTab> expressionTabs) {
        this.expressionTabs = expressionTabs;
    }

    @Override
    public void setExtendData(List<ExtendVO> extendVOList) {
        this.extendItems = extendVOList;
    }

    public void setFromCode(String fromCode) {
        if (quickReplyPanel != null) {
            quickReplyPanel.setFromCode(fromCode);
        }
    }

    public void setIdentifier(String identifier) {
        if (quickReplyPanel != null) {
            quickReplyPanel.setIdentifier(identifier);
        }
    }

    public void setInputSelection(int start, int end) {
        inputPanel.setInputSelection(start, end);
    }

    public void setInputText(CharSequence charSequence) {
        inputPanel.setInputText(charSequence);
    }

    /**
     * Only the two quick-reply events in dispatch reach this listener.
     */
    public void setOuterEventListener(EventListener eventListener) {
        outerEventListener = eventListener;
    }

    public void setPageHandler(PageHandler pageHandler) {
        if (quickReplyPanel != null) {
            quickReplyPanel.setPageHandler(pageHandler);
        }
    }

    public void setPanelStatusListener(PanelStatusListener panelStatusListener) {
        this.panelStatusListener = panelStatusListener;
    }

    public void setQuickReplyAccountId(String accountId) {
        if (quickReplyPanel != null) {
            quickReplyPanel.setAccountId(accountId);
        }
    }

    public void setSessionType(int sessionType) {
        // Session type 101 hides the quick-reply panel. No other value shows it again.
        if (sessionType == 101){
            if (quickReplyPanel != null) {
                quickReplyPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must be called before any tracked event reaches dispatch, because tracer is used there and
     * in ExtendItemClickHandler without a null check.
     */
    public void setuTtracer(UTtracer uTtracer) {
        tracer = uTtracer;
    }
}
