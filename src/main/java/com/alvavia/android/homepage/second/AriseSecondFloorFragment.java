/*
 * Shows a swipeable stack of content cards, loads more pages from remote sources as the user
 * swipes past the loaded cards, and reports exposure and per-card stay time. The view is set up in
 * onViewCreated, which reads the arguments to pick one of two modes. The default mode pages by
 * content id through the card repository. The content mode pages by explore parameters, tracks an
 * end-of-list flag and rotates bottom tips. Each page is filtered, appended to mList and handed to
 * the stack adapter, while mLastData keeps only that page so its ids can go out as already exposed
 * with the next request. A main-thread handler counts the seconds spent on the current card, and
 * the lifecycle callbacks and the position listener attach, detach and report cards around that
 * count.
 */
package com.alvavia.android.homepage.second;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.explore.ExploreChameleonManager;
import com.alvavia.android.homepage.explore.data.ExploreContentResult;
import com.alvavia.android.homepage.explore.data.ExploreParams;
import com.alvavia.android.homepage.explore.favourite.ExploreFavouriteChameleonAdapter;
import com.alvavia.android.homepage.explore.favourite.FavourCardDetails;
import com.alvavia.android.homepage.explore.favourite.FavourItemDecoration;
import com.alvavia.android.homepage.explore.stack.StackCardAdapter;
import com.alvavia.android.homepage.explore.stack.StackCardsView;
import com.alvavia.android.homepage.second.bean.CardItem;
import com.alvavia.android.homepage.second.remote.RemoteDataSource;
import com.alvavia.android.homepage.second.repo.CardListRepository;
import com.alvavia.android.homepage.second.viewholder.AdvisorContentViewHolder;
import com.alvavia.android.homepage.second.viewholder.BaseCardViewHolder;
import com.alvavia.android.homepage.second.viewholder.FavouriteContentViewHolder;
import com.alvavia.android.homepage.second.widget.CardLayoutManager;
import com.taobao.android.pissarro.view.LoadingDialog;
import com.alvavia.android.homepage.second.ya.CardListAdapter;
import com.alvavia.android.homepage.transition.ExploreTransition;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.preference.utils.PreferenceUtils;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.usertrack.UserTrackHelper;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.maintab.ILazMainTabProxy;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.provider.report.ReportHelper;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the favourite and advisor select listener for card view holders and as the
 * SecondFloorView that receives loading and choice-dialog calls.
 */
