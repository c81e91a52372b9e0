/*
 * Footer for paged loading inside a search result list. setVisibility chooses between a blocking
 * loading dialog and an inline loading bar, based on the scope datasource's results. showLoading,
 * showLoadMore and showFailed switch the tip and retry texts. showEnd builds the no-more-results
 * message and its button, which clears filters, confirms, or navigates to a URL from the result's
 * no-more-results module.
 */
package com.zalnotra.android.search.srp.footer.child;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.dinamic.parser.LinkListFormatParser;
import com.zalnotra.android.search.LasParamConstant;
import com.zalnotra.android.search.SearchConfig;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.fsbottombar.NoMoreResultModule;
import com.zalnotra.android.search.track.SearchTrackHelper;
import com.zalnotra.android.search.track.TrackUtil;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.ChildLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.ChildLoadingPresenterImpl;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.ChildLoadingView;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.ChildLoadingWidget;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;
import com.taobao.android.searchbaseframe.widget.ChildPageWidget;

import java.util.HashMap;

/**
 * srp内的分页加载view
 *
 */
public class LasSrpLoadingView extends BaseWidgetView<FrameLayout, ChildLoadingPresenter>
                                          implements ChildLoadingView {

  /**
   * Factory that builds a fresh footer view; the Void argument is not used.
   */
  public static final Creator<Void, LasSrpLoadingView> CREATOR =
      new Creator<Void, LasSrpLoadingView>() {
        @NonNull
        @Override
        public final LasSrpLoadingView create(Void context) {
          return new LasSrpLoadingView();
        }
      };

  /**
   * Always hides the loaders and shows the generic no-results text first, then may replace that
   * text and show the retry button. The presenter must be a ChildLoadingPresenterImpl and its
   * widget a ChildPageWidget, or the casts below throw ClassCastException.
   */
  @Override
  public final void showEnd() {
    hideLoading();
    tipsText.setVisibility(View.VISIBLE);
    tipsText.setText(mContext.getString(R.string.las_no_results_msg));
    final ChildLoadingPresenterImpl childLoadingPresenter = (ChildLoadingPresenterImpl) getPresenter();
    ChildLoadingWidget childLoadingWidget = childLoadingPresenter.getWidget();

    final ChildPageWidget widget = (ChildPageWidget) childLoadingPresenter.getWidget();
    final LasDatasource datasource = (LasDatasource) childLoadingWidget.getModel().getScopeDatasource();

    // Without a total result there is nothing to judge, so the generic text stays and no exposure
    // is tracked.
    if(datasource.getTotalSearchResult() == null){
      return;
    }

    // Only lists of at most 40 cells get a tailored message. A list of 40 cells qualifies; one of
    // 41 goes straight to exposure tracking with the generic text.
    boolean isResultNum40 = datasource.getTotalSearchResult().getCellsCount() <= 
    		40 ? true : false;
    if(isResultNum40){
      // The sub-scenario path runs only when the configured sub-scenario is non-empty, does not
      // contain "all", and the last result carries a no-more-results module.
      if(!TextUtils.isEmpty(SearchConfig.subScenario) && !SearchConfig.subScenario.contains("all")
         && datasource.getLastSearchResult() != null
         && datasource.getLastSearchResult().getNoMoreResultModule() != null){
        final String subScenario = SearchConfig.subScenario;

        MrvLogger.logInfo("LasSrpLoadingView", "subScenario: "+" "+subScenario);

        // With filters, the button offers to clear them. This branch returns early, so the
        // exposure at the end is not sent.
        if(datasource.hasFilter()){
          retryText.setVisibility(View.VISIBLE);
          retryText.setOnClickListener(new ClearFilterClickListener(datasource,widget));

          final String text = mContext.getString(R.string.las_no_more_result_with_filters);
          tipsText.setText(text);

          final String clearTip = mContext.getString(R.string.las_no_more_result_clear_filter_tip);
          retryText.setText(clearTip);
          return;
        }else{
          
          final NoMoreResultModule noMoreResultModule = datasource.getLastSearchResult().getNoMoreResultModule();
          if(noMoreResultModule != null){
            MrvLogger.logInfo("LasSrpLoadingView", "getNoMoreResultModule(): " + noMoreResultModule.toString());

            retryText.setVisibility(View.VISIBLE);
            // Tracking names default to the fssrp variants and switch to the choicesrp ones when
            // the sub-scenario is exactly "choice". The click handler below repeats the same
            // choice.
            HashMap<String, String> kvMap = new HashMap<String, String>();
            String spm_b = "fssrp";
            String exposureName = "_fssrp_searchinmiravia_exposure";
            if("choice".equals(subScenario)){
              spm_b = "choicesrp";
              exposureName = "_choicesrp_searchinmiravia_exposure";
            }
            kvMap.put("spm", TrackUtil.joinSpm("a2a4p", "searchlist", spm_b, "searchinmiravia"));
            // The exposure hit fires as soon as the button is set up, not when it is tapped.
            TrackUtil.sendCustomHit(2201, "page_searchList", "page_searchList" + exposureName, kvMap);
            retryText.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(@NonNull View v) {
                String spm_b = "fssrp";
                String clickName = "_fssrp_searchinmiravia_click";
                if("choice".equals(subScenario)){
                  spm_b = "choicesrp";
                  clickName = "_choicesrp_searchinmiravia_click";
                }
                HashMap<String, String> kvMap = new HashMap<String, String>();
                kvMap.put("spm", TrackUtil.joinSpm("a2a4p", "searchlist", spm_b, "searchinmiravia"));
                TrackUtil.sendCustomHit(2101, "page_searchList", "page_searchList" + clickName, kvMap);
                // The URL is read at tap time from the module captured here; an empty URL only
                // logs.
                final String buttonClickUrl = noMoreResultModule.getButtonClickUrl();
                if(!TextUtils.isEmpty(buttonClickUrl)) {
                  MrvLogger.logInfo("LasSrpLoadingView", "buttonClickUrl: " + buttonClickUrl);
                  // Uses the activity that createView stored, so createView must run before
                  // showEnd.
                  Dragon.fromUrl(context, buttonClickUrl).start();
                }else{
                  MrvLogger.logInfo("LasSrpLoadingView", "buttonClickUrl: " + "null");
                }
              }
            });

            String text = noMoreResultModule.getText();
            // Missing text or button text becomes an empty string rather than leaving an earlier
            // message in place.
            tipsText.setText(TextUtils.isEmpty(text) ? "" : text);
            String buttonText = noMoreResultModule.getButtonText();
            retryText.setText(TextUtils.isEmpty(buttonText) ? "" : buttonText);
          }
        }

      }else{
        
        // Default path: decides whether the result counts as filtered, which picks both the
        // message and the event the button posts.
        boolean isFilter = true;

        if(datasource.hasFilter()){
          String[] filterNeed = new String[]{"from", "fromFilter", "categoryAsc", "search_scenario"};
          String from = datasource.getParamStr(filterNeed[0]);
          String fromFilterStr = datasource.getParamStr(filterNeed[1]);
          String categoryAsc = datasource.getParamStr(filterNeed[2]);
          String search_scenario = datasource.getParamStr(filterNeed[3]);

          // 来自分类页且没有筛选来源时，不算作筛选
          if (("hp_category".equals(from)
              || "category".equals(from)
              || (!TextUtils.isEmpty(categoryAsc) || "category".equals(search_scenario)) && from != null && from.equals(LinkListFormatParser.lastFromParam))
              && TextUtils.isEmpty(fromFilterStr)) {
            isFilter = false;
          }
        }else{
          isFilter = false;
        }
        retryText.setVisibility(View.VISIBLE);
        retryText.setOnClickListener(new ConfirmClickListener(datasource, widget, isFilter));
        tipsText.setText(mContext.getString(isFilter?R.string.las_no_more_result_with_filters:R.string.las_no_results_msg));
        
        // For unfiltered results, configuration can hide the confirm button entirely; otherwise
        // the label matches the message chosen above.
        if (LasParamConstant.isConfirmButtonHidden() && !isFilter){
          retryText.setVisibility(View.GONE);
        }else{
          String clearTip = mContext.getString(isFilter ? R.string.las_no_more_result_clear_filter_tip : R.string.las_confirm);
          retryText.setText(clearTip);
        }
      }

    }
    // Sent on every path that reaches here, including lists over 40 cells.
    SearchTrackHelper.exposeEmptyResultAction("_no_more_results", datasource);
  }

  /**
   * Keeps the activity for later navigation and adds the loading bar in code on top of the
   * inflated footer, hidden until setVisibility needs it. It also prepares a non-cancelable
   * loading dialog that finishes the activity on back and does not dim the page.
   */
  @Override
  public final Object createView(Activity context, ViewGroup parent) {
    this.context = context;
    contentView = (FrameLayout) LayoutInflater.from(context)
        .inflate(R.layout.las_list_footer, parent, false);

    loadingBar = new LazLoadingBar(context,null);
    contentView.addView(loadingBar);
    loadingBar.setVisibility(View.INVISIBLE);

    loadingDialog = new LoadingDialog(context);
    loadingDialog.setCancelable(false);
    loadingDialog.setOnKeyListener(new ChildLoadingDialogKeyListener(this, context));
    loadingDialog.setOnShowListener(new ChildLoadingDialogShowListener(this));

    tipsText = contentView.findViewById(R.id.load_tips);
    retryText = contentView.findViewById(R.id.try_again);
    contentView.setOnClickListener(new ChildLoadingClickListener(this));

    return contentView;
  }

  public void setBackgroundColor(int color){
  }

  /**
   * Visible picks a loader and hidden stops it. When hidden, the footer keeps its space because it
   * is INVISIBLE rather than gone.
   */
  @Override
  public void setVisibility(boolean visible) {
    contentView.setVisibility(visible? View.VISIBLE :View.INVISIBLE);
    if(visible){
      // No loader is chosen when the bar's context is not an activity or that activity is
      // finishing.
      if(loadingBar != null
              && loadingBar.getContext() instanceof Activity
              && !((Activity) loadingBar.getContext()).isFinishing()){

        boolean isShowDialog = true;//加载loading
        ChildLoadingPresenterImpl loadingChildLoadingPresenter = (ChildLoadingPresenterImpl) getPresenter();
        ChildLoadingWidget widget = loadingChildLoadingPresenter.getWidget();
        LasDatasource datasource = (LasDatasource) widget.getModel().getScopeDatasource();
        // The dialog is used when there is no total result yet, unless the first-load bar option
        // is on, or when the total result has zero cells. Any cells switch to the inline bar.
        // Example: 20 cells give the bar, 0 cells give the dialog.
        if(datasource.getTotalSearchResult() != null){
          
          if(datasource.getTotalSearchResult().getCellsCount() == 0){
            
          }else{
            
            isShowDialog = false;
          }
        }else{
          
          if(LasParamConstant.useLoadingBarOnFirstLoad()){
            
            isShowDialog = false;
          }
        }
        if(isShowDialog){
          
          // Only one loader is visible at a time, because each branch stops or dismisses the
          // other.
          loadingBar.setVisibility(View.INVISIBLE);
          loadingBar.stopLoadingAnimation();
          
          loadingDialog.show();
        }else{
          
          loadingBar.setVisibility(View.VISIBLE);
          loadingBar.startLoadingAnimation();
          
          loadingDialog.dismiss();
        }
      }
    }else{
      
      loadingBar.stopLoadingAnimation();
      ChildLoadingPresenterImpl childLoadingPresenter = (ChildLoadingPresenterImpl) getPresenter();
      ChildLoadingWidget widget = childLoadingPresenter.getWidget();
      LasDatasource datasource = (LasDatasource) widget.getModel().getScopeDatasource();
      
      // On a first page with zero results that did not fail, a didYouMean module is removed from
      // the list headers when loading ends.
      if(datasource.getCurrentPage() == 1 && datasource.getTotalResultCount() == 0
         && datasource.getTotalSearchResult() != null && !datasource.getTotalSearchResult().isFailed()
         && datasource.getTotalSearchResult().getMod("didYouMean") != null) {
        datasource.getTotalSearchResult().getMainInfo().layoutInfo.listHeaders.remove("didYouMean");
      }
      hideLoading();
    }
  }

  /**
   * Stops both loaders; it is called before any tip text is shown so no loader stays on screen
   * beside it.
   */
  private void hideLoading(){
    loadingBar.setVisibility(View.INVISIBLE);
    loadingBar.stopLoadingAnimation();
    
    loadingDialog.dismiss();
  }

  /**
   * Only clears the texts; the loader itself is driven by setVisibility.
   */
  @Override
  public final void showLoading() {
    retryText.setVisibility(View.GONE);
    tipsText.setVisibility(View.INVISIBLE);
  }

  @Override
  public FrameLayout getView() {
    return contentView;
  }

  /**
   * Shows the loading message as text, with both loaders stopped and no retry button.
   */
  @Override
  public final void showLoadMore() {
    retryText.setVisibility(View.GONE);
    hideLoading();
    tipsText.setText(tipsText.getContext().getResources().getString(R.string.las_loading_msg));
    tipsText.setVisibility(View.VISIBLE);
  }

  /**
   * Same layout as showLoadMore, but with the error message.
   */
  @Override
  public final void showFailed() {
    retryText.setVisibility(View.GONE);
    hideLoading();
    tipsText.setText(tipsText.getContext().getResources().getString(R.string.las_smth_wrong_msg));
    tipsText.setVisibility(View.VISIBLE);
  }

  /** 这个View */
  private FrameLayout contentView;
  /** 加载提示语 */
  private TextView tipsText;

  /**
   * Button under the tip text. showEnd gives it a label and a click handler, and the other states
   * hide it.
   */
  private TextView retryText;
  /**
   * Activity saved by createView for the navigation in showEnd's click handler.
   */
  private Context context;

  /** loading */
  LoadingDialog loadingDialog;
  private LazLoadingBar loadingBar;

}
