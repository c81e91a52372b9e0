/*
 * Builds the first pager tab, which stacks recent-search history, an optional keep-buying module
 * and popular searches inside one linear layout. newInstance injects the page widget and JSON,
 * onCreate picks up the hosting activity, and onCreateView inflates the layout once and then calls
 * creatView to build the child widgets. refreshModuleData feeds a trimmed copy of the JSON to the
 * keep-buying view, and updateData supplies JSON that arrives after the fragment was created.
 */
package com.zalnotra.android.search.sap;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.ExceptionReporter;
import com.zalnotra.aios.base.app.BaseFragment;
import com.zalnotra.android.search.sap.history.SearchHistoryPresenter;
import com.zalnotra.android.search.sap.history.SearchHistoryWidget;
import com.zalnotra.android.search.sap.keepbuying.KeepBuyingView;
import com.zalnotra.android.search.sap.page.LasSapPagePresenter;
import com.zalnotra.android.search.sap.page.LasSapPageWidget;
import com.zalnotra.android.search.sap.popular.PopularWidget;
import com.zalnotra.android.search.utils.SearchLogger;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.HashMap;
import java.util.Map;

public class SearchFragment extends BaseFragment implements IWidgetHolder {

  private KeepBuyingView newKeepBuyingView;
  private ViewGroup mContainer;
  private LinearLayout mContainerLayout;
  private SearchActivePageActivity activity;
  private JSONObject jsonObject;
  private LasSapPageWidget widget;
  private SearchHistoryWidget mHistoryWidget;

  /**
   * Holds the last history flag accepted by refreshModuleData, so createKeepbuyWidget and
   * updateData reuse it.
   */
  private String defaultHistory = "true";

  private void creatView(Context context) {
    Map<String, String> map = new HashMap<>();
    map.put("problem", "searchfragment crash");
    String nullText = "null";
    map.put("widget", widget != null ? "widget" : nullText);
    // The report is sent on every call, before the null checks, so it also goes out when nothing
    // is built.
    SearchLogger.reportProblem("SearchFragment.creatView", map);
    // If the host was not a SearchActivePageActivity, activity stays null and the fragment shows
    // an empty layout.
    if (widget == null || activity == null) {
      return;
    }
    createHistoryWidget();
    // Without an sbox source, newKeepBuyingView stays null and every later refreshModuleData call
    // returns early.
    if (widget.isSboxSource()) {
      createKeepbuyWidget(context);
    }
    createPopularWidget();
  }

  private void createKeepbuyWidget(Context context) {
    newKeepBuyingView = new KeepBuyingView(context);
    newKeepBuyingView.renderElement("sap_keep_buying_module");
    mContainerLayout.addView(newKeepBuyingView);
    // If no JSON has arrived yet, this returns early, and updateData renders the module later.
    refreshModuleData(defaultHistory);
  }

  public static SearchFragment newInstance(LasSapPageWidget widget, JSONObject jsonObject) {
    SearchFragment fragment = new SearchFragment();
    fragment.setWidget(widget);
    fragment.setJsonObject(jsonObject);
    return fragment;
  }

  private void setJsonObject(JSONObject jsonObject) { this.jsonObject = jsonObject; }

  private void setWidget(LasSapPageWidget widget) { this.widget = widget; }

  @Override protected int getLayoutResId() { return R.layout.fragment_search; }

