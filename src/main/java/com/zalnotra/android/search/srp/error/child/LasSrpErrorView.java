/*
 * Renders the empty-result and error states for a child search results page. n builds the
 * no-result screen: it decides whether image search is offered, picks the message and button text
 * from the filter state, the search scenario and optional server modules, may fill a popular
 * section, and then tracks the exposure through the presenter. Button clicks route back to the
 * presenter, which is cast to SrpErrorChildPresenter and, in n, to SrpErrorChildPresenterImpl, so
 * it must be that implementation. The holder is created in i0 and must exist before n, a, d,
 * getView or setHeight run.
 */
package com.zalnotra.android.search.srp.error.child;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.LogUtils;
import com.cyrarex.feimagesearch.searchsource.SearchSourceManager;
import com.zalnotra.android.search.LasParamConstant;
import com.zalnotra.android.search.SearchConfig;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.popular.PopularBean;
import com.zalnotra.android.search.uikit.ErrorViewHolder;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.c_2;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.d_2;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.ErrorChildPresenter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.orange.OrangeConfig;

public class LasSrpErrorView extends com.taobao.android.searchbaseframe.widget.b_2<FrameLayout, ErrorChildPresenter> implements d_2 {

  // region static

  public static final Creator<Void, LasSrpErrorView> CREATOR = new Creator<Void, LasSrpErrorView>() {
    @NonNull
    @Override
    public final LasSrpErrorView create(Void param) {
      return new LasSrpErrorView();
    }
  };

  // endregion

  private ErrorViewHolder errorViewHolder;

  @Override
  public final Object i0(Activity context, ViewGroup parent) {
    errorViewHolder = new ErrorViewHolder();
    return errorViewHolder.createView(context);
  }

  @Override
  public FrameLayout getView() {
    return errorViewHolder.getView();
  }

