/*
 * Shows either the whole message center, when the node id is "1", or the list of one session. A
 * presenter loads the data and answers through the MessageListView methods. The fragment is built
 * with newFragment's argument bundle and reads it in onCreate. It finds its views in
 * onContentViewCreated, and in onViewCreated it wires a MessageAdapterManager to the list and
 * starts the first refresh. List answers and errors all reach showList, which with loadFailed
 * picks between the rows, the empty tip and the loading view's fail state. Row taps, deletes and
 * load-more requests go back to the presenter.
 */
package com.zalnotra.android.fastinbox.msg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.fastinbox.base.BaseFragment;
import com.zalnotra.android.fastinbox.msg.adapter.LoadMoreListener;
import com.zalnotra.android.fastinbox.msg.adapter.MessageAdapterManager;
import com.zalnotra.android.fastinbox.msg.adapter.viewholder.BaseViewHolder;
import com.zalnotra.android.fastinbox.msg.presenter.MsgCenterPresenter;
import com.zalnotra.android.fastinbox.msg.view.MessageListView;
import com.zalnotra.android.fastinbox.mtop.data.DinamicData;
import com.zalnotra.android.fastinbox.tree.node.MessageVO;
import com.zalnotra.android.fastinbox.tree.node.SessionVO;
import com.zalnotra.android.fastinbox.widget.MsgHeaderTabView;

import java.util.List;

/**
 * The message center page: for the whole center (node "1") a header of session tabs over the
 * merged list of inbox messages and chats, else the list of one session. Rows open and delete
 * their message; scrolling to the end loads more; the notification-access bar asks for the
 * notification permission.
 */
