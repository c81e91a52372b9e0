/*
 * Runs the message search screen: the title bar's edit field takes a key, and the keyboard search
 * action restarts paging at page 1 and asks a SearchMessageRepository, which holds this fragment
 * as its view, for that page. refreshDataView buffers raw hits, regroups the whole buffer into one
 * row per session id with a hit count, refills the adapter's list and adds a footer row after a
 * full page. Tapping the footer asks for the next page; tapping any other row hides the keyboard
 * and notifies the registered FragmentEventListener. Setup must find views before building the
 * adapter and wiring listeners.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.motu.tbrest.utils.e_2;
import com.zalnotra.msg.ui.bases.BaseFragment;
import com.zalnotra.msg.ui.search.SearchDataSource;
import com.zalnotra.msg.ui.search.adapters.SearchMainAdapter;
import com.zalnotra.msg.ui.search.SearchView;
import com.zalnotra.msg.ui.search.bean.SearchItemInfo;
import com.zalnotra.msg.ui.search.bean.SearchMessageDTO;
import com.zalnotra.msg.ui.search.SearchMessageRepository;
import com.zalnotra.msg.ui.search.view.SearchTitleBar;
import com.zalnotra.msg.ui.view.refresh.SwipyRefreshLayout;
import com.zaldelio.android.R;
import com.taobao.message.kit.ConfigManager;

import java.util.ArrayList;
import java.util.List;

public class SearchMainFragment extends BaseFragment implements SearchView {

    private LinearLayout mTitlebarRoot;
    private SearchTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    /**
     * Row list handed to the adapter at construction; refreshDataView clears and refills this same
     * list, then calls notifyDataSetChanged.
     */
    private List<SearchItemInfo> mSearchItemList;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private TextView mTextViewSearching;
    private TextView mTextViewEmtpy;
    /**
     * Next page to request: starts at 1, is set back to 1 for each new search, and goes up by one
     * whenever a non-empty batch is shown.
     */
    private int currentPage = 1;
    /**
     * Every raw hit received since the last cleared batch; rows are rebuilt from this whole list
     * each time, so per-session counts include earlier pages.
     */
    private List<SearchMessageDTO> mSearchMessageAll = new ArrayList<>();
    private View mFooterView;

    /**
     * Declared as SearchDataSource but cast to SearchMessageRepository at each search call, so it
     * must hold that type; initData assigns it.
     */
    private SearchDataSource mPresenter = null;
    /**
     * A batch of exactly this many hits is taken as a sign that another page may exist.
     */
    private final int PAGE_SIZE = 20;

    private SearchMainAdapter mAdapter;

    /**
     * While this is null, every item tap does nothing, including taps on the footer row.
     */
    private FragmentEventListener onFragmentEventListener;

    public interface FragmentEventListener {
        void onSearchResultChosen();
    }

    public SearchMainFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.search_fragment_main_layout, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarTranslucent();
        initFindView(view);
        initData();
        initListener();

    }



    /**
     * Builds the load-more row: only its type is set, so its id and texts stay null and its count
     * stays zero.
     */
    private SearchItemInfo addFooterView() {
        SearchItemInfo item = new SearchItemInfo();
        item.setSearchType(SearchItemInfo.SEARCH_TYPE_FOOTER);
        return item;
    }


    private void initData() {
        mSearchItemList = new ArrayList<>();
        mAdapter = new SearchMainAdapter(getActivity(), mSearchItemList);
        mRecyclerView.setAdapter(mAdapter);
        SearchMessageRepository repository = new SearchMessageRepository();
        mPresenter = repository;
        repository.setView(this);

    }

    private void initFindView(View root) {

        mSwipyRefreshLayout = (SwipyRefreshLayout)root.findViewById(R.id.search_swipyrefreshlayout);
        mTitlebarRoot = (LinearLayout) root.findViewById(R.id.titlebar_container_root);
        int statusHeight = getStatusHeight();
        // Pushes the title bar below the status bar made translucent in onViewCreated; a height of
        // 0 or less leaves the layout untouched.
        if (statusHeight > 0) {
            mTitlebarRoot.setPadding(0, statusHeight, 0, 0);
        }
        mTitleBar = (SearchTitleBar)root.findViewById(R.id.search_titlebar);
        mRecyclerView = (RecyclerView)root.findViewById(R.id.search_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTextViewEmtpy = (TextView) root.findViewById(R.id.search_result_empty);
        mTextViewSearching = (TextView) root.findViewById(R.id.search_searching_tip);

        // With back hidden, cancel is the visible way out; both buttons hide the keyboard before
        // finishing the activity.
        mTitleBar.mBtnBack.setVisibility(View.GONE);
        mTitleBar.mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initHideInputPanel();
                getActivity().finish();
            }
        });
    }

    private void initHideInputPanel() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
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


        mTitleBar.mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Shows the clear button only while the field has text; tapping it empties the
                // field, which runs this watcher again and hides the button.
                if (TextUtils.isEmpty(s.toString())) {
                    mTitleBar.mBtnClear.setVisibility(View.GONE);
                } else {
                    mTitleBar.mBtnClear.setVisibility(View.VISIBLE);
                }
            }
        });

        mTitleBar.mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH; returning true consumes the action, while
                // false for other actions or for empty text leaves default handling in place.
                if (3 == actionId) {
                    if (!TextUtils.isEmpty(mTitleBar.mEditText.getText().toString())) {

                        String key = mTitleBar.mEditText.getText().toString();
                        // A new query restarts paging at page 1.
                        currentPage = 1;
                        ((SearchMessageRepository) mPresenter).search(currentPage,null,key,false);//对数据进行查询
                        initHideInputPanel();
                    } else {
                        return false;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // With no refresh handler, pull gestures on this layout start nothing; this fragment only
        // ever switches the spinner off.
        mSwipyRefreshLayout.setOnRefreshListener(null);

        mAdapter.setOnItemClickedListener(new SearchMainAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(SearchItemInfo item) {
                if (null != onFragmentEventListener) {
                    // The footer asks for currentPage, already advanced past the last shown page,
                    // using whatever text is in the field now; the last argument is true here and
                    // false for a new search.
                    if (item.getSearchType() == SearchItemInfo.SEARCH_TYPE_FOOTER) {
                        ((SearchMessageRepository) mPresenter).search(currentPage,null,mTitleBar.mEditText.getText().toString(),true );
                    } else {
                        //点击了查询结果
                        onFragmentEventListener.onSearchResultChosen();
                        initHideInputPanel();
                    }
                }
            }
        });

    }


    /**
     * Status codes: 0 shows the list, 1 the empty message, 2 the searching message; any other
     * value changes nothing.
     */
    private void showSearchStatusView(int status) {
        switch (status) {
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
            default:
                break;

        }
    }

    public void setOnFragmentEventListener(FragmentEventListener listener) {
        this.onFragmentEventListener = listener;
    }

    @Override
    public void showSearchingView(String searchKey) {
        // An empty key is ignored and the current view stays as it is.
        if(TextUtils.isEmpty(searchKey)) {
            return;
        }
        showSearchStatusView(2);
        mTextViewSearching.setText(getActivity().getResources().getString(R.string.global_im_search_result_searching,searchKey));
    }

    @Override
    public void showEmptyView(String searchKey) {
        if(TextUtils.isEmpty(searchKey)) {
            return;
        }
        showSearchStatusView(1);
        mTextViewEmtpy.setText(getActivity().getResources().getString(R.string.global_im_search_result_empty,searchKey));
    }

    public void showLoadMore(boolean isShow) {

    }

    @Override
    public void stopRefreshing() {
        if(null != mSwipyRefreshLayout) {
            mSwipyRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void refreshDataView(List<SearchMessageDTO> messageList,boolean clearPrevious) {
        // The spinner stops before the early return, so an empty or null batch still ends the
        // refresh but keeps the previous rows and page number.
        mSwipyRefreshLayout.setRefreshing(false);
        if(null == messageList || messageList.isEmpty()) {
            return;
        }
        // When set, hits from earlier pages are dropped so the new batch is grouped alone.
        if (clearPrevious) {
            mSearchMessageAll.clear();
        }
        // Example: page 1 brings 20 hits over 3 sessions, giving 3 rows plus a footer and
        // currentPage 2; a footer tap that adds 5 hits regroups all 25 into the same rows with
        // higher counts, and no footer follows since 5 is below 20.
        mSearchMessageAll.addAll(messageList);
        // 刷新界面
        List<SearchItemInfo> message2Sessions = transMessageList(mSearchMessageAll);
        // A non-empty batch always yields at least one row, so this test only fails when grouping
        // returns null.
        if (null != message2Sessions && !message2Sessions.isEmpty()) {
            currentPage += 1;
            mSearchItemList.clear();
            mSearchItemList.addAll(message2Sessions);
            mAdapter.setSearchKey(mTitleBar.mEditText.getText().toString());
            mAdapter.notifyDataSetChanged();
            showSearchStatusView(0);
        }
        // Checks the size of this batch only, not the total; a short last page leaves no footer
        // because the list was rebuilt above without one.
        if(messageList.size() == PAGE_SIZE) {
            mSearchItemList.add(addFooterView());
        }
    }

    /**
     * 转换为顶层展示实体Session
     */
    private List<SearchItemInfo> transMessageList(List<SearchMessageDTO> messageList) {
        // Returns null rather than an empty list for no input; refreshDataView checks for that.
        if (null == messageList || messageList.isEmpty()) {
            return null;
        }
        List<SearchItemInfo> topSessionList = new ArrayList<>();
        for(int i =0; i < messageList.size(); i++) {

                SearchMessageDTO message = messageList.get(i);

                SearchItemInfo session = new SearchItemInfo();
                // Every row gets the same category text, looked up once per hit.
                session.setCategory(e_2.l().getString(R.string.global_im_search_chat_record_category));
                session.setSearchType(SearchItemInfo.SEARCH_TYPE_IM);
                // The session id is the identity that equals uses, so it decides which hits share
                // a row.
                session.setSearchItemId(message.getSessionId());

                // A hit that lacks fromAccountType is treated as not account type 1.
                Integer fromAccountType = message.getFromAccountType();
                ConfigManager.getInstance().getLoginAdapter().getIdentifier();
                ConfigManager.getInstance().getLoginAdapter().b();

                boolean isToNode;

                // sender of account type 1: show the receiving side
                isToNode = ( null != fromAccountType && 1 == fromAccountType );

                if (isToNode) {
                    session.setHeadUrl(message.getToHeadUrl());
                    session.setNickName(message.getToNickName());
                } else {
                    session.setHeadUrl(message.getFromHeadUrl());
                    session.setNickName(message.getFromNickName());
                }

                // indexOf relies on SearchItemInfo.equals, so hits with session ids A, B, A give
                // row A with count 2 and row B with count 1, in order of first appearance; the
                // first hit's avatar and name stay, and later hits only add to the count.
                int index = topSessionList.indexOf(session);
                if(index < 0) {
                    session.setMessageCount(1);
                    topSessionList.add(session);
                } else {
                    int curIndex = topSessionList.get(index).getMessageCount();
                    curIndex  += 1;
                    topSessionList.get(index).setMessageCount(curIndex);
                }
            }


        return topSessionList;
    }
}
