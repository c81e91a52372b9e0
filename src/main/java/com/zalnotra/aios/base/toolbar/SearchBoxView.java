/*
 * Frame wrapping a SearchBoxView2 search bar over a background drawable, with bar clicks handed to
 * a SearchBoxClickListener. The static helpers report clicks through this view's tracker and build
 * the parameter map sent with them. A tracker can be supplied with setUtTracker; otherwise one is
 * created on first use.
 */
package com.zalnotra.aios.base.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.search.HintInfo;
import com.zalnotra.aios.base.search.SearchBoxView2;
import com.zalnotra.aios.base.uikit.HintSearchBarView;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zaldelio.android.R;

import java.util.HashMap;

public class SearchBoxView extends FrameLayout {
  private ToolBarTracker tracker;

  public SearchBoxView(@NonNull Context context, @Nullable AttributeSet attr) {
    super(context, attr, 0);
    HintSearchBarView searchBarView = new SearchBoxView2(context);
    addView(searchBarView);
    setBackground(getContext().getDrawable(R.drawable.laz_aios_bg_searchbox));
    searchBarView.setOnSearchBarClickListener(new SearchBoxClickListener(this, context));
  }

  /**
   * Without a supplied tracker, one is created on first call for the view's context, which must be
   * an Activity, with src cleared; it is then reused for later clicks.
   */
  static void trackSearchBoxClick(SearchBoxView boxView, ComponentType componentType, HashMap extendParams) {
    if (boxView.tracker == null) {
      boxView.tracker = new ToolBarTracker();
      boxView.tracker.setActivity((Activity) boxView.getContext());
      boxView.tracker.clearSource();
    }
    boxView.tracker.trackSearchBoxClick(componentType, extendParams);
  }

  /**
   * The value goes to Drawable.setAlpha, so 0 is fully transparent and 255 opaque; nothing happens
   * without a background.
   */
  public void setImmerseAlpha(int alpha) {
    Drawable drawable = getBackground();
    if (drawable != null) {
      drawable.setAlpha(alpha);
      invalidate();
    }
  }

  public void setUtTracker(ToolBarTracker tracker) {
    this.tracker = tracker;
  }

  /**
   * Example: source "home" and a hint whose diwen is "shoes" give params {"sub_src":"home"} as a
   * JSON string, with recommend_hint and q both "shoes"; without a hint, the "placeholder" key is
   * added with a null value instead.
   */
  static HashMap buildParams(SearchBoxView boxView, HintInfo hintInfo, String source) {
    HashMap result = new HashMap<>(8);
    JSONObject p = new JSONObject();
    String passSource = null;
    if (!TextUtils.isEmpty(passSource)) {
      p.put("src", passSource);
    }
    if (!TextUtils.isEmpty(source)) {
      p.put("sub_src", source);
    }

    String bizCode = null;
    if (!TextUtils.isEmpty(bizCode)) {
      p.put("promotion_biz", bizCode);
    }
    String seaId = null;
    if (!TextUtils.isEmpty(seaId)) {
      p.put("refer_id", seaId);
    }
    result.put("params", p.toJSONString());
    String tabName = null;
    if (!TextUtils.isEmpty(tabName)) {
      result.put("service", tabName);
    }
    if (hintInfo != null) {
      result.put("recommend_hint", hintInfo.diwen);
      result.put("q", hintInfo.diwen);
    } else {
      String placeHolder = null;
      result.put("placeholder", placeHolder);
      String recommendQuery = null;
      if (!TextUtils.isEmpty(recommendQuery)) {
        result.put("recommend_query", recommendQuery);
      }
    }
    if (AiosLog.enabled) {
      AiosLog.debug("SearchBoxComponent", "buildParams, params = " + result);
    }
    return result;
  }
}
