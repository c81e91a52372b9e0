/*
 * Drives a search-results filter sheet with two modes: a paged filter shown in a ViewPager (a main
 * group page and a brand page), and a quick sort/filter panel (primaryPanelRoot) that takes the
 * same root and hides the pager. i0 inflates and wires every view, bindActivity or
 * updateFilterData shows one mode, and hideFilters slides it out and notifies the presenter when
 * the fade ends. The global flags in LasParamConstant (filter showing, quick filter showing)
 * decide which panel the animations, error views and button labels act on. Selection state is kept
 * in selectedBean, with tempBean as a JSON deep copy that lets a quick-panel edit be taken back.
 * The presenter adds and removes the item views through the attach and detach methods.
 */
package com.zalnotra.android.search.srp.filter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.TouchLinearlayout;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.search.LasParamConstant;
import com.zalnotra.android.search.srp.LasSrpCacheManager;
import com.zalnotra.android.search.srp.filter.bean.SelectedItemsGroupBean;
import com.zalnotra.android.search.srp.filter.brands.LasSrpFilterBrandsItemAdapter;
import com.zalnotra.android.search.track.TrackUtil;
import com.zalnotra.android.search.uikit.CustomViewPager;
import com.zalnotra.android.search.uikit.ErrorViewHolder;
import com.zalnotra.android.search.uikit.ObservableScrollView;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.core.view.FontButton;
import com.zalnotra.customviews.ClearableEditText;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class LasSrpFilterView extends com.taobao.android.searchbaseframe.widget.b_2<ViewGroup, FilterPresenter>
    implements FilterView,
    View.OnClickListener {
  CustomViewPager viewPager;
  FrameLayout rootView;
  RelativeLayout primaryPanel;
  private RelativeLayout secondaryPanel;
  private View viewLine;
  private FontButton doneButton; // 确定按钮
  private FontButton primaryDoneButton;
  private FontButton secondaryApplyButton;
  private ViewGroup primaryPanelContent;
  private ViewGroup secondaryPanelContent;
  ObservableScrollView scrollView;
  private ObservableScrollView primaryScrollView;
  ObservableScrollView secondaryScrollView;
  private View blackShadow;
  private View loadingLayer;
  private LazLoadingBar loadingBar;
  private LinearLayout groupContainer;
  private LinearLayout primaryGroupContainer;
  private ViewGroup titleContainer;
  private ViewGroup selectedContainer;
  private TextView primaryHeaderText;
  private TextView secondaryHeaderText;
  LinearLayout buttonGroup;

  private View resetButton;

  TextView tipsTitle;
  ClearableEditText brandInput;
  private LinearLayout brandSearchBar;
  private LasSrpFilterBrandsItemAdapter brandAdapter;
  TouchLinearlayout brandContainer;
  TouchLinearlayout brandResultContainer;

  /**
   * Brand page display mode set by onPriceRangeChanged; value 1 shows the letter header and the
   * brand search bar and hooks the brand RecyclerView, any other value hides both.
   */
  int filterMode;
  private FrameLayout networkErrorContainer;
  private ErrorViewHolder errorHolder;

  private FrameLayout secondaryNetworkError;
  private ErrorViewHolder secondaryErrorHolder;

  private RelativeLayout primaryPanelRoot;
  private ChameleonContainer chameleonContainer;
  /**
   * Lazily filled list of the group container's views whose content description contains
   * "dropDownView", in layout order; hideFilters and showLoading clear it so the next scroll or
   * error lookup finds it again.
   */
  private ArrayList<View> cachedViews = new ArrayList<>();
  /**
   * Committed selection; tempBean holds a working copy while the quick panel or a sort edit is
   * open, and getSelectedItemsGroup picks between the two.
   */
  private SelectedItemsGroupBean selectedBean = new SelectedItemsGroupBean();

  /** The selected filter items the panel shows. */
  public SelectedItemsGroupBean H() {
    return selectedBean;
  }
  Drawable clearIcon;
  /**
   * Set while the slide-out runs so a second hideFilters call is ignored until the fade ends.
   */
  private boolean dismissing;

  /**
   * Builds the whole sheet once and returns the root; the root and both pages are inflated with no
   * parent, so the caller adds the root and the pager adapter adds the two pages.
   */
  @Override
  @SuppressLint("InflateParams")
  public Object i0(Activity activity, ViewGroup parent) {
    rootView = (FrameLayout) LayoutInflater.from(activity)
        .inflate(R.layout.las_filter_root, null);

    primaryPanel = (RelativeLayout) View.inflate(activity, R.layout.las_filter_root_panel, null);
    secondaryPanel = (RelativeLayout) View.inflate(activity, R.layout.las_filter_root_panel_next, null);
    clearIcon = activity.getResources().getDrawable(R.drawable.las_ic_sap_clean);
    // One gesture detector is shared by all three headers through touchListener, so a fling on any
    // header goes to FilterFlingGestureListener.
    GestureDetector gestureDetector = new GestureDetector(activity, new FilterFlingGestureListener(this));
    touchListener = new GestureTouchListener(gestureDetector);

    viewPager = (CustomViewPager) rootView.findViewById(R.id.view_pager);
    viewLine = rootView.findViewById(R.id.view_line);
    viewPager.setOnClickListener(this);// 点击页面空白处，隐藏软键盘
    viewPager.addOnPageChangeListener(new FilterPageChangeListener(this));

    blackShadow = rootView.findViewById(R.id.black_shadow);
    blackShadow.setOnClickListener(this);

    loadingLayer = rootView.findViewById(R.id.loading_layer);
    loadingBar = rootView.findViewById(R.id.loadingBar);
    // The loading layer takes taps with a no-op listener so touches do not reach the filter items
    // below while data loads.
    loadingLayer.setOnClickListener(new NoOpClickListener());

    // 装饰筛选模块
    TextView headerText = (TextView) primaryPanel.findViewById(R.id.header_text);
    if (headerText != null) {
      headerText.setText(R.string.las_filter_label);
    }

    // 关闭图标
    View primaryClose = primaryPanel.findViewById(R.id.header_close);
    if (primaryClose != null) {
      primaryClose.setOnClickListener(new FilterToggleClickListener(this));
    }

    View primaryHeader = primaryPanel.findViewById(R.id.header);
    if (primaryHeader != null) {
      primaryHeader.setOnClickListener(new FocusRequestClickHandler(primaryHeader));
      primaryHeader.setOnTouchListener(touchListener);
    }

    primaryPanelContent = (ViewGroup) primaryPanel.findViewById(R.id.panel);

    // 分组筛选容器
    scrollView = (ObservableScrollView) primaryPanel.findViewById(R.id.scroll_view);
    // Scrolling the main group list drives the sticky dropdown title kept in titleContainer.
    scrollView.setOnScrollListener(new FilterScrollListener(this));

    resetButton = primaryPanel.findViewById(R.id.reset_button);
    resetButton.setOnClickListener(this);
    doneButton = (FontButton) primaryPanel.findViewById(R.id.done_button);
    doneButton.setOnClickListener(this);
    groupContainer = (LinearLayout) primaryPanel.findViewById(R.id.group_container);
    buttonGroup = (LinearLayout) primaryPanel.findViewById(R.id.button_group);
    // 已选筛选项容器
    selectedContainer = (ViewGroup) primaryPanel.findViewById(R.id.filter_selected);
    // 下拉筛选项容器
    titleContainer = (ViewGroup) primaryPanel.findViewById(R.id.filter_title);

    networkErrorContainer = (FrameLayout) primaryPanel.findViewById(R.id.network_error);
    errorHolder = new ErrorViewHolder();
    errorHolder.init(networkErrorContainer.getContext());
    errorHolder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    if (networkErrorContainer != null) {
      networkErrorContainer.addView(errorHolder.getView());
    }

    // 控制是否因软键盘的隐藏而隐藏底部操作按钮
    if (android.taobao.windvane.util.ConfigHelper.isOrangeConfigEqual("search",
                       "hiddenFilterBottomBtnWhenKeyboard", "true")) {
      // Only added when the remote "search" config flag equals "true"; without it the bottom
      // buttons are not changed on keyboard show or hide.
      primaryPanel.addOnLayoutChangeListener(new FilterLayoutChangeListener(this));
    }
    // 装饰品牌筛选模块
    View secondaryBack = (ImageView) secondaryPanel.findViewById(R.id.header_back);
    if (secondaryBack != null) {
      secondaryBack.setOnClickListener(new ClearSearchClickListener(this));
    }

    secondaryHeaderText = (TextView) secondaryPanel.findViewById(R.id.header_text);
    if (secondaryHeaderText != null) {
      secondaryHeaderText.setText(R.string.las_filter_label);
    }

    // 关闭图标
    View secondaryClose = secondaryPanel.findViewById(R.id.header_close);
    if (secondaryClose != null) {
      secondaryClose.setOnClickListener(new FilterActionClickListener(this));
    }

    View secondaryHeader = secondaryPanel.findViewById(R.id.header);
    if (secondaryHeader != null) {
      secondaryHeader.setOnClickListener(new FocusRequestClickListener(secondaryHeader));
      secondaryHeader.setOnTouchListener(touchListener);
    }

    secondaryApplyButton = (FontButton) secondaryPanel.findViewById(R.id.apply_button);
    secondaryApplyButton.setOnClickListener(this);

    secondaryPanelContent = (ViewGroup) secondaryPanel.findViewById(R.id.panel);
    // 分组筛选容器
    secondaryScrollView = (ObservableScrollView) secondaryPanel.findViewById(R.id.scroll_view);

    secondaryNetworkError = (FrameLayout) secondaryPanel.findViewById(R.id.network_error);
    secondaryErrorHolder = new ErrorViewHolder();
    secondaryErrorHolder.init(secondaryNetworkError.getContext());
    secondaryErrorHolder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    if (secondaryNetworkError != null) {
      secondaryNetworkError.addView(secondaryErrorHolder.getView());
    }

    // 品牌筛选项的容器
    brandContainer = secondaryPanel.findViewById(R.id.group_container);

    // Brand page wiring: the letter header (tipsTitle), the search bar and its input, and a
    // separate result container that holds search matches apart from the full brand list.
    brandContainer.setListener(new FilterTouchClickListener(this));
    // 品牌字母表
    tipsTitle = secondaryPanel.findViewById(R.id.tips_title);
    brandSearchBar = secondaryPanel.findViewById(R.id.las_brand_search_bar);

    brandInput = secondaryPanel.findViewById(R.id.las_filter_input);
    // 设置键盘动作事件
    brandInput.setOnEditorActionListener(new BrandEditorActionListener(this));
    brandInput.setOnTouchListener(new BrandSearchBarTouchListener(this));
    brandInput.addTextChangedListener(new SearchTextWatcher(this));
    secondaryScrollView.setOnTouchListener(new FilterTouchListener(this));
    // 搜索品牌结果容器
    brandResultContainer = secondaryPanel.findViewById(R.id.las_brand_filter_result);
    brandResultContainer.setListener(new FilterClickListener(this));
    // 快速筛选面板
    primaryPanelRoot = (RelativeLayout) rootView.findViewById(R.id.panel);
    primaryHeaderText = (TextView) rootView.findViewById(R.id.header_text);
    View close = rootView.findViewById(R.id.header_close);
    View header = rootView.findViewById(R.id.header);

    primaryGroupContainer = (LinearLayout) rootView.findViewById(R.id.group_container);
    primaryDoneButton = (FontButton) rootView.findViewById(R.id.done_button);
    primaryScrollView = (ObservableScrollView) rootView.findViewById(R.id.scroll_view);

    close.setOnClickListener(new FilterActionOnClickListener(this));
    header.setOnClickListener(new FocusRequestOnClickListener(header));
    header.setOnTouchListener(touchListener);

    primaryDoneButton.setOnClickListener(this);

    // 隐藏筛选面板
    rootView.setVisibility(View.GONE);
    viewPager.setVisibility(View.GONE);
    viewLine.setVisibility(View.GONE);
    primaryPanelRoot.setVisibility(View.GONE);

    // Starts hidden in both modes, with the full-filter flag cleared, so bindActivity's visibility
    // check lets the first show through.
    LasParamConstant.setFilterShowing(false);
    // Page 0 is the main group panel and page 1 the brand panel; the code that reads
    // getCurrentItem relies on this order.
    View[] views = new View[] {primaryPanel, secondaryPanel};
    FilterPagerAdapter pagerAdapter = new FilterPagerAdapter(views);
    viewPager.setAdapter(pagerAdapter);
    // Tags the root with this view so code holding only the root can get back to it; the item
    // views are tagged the same way when added.
    rootView.setTag(this);
    return rootView;
  }

  @Override
  public void onClick(View v) {
    // Dispatches by view identity: the dark shadow, the reset button, any of the three apply
    // buttons and a tap on blank pager space each take a separate path.
    if (v == blackShadow) {
      getPresenter().onFilterReset();
    } else if (v == resetButton) {
      getPresenter().onBackPressed();
    } else if (v == doneButton || v == primaryDoneButton || v == secondaryApplyButton) {
      getPresenter().onApplyFilter();
    } else if (v == viewPager) {
      // 让viewPager获取焦点
      viewPager.requestFocus();
    }
  }

  @Override
  public void onPriceRangeChanged(int type, int filterMode, String title) {
    // Returns when a brand page view is missing, since the branches below use them without further
    // checks.
    if (secondaryHeaderText == null || tipsTitle == null || brandContainer == null || brandSearchBar == null) {
      return;
    }
    // type is used as a page index; an index past the pager's child count leaves the page
    // unchanged.
    if (viewPager != null && type < viewPager.getChildCount()) {
      viewPager.setCurrentItem(type);
    }
    if (!TextUtils.isEmpty(title)) {
      secondaryHeaderText.setText(title);
    }

    this.filterMode = filterMode;
    // Mode 1 also sends an exposure event through the presenter each time the search bar is shown.
    if (filterMode == 1) {
      tipsTitle.setVisibility(View.VISIBLE);
      // 如果显示搜索栏，需要做一次玩法埋点
      if (brandSearchBar != null) {
        brandSearchBar.setVisibility(View.VISIBLE);
        getPresenter().onSearchParamChanged("exp", "filter_brand_searchbar_exp");
      }
      bindBrandList();
    } else {
      tipsTitle.setVisibility(View.GONE);
      brandSearchBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void bindActivity(Activity activity) {
    // Only the topmost activity of the lifecycle stack may show the sheet; with an empty or null
    // stack the check is skipped.
    List<Activity> stack = LifecycleManager.getInstance().getActivityTasks();
    if (stack != null && !stack.isEmpty() && activity != stack.get(stack.size() - 1)) {
      return;
    }

    // 已经销毁不展示
    if (rootView == null) {
      return;
    }

    // Already visible means already shown, so the animation and the exposure tag are not repeated.
    if (rootView.getVisibility() == View.VISIBLE) {
      return;
    }

    rootView.setVisibility(View.VISIBLE);
    viewPager.setVisibility(View.VISIBLE);
    viewLine.setVisibility(View.VISIBLE);
    primaryPanelRoot.setVisibility(View.GONE);

    // The full-filter flag must be set before animateIn, which picks the pager pages instead of
    // the quick panel from this flag.
    LasParamConstant.setFilterShowing(true);
    // 显示筛选面板，默认滚动到顶部
    if (scrollView != null) {
      scrollView.scrollTo(0, 0);
    }
    if (titleContainer != null) {
      titleContainer.setVisibility(View.GONE);
    }
    // Drops "selectedFilterType" from the sticky dropdown's mutable data so no filter type from
    // the last showing stays marked as open.
    if (chameleonContainer != null && chameleonContainer.getChameleon() != null) {
      JSONObject mutableData = chameleonContainer.getChameleon().getMutableData();
      if (mutableData == null) {
        mutableData = new JSONObject();
      }
      mutableData.remove("selectedFilterType");
      chameleonContainer.getChameleon().updateMutableData(null, mutableData);
    }

    animateIn();
    viewPager.setCurrentItem(0);

    // Registers the root for exposure tracking under the filter sheet spm, filled with the current
    // search scope's tracking params.
    HashMap<String, String> argsMap = new HashMap<>();
    argsMap.put("spm", "a2a4p.searchlist.filtersheet");
    TrackUtil.fillTrackParams(LasSrpCacheManager.getInstance().getScopeDs(), argsMap);
    UTAnalytics.getInstance().getDefaultTracker()
                .setExposureTag(rootView, "searchlist_filtersheet", "filtersheet", argsMap);

  }

  @Override
  public void onFilterPanelResumed() {
    // Undoes what the three error methods at the end of the class show: only in full-filter mode,
    // and only for the current page.
    if (LasParamConstant.isFilterShowing()) {
      if (viewPager.getCurrentItem() == 0) {
        // 默认筛选
        networkErrorContainer.setVisibility(View.GONE);
      } else {

        // 品牌筛选
        secondaryNetworkError.setVisibility(View.GONE);

        // Same mode 1 handling as onPriceRangeChanged, except the letter header shows only while
        // the brand search input is empty.
        if (filterMode == 1) {
          if (TextUtils.isEmpty(brandInput.getText().toString())) {
            tipsTitle.setVisibility(View.VISIBLE);
          } else {
            tipsTitle.setVisibility(View.GONE);
          }
          // 如果显示搜索栏，需要做一次玩法埋点
          if (brandSearchBar != null) {
            brandSearchBar.setVisibility(View.VISIBLE);
            getPresenter().onSearchParamChanged("exp", "filter_brand_searchbar_exp");
          }
          bindBrandList();
        } else {
          tipsTitle.setVisibility(View.GONE);
          brandSearchBar.setVisibility(View.GONE);
        }

        // The error methods hide the brand scroll view, so it is shown again here.
        secondaryScrollView.setVisibility(View.VISIBLE);
      }

    }
  }

  @Override
  public void hideFilters() {
    // Does nothing when the sheet is already hidden, was destroyed, or is mid dismissal.
    if (rootView == null || rootView.getVisibility() != View.VISIBLE || dismissing) {
      return;
    }
    hideKeyboard();
    // Clears the dropdown cache and the brand search text so the next showing starts fresh.
    cachedViews.clear();
    if (brandInput != null) {
      brandInput.setText("");
    }
    dismissing = true;
    // Slides down from its place by one full height of the animated view over 300 ms; the branch
    // below moves the same panel that animateIn brought in.
    Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                                           0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                           Animation.RELATIVE_TO_SELF,
                                           1f);
    out.setDuration(300);
    if (LasParamConstant.isFilterShowing()) {
      if (viewPager.getCurrentItem() == 0) {
        primaryPanelContent.startAnimation(out);
      } else {
        secondaryPanelContent.startAnimation(out);
      }
      viewLine.startAnimation(out);
    } else {
      primaryPanelRoot.startAnimation(out);
    }

    Animation shadow = new AlphaAnimation(1.0f, 0.0f);
    shadow.setDuration(300);
    blackShadow.startAnimation(shadow);
    shadow.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Runs when the 300 ms shadow fade ends: the root is hidden only now, after the slide, and
        // the presenter learns of the dismissal then.
        dismissing = false;
        if (rootView.getVisibility() == View.VISIBLE) {
          rootView.setVisibility(View.GONE);
        }

        // The full-filter flag is tested first; the pager goes back to page 0 so the next showing
        // opens on the main groups.
        if (LasParamConstant.isFilterShowing()) {
          if (getPresenter() != null) {
            getPresenter().onDismiss();
          }
          if (viewPager != null) {
            viewPager.setCurrentItem(0);
          }
          LasParamConstant.setFilterShowing(false);
        } else if (LasParamConstant.isQuickFilterShowing()) {
          if (getPresenter() != null) {
            getPresenter().onDismiss();
          }
          LasParamConstant.setQuickFilterShowing(false);
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
  }

  @Override
  public void destroy() {
    if (primaryPanel != null) {
      // Drops a pending focusRunnable so it cannot run on the view after teardown.
      primaryPanel.removeCallbacks(focusRunnable);
    }
  }

  @Override
  public LinearLayout getFilterContainer() {
    return groupContainer;
  }

  @Override
  public LinearLayout getSortContainer() {
    return primaryGroupContainer;
  }

  private SelectedItemsGroupBean tempBean;

  @Override
  public void hideSortPanel() {
    if (selectedBean == null) {
      selectedBean = new SelectedItemsGroupBean();
    }
    try {
      // Deep copy through a fastjson round trip, so later edits to tempBean do not touch
      // selectedBean; on a failed copy the error is logged and tempBean is left as it was.
      tempBean = JSON.parseObject(JSON.toJSONString(selectedBean), SelectedItemsGroupBean.class);
    } catch (Exception e) {
      Logger.e("LasSrpFilterView",
          com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.buildErrorMessage("copySelectedToTemp ", e));
    }
  }

  @Override
  public void dismissPanel() {
    // Copies tempBean back into selectedBean the same way, then clears it, so a later
    // getSelectedItemsGroup in full mode reads selectedBean again.
    if (tempBean == null) {
      tempBean = new SelectedItemsGroupBean();
    }
    try {
      selectedBean = JSON.parseObject(JSON.toJSONString(tempBean), SelectedItemsGroupBean.class);
    } catch (Exception e) {
      Logger.e("LasSrpFilterView",
          com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.buildErrorMessage("copySelectedFromTemp ", e));
    }
    tempBean = null;
  }

  @Override
  @NonNull
  public SelectedItemsGroupBean getSelectedItemsGroup() {
    // Quick panel showing: returns tempBean, copying it from selectedBean on first use, so quick
    // edits stay apart until committed. Neither panel showing: returns selectedBean. Full filter
    // showing: returns tempBean if one exists, else selectedBean. The result is never null.
    if (!LasParamConstant.isFilterShowing()) {
      if (LasParamConstant.isQuickFilterShowing()) {
        if (tempBean == null) {
          hideSortPanel();
        }
        if (tempBean == null) {
          tempBean = new SelectedItemsGroupBean();
        }
        return tempBean;
      }
      if (selectedBean == null) {
        selectedBean = new SelectedItemsGroupBean();
      }
      return selectedBean;
    } else {
      if (tempBean != null) {
        return tempBean;
      } else {
        if (selectedBean == null) {
          selectedBean = new SelectedItemsGroupBean();
        }
        return selectedBean;
      }
    }
  }

  @Override
  public ViewGroup getSelectedItemsContainer() {
    return selectedContainer;
  }

  @Override
  public ViewGroup getFilterRootGroup() {
    return titleContainer;
  }

  @Override
  public TouchLinearlayout getBrandContainer() {
    return brandContainer;
  }

  @Override
  public TouchLinearlayout getSearchBrandContainer() {
    return brandResultContainer;
  }

  @Override
  public void attachSearchBrandView(View view) {
    // Removes the given view from the brand search result container.
    if (brandResultContainer != null && view != null) {
      brandResultContainer.removeView(view);
    }
  }

  private void syncBrandTitle(RecyclerView recyclerView) {
    if (tipsTitle == null || brandAdapter == null) {
      return;
    }

    // Reads the first visible row and shows its section title in the letter header; an empty title
    // or one equal to the shown text leaves the header unchanged.
    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
    Objects.requireNonNull(manager);
    int position = manager.findFirstVisibleItemPosition();
    String tipsTile = tipsTitle.getText().toString();
    String sectionTitle = brandAdapter.getSectionTitle(position);

    if (!TextUtils.isEmpty(sectionTitle) && !sectionTitle.equals(tipsTile)) {
      tipsTitle.setText(sectionTitle);
    }

  }

  private void bindBrandList() {
    // Proceeds only in mode 1 when the brand container's first child is a RecyclerView using the
    // brand adapter.
    if (filterMode != 1 || brandContainer.getChildCount() == 0 || brandContainer.getChildAt(0) == null) {
      return;
    }

    View child = brandContainer.getChildAt(0);
    if (!(child instanceof RecyclerView)) {
      return;
    }

    final RecyclerView recyclerView = (RecyclerView) child;
    RecyclerView.Adapter adapter = recyclerView.getAdapter();
    if (!(adapter instanceof LasSrpFilterBrandsItemAdapter)) {
      return;
    }

    brandAdapter = (LasSrpFilterBrandsItemAdapter) adapter;

    syncBrandTitle(recyclerView);

    // Rebinds each row now on screen, by its adapter position.
    for (int i = 0; i < recyclerView.getChildCount(); i++) {
      View view = recyclerView.getChildAt(i);
      brandAdapter.notifyItemChanged(recyclerView.getChildAdapterPosition(view));
    }

    // Keeps the letter header in step with the list as it scrolls; each call adds one more
    // listener to the same RecyclerView.
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@androidx.annotation.NonNull RecyclerView scrolledView, int dx, int dy) {
        super.onScrolled(scrolledView, dx, dy);
        syncBrandTitle(recyclerView);
      }
    });

  }

  @Override
  public void attachSelectedItemsView(View view) {
    // Removes the given view from the selected items container.
    if (selectedContainer != null && view != null) {
      selectedContainer.removeView(view);
    }
  }

  @Override
  public void detachSelectedItemsView(View view) {
    // Adds the view to the selected items container and tags it with this view.
    if (selectedContainer != null && view != null) {
      selectedContainer.addView(view);
      view.setTag(this);
    }
  }

  @Override
  public void attachSortView(View view) {
    // Removes the given view from the quick panel's group container.
    if (primaryGroupContainer != null && view != null) {
      primaryGroupContainer.removeView(view);
    }
  }

  @Override
  public void detachSortView(View view) {
    // Adds the view to the quick panel's group container and tags it with this view.
    if (primaryGroupContainer != null && view != null) {
      primaryGroupContainer.addView(view);
      view.setTag(this);
    }
  }

  @Override
  public void attachBrandView(View view) {
    // Adds a brand list view; bindBrandList looks only at the container's first child.
    if (brandContainer != null && view != null) {
      brandContainer.addView(view);
      view.setTag(this);
    }
  }

  @Override
  public void attachDropdownView(View view) {
    // Removes the given view from the sticky title container.
    if (titleContainer != null && view != null) {
      titleContainer.removeView(view);
    }
  }

  @Override
  public void detachDropdownView(View view) {
    // Adds the view to the sticky title container; a ChameleonContainer added here becomes the
    // sticky dropdown that updateStickyTitle refreshes.
    if (titleContainer != null && view != null) {
      titleContainer.addView(view);
      view.setTag(this);
      if (view instanceof ChameleonContainer) {
        chameleonContainer = (ChameleonContainer) view;
      }
    }
  }

  @Override
  public void attachFilterPanel(final View view) {
    // Posted so the view's bottom is read after layout.
    if (scrollView != null) {
      scrollView.post(new Runnable() {
        @Override
        public void run() {
          int bottom = view.getBottom();
          // 下一个dropdownView展示完整
          int h = scrollView.getHeight();
          // Scrolls just enough to show the view's bottom edge: with scrollY 100, height 600 and
          // bottom 900, 700 < 900, so it scrolls to 300.
          if (scrollView.getScrollY() + h < bottom) {
            scrollView.smoothScrollTo(0, bottom - h);
          }
        }
      });
    }
  }

  @Override
  public void detachBrandViewFromContainer(View view) {
    if (brandContainer != null && view != null) {
      brandContainer.removeView(view);
    }
  }

  @Override
  public void detachSearchBrandView(View view) {
    if (brandResultContainer != null && view != null) {
      brandResultContainer.addView(view);
      view.setTag(this);
    }
  }

  @Override
  public void detachFilterView(View view) {
    if (groupContainer != null && view != null) {
      // Removes the view from the main group container.
      groupContainer.removeView(view);
    }
  }

  @Override
  public void showLoading() {
    loadingLayer.setVisibility(View.VISIBLE);
    loadingBar.start();
    // A reload rebuilds the group views, so the dropdown cache is dropped.
    cachedViews.clear();
  }

  @Override
  public void hideLoading() {
    loadingLayer.setVisibility(View.GONE);
    loadingBar.stop();
  }

  @Override
  public void updateFilterData(JSONObject filterData) {
    // Returns when c is null; the data is only acted on when it has a "params" key.
    if (c == null) {
      return;
    }
    if (filterData.containsKey("params")) {

      // for quick sort/filter
      LasParamConstant.setQuickFilterShowing(true);

      JSONObject params = filterData.getJSONObject("params");
      if (params != null && params.containsKey("title")) {
        primaryHeaderText.setText(params.getString("title"));
      }

      // Panel height is this fraction of the portrait size, 0.8 unless heightRatio is given: with
      // a portrait size of 2000 px and no ratio the panel is 1600 px.
      float heightRatio = 0.8f;
      if (filterData.containsKey("heightRatio")) {
        heightRatio = filterData.getFloatValue("heightRatio");
      }
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) primaryPanelRoot.getLayoutParams();
      layoutParams.height = (int) (heightRatio * android.taobao.windvane.extra.jsbridge.JsBridgeUtils.portraitSize);
      primaryPanelRoot.setLayoutParams(layoutParams);

      rootView.setVisibility(View.VISIBLE);
      viewPager.setVisibility(View.GONE);
      viewLine.setVisibility(View.GONE);
      // Quick mode shows only primaryPanelRoot inside the root; the pager and its divider stay
      // hidden.
      primaryPanelRoot.setVisibility(View.VISIBLE);

      // 显示筛选面板，默认滚动到顶部
      primaryScrollView.scrollTo(0, 0);
      animateIn();
    }
  }

  @Override
  public void showErrorMessage(final String type) {
    // Posted so the lookup and scroll run after pending layout.
    scrollView.post(new Runnable() {
      @Override
      public void run() {
        if (scrollView != null && groupContainer != null) {
          // Fills the dropdown cache if it is empty, then scrolls to the first dropdown that
          // matches.
          if (cachedViews.size() == 0) {
            groupContainer.findViewsWithText(cachedViews, "dropDownView",
                                             View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
          }
          for (View view : cachedViews) {
            if (view instanceof ChameleonContainer) {
              final ChameleonContainer container = (ChameleonContainer) view;
              if (container.getChameleon() != null && container.getChameleon().getMutableData() != null) {
                String selectedType = container.getChameleon().getMutableData().getString("selectedFilterType");
                JSONObject data = container.getBizData();
                String filterType = data.getString("type");
                // A non-empty type matches a dropdown whose biz data "type" equals it; an empty
                // type instead matches the dropdown whose own mutable "selectedFilterType" equals
                // its type.
                if ((!TextUtils.isEmpty(type) && type.equals(filterType)) ||
                    TextUtils.isEmpty(type) && !TextUtils.isEmpty(selectedType) && selectedType.equals(filterType)) {
                  scrollView.scrollTo(0, view.getTop());
                  break;
                }
              }
            }
          }
        }
        // Runs after any scroll above so the sticky title reflects the new scroll position.
        updateStickyTitle(LasSrpFilterView.this);
      }
    });
  }

  @Override
  public void updateItemCount(long count) {
    // A negative count leaves the buttons unchanged.
    if (count < 0) {
      return;
    }
    String countStr;
    // Counts above 999 are capped in the label: 1500 shows "(999+)", 42 shows "(42)".
    if (count > 999) {
      countStr = "999+";
    } else {
      countStr = String.valueOf(count);
    }
    String text;
    // The label is built from the done button's resources in full-filter mode and from the quick
    // done button's otherwise; only the full-filter branch sets doneButton's text here.
    if (LasParamConstant.isFilterShowing()) {
      text = doneButton.getResources().getString(R.string.las_filter_show_result) + "(" +
          countStr + ")";
      doneButton.setText(text);
    } else {
      text = primaryDoneButton.getResources().getString(R.string.las_filter_show_result) + "(" +
          countStr + ")";

    }

    if (secondaryApplyButton != null) {
      secondaryApplyButton.setText(text);
    }

    if (primaryDoneButton != null) {
      primaryDoneButton.setText(text);
    }
    // A count of 0 gives all three buttons the disabled background and text colour; any positive
    // count gives the confirm style.
    if (count > 0) {
      if (doneButton != null) {
        doneButton.setBackgroundResource(R.drawable.las_filter_confirm_btn);
        doneButton.setTextColor(doneButton.getResources().getColor(R.color.las_white));
      }
      if (secondaryApplyButton != null) {
        secondaryApplyButton.setBackgroundResource(R.drawable.las_filter_confirm_btn);
        secondaryApplyButton.setTextColor(secondaryApplyButton.getResources().getColor(R.color.las_white));
      }
      if (primaryDoneButton != null) {
        primaryDoneButton.setBackgroundResource(R.drawable.las_filter_confirm_btn);
        primaryDoneButton.setTextColor(primaryDoneButton.getResources().getColor(R.color.las_white));
      }
    } else {

      if (doneButton != null) {
        doneButton.setBackgroundResource(R.drawable.las_filter_confirm_unenable_btn);
        doneButton.setTextColor(doneButton.getResources().getColor(R.color.las_filter_empty_result_btn_color));
      }

      if (secondaryApplyButton != null) {
        secondaryApplyButton.setBackgroundResource(R.drawable.las_filter_confirm_unenable_btn);
        secondaryApplyButton.setTextColor(secondaryApplyButton.getResources()
                                                              .getColor(R.color.las_filter_empty_result_btn_color));
      }
      if (primaryDoneButton != null) {
        primaryDoneButton.setBackgroundResource(R.drawable.las_filter_confirm_unenable_btn);
        primaryDoneButton.setTextColor(primaryDoneButton.getResources()
                                                        .getColor(R.color.las_filter_empty_result_btn_color));
      }
    }
  }

  @Override
  public void detachFilterItemView(View view) {
    if (groupContainer != null && view != null) {
      groupContainer.addView(view);
      view.setTag(this);
    }
  }

  /**
   * Moves focus to the root, which takes it away from any input; posted runnables can be removed
   * again in destroy.
   */
  final Runnable focusRunnable = new Runnable() {
    @Override
    public void run() {
      clearFilterViews();
    }
  };

  // 根视图获取焦点，使输入框失去焦点
  @Override
  public void clearFilterViews() {
    // Focusing the root takes focus from the brand input or any other field holding it.
    if (rootView != null) {
      rootView.requestFocus();
    }
  }

  static void updateStickyTitle(LasSrpFilterView filterView) {
    if (filterView.scrollView == null || filterView.groupContainer == null) {
      return;
    }

    // At the top of the list the sticky title is hidden.
    int key = filterView.scrollView.getScrollY();
    if (key <= 0) {
      filterView.titleContainer.setVisibility(View.GONE);
      return;
    }

    // Fills the dropdown cache first, so the scan below can work even before the sticky container
    // exists.
    if (filterView.cachedViews.size() == 0) {
      filterView.groupContainer.findViewsWithText(filterView.cachedViews, "dropDownView",
                                                  View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    }

    // 下拉框未准备
    if (filterView.chameleonContainer == null) {
      return;
    }

    JSON container = filterView.chameleonContainer.getBizData();
    if (container == null) {
      return;
    }

    // Picks the last cached dropdown whose top is at or above the scroll position: with tops 0,
    // 400 and 900 and scrollY 500, index 1 is chosen.
    int last = -1;
    for (int i = 0; i < filterView.cachedViews.size(); i++) {
      if (filterView.cachedViews.get(i).getTop() <= key) {
        last = i;
      }
    }

    if (last >= 0) {
      filterView.titleContainer.setVisibility(View.VISIBLE);
      View view = filterView.cachedViews.get(last);
      if (!(view instanceof ChameleonContainer)) {
        return;
      }

      JSONObject data = ((ChameleonContainer) view).getBizData();
      // 无变化
      if (container.toJSONString().equals(data.toJSONString())) {
        return;
      }
      // Copies the passed dropdown's biz data into the sticky container, then refreshes it to
      // redraw.
      filterView.chameleonContainer.setBizData(data, false);
      if (filterView.chameleonContainer != null && filterView.chameleonContainer.getBizData() != null) {
        filterView.chameleonContainer.refresh();
      }
    } else {
      filterView.titleContainer.setVisibility(View.GONE);
    }


  }

  final void hideKeyboard() {
    // 软键盘未显示，不做处理
    try {
      InputMethodManager manager = (InputMethodManager) c.getSystemService(
          Context.INPUT_METHOD_SERVICE);
      boolean isOpened = false;
      if (manager != null) {
        // isAcceptingText is taken as the sign that the keyboard is open; when it is false nothing
        // is done.
        isOpened = manager.isAcceptingText();
      }
      if (!isOpened) {
        return;
      }

      // 清除对应Item的焦点
      clearFilterViews();
      InputMethodManager imm = (InputMethodManager) c.getSystemService(
          Context.INPUT_METHOD_SERVICE);
      if (imm == null) {
        return;
      }
      // Hides the keyboard by the decor view's window token; any exception on this path is caught
      // and ignored.
      imm.hideSoftInputFromWindow(c.getWindow().getDecorView().getWindowToken(), 0);
    } catch (Exception e) {

    }
  }

  /**
   * 实现动态筛选器的动画
   */
  private void animateIn() {
    // Slides up from one full height below to its place over 300 ms, the reverse of the
    // hideFilters slide, while the shadow fades in.
    Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                                          0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                                          Animation.RELATIVE_TO_SELF,
                                          0.0f);
    in.setDuration(300);
    // Moves the current pager page and the divider in full-filter mode, else the quick panel,
    // matching hideFilters.
    if (LasParamConstant.isFilterShowing()) {
      if (viewPager.getCurrentItem() == 0) {
        primaryPanelContent.startAnimation(in);
      } else {
        secondaryPanelContent.startAnimation(in);
      }
      viewLine.startAnimation(in);
    } else {
      primaryPanelRoot.startAnimation(in);
    }
    Animation shadow = new AlphaAnimation(0.0f, 1.0f);
    shadow.setDuration(300);
    blackShadow.startAnimation(shadow);
  }

  @Override
  public void setFilterVisible(boolean visible) {
    // true starts a fresh committed selection and drops any copy; false starts an empty working
    // copy, which getSelectedItemsGroup then returns in quick or full mode.
    if (visible) {
      selectedBean = new SelectedItemsGroupBean();
      tempBean = null;
    } else {
      tempBean = new SelectedItemsGroupBean();
    }
  }

  @Override
  public void setResetClickListener(View.OnClickListener listener) {
    // Shows the network error view with the listener on the current pager page; only in
    // full-filter mode.
    if (LasParamConstant.isFilterShowing()) {
      if (viewPager.getCurrentItem() == 0) {
        networkErrorContainer.setVisibility(View.VISIBLE);
        errorHolder.showNetworkError(listener);
      } else {
        // On the brand page the letter header, search bar and brand list are hidden behind the
        // error; onFilterPanelResumed shows them again.
        secondaryNetworkError.setVisibility(View.VISIBLE);
        secondaryErrorHolder.showNetworkError(listener);

        tipsTitle.setVisibility(View.GONE);
        brandSearchBar.setVisibility(View.GONE);
        secondaryScrollView.setVisibility(View.GONE);
      }

    }


  }

  @Override
  public void setCloseClickListener(View.OnClickListener listener) {
    // Same page and mode handling, but shows the server error view with the listener.
    if (LasParamConstant.isFilterShowing()) {
      if (viewPager.getCurrentItem() == 0) {
        networkErrorContainer.setVisibility(View.VISIBLE);
        errorHolder.showServerError(listener);
      } else {
        secondaryNetworkError.setVisibility(View.VISIBLE);
        secondaryErrorHolder.showServerError(listener);

        tipsTitle.setVisibility(View.GONE);
        brandSearchBar.setVisibility(View.GONE);
        secondaryScrollView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void setApplyClickListener(View.OnClickListener listener) {
    // Same page and mode handling, but shows the holder's general error with the listener.
    if (LasParamConstant.isFilterShowing()) {
      if (viewPager.getCurrentItem() == 0) {
        networkErrorContainer.setVisibility(View.VISIBLE);
        errorHolder.showError(false, listener);
      } else {
        secondaryNetworkError.setVisibility(View.VISIBLE);
        secondaryErrorHolder.showError(false, listener);

        tipsTitle.setVisibility(View.GONE);
        brandSearchBar.setVisibility(View.GONE);
        secondaryScrollView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Gesture listener shared by the three headers, set in i0.
   */
  private View.OnTouchListener touchListener;

  /**
   * Serves a fixed array of prebuilt page views, adding and removing the same objects rather than
   * inflating new ones.
   */
  public static final class FilterPagerAdapter extends PagerAdapter {
    private View[] views;

    public FilterPagerAdapter(View[] views) {
      this.views = views;
    }

    @Override
    public int getCount() {
      return views.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
      return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
      // The array entry itself is the page key, which is why isViewFromObject compares by
      // identity.
      View view = views[position];
      if (container != null && view != null) {
        container.addView(view);
      }
      return view;
    }
  }
}
