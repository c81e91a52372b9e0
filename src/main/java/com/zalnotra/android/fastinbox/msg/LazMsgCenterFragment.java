package com.zalnotra.android.fastinbox.msg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

    private static final String ARG_FROM_LOCAL = "fromLocal";
    private static final String ARG_NODE_ID = "nodeId";
    private static final String ARG_TITLE = "title";
    private static final String ARG_EMPTY = "emptyContent";

    private String nodeId = "1";
    private String title;
    private String emptyContent;
    private boolean fromLocal;

    private FrameLayout contentView;
    private MsgHeaderTabView headerTabView;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private ProgressBar loadingView;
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
            nodeId = TextUtils.isEmpty(args.getString(ARG_NODE_ID)) ? "1" : args.getString(ARG_NODE_ID);
            title = args.getString(ARG_TITLE);
            emptyContent = TextUtils.isEmpty(args.getString(ARG_EMPTY)) ? getString(com.zaldelio.android.R.string.lam_message_empty_tip) : args.getString(ARG_EMPTY);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getPageName() {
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        headerTabView = new MsgHeaderTabView(context);
        headerTabView.setVisibility(View.GONE);
        headerTabView.setOnTabClickListener(session -> LazMsgCenterActivity.launchActivity(getContext(), session));
        root.addView(headerTabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView = new FrameLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        contentView.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(emptyContent);
        emptyView.setVisibility(View.GONE);
        contentView.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        contentView.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapterManager = new MessageAdapterManager(requireActivity(), recyclerView, headerTabView, nodeId, isMessageCenter());
        adapterManager.setItemListener(this);
        adapterManager.setLoadMoreListener(this);
        adapterManager.attachAdapter();
        presenter.setNodeId(nodeId);
        accessManager = new NotificationAccessManager(this);
        accessManager.checkAccess();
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
        if (accessManager != null) {
            accessManager.resetAccessState();
        }
    }

    /** The frame under the header that holds the list (the access bar is added to it). */
    public ViewGroup getContentView() {
        return contentView;
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void onShowHeaderTabView(List<SessionVO> sessionVOList) {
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
        showList(dataList);
    }

    @Override
    public void onShowIMError(List<MessageVO> dataList) {
        showList(dataList);
    }

    private void showList(List<MessageVO> dataList) {
        dismissLoading();
        if (adapterManager == null) {
            return;
        }
        adapterManager.setLoading(false);
        adapterManager.setMessages(dataList);
        emptyView.setVisibility(dataList == null || dataList.isEmpty() ? View.VISIBLE : View.GONE);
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
            adapterManager.setLoading(true);
        }
        presenter.loadMore();
    }
}