  @Override public void onCreate(Bundle savedInstanceState) {
    if (getActivity() instanceof SearchActivePageActivity) {
      // This is read before super.onCreate, so activity is already set when onCreateView runs
      // creatView.
      activity = (SearchActivePageActivity) getActivity();
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view is cached, so a repeated onCreateView returns the same container without rebuilding
    // the child widgets.
    if (mContainer == null) {

      mContainer = (ViewGroup) inflater.inflate(R.layout.fragment_search, container, false);
      mContainerLayout = mContainer.findViewById(R.id.sap_recent_layout);

      if (container != null) {
        mContainer.setPadding(0, 0, 0, 0);
      }

      // Tapping the layout hides the soft keyboard through the page presenter. A failure is
      // reported instead of thrown.
      mContainerLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          try {
            if (widget == null) {
              return;
            }
            LasSapPagePresenter presenter = (LasSapPagePresenter) widget.getPresenter();
            presenter.hideSoftKeyboard();
          } catch (Exception e) {
            ExceptionReporter.reportTryCatch("search", "SearchFragment.onCreateView", e.getMessage());

          }

        }
      });
      creatView(mContainer.getContext());
    }
    return mContainer;
  }

  @Override public void onPause() { super.onPause(); }

  @Override public void onResume() {
    super.onResume();
    // History is reloaded on every resume, so searches made while the fragment was paused appear.
    if (mHistoryWidget != null) {
      ((SearchHistoryPresenter) mHistoryWidget.getPresenter()).refreshHistory();
    }
  }

  @NonNull @Override public SCore getCore() { return com.ali.ha.fulltrace.d_2.a; }

  @Nullable @Override public View findView(int id) { return super.findViewById(id); }

  public void refreshModuleData(String isHasHistory) {

    // Both checks must pass before the flag is stored, so a call that arrives too early does not
    // change defaultHistory.
    if (jsonObject == null || newKeepBuyingView == null) {
      return;
    }

    defaultHistory = isHasHistory;

    JSONArray jsonArray = SafeJsonUtil.getValue(jsonObject, JSONArray.class, new String[] { "result" });
    // The keys put below go into the copy, not into jsonObject, so repeated refreshes start from
    // the same data.
    JSONObject copyJson = (JSONObject) jsonObject.clone();
    copyJson.put("hasSearchHistories", isHasHistory);
    String widgetTitle = widget.getTitleName();
    if (!TextUtils.isEmpty(widgetTitle)) {
      copyJson.put("title", widgetTitle);
    }
    String hasMore = "false";
    // With 12 results, only the first 8 are passed on and hasMore is "true". With 8 or fewer,
    // result is left as is and hasMore stays "false".
    if (jsonArray != null && jsonArray.size() > 8) {
      hasMore = "true";
      JSONArray shortJsonArray = new JSONArray();
      for (int i = 0; i < 8; i++) {
        shortJsonArray.add(jsonArray.get(i));
      }
      copyJson.put("result", shortJsonArray);
    }

    copyJson.put("hasMore", hasMore);
    newKeepBuyingView.setData(copyJson);
  }

  /**
   * Only the first JSON is taken. Later calls are ignored once jsonObject is set, including one
   * set through newInstance.
   */
  public void updateData(JSONObject jsonObject) {
    if (this.jsonObject == null) {
      this.jsonObject = jsonObject;
      refreshModuleData(defaultHistory);
    }
  }
  public void createHistoryWidget() {
    // The history view reaches the screen only through b, which appends it to mContainerLayout.
    // The widget must not call a, which throws.
    mHistoryWidget = new SearchHistoryWidget(activity, widget, (LasSapModule) widget.getModel(), mContainer, new ViewSetter() {
      @Override
      public final void a(@NonNull View view) {
        throw new IllegalStateException("what are you doing?");
      }

      @Override
      public final void b(@NonNull View view) {
        mContainerLayout.addView(view);
        if (widget.getAnimState()) {
          // Hidden first, shown again after a short delay
          view.setVisibility(View.INVISIBLE);
          view.postDelayed(new VisibilityRunnable(view), 66);
        }
      }
    });
  }

  public void createPopularWidget() {
      // The popular widget is given the page widget's root view, but b places its view inside
      // mContainerLayout instead.
      new PopularWidget(activity, widget, (LasSapModule) widget.getModel(), (ViewGroup) widget.getView(), new ViewSetter() {
      @Override public void a(@NonNull View view) {
        throw new IllegalStateException("what are you doing?");
      }

      @Override public void b(@NonNull View view) {
        // A full-width divider with the 9dp adapted height is added before the popular view. It
        // starts GONE and carries a tag so it can be found and shown by tag.
        View divideLayout = new View(mContainerLayout.getContext());
        divideLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContainerLayout.getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_9dp)));
        divideLayout.setBackgroundColor(mContainerLayout.getContext().getResources().getColor(R.color.colour_secondary_background_page));
        divideLayout.setTag("sapSplitView");
        divideLayout.setVisibility(View.GONE);
        mContainerLayout.addView(divideLayout);
        mContainerLayout.addView(view);
      }
    });
  }
}
