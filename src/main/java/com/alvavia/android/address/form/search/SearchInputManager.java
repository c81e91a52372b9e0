/*
 * Runs the address search dropdown under an input field. It sends keyword-search and detail
 * requests through an Mtop sender and turns the JSON replies into callback calls. It anchors
 * either a result popup or an empty-result popup below the field. Only one popup is open at a
 * time: showing one dismisses the other and nulls its reference, so the next show rebuilds it. The
 * empty popup shows the text last stored by setKeyword, not the keyword sent to searchAddress.
 */
package com.alvavia.android.address.form.search;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.taobao.windvane.util.d_2;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.core.network.LazUserMtopRequest;
import com.alvavia.android.address.core.network.LazUserRemoteListener;
import com.alvavia.android.address.core.network.MtopRequestSender;
import com.alvavia.android.address.form.component.entity.search.RequestConfig;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.core.view.FontEditText;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;

import mtopsdk.mtop.domain.MtopResponse;

public final class SearchInputManager {
  /**
   * Checked for finishing or destroyed before any popup is built or shown.
   */
  private Activity activity;
  private String keyword;
  /**
   * Null until first shown; set back to null when the result popup is shown.
   */
  private PopupWindow emptyPopup;
  /**
   * Null until first shown; set back to null by dismissResultPopup, so the next showResultPopup
   * inflates a new view and a new adapter.
   */
  private PopupWindow resultPopup;
  private FontTextView emptyMessage;
  /**
   * These three views are assigned only while the result popup is built. They keep their old
   * objects after the popup is nulled, until the next rebuild replaces them.
   */
  private RecyclerView resultList;
  private LazLoadingBar loadingBar;
  private SearchResultAdapter adapter;
  private final MtopRequestSender requestClient;

  public SearchInputManager(Activity activity) {
    this.activity = activity;
    this.requestClient = new MtopRequestSender();
  }

  /**
   * hideLoading is called directly so the bar is also hidden when the popup is not showing; in
   * that case the dismiss listener does not fire.
   */
  public final void dismissResultPopup() {
    hideLoading();
    if (null != resultPopup && resultPopup.isShowing()) {
      resultPopup.dismiss();
    }
    resultPopup = null;
  }

  /**
   * Does nothing until a result popup has been built, because loadingBar is assigned only there.
   */
  public final void hideLoading() {
    if (null != loadingBar) {
      loadingBar.setVisibility(View.GONE);
      loadingBar.stopLoadingAnimation();
    }
  }

  public final void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  /**
   * Returns without calling the callback when the config is null or its api or v is empty. A
   * non-null itemValue becomes the request params, so "keyword" is written into the caller's
   * object.
   */
  public final void searchAddress(
      RequestConfig requestConfig, JSONObject itemValue, String keyword, SearchCallback callback) {
    if (null == requestConfig
        || TextUtils.isEmpty(requestConfig.api)
        || TextUtils.isEmpty(requestConfig.v)) {
      return;
    }
    LazUserMtopRequest request =
        new LazUserMtopRequest(requestConfig.api, requestConfig.v);
    JSONObject requestParams = itemValue == null ? new JSONObject() : itemValue;
    requestParams.put("keyword", keyword);
    request.setRequestParams(requestParams);
    requestClient.send(
        request,
        new LazUserRemoteListener() {
          @Override
          public void onResultError(MtopResponse response, String errorType) {
            if (null != callback) callback.onFailure();
          }

          @Override
          public void onResultSuccess(JSONObject jsonObject) {
            // A missing or empty "result" array gives an empty list to onSuccess, which
            // showResultPopup treats as no results. Three objects in the array give three entities
            // in the same order.
            ArrayList<SearchResultEntity> results = new ArrayList<>();
            JSONArray resultJsonArray = jsonObject.getJSONArray("result");
            if (null != resultJsonArray && !resultJsonArray.isEmpty()) {
              for (int i = 0; i < resultJsonArray.size(); i++) {
                JSONObject entityData = resultJsonArray.getJSONObject(i);
                SearchResultEntity entity = new SearchResultEntity(entityData);
                results.add(entity);
              }
            }
            if (null != callback) callback.onSuccess(results);
          }
        });
  }

  /**
   * requestConfig and entity must be non-null, since only api and v are checked. As in
   * searchAddress, a non-null itemValue is changed in place.
   */
  public final void loadEntityDetail(
      RequestConfig requestConfig,
      JSONObject itemValue,
      SearchResultEntity entity,
      DetailCallback callback) {
    if (TextUtils.isEmpty(requestConfig.api) || TextUtils.isEmpty(requestConfig.v)) {
      return;
    }
    LazUserMtopRequest request =
        new LazUserMtopRequest(requestConfig.api, requestConfig.v);
    JSONObject requestParams = itemValue == null ? new JSONObject() : itemValue;
    // The entity's raw fields are merged over itemValue, so a key present in both is sent with the
    // entity's value.
    if (entity.data != null) {
      requestParams.putAll(entity.data);
    }
    request.setRequestParams(requestParams);
    requestClient.send(
        request,
        new LazUserRemoteListener() {
          @Override
          public void onResultError(MtopResponse response, String errorType) {
            if (null != callback) {
              callback.onFailure();
            }
          }

          @Override
          public void onResultSuccess(JSONObject jsonObject) {
            // A missing "result" object is reported as a failure.
            JSONObject result = jsonObject.getJSONObject("result");
            if (null == result) {
              if (null != callback) {
                callback.onFailure();
              }
              return;
            }
            // Any of these four values is null when its key is absent; they are passed to the
            // callback unchanged.
            JSONArray divisions = result.getJSONArray("divisions");
            String postCode = result.getString("postCode");
            String latitude = result.getString("latitude");
            String longitude = result.getString("longitude");
            if (null != callback) {
              callback.onSuccess(divisions, postCode, latitude, longitude);
            }
          }
        });
  }

