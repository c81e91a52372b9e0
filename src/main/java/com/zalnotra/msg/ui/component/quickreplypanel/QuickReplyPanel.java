/*
 * Quick-reply bar view. When the config flag is on, it inflates its layout, wires a horizontal
 * RecyclerView to QuickReplyAdapter, and creates a QuickReplyPresenter that calls back into
 * showQuickReplies. It also listens for language-change broadcasts. The host supplies accountId,
 * fromCode, identifier and pageHandler through setters; the first load is posted, so values set
 * right after construction are in place when it runs. Events leave through dispatch, going to the
 * parent dispatcher first, otherwise to the event listener. The helper classes in this package
 * read and write its package-private fields.
 */
package com.zalnotra.msg.ui.component.quickreplypanel;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ali.ha.fulltrace.FullTraceLogger;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.msg.ui.component.quickreplypanel.beans.QuickReplyInfo;
import com.zalnotra.msg.ui.component.quickreplypanel.presenters.QuickReplyPresenter;
import com.zalnotra.msg.ui.util.TrackingUtils;
import com.zaldelio.android.R;
import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.PageHandler;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyPanel extends LinearLayout implements EventDispatchable {
    Context context;
    private RecyclerView recyclerView;
    private QuickReplyAdapter adapter;
    private ArrayList items;
    public EventListener mEventListener;
    private IEventDispatch dispatchParent;

    /**
     * Set by the host; read when loading replies and when a tapped reply is executed.
     */
    String accountId;
    String identifier;
    PageHandler pageHandler;
    String fromCode;
    QuickReplyPresenter presenter;


    /**
     * Created on demand by LangSettingCallback and kept so the language dialog is reused and can
     * be dismissed by LanguageChangeReceiver.
     */
    Chameleon chameleon;
    DialogTemplateParams chameleonDialog;

    private LanguageChangeReceiver languageReceiver;
    /**
     * Tracks registration so attach and detach never register the receiver twice or unregister it
     * while it is not registered.
     */
    private boolean languageReceiverRegistered;

    public QuickReplyPanel(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // With the flag off, nothing is inflated and the fields stay null, so the panel is empty
        // and the presenter-dependent paths do nothing.
        if (FullTraceLogger.getBooleanConfig("config_param_key_quick_reply_open")) {
            setOrientation(VERTICAL);
            LayoutInflater.from(context).inflate(R.layout.msg_opensdk_quickreply_panel, this);
            this.context = context;
            if(this.context != null){
                // This registers for language-change broadcasts so replies reload in the new
                // language. The receiver is unregistered on detach and registered again on attach.
                languageReceiver = new LanguageChangeReceiver(this);
                LocalBroadcastManager.getInstance(context).registerReceiver(languageReceiver, new IntentFilter("ImChangeLang"));
                languageReceiverRegistered = true;
            }
            items = new ArrayList();
            adapter = new QuickReplyAdapter(context, items);
            presenter = new QuickReplyPresenter(context);
            presenter.setQuickReplyView(this);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView_quickreply);
            LinearLayoutManager layoutManager = new LinearLayoutManager(null, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // One offset serves as both the leading gap and the gap after each chip, as applied by
            // SpaceItemDecoration.
            int space = getResources().getDimensionPixelOffset(R.dimen.quick_reyple_padding);
            recyclerView.addItemDecoration(new SpaceItemDecoration(space));
            recyclerView.setAdapter(adapter);

            adapter.setOnQuickReplyClickListener(new QuickReplyClickHandler(this));
            getData();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a previous detach; on the first attach the constructor has already
        // registered, so the flag skips this.
        if (languageReceiver != null && !languageReceiverRegistered) {
            LocalBroadcastManager.getInstance(context).registerReceiver(languageReceiver, new IntentFilter("ImChangeLang"));
            languageReceiverRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (languageReceiver != null && languageReceiverRegistered) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(languageReceiver);
            languageReceiverRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    private void getData() {
        // Posting defers the load to a later message on the view's queue, after the host's setters
        // in the same pass have run.
        post(new Runnable() {
            @Override
            public final void run() {
                if (presenter != null) {
                    presenter.loadQuickReplies(accountId, fromCode);
                }
            }
        });
    }



    @Override
    public IEventDispatch getDispatchParent() {
        return this.dispatchParent;
    }

    /**
     * Tags the source, then passes the event up. It returns the parent's result when a parent is
     * set, true when only the listener handles it, and false when neither is set.
     */
    @Override
    public final boolean dispatch(Event<?> event) {
        event.source = "QuickReplyPanel";
        if (this.dispatchParent != null) {
            return this.dispatchParent.dispatch(event);
        } else if (this.mEventListener != null) {
            this.mEventListener.onEvent(event);
            return true;
        } else {
            return false;
        }
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public void setDispatchParent(IEventDispatch dispatchParent) {
        this.dispatchParent = dispatchParent;
    }

    public void setEventListener(EventListener eventListener) {
        this.mEventListener = eventListener;
    }

    public void setFromCode(String fromCode) {
        this.fromCode = fromCode;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setPageHandler(PageHandler pageHandler) {
        this.pageHandler = pageHandler;
    }

    /**
     * A null list hides the panel. A non-null list, even an empty one, shows it, replaces the
     * shared items, refreshes the adapter and dispatches an "event_quick_reply_resp_data" event
     * with the list.
     */
    public final void showQuickReplies(List<QuickReplyInfo> quickReplies) {
        if (quickReplies != null) {
            setVisibility(VISIBLE);
            items.clear();
            items.addAll(quickReplies);
            adapter.notifyDataSetChanged();
            Event event = new Event("event_quick_reply_resp_data");
            event.arg0 = quickReplies;
            this.dispatch(event);
        } else {
            setVisibility(GONE);
        }
    }

     /**
      * Requires an Activity context because LangSettingCallback casts to Activity to show the
      * dialog. The click is tracked before the language list is fetched.
      */
     static void showLanguageSetting(QuickReplyPanel panel) {
        if (panel.presenter != null && panel.context instanceof Activity) {
            TrackingUtils.sendControlEvent("single_chat", "/single_chat.langset_click", null, "a2a4p.single_chat.langset_click");
            panel.presenter.fetchLanguageList(new LangSettingCallback(panel));
        }
    }
}