  @Override
  public final void n() {

    // Image search defaults to on, and only an explicit "false" under the switch key turns it off.
    // If the config is missing, the default "true" parses to a Boolean rather than a JSON object,
    // so the cast throws and the catch keeps the switch on. A missing key yields null, which also
    // keeps it on.
    boolean imageSearchSwitch = true;
    try{
      String imageSwitch = OrangeConfig.getInstance().getConfig("image_search_switch", "no_result_page", "true");
      JSONObject imageSwitchJSON = (JSONObject) JSON.parse(imageSwitch);
      imageSearchSwitch = ! "false".equals(imageSwitchJSON.getString(SearchConfig.getSwitchKey()));
    }catch (Exception e){
      //do nothing
    }

    // The image search button is offered only when both the remote switch and
    // LasParamConstant.isImageSearchEnabled allow it.
    errorViewHolder.showNoResult(imageSearchSwitch && LasParamConstant.isImageSearchEnabled(), new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // One listener serves both buttons, so the clicked view's id selects the action, and any
        // other id is ignored.
        int id = v.getId();
        if (id == errorViewHolder.getTryImageSearchViewId()) {
          ((SrpErrorChildPresenter) getPresenter()).openImageSearch();
        } else if (id == errorViewHolder.getRetrySearchViewId()) {
          SearchSourceManager.updateFromStatus("nr_srp_searchbutton");
          ((SrpErrorChildPresenter) getPresenter()).retrySearch();
        }
      }
    });

    String errorMessage;
    String confirmMessage;

    SrpErrorChildPresenterImpl presenter = (SrpErrorChildPresenterImpl) getPresenter();

    // isFilterEmpty ends true only when filters are applied and the datasource is not a category
    // entry, the same rule retrySearch uses. A category entry with filters gets the keyword
    // message instead.
    boolean isFilterEmpty = false;

    LasDatasource lasSearchDatasource = (LasDatasource) presenter.getWidget().getModel().getScopeDatasource();
    if (SrpErrorChildPresenterImpl.isCategoryDatasource(lasSearchDatasource)
      && lasSearchDatasource.hasFilters()) {
      isFilterEmpty = false;
    } else if (lasSearchDatasource.hasFilters()) {
      isFilterEmpty = true;
    }


    if (isFilterEmpty) {//result empty, and search with filters.
      errorMessage = getView().getResources().getString(R.string.las_no_result_with_filter_tip);
      confirmMessage = getView().getResources().getString(R.string.las_no_more_result_clear_filter_tip);
    } else {//result empty after user key in a keyword
      // Builds the keyword tip, a newline, and then either the raw keyword in the store scenario
      // or the datasource title otherwise.
      StringBuilder sb = new StringBuilder();
      sb.append(getView().getResources().getString(R.string.las_no_result_with_keyword_tip));
      sb.append("\n");

      lasSearchDatasource = (LasDatasource) presenter.getWidget().getModel().getScopeDatasource();
      if("store".equals(lasSearchDatasource.getCurrentParam().getParamValue("search_scenario"))){
        sb.append(lasSearchDatasource.getKeyword());
      } else {
        sb.append(lasSearchDatasource.getTitle());
      }

      errorMessage = sb.toString();
      confirmMessage = getView().getResources().getString(R.string.las_confirm);

      if (LasParamConstant.isTextOnlyTip()) {
        // 不展示重新搜索按钮，仅文字
        errorViewHolder.setRetrySearchBtnVisibility(View.GONE);
      }

      lasSearchDatasource = (LasDatasource) presenter.getWidget().getModel().getScopeDatasource();

      // Category entries skip the popular content and the did-you-mean text, and get the generic
      // no-result string.
      if (lasSearchDatasource != null && !SrpErrorChildPresenterImpl.isCategoryDatasource(lasSearchDatasource)) {

        boolean categoryNotSupported = false;

        String sceneStr = lasSearchDatasource.getParamStr("search_scenario");
        // Store and category scenarios also fall back to the generic no-result string.
        categoryNotSupported = "store".equals(sceneStr) || "category".equals(sceneStr);

        if (!categoryNotSupported) {
          // popularBean stays null when the emptyResult module is absent or fails to parse. Parse
          // errors are logged and not rethrown.
          final PopularBean popularBean;
          // 兜底提示
          if (lasSearchDatasource.getTotalSearchResult() != null && lasSearchDatasource.getTotalSearchResult().getRawMod("emptyResult") != null) {
            PopularBean parsedPopularBean = null;
            try {
              parsedPopularBean = JSON.parseObject(lasSearchDatasource.getTotalSearchResult().getRawMod("emptyResult"), PopularBean.class);
            } catch (Exception ex) {
              Logger.e("LasSrpErrorView", com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.buildErrorMessage("showNoProduct ", ex));
            }
            popularBean = parsedPopularBean;
          } else {
            popularBean = null;
          }

          // Inside a shop nothing popular is shown. Elsewhere the popular section is shown even
          // when nothing was parsed, and in that case no new data is set.
          if (null != popularBean && !LasParamConstant.getInShopParam()) {
            errorViewHolder.setPopularData(popularBean);
            errorViewHolder.showPopular();
          } else {
            if (!LasParamConstant.getInShopParam()) {
              errorViewHolder.showPopular();
            }
          }


          // 废词替换
          if (lasSearchDatasource.getTotalSearchResult() != null && lasSearchDatasource.getTotalSearchResult().getEmptyOrLessResultModule() != null) {
            LogUtils.log("LasSrpErrorView", "getEmptyOrLessResultModule(): " + lasSearchDatasource.getTotalSearchResult().getEmptyOrLessResultModule().toString());
            // The empty-or-less module's text replaces the whole keyword message and takes
            // priority over did-you-mean.
            errorMessage = lasSearchDatasource.getTotalSearchResult().getEmptyOrLessResultModule().getText();

          } else if (lasSearchDatasource.getTotalSearchResult() != null && lasSearchDatasource.getTotalSearchResult().getMod("didYouMean") != null) {
            // The did-you-mean text is read from the raw resultTips module; the didYouMean module
            // only has to be present to enter this branch.
            String resultTips = lasSearchDatasource.getTotalSearchResult().getRawMod("resultTips");

            if (!TextUtils.isEmpty(resultTips)) {
              // did you mean ?
              try {
                JSONObject resultTipsMod = JSON.parseObject(resultTips);

                if (resultTipsMod != null) {

                  // Only the first keyword is used. An empty keywords array makes getJSONObject(0)
                  // throw, and the catch below logs it and leaves the keyword message unchanged.
                  if (resultTipsMod.getJSONArray("keywords") != null && resultTipsMod.getJSONArray("keywords").getJSONObject(0) != null) {
                    String didYouMeanText = resultTipsMod.getJSONArray("keywords")
                            .getJSONObject(0).getString("text");

                    if (!TextUtils.isEmpty(didYouMeanText)) {
                      errorMessage = getView().getResources().getString(R.string.las_no_result_with_keyword_tip) + "\n" + didYouMeanText;
                    }
                  }
                }
              } catch (Exception ex1) {
                Logger.e("LasSrpErrorView", com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.buildErrorMessage("showNoProduct2 ", ex1));
              }
            }
          }
        } else {
          errorMessage = getView().getResources().getString(R.string.las_no_result_for_search);
        }

      } else {
        errorMessage = getView().getResources().getString(R.string.las_no_result_for_search);
      }
    }

    // The message and button text are applied on every path, and then the no-result exposure is
    // tracked once per call of n.
    errorViewHolder.setKeywordTip(errorMessage);
    errorViewHolder.setRetrySearchBtnContent(confirmMessage);

    presenter.trackNoResult();
  }

  @Override
  public final void a(String text) {
    // The error states retry with reloadSearch, which runs a new search on the scope datasource.
    errorViewHolder.showError(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((SrpErrorChildPresenter) getPresenter()).reloadSearch();
      }
    });
  }

  @Override
  public final void d(String text) {
    errorViewHolder.showError(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((SrpErrorChildPresenter) getPresenter()).reloadSearch();
      }
    });
  }

  @Override
  public final void e(String text) {
  }

  @Override
  public void setHeight(int height) {
    errorViewHolder.setHeight(height);
  }

  @Override
  public void setVisibility(boolean visible) {
    // The null check lets visibility be set before i0 has created the holder. The call then does
    // nothing.
    if (errorViewHolder != null) {
      errorViewHolder.setVisibility(visible);
    }
  }
}