  /**
   * Closes the result popup first. The empty popup is built once and reused; later calls only
   * update its text.
   */
  public final void showEmptyPopup(FontEditText anchor) {
    dismissResultPopup();
    if (null == activity || activity.isFinishing() || activity.isDestroyed()) return;
    if (emptyPopup == null) {
      emptyPopup = new PopupWindow(activity);
      View emptyResult =
          LayoutInflater.from(activity).inflate(R.layout.arise_address_search_empty_result_popup, null);
      emptyMessage = emptyResult.findViewById(R.id.tv_empty_message);
      emptyPopup.setContentView(emptyResult);
      emptyPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      emptyPopup.setHeight(d_2.d(108.0F));
      emptyPopup.setOutsideTouchable(true);
      // A non-focusable popup leaves focus and key input with the anchor field, so the user can
      // keep typing while it is open.
      emptyPopup.setFocusable(false);
      emptyPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      emptyPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
      emptyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    emptyMessage.setText(keyword);

    // Shown only if not already open, so repeated calls just refresh the message.
    if (!emptyPopup.isShowing()) {
      emptyPopup.showAsDropDown(anchor, 0, 0, Gravity.BOTTOM);
    }
  }

  /**
   * results must be non-null. When it is empty, isPiniusSkuLangAsian is unboxed, so it must be
   * non-null there too.
   */
  public final void showResultPopup(
      FontEditText anchor,
      ArrayList<SearchResultEntity> results,
      String icon,
      String searchType,
      SearchResultAdapter.OnResultClickListener listener,
      boolean needEmptyResultPopup,
      Boolean isPiniusSkuLangAsian) {
    //when result list is empty, show emptyResult popup
    if (results.isEmpty()) {
      // The empty popup appears only when the caller asks for it and isPiniusSkuLangAsian is
      // false. Otherwise the method returns and leaves any open result popup unchanged.
      if (needEmptyResultPopup && !isPiniusSkuLangAsian) {
        showEmptyPopup(anchor);
      }
      return;
    }

    if (null != emptyPopup && emptyPopup.isShowing()) {
      emptyPopup.dismiss();
    }
    emptyPopup = null;

    if (null == activity || activity.isFinishing() || activity.isDestroyed()) return;

    if (resultPopup == null) {
      resultPopup = new PopupWindow(activity);
      View searchResult =
          LayoutInflater.from(activity).inflate(R.layout.arise_address_search_result_popup, null);
      resultList = searchResult.findViewById(R.id.rv_search_result);
      loadingBar = searchResult.findViewById(R.id.loading_bar_search);
      resultPopup.setContentView(searchResult);
      resultPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      resultPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      resultPopup.setOutsideTouchable(true);
      resultPopup.setFocusable(false);
      resultPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      resultPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
      resultPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

      // Ties closing, including by an outside touch, to hiding the loading bar.
      resultPopup.setOnDismissListener(new PopupDismissListener(this));
      adapter = new SearchResultAdapter();
      resultList.setAdapter(adapter);
    }

    if (!resultPopup.isShowing()) {
      resultPopup.showAsDropDown(anchor, 0, 0, Gravity.BOTTOM);
    }
    // With 4 or more results the list height is capped at the laz_ui_adapt_172dp dimension; for
    // example, 5 rows get the fixed height and 3 rows wrap their content. The cast needs the
    // list's parent in the layout to be a FrameLayout.
    int resultCount = results.size();
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) resultList.getLayoutParams();
    if (null != layoutParams) {
      layoutParams.height =
          resultCount >= 4 ?
          activity.getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_172dp)
              : ViewGroup.LayoutParams.WRAP_CONTENT;
      resultList.setLayoutParams(layoutParams);
    }
    // The listener and rows are set again on each call, because the adapter is reused across
    // searches while the popup lives.
    adapter.setOnResultClickListener(listener);
    adapter.setResults(icon, searchType, results);
  }

  /**
   * onSuccess may receive an empty list; a request rejected by the config check calls neither
   * method.
   */
  public interface SearchCallback {
    void onSuccess(ArrayList<SearchResultEntity> entities);

    void onFailure();
  }

  /**
   * onFailure covers both a request error and a reply with no "result" object.
   */
  public interface DetailCallback {

    void onSuccess(
        JSONArray divisions, String postCode, String latitude, String longitude);

    void onFailure();
  }
}
