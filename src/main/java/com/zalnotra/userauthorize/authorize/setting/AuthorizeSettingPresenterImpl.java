/*
 * Drives the privacy settings screen: it loads the user's cookie and personal-data authorizations,
 * binds them as list items with switch listeners, and uploads only what the user changed when the
 * page is left. When the load succeeds, a JSON snapshot of the settings is kept in originalInfo,
 * and onCancel, onDismiss and onSuccess each compare the current JSON against it. If the two
 * match, the page closes at once; otherwise both lists are pruned to changed leaf entries and
 * sent, and UploadAllAuthorizeListener closes the page. The operable hint item acts as a master
 * cookie switch that is kept in step with the individual cookie items.
 */
package com.zalnotra.userauthorize.authorize.setting;

import android.taobao.windvane.jsbridge.api.WindvaneLogger;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.userauthorize.authorize.AuthorizeCallback;
import com.zalnotra.userauthorize.authorize.AuthorizeCallback2;
import com.zalnotra.userauthorize.authorize.AuthorizeInfo;
import com.zalnotra.userauthorize.authorize.AuthorizeView;
import com.zalnotra.userauthorize.authorize.CookieAuthorHelper;
import com.zalnotra.userauthorize.authorize.HintItem;
import com.zalnotra.userauthorize.authorize.ItemInfo;
import com.zalnotra.userauthorize.authorize.UserAuthorizeInfo;
import com.zalnotra.userauthorize.authorize.adapter.BaseDataItem;
import com.zalnotra.userauthorize.authorize.adapter.BaseViewHolder2;
import com.zalnotra.userauthorize.authorize.cookie.CookiesView;
import com.zalnotra.userauthorize.authorize.item.AuthorizeItemView;
import com.zalnotra.userauthorize.authorize.item.HintItemView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public final class AuthorizeSettingPresenterImpl implements AuthorizeCallback {

  private static final String TAG = "CookieSettingPresenterI";
  private AuthorizeSettingModel model;
  CookiesView view;

  private UserAuthorizeInfo userAuthorizeInfo;
  /**
   * Snapshot of the loaded settings JSON; it stays empty until the first load succeeds and is not
   * refreshed after an upload.
   */
  private String originalInfo = "";
  /**
   * Master cookie switch; null until buildAndBindItems finds an operable hint item, and until then
   * updateHintSwitch does nothing.
   */
  private HintItemView hintItemView;

  public AuthorizeSettingPresenterImpl(CookiesView view) {
    this.view = view;
    view.initView();
    model = new AuthorizeSettingModel();
    // onFailure doubles as the initial load and is the same path the error layout uses to retry.
    onFailure();
  }

  /**
   * True when any cookie item at any depth of sub-scenes is both operable and checked; false when
   * nothing is loaded yet.
   */
  final boolean hasCheckedItem() {
    if (userAuthorizeInfo != null) {
      AuthorizeInfo cookieAuthorizeInfo = userAuthorizeInfo.getCookieAuthorize();
      if (cookieAuthorizeInfo != null) {
        List<ItemInfo> itemInfoList = cookieAuthorizeInfo.getItemList();
        if (itemInfoList != null) {
          for (ItemInfo itemInfo : itemInfoList) {
            if (isAnyItemChecked(itemInfo)) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * A non-operable parent does not count by itself, but its sub-scenes are still searched, so one
   * checked operable child anywhere makes the result true.
   */
  private static boolean isAnyItemChecked(ItemInfo itemInfo) {
    if (itemInfo.getOperable() && itemInfo.getChecked()) {
      return true;
    }
    if (itemInfo.getSubScenes() != null) {
      for (ItemInfo subSceneItem : itemInfo.getSubScenes()) {
        if (isAnyItemChecked(subSceneItem)) {
          return true;
        }
      }
    }
    return false;
  }

  static void buildAndBindItems(AuthorizeSettingPresenterImpl presenter) {
    ArrayList<BaseDataItem<?, BaseViewHolder2>> dataItems = presenter.model.buildItemList(
            presenter.view.getResources(),
            presenter.userAuthorizeInfo,
            3);

    if (dataItems != null) {
      for (BaseDataItem<?, BaseViewHolder2> item : dataItems) {
        if (item instanceof AuthorizeItemView) {
          AuthorizeItemView dataItem = (AuthorizeItemView) item;
          // Every regular item gets a listener that recomputes the master switch from
          // hasCheckedItem each time it is toggled.
          dataItem.setItemSwitchListener(new SettingItemSwitchListener(presenter));
        }
        if (item instanceof HintItemView) {
          HintItemView hitItemView = (HintItemView) item;
          // Only an operable hint becomes the master switch; if several are operable, the last one
          // in the list wins. It starts on when at least one cookie item is checked.
          if (hitItemView.getHintItem().getOperable()) {
            presenter.hintItemView = hitItemView;
            presenter.updateHintSwitch(presenter.hasCheckedItem());
            presenter.hintItemView.setSwitchOnClickListener(new CookieSwitchClickListener(presenter, item));
          }
        }
      }
      // The system-settings entry is appended to every non-null list, with its top spacing taken
      // from the 9dp dimension; account deletion is added only for a logged-in user.
      HintItem systemSettingHint = new HintItem(presenter.view.getResources().getString(R.string.title_system_setting), (int) LazGlobal.application.getResources().getDimension(R.dimen.laz_ui_adapt_9dp), true, false);
      dataItems.add(new HintItemView(systemSettingHint, new SystemSettingClickListener(presenter)));
      if (LazAccountProvider.getInstance().isLoggedIn()) {
        HintItem accountDeletionHint = new HintItem(presenter.view.getResources().getString(R.string.title_account_deletion)
                , 0, true, false);
        dataItems.add(new HintItemView(accountDeletionHint, new AccountDeletionClickListener(presenter)));
      }
    }

    AuthorizeView currentView = presenter.view;
    if (dataItems != null) {
      currentView.onBindingData(dataItems);
    } else {
      // A null item list shows the error state instead of an empty list.
      currentView.error("no data...");
    }
  }

  /**
   * The string built here serves both as the snapshot and as the value compared against it.
   */
  private String getCurrentInfoString() {
    if (userAuthorizeInfo != null) {
      return model.buildAuthorizedJson(userAuthorizeInfo.getCookieAuthorize(),
              userAuthorizeInfo.getPersonalAuthorize()).toString();
    }
    return null;
  }

  /**
   * Runs on every way out of the page, so this method alone decides between closing the page and
   * uploading.
   */
  private void saveChanges() {
    if (userAuthorizeInfo != null) {
      String chooseString = getCurrentInfoString();
      AppLogger.i(TAG,"chooseInfo  :" + chooseString);
      WindvaneLogger.logAppend(new StringBuilder().append("originalInfo:"), originalInfo, TAG);
      // The comparison is made on the full JSON strings, so any textual difference counts as a
      // change.
      if (TextUtils.equals(getCurrentInfoString(), originalInfo)) {
        AppLogger.i(TAG,"no diff");
        /// no diff case
        view.closePage();
      } else {
        view.showLoading();
        // cookie数据
        JSONObject chooseJsonObject = JSON.parseObject(chooseString);
        JSONObject originalJsonObject = JSON.parseObject(originalInfo);

        //cookiesAuthorizedItemList部分
        String chooseCookieJSONArrayString = chooseJsonObject.getString("cookieAuthorizedItemList");
        String originalCookieJSONArrayString = originalJsonObject.getString("cookieAuthorizedItemList");
        JSONArray chooseCookieJSONArray = JSON.parseArray(chooseCookieJSONArrayString);
        JSONArray originalCookieJSONArray = JSON.parseArray(originalCookieJSONArrayString);

        //去掉重复数据部分
          removeUnchangedItems(chooseCookieJSONArray, originalCookieJSONArray);
        //去掉空数据部分
          cleanEmptyScenes(chooseCookieJSONArray);
          AppLogger.i(TAG,"cleanEmptyJSONArray after chooseJSONList: " + chooseCookieJSONArray);
        //personalDataAuthorizedItemList部分
        String chooseDataArrayString = chooseJsonObject.getString("personalDataAuthorizedItemList");
        String originalDataArrayString = originalJsonObject.getString("personalDataAuthorizedItemList");
        JSONArray chooseDataJSONArray = JSON.parseArray(chooseDataArrayString);
        JSONArray originalDataJSONArray = JSON.parseArray(originalDataArrayString);

        //去掉重复数据部分
        removeUnchangedItems(chooseDataJSONArray, originalDataJSONArray);
        //去掉空数据部分
          cleanEmptyScenes(chooseDataJSONArray);

        /*
          以下是调用后台的数据
         */
          model.uploadAuthorizeItems(chooseCookieJSONArray, chooseDataJSONArray, new UploadAllAuthorizeListener(this));

          // The personal mark is set from the local item list straight after the upload call,
          // without depending on the upload's result.
          if (this.userAuthorizeInfo.getPersonalAuthorize() != null) {
            CookieAuthorHelper.getInstance().getPersonalMark().setSceneByItemInfoList(this.userAuthorizeInfo.getPersonalAuthorize().getItemList());
          }
      }
    } else {
      view.closePage();
    }
  }

  /**
   * 更新全部的cookie权限的状态
   */
  static void setAllCookiesChecked(AuthorizeSettingPresenterImpl presenter, boolean isChecked) {
    // Does nothing when nothing is loaded or there is no cookie part; callers still have to
    // refresh the list themselves.
    if (presenter.userAuthorizeInfo != null) {
      AuthorizeInfo cookieAuthorizeInfo = presenter.userAuthorizeInfo.getCookieAuthorize();
      if (cookieAuthorizeInfo != null) {
        presenter.model.setAllChecked(cookieAuthorizeInfo, isChecked);
      }
    }
  }

  /**
   * 去掉重复的数据
   */
  private static void removeUnchangedItems(JSONArray chooseJSONArray, JSONArray originalJSONArray) {

    // Walks the chosen array and reads the original entry at the same index, so both arrays must
    // list the same items in the same order.
    ListIterator<Object> chooseInnerIter = chooseJSONArray.listIterator();
    JSONObject chooseItemObject;
    JSONArray chooseSubScenesArray;

    JSONObject originalItemObject;
    JSONArray originalSubScenesArray;
    while (chooseInnerIter.hasNext()) {
      chooseItemObject = (JSONObject) chooseInnerIter.next();
      chooseSubScenesArray = chooseItemObject.getJSONArray("subScenes");
      originalItemObject = (JSONObject) originalJSONArray.get(chooseInnerIter.previousIndex());
      originalSubScenesArray = originalItemObject.getJSONArray("subScenes");
      // An entry with sub-scenes is pruned recursively; the parent stays here even if all its
      // children are removed, and cleanEmptyScenes drops it later.
      if (chooseSubScenesArray != null && !chooseSubScenesArray.isEmpty()) {
        AppLogger.i(TAG, "choose array sub scenes == " + originalSubScenesArray);
        removeUnchangedItems(chooseSubScenesArray, originalSubScenesArray);
      } else {
        // A leaf whose isAgree equals the original is unchanged. It is removed from the original
        // first and then from the chosen array, which keeps the two aligned: if both agree at
        // index 0, both lose index 0, and the next pair meets at index 0 again.
        if (chooseItemObject.getBoolean("isAgree").booleanValue() == originalItemObject.getBoolean("isAgree").booleanValue()) {
          AppLogger.i(TAG, "button state same, begin delete choose array and origin array");
          originalJSONArray.remove(chooseInnerIter.previousIndex());
          chooseInnerIter.remove();
        }
      }
    }
  }

  /**
   * Removes, depth first, every object that has a subScenes key whose array is null or ends up
   * empty; objects without that key are leaf entries and are kept.
   */
  private static void cleanEmptyScenes(JSONArray innerJSONArray) {
    if (!innerJSONArray.isEmpty()) {
      JSONObject innerJSONObject;
      ListIterator<Object> innerIter = innerJSONArray.listIterator();
      while (innerIter.hasNext()) {
        innerJSONObject = (JSONObject) innerIter.next();
        if (innerJSONObject.containsKey("subScenes")) {
          AppLogger.i(TAG, "array contains subScenes begin foreach empty object and delete");
          JSONArray subScenesArray = innerJSONObject.getJSONArray("subScenes");
          if (subScenesArray != null && !subScenesArray.isEmpty()) {
            AppLogger.i(TAG, UtTrackHelper.startBuilder("subScenesArray is not null and empty scene: ")
                    .append(innerJSONObject.getString("scene"))
                    .append(" subScenes: ")
                    .append(subScenesArray)
                    .toString());
            cleanEmptyScenes(subScenesArray);
          }

          // This check runs after the recursive clean, so a parent whose children were all removed
          // is itself removed in the same pass.
          if (subScenesArray == null || subScenesArray.isEmpty()) {
            AppLogger.i(TAG, UtTrackHelper.startBuilder("subScenesArray is null or empty begin remove:")
                    .append(innerJSONObject.getString("scene"))
                    .toString());
            innerIter.remove();
          }
        }
        AppLogger.i(TAG, UtTrackHelper.startBuilder("chooseJSONList size: ").append(innerJSONArray.size()).toString());
      }
    }
  }

  @Override
  public final void onSuccess() {
    // Like onCancel and onDismiss, this runs the save-or-close check.
    saveChanges();
  }

  @Override
  public final void onFailure() {
    // Reloads from the server; this also runs from the constructor and from the error layout's
    // retry click.
    view.showLoading();
    model.loadAuthorizeInfo(new AuthorizeCallback2() {
      @Override
      public final void onSuccess(UserAuthorizeInfo userAuthorizeInfo) {
        view.hideLoading();
        AuthorizeSettingPresenterImpl.this.userAuthorizeInfo = userAuthorizeInfo;
        // The snapshot is taken before the items are bound, so it reflects the server state rather
        // than any change by the user.
        originalInfo = getCurrentInfoString();
        buildAndBindItems(AuthorizeSettingPresenterImpl.this);
      }
      @Override
      public final void onError(String mtopResponse) {
        view.hideLoading();
        AppLogger.e(TAG,"getAuthorizeResultInfo---error: " + -1 + "---mtopResponse:"+ mtopResponse);
        view.error(mtopResponse);
      }
    });
  }

  @Override
  public final void onCancel() {
    saveChanges();
  }

  @Override
  public final void onDismiss() {
    saveChanges();
  }

  public final void updateHintSwitch(boolean isChecked) {
    if (hintItemView != null) {
      hintItemView.setSwitchChecked(isChecked);
    }
  }
}
