/*
 * Builds a FrameLayout holding a vertically stacked panel with a tip text, a retry button, a
 * hidden second button and a hidden list of popular keywords, and switches which of these show for
 * the error and no-result states. init, directly or through createView, must run before any setter
 * or show method, because those use the views it creates without null checks; only setHeight and
 * setVisibility check contentView first. The show methods hand the caller's click listener to the
 * buttons, and the caller tells them apart by the ids from getRetrySearchViewId and
 * getTryImageSearchViewId. Popular keywords come from the PopularBean given to setPopularData and
 * are laid out only when showPopular runs.
 */
package com.zalnotra.android.search.uikit;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.srp.popular.PopularBean;

/**
 * Builds and drives the error / no-result view of the search pages: a tip text, a retry button,
 * an optional "try image search" button and, for empty results, a list of popular keywords.
 */
public class ErrorViewHolder {

  /** The root of the error view; it takes the focus when touched. */
  FrameLayout contentView;
  private LinearLayout panel;
  private TextView tipView;
  private Button retryButton;
  private Button tryImageSearchButton;
  private LinearLayout popularContainer;
  private PopularBean popularData;
  /**
   * Both ids are generated once per holder, so they stay the same if init builds the views again;
   * View.generateViewId returns ids that do not clash with resource-generated ids.
   */
  private final int retrySearchViewId = View.generateViewId();
  private final int tryImageSearchViewId = View.generateViewId();

  public FrameLayout createView(Context context) {
    init(context);
    return contentView;
  }

  /**
   * Each call builds a new view tree and replaces every field, so after a second call the holder
   * drives only the new contentView.
   */
  public void init(Context context) {
    contentView = new FrameLayout(context);
    contentView.setFocusableInTouchMode(true);
    contentView.setOnTouchListener(new ErrorViewTouchListener(this));

    panel = new LinearLayout(context);
    panel.setOrientation(LinearLayout.VERTICAL);
    panel.setGravity(Gravity.CENTER_HORIZONTAL);
    // The panel spans the full width and is centred vertically inside the frame, whatever height
    // the frame is given.
    contentView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

    tipView = new TextView(context);
    tipView.setGravity(Gravity.CENTER);
    panel.addView(tipView);

    retryButton = new Button(context);
    retryButton.setId(retrySearchViewId);
    retryButton.setText("Retry");
    panel.addView(retryButton);

    tryImageSearchButton = new Button(context);
    tryImageSearchButton.setId(tryImageSearchViewId);
    tryImageSearchButton.setText("Try image search");
    tryImageSearchButton.setVisibility(View.GONE);
    panel.addView(tryImageSearchButton);

    popularContainer = new LinearLayout(context);
    popularContainer.setOrientation(LinearLayout.VERTICAL);
    popularContainer.setVisibility(View.GONE);
    panel.addView(popularContainer);
  }

  public FrameLayout getView() {
    return contentView;
  }

  public int getRetrySearchViewId() {
    return retrySearchViewId;
  }

  public int getTryImageSearchViewId() {
    return tryImageSearchViewId;
  }

  public void setHeight(int height) {
    if (contentView == null) {
      return;
    }
    // Before the view is added to a parent it has no layout params, so new ones with full width
    // are made; once attached, only the height of the existing params changes, keeping their type
    // and width.
    ViewGroup.LayoutParams params = contentView.getLayoutParams();
    if (params == null) {
      params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    } else {
      params.height = height;
    }
    contentView.setLayoutParams(params);
  }

  public void setVisibility(boolean visible) {
    if (contentView != null) {
      contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  public void setKeywordTip(String tip) {
    tipView.setText(tip);
  }

  public void setRetrySearchBtnContent(String content) {
    // A null or empty label keeps the current text.
    if (!TextUtils.isEmpty(content)) {
      retryButton.setText(content);
    }
  }

  public void setRetrySearchBtnVisibility(int visibility) {
    retryButton.setVisibility(visibility);
  }

  /** Shows the no-result state; the image search button only when asked. */
  public void showNoResult(boolean showImageSearch, View.OnClickListener listener) {
    // The keyword list is hidden here, so showPopular has to be called after this to show it; the
    // tip and any retry label set earlier are left as they are.
    popularContainer.setVisibility(View.GONE);
    retryButton.setVisibility(View.VISIBLE);
    retryButton.setOnClickListener(listener);
    tryImageSearchButton.setVisibility(showImageSearch ? View.VISIBLE : View.GONE);
    // The same listener goes to both buttons even when the second one is hidden; the click handler
    // tells them apart by the view ids.
    tryImageSearchButton.setOnClickListener(listener);
  }

  public void showError(View.OnClickListener listener) {
    showError(true, listener);
  }

  /** Shows a generic error with a retry button; the tip is replaced when asked. */
  public void showError(boolean resetTip, View.OnClickListener listener) {
    // With resetTip false, a tip already set (for example by setKeywordTip) is kept, but an empty
    // one still gets the generic message.
    if (resetTip || TextUtils.isEmpty(tipView.getText())) {
      tipView.setText("Something went wrong. Please try again.");
    }
    showRetryOnly(listener);
  }

  public void showNetworkError(View.OnClickListener listener) {
    tipView.setText("No network connection. Please check your network and try again.");
    showRetryOnly(listener);
  }

  public void showServerError(View.OnClickListener listener) {
    tipView.setText("The server is busy. Please try again later.");
    showRetryOnly(listener);
  }

  private void showRetryOnly(View.OnClickListener listener) {
    popularContainer.setVisibility(View.GONE);
    tryImageSearchButton.setVisibility(View.GONE);
    // The label is reset on every error state, which undoes any text set by
    // setRetrySearchBtnContent.
    retryButton.setText("Retry");
    retryButton.setVisibility(View.VISIBLE);
    retryButton.setOnClickListener(listener);
  }

  public void setPopularData(PopularBean popularBean) {
    this.popularData = popularBean;
  }

  /** Lists the popular keywords of the data set with {@link #setPopularData}. */
  public void showPopular() {
    // Old keyword views are removed first, so repeated calls do not stack duplicate rows.
    popularContainer.removeAllViews();
    JSONArray keywords = popularData != null ? popularData.popKeyword : null;
    if (keywords == null || keywords.isEmpty()) {
      popularContainer.setVisibility(View.GONE);
      return;
    }
    Context context = popularContainer.getContext();
    for (int i = 0; i < keywords.size(); i++) {
      Object item = keywords.get(i);
      // Items may be JSON objects carrying a "keyword" field or plain values; for example
      // ["shoes", {"keyword":"bag"}] gives the rows "shoes" and "bag", while an object without
      // "keyword" yields null and is skipped below.
      String text = item instanceof JSONObject ? ((JSONObject) item).getString("keyword") : String.valueOf(item);
      if (TextUtils.isEmpty(text)) {
        continue;
      }
      TextView keywordView = new TextView(context);
      keywordView.setText(text);
      popularContainer.addView(keywordView);
    }
    // If every item was skipped, the container stays hidden even though the array was not empty.
    popularContainer.setVisibility(popularContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
  }
}