public class AriseSecondFloorFragment extends LazLoadingFragment implements FavouriteContentViewHolder.FavouriteSelectListener, AdvisorContentViewHolder.AdvisorSelectListener, SecondFloorView {
    /**
     * Created in onCreate from this fragment; onSelect reads its view to show loading and passes
     * it to the favourites callback.
     */
    private WeakViewHolder mPresenter;
    private static final String TAG = "HOME_2F";
    private View contentView;
    private StackCardsView cardsView;
    RecyclerView recyclerView;
    CardLayoutManager layoutManager;
    private CardListAdapter adapter;
    private StackCardAdapter mStackCardAdapter;
    private FrameLayout animationView;
    private boolean animate;
    private View fadeView;
    private View backView;
    private boolean isLoading;
    private boolean reachEnd;
    private LoadingDialog loadingDialog;
    /**
     * Every card loaded so far, in display order; stack positions and mLastPosition index into
     * this list.
     */
    private List<CardItem> mList = new ArrayList<>();
    /**
     * Only the most recent successful page; its content ids are sent as the expose list with the
     * next request, and it is replaced after each success.
     */
    private List<CardItem> mLastData = new ArrayList<>();
    private Context context;
    private int mPos = 0;
    private TextView marqueeView;
    private View reportView;
    /**
     * Nothing here changes this from 0, so it is both the default when no count is stored and the
     * base of the value written, which is always 1.
     */
    private int explore_exit_count = 0;
    /**
     * Seconds spent on the current card, raised once per handler tick and reset by
     * uploadCardExistTrack and onDestroyView.
     */
    private int cardStayTime = 0;
    private HashMap<String, String> pageProperties;
    /**
     * Self-rescheduling tick: each message with code 10085 adds a second and posts the next one a
     * second later, so counting continues until removeCallbacksAndMessages empties the queue.
     * Callers clear the queue before posting so that only one chain runs; two chains would count
     * each second twice.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(@NonNull Message message) {
            if (message.what == 10085) {
                cardStayTime = cardStayTime + 1;
                sendEmptyMessageDelayed(10085, 1000L);
            }
        }
    };

    public static AriseSecondFloorFragment newInstance() {
        return new AriseSecondFloorFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view is reused; it must first be removed from its old parent, because a view
        // that still has a parent cannot be added to a new container.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
            // The back button is hidden after the transition path of a back tap, so it is made
            // visible again whenever the cached view is reused.
            if (contentView.findViewById(R.id.fl_back_home) != null) {
                contentView.findViewById(R.id.fl_back_home).setVisibility(View.VISIBLE);
            }
            return contentView;
        }
        // Inflated without attaching so the fragment machinery adds it; the container only
        // supplies layout parameters.
        contentView = inflater.inflate(R.layout.arise_fragment_second_floor, container, false);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // The view itself stays cached in contentView; only the stay-time counter and its pending
        // ticks are cleared.
        cardStayTime = 0;
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recyclerView != null) {
            RecyclerView.ViewHolder currentHolder = recyclerView.findViewHolderForAdapterPosition(layoutManager.getCurrentPosition());
            if (currentHolder instanceof BaseCardViewHolder) {
                ((BaseCardViewHolder) currentHolder).onDetach();
            }
        }
        // The position is bounds-checked against mList before it is used as an index, so an empty
        // list or an out-of-range position reports nothing.
        if (mList.size() > layoutManager.getCurrentPosition() && layoutManager.getCurrentPosition() >= 0) {
            trackCardItemExpose(mList.get(layoutManager.getCurrentPosition()));
        }
        // The card on top of the stack is detached and reported as exposed before the page is
        // reported as gone.
        if (cardsView != null) {
            RecyclerView.ViewHolder holder = cardsView.getViewHolderAt(mLastPosition);
            if (holder instanceof BaseCardViewHolder) {
                ((BaseCardViewHolder) holder).onDetach();
            }
            if (mList.size() > mLastPosition && mLastPosition >= 0) {
                trackCardItemExpose(mList.get(mLastPosition));
            }
        }
        // Created lazily because pageDisappear is given this map; nothing here fills it, so it
        // goes out empty.
        if (pageProperties==null) {
            pageProperties = new HashMap<>();
        }
        UserTrackHelper.pageDisappear(getPageName(), pageProperties, this);
        // The light status bar flag exists only from API 23, so the icons are switched back to
        // dark only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updateStatusIconColor(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any pending tick is dropped before a new one is posted, keeping a single one-second
        // chain; cardStayTime itself is not reset here, so it continues from its earlier value.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(10085, 1000L);
        // When the animate argument was set, the overlay fades from fully opaque to transparent
        // over 500 ms on every resume and is then set to GONE.
        if (animate) {
            animationView.setVisibility(View.VISIBLE);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            valueAnimator.setDuration(500L);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animator) {
                    animationView.setAlpha((Float) animator.getAnimatedValue());
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public final void onAnimationCancel(Animator animator) {
                }

                @Override
                public final void onAnimationEnd(Animator animator) {
                    animationView.setVisibility(View.GONE);
                }

                @Override
                public final void onAnimationRepeat(Animator animator) {
                }

                @Override
                public final void onAnimationStart(Animator animator) {
                }
            });
            valueAnimator.start();
        } else {
            animationView.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(layoutManager.getCurrentPosition());
            if (holder instanceof BaseCardViewHolder) {
                ((BaseCardViewHolder) holder).onAttach();
            }
        }
        // The card on top of the stack is re-attached, matching the detach done in onPause.
        if (cardsView != null) {
            RecyclerView.ViewHolder holder = cardsView.getViewHolderAt(mLastPosition);
            if (holder instanceof BaseCardViewHolder) {
                ((BaseCardViewHolder) holder).onAttach();
            }
        }
        // The main tab bar is hidden each time the page returns, not just on first creation.
        hideNavigation();
        UserTrackHelper.pageAppear2(this, getPageName());
    }

    private String getPageName() {
        return "explore_channel";
    }

    @Override
    public void onStop() {
        super.onStop();
        // With an empty list the check reads -1 >= 0 and is skipped; otherwise the current card's
        // stay time is sent, and false keeps the timer stopped instead of restarting it.
        if (mList != null && mList.size() - 1 >= mLastPosition) {
            uploadCardExistTrack(mList.get(mLastPosition), false);
        }
    }

    /**
     * Does nothing unless the host activity implements the main tab proxy.
     */
    public void hideNavigation() {
        ILazMainTabProxy navigationProxy = null;
        if (getActivity() instanceof ILazMainTabProxy) {
            navigationProxy = (ILazMainTabProxy) getActivity();
        }
        if (navigationProxy != null) {
            navigationProxy.setNavigationBarVisibility(View.GONE);
        }
    }