public class LazMsgCenterFragment extends BaseFragment<MsgCenterPresenter>
        implements MessageListView, BaseViewHolder.OnMessageItemListener, LoadMoreListener {

    /**
     * Bundle keys shared by newFragment, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_FROM_LOCAL = "fromLocal";
    private static final String ARG_NODE_ID = "nodeId";
    private static final String ARG_TITLE = "title";
    private static final String ARG_EMPTY = "emptyContent";

    /**
     * "1" stands for the whole message center; the value is kept when the arguments are missing or
     * give an empty node id.
     */
    private String nodeId = "1";
    private String title;
    private String emptyContent;
    private boolean fromLocal;

    private FrameLayout contentView;
    private MsgHeaderTabView headerTabView;
    private RecyclerView recyclerView;
    private TextView emptyView;
    /** A load of the list failed since the page (or its retry) asked. */
    private boolean loadFailed;
    private MessageAdapterManager adapterManager;
    private NotificationAccessManager accessManager;

    public static LazMsgCenterFragment newFragment(boolean fromLocal, String nodeId, String title, String emptyContent) {
        LazMsgCenterFragment fragment = new LazMsgCenterFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FROM_LOCAL, fromLocal);
        args.putString(ARG_NODE_ID, nodeId);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_EMPTY, emptyContent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            fromLocal = args.getBoolean(ARG_FROM_LOCAL);
            // An empty or missing node id falls back to "1", so the page then behaves as the
            // message center.
            nodeId = TextUtils.isEmpty(args.getString(ARG_NODE_ID)) ? "1" : args.getString(ARG_NODE_ID);
            title = args.getString(ARG_TITLE);
            // An empty or missing text falls back to the app's default empty tip string.
            emptyContent = TextUtils.isEmpty(args.getString(ARG_EMPTY)) ? getString(com.zaldelio.android.R.string.lam_message_empty_tip) : args.getString(ARG_EMPTY);
        }
        // The fields are filled before super.onCreate runs, so they are already set for whatever
        // the base class does during it.
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getPageName() {
        // The page name and the SPM B value both follow the node: "msg_center" for node "1", else
        // "msg_list".
        return isMessageCenter() ? "msg_center" : "msg_list";
    }

    @Override
    public String getPageSpmB() {
        return isMessageCenter() ? "msg_center" : "msg_list";
    }

    @Override
    public MsgCenterPresenter newPresenter() {
        return new MsgCenterPresenter(this);
    }

    private boolean isMessageCenter() {
        return TextUtils.equals(nodeId, "1");
    }

    public String getTitle() {
        return title;
    }

    public boolean isFromLocal() {
        return fromLocal;
    }

    @Override
    protected boolean isAddLoadingView() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return com.zaldelio.android.R.layout.laz_msg_fragment_msg_center;
    }

    @Override
    protected void onContentViewCreated(View view) {
        Context context = view.getContext();
        headerTabView = view.findViewById(com.zaldelio.android.R.id.msg_center_header);
        // Tapping a session tab opens that session in its own LazMsgCenterActivity.
        headerTabView.setOnTabClickListener(session -> LazMsgCenterActivity.launchActivity(getContext(), session));
        contentView = view.findViewById(com.zaldelio.android.R.id.msg_center_content);
        recyclerView = view.findViewById(com.zaldelio.android.R.id.msg_center_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        emptyView = view.findViewById(com.zaldelio.android.R.id.msg_center_empty);
        // The text was settled in onCreate from the arguments or the default tip.
        emptyView.setText(emptyContent);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter manager gets the list and header found in onContentViewCreated. The node id
        // goes to both the manager and the presenter before the first refresh.
        adapterManager = new MessageAdapterManager(requireActivity(), recyclerView, headerTabView, nodeId, isMessageCenter());
        adapterManager.setItemListener(this);
        adapterManager.setLoadMoreListener(this);
        adapterManager.attachAdapter();
        presenter.setNodeId(nodeId);
        accessManager = new NotificationAccessManager(this);
        accessManager.checkAccess();
        // The loading view shows until showList ends it. Only the message center also asks for the
        // social entry.
        showLoading();
        presenter.refresh();
        if (isMessageCenter()) {
            presenter.updateSocialEntry();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opened before the message SDK had started, the page loads its conversations once it has.
        presenter.ensureLoaded();
        // accessManager stays null until onViewCreated has run, hence the check.
        if (accessManager != null) {
            accessManager.resetAccessState();
        }
    }

    /** The frame under the header that holds the list (the access bar is added to it). */
    public ViewGroup getContentView() {
        return contentView;
    }

    public void showLoading() {
        setLoadingState(LoadingState.LOADING_STATE);
    }

    public void dismissLoading() {
        setLoadingState(LoadingState.END_STATE);
    }

    /** The loading view's retry tap asks again. */
    @Override
    protected void reTry(View v) {
        // Clearing the flag means an empty answer after the retry shows the empty tip, not the
        // fail state, unless that load fails too.
        loadFailed = false;
        showLoading();
        presenter.refresh();
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void onShowHeaderTabView(List<SessionVO> sessionVOList) {
        // The session tabs belong only to the message center. They hide when the list is null or
        // empty and show otherwise.
        if (headerTabView == null || !isMessageCenter()) {
            return;
        }
        headerTabView.setSessionList(sessionVOList);
        headerTabView.setVisibility(sessionVOList == null || sessionVOList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onShowDinamic(DinamicData dinamicData) {
        if (adapterManager != null) {
            adapterManager.setDinamicData(dinamicData);
        }
    }

    @Override
    public void onUpdateSocialEntry(boolean visible) {
    }

    @Override
    public void onNotifyClick(MessageVO messageVO) {
        if (adapterManager != null && messageVO != null) {
            adapterManager.notifyMessageChanged(messageVO);
        }
    }

    @Override
    public void onNotifyDelete(MessageVO messageVO, boolean result) {
        if (adapterManager == null) {
            return;
        }
        // A given message has only its row removed. With no message, a true result reloads the
        // whole list, and a false one changes nothing.
        if (messageVO != null) {
            adapterManager.notifyMessageDeleted(messageVO);
        } else if (result) {
            presenter.refresh();
        }
    }

    @Override
    public void onShowMessageList(List<MessageVO> dataList) {
        showList(dataList);
    }

    @Override
    public void onShowIMList(List<MessageVO> dataList) {
        showList(dataList);
    }

    @Override
    public void onShowMessageError(List<MessageVO> dataList) {
        // The failed load's data is still shown: rows that came back stay visible, and only an
        // empty result turns into the fail state.
        loadFailed = true;
        showList(dataList);
    }

    @Override
    public void onShowIMError(List<MessageVO> dataList) {
        loadFailed = true;
        showList(dataList);
    }

    /**
     * Shows the rows; with none, the empty tip, or the loading view's error and retry once a load
     * has failed (a network or server error is not an empty answer).
     */
    private void showList(List<MessageVO> dataList) {
        if (adapterManager == null) {
            return;
        }
        boolean empty = dataList == null || dataList.isEmpty();
        // Worked cases: an empty list after a failure gives FAIL_STATE with the tip hidden, and an
        // empty list with no failure gives END_STATE with the tip shown. Any rows give END_STATE
        // with the tip hidden. loadFailed stays set until reTry clears it.
        setLoadingState(empty && loadFailed ? LoadingState.FAIL_STATE : LoadingState.END_STATE);
        // Ends the load-more state that onLoadMore turned on.
        adapterManager.setLoading(false);
        adapterManager.setMessages(dataList);
        emptyView.setVisibility(empty && !loadFailed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(MessageVO item) {
        presenter.onMessageClick(item);
    }

    @Override
    public void onItemDelete(MessageVO item) {
        presenter.onMessageDelete(item);
    }

    @Override
    public void onLoadMore() {
        if (adapterManager != null) {
            // The adapter is marked as loading before the presenter is asked, and the next
            // showList clears the mark.
            adapterManager.setLoading(true);
        }
        presenter.loadMore();
    }
}
