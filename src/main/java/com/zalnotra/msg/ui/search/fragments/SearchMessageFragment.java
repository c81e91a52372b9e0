/*
 * Runs a paged search over the messages of one chat session. A search starts from searchParam or
 * from the keyboard's search action, which pass a page number, session id and keyword to a
 * SearchMessageRepository; the repository reports back through the SearchView callbacks.
 * refreshDataView appends to or replaces the result list shared with the adapter and advances
 * currentPage, and a bottom pull on the refresh layout asks for that next page. showSearchingView
 * and showEmptyView swap the list for a status text. Views, adapter and repository exist only once
 * onViewCreated has finished, which it signals with onFragmentReady, so searchParam and reloadView
 * must be called after that.
 */
package com.zalnotra.msg.ui.search.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.bases.BaseFragment;
import com.zalnotra.msg.ui.search.SearchDataSource;
import com.zalnotra.msg.ui.search.SearchView;
import com.zalnotra.msg.ui.search.adapters.SearchMessageItemAdapter;
import com.zalnotra.msg.ui.search.bean.SearchMessageDTO;
import com.zalnotra.msg.ui.search.SearchMessageRepository;
import com.zalnotra.msg.ui.search.view.SearchTitleBar;
import com.zalnotra.msg.ui.view.refresh.SwipyRefreshLayout;
import com.zalnotra.msg.ui.view.refresh.SwipyRefreshLayoutDirection;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public class SearchMessageFragment extends BaseFragment implements SearchView {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.search_fragment_main_layout, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStatusBarTranslucent();
        // The order matters: initData needs mRecyclerView from initFindView, and initListener
        // needs mAdapter from initData.
        initFindView(view);
        initData();
        initListener();

        // Fired last, so a listener reacting to it can already call searchParam on a fully wired
        // fragment.
        if(onFragmentEventListener != null) {
            onFragmentEventListener.onFragmentReady();
        }
    }

    private SearchTitleBar mTitleBar;

    private TextView mTextViewTip;
    private TextView mTextViewEmtpy;
    private TextView mTextViewSearching;

    private RecyclerView mRecyclerView;
    private SwipyRefreshLayout mSwipyRefreshLayout;

    /**
     * Declared as the SearchDataSource interface, but every call site casts it to
     * SearchMessageRepository, so it must stay that type.
     */
    private SearchDataSource mPresenter =  null;
    private SearchMessageItemAdapter mAdapter;
    /**
     * The adapter is built over this same list, and refreshDataView changes it in place rather
     * than reassigning it.
     */
    private List<SearchMessageDTO> mMessageDTOS;
    /**
     * Next page to request. It starts at 1 and is reset to 1 by a keyboard search. refreshDataView
     * raises it only when a non-empty page arrives, so after an empty page the next pull asks for
     * the same page again.
     */
    private int currentPage = 1;
    private final int PAGE_SIZE = 20;


    private String currentSessionId;
    private String mNickName;
    private String mSearchKey;
    private SearchFragmentListener onFragmentEventListener;


    private LinearLayout mTitlebarRoot;

    public void setOnFragmentEventListener(SearchFragmentListener onFragmentEventListener) {
        this.onFragmentEventListener = onFragmentEventListener;
    }


    private void initData() {

        mMessageDTOS = new ArrayList<>();
        mAdapter = new SearchMessageItemAdapter(getActivity(), mMessageDTOS);

        mRecyclerView.setAdapter(mAdapter);


        SearchMessageRepository repository = new SearchMessageRepository();
        mPresenter = repository;
        // Registers this fragment as the view the repository reports results and status to.
        repository.setView(this);

    }

    private void initFindView(View view) {


        mSwipyRefreshLayout = view.findViewById(R.id.search_swipyrefreshlayout);

        mTitlebarRoot = view.findViewById(R.id.titlebar_container_root);
        mTextViewTip = view.findViewById(R.id.search_message_title);
        mTextViewTip.setVisibility(View.VISIBLE);

        // Pads the title bar container down by the status bar height; a height of zero or less
        // leaves the padding as it was.
        final int statusBarHeight = getStatusHeight();
        if(statusBarHeight > 0) {
            mTitlebarRoot.setPadding(0, statusBarHeight, 0, 0);
        }

        mTitleBar = view.findViewById(R.id.search_titlebar);
        mRecyclerView = view.findViewById(R.id.search_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTextViewEmtpy = view.findViewById(R.id.search_result_empty);
        mTextViewSearching = view.findViewById(R.id.search_searching_tip);
        // The back button is hidden, so Cancel is the visible way out; both hide the keyboard and
        // then finish the hosting activity.
        mTitleBar.mBtnBack.setVisibility(View.GONE);
        mTitleBar.mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initHideInputPanel();
                getActivity().finish();
            }
        });
    }

    /**
     * Needs the edit text to be attached, because its window token tells the input method which
     * window's keyboard to hide.
     */
    private void initHideInputPanel() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTitleBar.mEditText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initListener() {
        mTitleBar.mBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTitleBar.mEditText.setText("");
            }
        });

        mTitleBar.mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                initHideInputPanel();
                getActivity().finish();

            }
        });

        // Only toggles the clear button: empty text hides it, any text shows it.
        mTitleBar.mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString())) {
                    mTitleBar.mBtnClear.setVisibility(View.GONE);

                } else {
                    mTitleBar.mBtnClear.setVisibility(View.VISIBLE);
                }

            }
        });

        mTitleBar.mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Blank input returns false, so the action is not consumed and nothing is
                // searched. Otherwise the search restarts at page 1 with the typed key and the
                // stored session id, and returns true.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){

                    if(TextUtils.isEmpty(mTitleBar.mEditText.getText().toString())) {
                        return false;
                    }


                    String searchKey = mTitleBar.mEditText.getText().toString();

                    currentPage = 1;
                    ((SearchMessageRepository) mPresenter).search(currentPage, currentSessionId, searchKey, false);
                    initHideInputPanel();

                    return true;
                }
                return false;
            }
        });

        // Only bottom pulls are enabled. They request currentPage, which already points past the
        // last loaded page: after page 1 loads it is 2.
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if(direction == SwipyRefreshLayoutDirection.BOTTOM){
                    ((SearchMessageRepository) mPresenter).search(currentPage, currentSessionId, mTitleBar.mEditText.getText().toString(), true);
                }
            }
        });


        // The host listener is notified, and the keyboard hidden, only when a listener is set. The
        // session-time update is sent only for an item with a non-empty session id.
        mAdapter.setOnItemClickedListener(new SearchMessageItemAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(SearchMessageDTO o) {

                if (onFragmentEventListener != null) {
                    onFragmentEventListener.onItemClicked();
                    initHideInputPanel();
                }

                if (o != null && !TextUtils.isEmpty(o.getSessionId()) && mPresenter != null) {
                    ((SearchMessageRepository) mPresenter).updateSessionTime(o.getSessionId());
                }

            }
        });

    }

    /**
     * 0 shows the result list, 1 the empty text and 2 the searching text. Any other value leaves
     * visibility unchanged.
     */
    private void showSearchStatusView(int status){
        switch (status){
            case 0:
                mRecyclerView.setVisibility(View.VISIBLE);
                mTextViewSearching.setVisibility(View.GONE);
                mTextViewEmtpy.setVisibility(View.GONE);
                break;
            case 1:
                mRecyclerView.setVisibility(View.GONE);
                mTextViewSearching.setVisibility(View.GONE);
                mTextViewEmtpy.setVisibility(View.VISIBLE);
                break;
            case 2:
                mRecyclerView.setVisibility(View.GONE);
                mTextViewEmtpy.setVisibility(View.GONE);
                mTextViewSearching.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void showEmptyView(String keyword) {
        // A blank keyword changes nothing, so the previous view state stays.
        if(TextUtils.isEmpty(keyword)) {
            return;
        }
        showSearchStatusView(1);
        mTextViewEmtpy.setText(getActivity().getResources().getString(R.string.global_im_search_result_empty,keyword));

    }

    @Override
    public void showSearchingView(String key) {
        if(TextUtils.isEmpty(key)) {
            return;
        }
        showSearchStatusView(2);
        mTextViewSearching.setText(getActivity().getResources().getString(R.string.global_im_search_result_searching,key));
    }

    public void showLoadMore(boolean isFinish) {
    }

    @Override
    public void refreshDataView(List<SearchMessageDTO> data, boolean isClean) {
        // The spinner is stopped before the null and empty checks, so it also stops when a page
        // brings no data. In that case the list and status views stay as they were.
        mSwipyRefreshLayout.setRefreshing(false);

        if (data == null ||  data.isEmpty()) {
            return;
        }

        currentPage++;

        // Example: a first page of 20 items with isClean true empties the list, adds the 20 items,
        // raises currentPage from 1 to 2 and shows the list.
        if (isClean) {
            mMessageDTOS.clear();
        }

        mMessageDTOS.addAll(data);

        // The adapter gets the text now in the editor, not the key the request was sent with.
        mAdapter.setSearchKey(mTitleBar.mEditText.getText().toString());
        mAdapter.notifyDataSetChanged();

        showSearchStatusView(0);

    }

    @Override
    public void stopRefreshing() {
        // Does nothing if called before initFindView has set the layout.
        if (mSwipyRefreshLayout != null) {
            mSwipyRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Stores the session, nickname and key, fills the views, then searches with currentPage as it
     * stands, since it is not reset here. The repository call is skipped if initData has not yet
     * run.
     */
    public void searchParam(String sessionId, String nickName, String key) {
        currentSessionId = sessionId;
        mNickName = nickName;
        mSearchKey = key;

        reloadView();

        if (mPresenter != null) {
            ((SearchMessageRepository) mPresenter).search(currentPage, currentSessionId, mSearchKey, false);
        }
    }

    public void reloadView() {
        // mSearchKey must be non-null here, because its length places the cursor at the end of the
        // text. Setting the text also fires the watcher, so the clear button follows the key.
        mTextViewTip.setText(getActivity().getString(R.string.global_im_search_chat_record_title_tip, mNickName));
        mTitleBar.mEditText.setText(mSearchKey);
        mTitleBar.mEditText.setSelection(mSearchKey.length());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * onFragmentReady comes after all views and listeners are set up; onItemClicked comes when a
     * result is tapped.
     */
    public interface SearchFragmentListener{
        void onItemClicked();
        void onFragmentReady();
    }
}