    /**
     * Converts each item's contentId to a string in list order; an empty page, as before the first
     * load, gives an empty expose list.
     */
    private List<String> getExposeList(List<CardItem> data) {
        List<String> exposeList = new ArrayList<>();
        for (CardItem item : data){
            exposeList.add(String.valueOf(item.contentId));
        }
        return exposeList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for building the loading dialog and the favourites dialog later.
        context = getActivity();
        mPresenter = new WeakViewHolder(this);
    }

    /**
     * Set at the end of the first setup so that a reused view neither rewires its listeners nor
     * reloads; the arguments are still re-read each time.
     */
    private boolean isInit;

    private ExploreParams exploreParams;
    private boolean detailExplore;

    /**
     * Argument value that selects content mode when it equals explore_content.
     */
    private String type;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Clears the light status bar flag while this page is shown; onPause sets it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updateStatusIconColor(false);
        }
        if (getArguments() != null) {
            animate = getArguments().getBoolean("animate", false);
            type = getArguments().getString("type", "");
            // Content mode uses tagId 1, the given bizCode and an empty contentId when those
            // arguments are absent.
            if (TextUtils.equals(type, "explore_content")) {
                mStyle = Style.CONTENT;
                int tagId = getArguments().getInt("tagId", 1);
                String bizCode = getArguments().getString("bizCode", "BEAUTY_2277");
                String contentId = getArguments().getString("contentId", "");
                detailExplore = getArguments().getBoolean("detailExplore", false);
                ExploreParams.Builder builder = new ExploreParams.Builder();
                builder.setContentId(contentId);
                builder.setBizCode(bizCode);
                builder.setTagId(tagId);
                builder.setDetailExplore(detailExplore);
                exploreParams = builder.build();
            }
        }
        // Views and listeners from the first pass are still in place, so only the navigation is
        // hidden again.
        if (isInit) {
            hideNavigation();
            return;
        }
        // The top margin equals the status bar height, which pushes the content below the status
        // bar.
        View content = view.findViewById(R.id.content);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)content.getLayoutParams();
        params.topMargin = StatusBarHelper.getStatusBarHeight(getContext());
        content.setLayoutParams(params);
        cardsView = view.findViewById(R.id.cardsView);
        animationView = view.findViewById(R.id.fl_animation_view);
        fadeView = view.findViewById(R.id.fade_view);
        backView = view.findViewById(R.id.fl_back_home);
        backView.setVisibility(View.VISIBLE);
        layoutManager = new CardLayoutManager();
        reportView = view.findViewById(R.id.iv_report);
        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A report is made only when mLastPosition indexes a loaded card; the report host
                // comes from remote config, with a default.
                if (mLastPosition >= 0 && mList.size() > mLastPosition) {
                    final CardItem cardItem = mList.get(mLastPosition);
                    String url = OrangeConfig.getInstance().getConfig("zaldelio_home_config", "explora_report_host", "https://www.shop.example/cl/report-center/report-feed");
                    HashMap<String, String> hashMap = android.taobao.windvane.jsbridge.k_2.b("contentType", "Explore");
                    hashMap.put("contentId", String.valueOf(cardItem.contentId));
                    String userId = LazAccountProvider.getInstance().getUserId();
                    // The user id is added only when it is non-empty, that is, when an account id
                    // is available.
                    if (!TextUtils.isEmpty(userId)) {
                        hashMap.put("userId", userId);
                    }
                    // Reporting needs an attached activity, so the report and its click event are
                    // both skipped once the fragment is detached.
                    if (getActivity() != null) {
                        ReportHelper.report(getActivity(), url, hashMap);
                        HashMap<String, String> spmMap = new HashMap<>();
                        spmMap.put("spm", "a2a4p.explore_channel.content_report_clk");
                        HomepageTracker.sendClickWithPage("explore_channel", "/arise.explore_channel.content_report_clk", spmMap);
                    }
                }
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored count decides the behaviour: the first tap finds no count, reads the
                // default 0, shows the exit popup and writes 1; every later tap reads 1 and skips
                // the popup.
                SharedPreferences sharedPreferences = LazGlobal.application.getSharedPreferences("hp_explore", Context.MODE_PRIVATE);
                int exploreExit = sharedPreferences.getInt("count", explore_exit_count);
                if (exploreExit < 1) {
                    sharedPreferences.edit().putInt("count", explore_exit_count+1).apply();
                    DialogTemplateParams dialogTemplateParams = new DialogTemplateParams("arise_2f_biz_exit_popup");
                    dialogTemplateParams.setBizCode("arise_2f_biz_exit_popup");
                    JSONObject config = android.taobao.windvane.util.k_2.a("position", "bottom");
                    config.put("cancelable", true);
                    config.put("useDefaultEdge", false);
                    config.put("showDefaultCloseButton", true);
                    // The dialog config uses a bottom position, can be cancelled, uses an initial
                    // height ratio of 0.64 and renders after showing.
                    config.put("initialHeightRatio", 0.64f);
                    config.put("needPostRender", true);
                    dialogTemplateParams.setConfig(config);
                    JSONObject extraData = new JSONObject();
                    extraData.put("title", getResources().getString(R.string.mrv_2f_go_back_title));
                    extraData.put("buttonTitle", getResources().getString(R.string.zaldelio_2f_dissmiss_popup_buttonTitle));
                    dialogTemplateParams.setExtraData(extraData);
                    // Initialisation is requested every time, before the instance is fetched to
                    // show the dialog.
                    ExploreChameleonManager.getInstance().initChameleon();
                    ExploreChameleonManager.getInstance().getChameleon().showDialog(getActivity(), dialogTemplateParams);
                } else {
                    // On later taps the spm of the next page is set and the transition is started
                    // and finished at once, then the back button is hidden.
                    HashMap<String, String > properties = android.taobao.windvane.jsbridge.k_2.b("spm-url", "a2a4p.explore_channel.back_to_hp");
                    UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
                    transition = new ExploreTransition(getContext());
                    transition.start();
                    transition.finish();
                    backView.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Each press starts a fresh transition at the touch Y. Upward moves drag it by the
        // distance moved, so a press at 800 followed by a move to 650 drags 150; downward moves
        // are ignored. Returning false lets the click listener still receive the tap.
        backView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        transition = new ExploreTransition(getContext());
                        transition.start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Relies on the transition created at ACTION_DOWN of the same gesture.
                        transition.release();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getY() <= downY) {
                            float drag = downY - event.getY();
                            transition.drag(drag);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        marqueeView = view.findViewById(R.id.tv_explore_content);
        TUrlImageView backImage = view.findViewById(R.id.iv_content_back);
        backImage.setImageUrl("https://img.shop.example/imgextra/i2/O1CN01GjN4wo1P37RQPCChd_!!6000000001784-2-tps-40-40.png");
        // Content mode swaps the back button for an image that closes the activity and shows the
        // tips line.
        if (mStyle == Style.CONTENT) {
            backView.setVisibility(View.INVISIBLE);
            backImage.setVisibility(View.VISIBLE);
            marqueeView.setVisibility(View.VISIBLE);
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        // The fragment serves as both select listeners for the card adapter, which the stack
        // adapter wraps.
        adapter = new CardListAdapter(this, this);
        mStackCardAdapter = new StackCardAdapter(adapter);
        cardsView.setAdapter(mStackCardAdapter);
        // Called when the top card changes; it may request the next page, reports the card being
        // left and then moves attachment to the new top card.
        cardsView.addPositionListener(new StackCardsView.PositionListener() {
            @Override
            public final void onPositionChanged(int position) {
                // Reaching one past the loaded cards, for example position 10 with 10 cards, asks
                // for more. Default mode always does so with an empty content id; content mode
                // stops once the server has reported reachEnd.
                if (position >= mList.size()) {
                    if (mStyle==Style.DEFAULT) {
                        loadData("");
                    } else if (!reachEnd) {
                        loadData(exploreParams);
                    }
                }

                // mLastPosition still holds the previous card here, so exposure, stay time and the
                // swipe event all refer to the card being left before it is overwritten below.
                if (mList.size() > mLastPosition) {
                    CardItem cardItem = mList.get(mLastPosition);
                    trackCardItemExpose(cardItem);
                    HashMap<String, String> spmMap = new HashMap<>();
                    if (cardItem!=null) {
                        spmMap.put("contentId", "" + cardItem.contentId);
                        uploadCardExistTrack(cardItem,true);
                        // Shared dialog data is given the id of the card being left.
                        ExploreChameleonManager.getInstance().getChameleon().getMutableData().put("contentId", cardItem.contentId);
                    }
                    // A higher new position counts as a left swipe, so going from 3 to 4 sends
                    // swip_left and going from 4 to 3 sends swip_right.
                    HomepageTracker.sendClickWithPage("explore_channel", position > mLastPosition ? "/arise.explore_channel.swip_left" : "/arise.explore_channel.swip_right", spmMap);
                }
                mLastPosition = position;
                RecyclerView.ViewHolder holder = cardsView.getViewHolderAt(position);
                if (holder instanceof BaseCardViewHolder) {
                    ((BaseCardViewHolder) holder).onAttach();
                }
                // The neighbours on both sides are detached so only the top card stays active.
                RecyclerView.ViewHolder lastPositionHolder = cardsView.getViewHolderAt(position-1);
                if (lastPositionHolder instanceof  BaseCardViewHolder) {
                    ((BaseCardViewHolder) lastPositionHolder).onDetach();
                }
                RecyclerView.ViewHolder nextPositionHolder = cardsView.getViewHolderAt(position+1);
                if (nextPositionHolder instanceof BaseCardViewHolder) {
                    ((BaseCardViewHolder) nextPositionHolder).onDetach();
                }
            }
        });
        // Content mode first resets the static successCount in RemoteDataSource; default mode
        // passes the contentId argument, which may be null.
        if (TextUtils.equals(type, "explore_content")) {
            RemoteDataSource.successCount = 0;
            loadData(exploreParams);
        } else {
            String contentId = getArguments() != null ? getArguments().getString("contentId") : null;
            loadData(contentId);
        }
        isInit = true;
        hideNavigation();
    }

    /**
     * Reports a single id; a null card reports nothing.
     */
    private void trackCardItemExpose(CardItem cardItem) {
        if (cardItem != null) {
            List<String> ids = new ArrayList<>();
            ids.add(String.valueOf(cardItem.contentId));
            RemoteDataSource.reportExposedIds(ids);
        }
    }

    /**
     * Returns a new list that keeps, in order, only cards of type 1, 2 or 4 to 9; type 3, any
     * other value and a null type are dropped, and the input list is not changed.
     */
    private List<CardItem> processCardItem(List<CardItem> items) {
        List<CardItem> tmpList = new ArrayList<>();
        for (CardItem currentItem : items) {
            if ("1".equals(currentItem.contentType)
                    || "2".equals(currentItem.contentType)
                    || "4".equals(currentItem.contentType)
                    || "5".equals(currentItem.contentType)
                    || "6".equals(currentItem.contentType)
                    || "7".equals(currentItem.contentType)
                    || "8".equals(currentItem.contentType)
                    || "9".equals(currentItem.contentType)){
                if ("4".equals(currentItem.contentType)) {
                    // A preference card is shown only while one of its preferences was displayed fewer than 3 times
                    boolean isShowPreferenceCard = false;
                    JSONArray preferences = currentItem.preferences;
                    // Null or empty preferences mean the card is dropped; the loop stops at the
                    // first preference shown fewer than 3 times.
                    if (preferences != null && !preferences.isEmpty()) {
                        for(int i = 0 ; i < preferences.size(); i++) {
                            JSONObject pre = preferences.getJSONObject(i);
                            String preferenceId = com.alibaba.motu.tbrest.utils.d_2.l("preferenceId", pre);
                            int displayCount = PreferenceUtils.getShowCount(preferenceId);
                            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("b", "displayTwoFloorPreferenceCard  preferenceId=" + preferenceId + "   showCount=" + displayCount);
                            if (displayCount < 3) {
                                isShowPreferenceCard = true;
                                break;
                            }
                        }
                    }
                    if (!isShowPreferenceCard) {
                        continue;
                    }
                }
                tmpList.add(currentItem);
            }
        }
        return tmpList;
    }

    /**
     * Default-mode load. The isLoading guard drops overlapping calls, so repeated swipes past the
     * end while a request is in flight send only one request.
     */
    private void loadData(String contentId) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        List<String> exposeList = getExposeList(mLastData);
        CardListRepository.getInstance().fetchCards(contentId, exposeList, new CardListRepository.CardLoadCallback() {
            @Override
            public final void onSuccess(Object result) {
                List<CardItem> list = (List<CardItem>) result;
                isLoading = false;
                // Filtering happens before the page is stored, so mList, mLastData and the adapter
                // all hold only the kept cards.
                list = processCardItem(list);
                // Read before the append, so it is true only when no card had been loaded before
                // this page, even if the filtered page itself is empty.
                final boolean insertFirst = mList.isEmpty();
                mList.addAll(list);
                mLastData.clear();
                mLastData.addAll(list);
                // The stack adapter receives only the new page, not the whole mList.
                mStackCardAdapter.loadCards(list);
                cancelAnimation();
                animateFadeView();
                if (insertFirst) {
                    // Posted to the UI thread with a host that holds this fragment, only after the
                    // first page.
                    TaskExecutor.postUi(new SecondCardRunnable(new SecondCardHost(AriseSecondFloorFragment.this)));
                }
            }

            @Override
            public final void onFailure() {
                isLoading = false;
                cancelAnimation();
                // On failure the list adapter is reset to the cards already loaded and the layout
                // offset is reset, leaving the cards unchanged.
                adapter.setCardItems(mList);
                layoutManager.resetOffset();
                animateFadeView();
            }
        });
    }

    private void animateFadeView() {
    }

    /**
     * Detaches the card view holder at the current layout position when a list view is present.
     */
    private void cancelAnimation() {
        if (recyclerView != null) {
            RecyclerView.ViewHolder currentHolder = recyclerView.findViewHolderForAdapterPosition(layoutManager.getCurrentPosition());
            if (currentHolder instanceof BaseCardViewHolder) {
                ((BaseCardViewHolder) currentHolder).onDetach();
            }
        }
    }

    /**
     * Content-mode load. exploreParams is built only for the explore_content type, which is the
     * only path that calls this method. It uses the same isLoading guard and storage as the
     * default mode, plus the end flag and the tips.
     */
    private void loadData(ExploreParams exploreParams) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        List<String> exposeList = getExposeList(mLastData);
        CardListRepository.CardLoadCallback callback = new CardListRepository.CardLoadCallback() {
            @Override
            public final void onSuccess(Object data) {
                ExploreContentResult result = (ExploreContentResult) data;
                isLoading = false;
                // The end flag is stored here and forwarded to both adapters; once it is true, the
                // position listener stops requesting further pages.
                reachEnd = result.reachEnd;
                adapter.setReachEnd(reachEnd);
                List<CardItem> list = result.cardItems;
                list = processCardItem(list);
                final boolean insertFirst = mList.isEmpty();
                mList.addAll(list);
                mLastData.clear();
                mLastData.addAll(list);
                int size = list.size();
                mStackCardAdapter.setReachEnd(reachEnd);
                mStackCardAdapter.loadCards(list);
                cancelAnimation();
                animateFadeView();

                // Restarts the tips rotation. Any running animation is cleared, and the pending
                // runnable is removed before it is posted again, so each page keeps one
                // three-second chain instead of stacking another.
                marqueeView.clearAnimation();
                ArrayList<String> content = new ArrayList<>();
                content.add(getString(R.string.zaldelio_explore_tips_one));
                content.add(getString(R.string.zaldelio_explore_tips_two));
                content.add(getString(R.string.zaldelio_explore_tips_three));
                content.add(getString(R.string.zaldelio_explore_tips_four));
                content.add(getString(R.string.zaldelio_explore_tips_five));
                content.add(getString(R.string.zaldelio_explore_tips_six));
                // An empty server list is replaced with six default tips, so the rotation always
                // has at least one entry.
                if (result.bottomTips.isEmpty()) {
                    result.bottomTips = content;
                }
                action.setTips(result.bottomTips);
                marqueeView.removeCallbacks(action);

                // The first tip is shown at once, and the runnable moves on to the next one after
                // 3 seconds.
                marqueeView.setText(result.bottomTips.get(0));
                marqueeView.setHorizontallyScrolling(true);
                marqueeView.postDelayed(action, 3000);
                if (insertFirst) {
                    TaskExecutor.postUi(new FirstCardRunnable(new FirstCardHost(AriseSecondFloorFragment.this)));
                }
            }

            @Override
            public final void onFailure() {
                isLoading = false;
                cancelAnimation();
                adapter.setCardItems(mList);
                layoutManager.resetOffset();
                animateFadeView();
            }
        };
        // A detail explore loads content by id without the expose list; otherwise content is
        // loaded by tag and the ids of the last page are sent along.
        if (exploreParams.detailExplore) {
            new RemoteDataSource().loadContentById(exploreParams, callback);
        } else {
            new RemoteDataSource().loadContentByTag(exploreParams, exposeList, callback);
        }
    }

    @Override
    public void onSelect(long contentId, String contentSource) {
        if (mPresenter.getView() != null) {
            mPresenter.getView().showLoading();
        }
        FavourLoadCallbackImpl callback = new FavourLoadCallbackImpl(mPresenter);
        new RemoteDataSource().loadCardItemsDetail(contentId, contentSource, callback);
    }

    @Override
    public void showChoiceDialog(FavourCardDetails details) {
        // With no items only a toast is shown. Otherwise a two-column grid with 4.5 dp and 19 dp
        // spacing is shown in a bottom dialog at full width and 80 percent of the screen height.
        if (details.items.size() != 0) {
            Dialog bottomDialog = new Dialog(context, R.style.common_dialog_bottom);
            View contentView = LayoutInflater.from(context).inflate(R.layout.mrv_explore_bottom_dialog_favourites, null);
            RecyclerView rv = contentView.findViewById(R.id.rv);
            TextView mainTitle = contentView.findViewById(R.id.tv_main_title);
            TextView subTitle = contentView.findViewById(R.id.tv_sub_title);
            int width = ScreenUtils2.dpToPx(getContext(), 4.5f);
            int height = ScreenUtils2.dpToPx(getContext(), 19);
            rv.addItemDecoration(new FavourItemDecoration(width, height));
            ImageView closeView = contentView.findViewById(R.id.iv_close_view);
            closeView.setOnClickListener(new DismissClickListener(bottomDialog));
            GridLayoutManager manager = new GridLayoutManager(null, 2);
            manager.setOrientation(GridLayoutManager.VERTICAL);
            rv.setLayoutManager(manager);
            ExploreFavouriteChameleonAdapter adapter = new ExploreFavouriteChameleonAdapter(getContext());
            rv.setAdapter(adapter);
            mainTitle.setText(details.itemsTitle);
            subTitle.setText(details.itemsSubTitle);
            adapter.setData(details.items);
            bottomDialog.setContentView(contentView);
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;//设置dialog的宽
            // For example, a 2000 px tall display gives a dialog height of (int)(2000 * 0.80) =
            // 1600 px.
            layoutParams.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.80f);//设置dialog的高
            contentView.setLayoutParams(layoutParams);
            Window window = bottomDialog.getWindow();
            bottomDialog.getWindow().setGravity(Gravity.BOTTOM);//设置dialog在屏幕底部
            window.setWindowAnimations(R.style.common_dialog_bottom_anim);//添加动画
            bottomDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
            bottomDialog.show();//显示对话框
            HomepageTracker.sendExposureWithPage("explore_channel", "/arise.explore_channel.choose_your_faves_item_exp", null);
        } else {
            Toast.makeText(LazGlobal.application, R.string.zaldelio_2f_no_fave, Toast.LENGTH_LONG).show();
        }
    }

    // Accessors for mPos used by other classes of this package
    static int getPos(AriseSecondFloorFragment fragment) {
        return fragment.mPos;
    }

    /**
     * Returns the value it stores, so a caller can assign and use it in one expression.
     */
    static int setPos(AriseSecondFloorFragment fragment, int pos) {
        fragment.mPos = pos;
        return pos;
    }

    private boolean showGuide() {
        return false;
    }

    @Override
    public void showLoading() {
        // Created on demand; dismissLoading drops the instance, so each show after a dismiss
        // builds a new dialog from the saved context.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * DEFAULT pages by content id through the repository, and CONTENT pages by explore parameters
     * with an end-of-list flag.
     */
    private enum Style {
        DEFAULT,
        CONTENT
    }

    private ExploreTransition transition;
    private float downY;

    /**
     * When isDark is true the light status bar flag is set, which draws dark icons; false clears
     * only that bit and leaves the other visibility flags as they were.
     */
    private void updateStatusIconColor(boolean isDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getActivity().getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (isDark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    private Style mStyle = Style.DEFAULT;
    private int testcount = 0;
    private MarqueeRunnable action = new MarqueeRunnable();
    /**
     * Index of the tip currently shown, shared with MarqueeRunnable; it is not reset when a new
     * tips list is set.
     */
    int currentIndex = 0;

    /**
     * Stack position of the card on top, starting at 0 and updated by the position listener after
     * the card being left has been reported.
     */
    private int mLastPosition = 0;

    /**
     * Sends the card's id and the seconds counted for it, then resets the counter and clears the
     * ticks. For example, after 7 ticks on card 42 the event path is /contentId=42&stay_time=7.
     * Counting starts again only when isResume is true.
     */
    private void uploadCardExistTrack(CardItem cardItem, boolean isResume) {
        HashMap<String, String> spmMap = new HashMap<>();
        spmMap.put("spm", com.ali.ha.fulltrace.a_2.a("a2a4p.explore_channel.").append(cardItem.contentId).toString());
        HomepageTracker.sendExposureWithPage("explore_channel", "/contentId=" + cardItem.contentId + "&stay_time=" + cardStayTime, spmMap);
        cardStayTime = 0;
        handler.removeCallbacksAndMessages(null);
        if (isResume) {
            handler.sendEmptyMessageDelayed(10085, 1000L);
        }
    }

    /** The fragment whose first card is attached once the first page of the default mode is shown. */
    static final class SecondCardHost {
        final AriseSecondFloorFragment fragment;

        SecondCardHost(AriseSecondFloorFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** The fragment whose first card is attached once the first page of the content mode is shown. */
    static final class FirstCardHost {
        final AriseSecondFloorFragment fragment;

        FirstCardHost(AriseSecondFloorFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Every 3 seconds it shows the next tip with a slide-up animation and reposts itself. The
     * chain ends once the activity is gone or finishing. The list it gets is never empty, because
     * an empty server list is replaced with the defaults.
     */
    final class MarqueeRunnable implements Runnable {
        private List<String> tips = new ArrayList<>();
        public final void setTips(List<String> content) {
            tips = content;
        }

        @Override
        public final void run() {
            if (getActivity()==null||getActivity().isFinishing()) {
                return;
            }
            // Wraps around the list, so with six tips an index of 5 goes to 0.
            currentIndex = ( currentIndex + 1) % tips.size();
            marqueeView.setText(tips.get(currentIndex));

            Animation slideUpIn = AnimationUtils.loadAnimation(getActivity(), R.anim.laz_dialog_slide_up);
            marqueeView.startAnimation(slideUpIn);
            marqueeView.postDelayed(this, 3000);
        }
    }
}
