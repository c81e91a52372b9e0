/*
 * Drives variation (SKU property) selection for a product detail page. Selectable values are
 * property models with a pid and values with a vid, and a choice is written as a prop path:
 * "pid:vid" pairs joined by ";". Taps are applied to these models, then each value is marked
 * disabled or sold out by matching the built prop paths against the SKU info map held in the
 * page's detail status. A purchasable quantity and its hint text are also computed. The models are
 * then serialized back into section JSON and pushed to the page context. The current SKU id and
 * current prop path live on the page context, and the field selectedSkuId carries the tapped
 * value's SKU id from updateSelectionState into handleColorSelection.
 */
package com.alvavia.android.pdp.business.sku;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.cache.DataStoreProvider;
import com.alvavia.android.pdp.core.detail.AriseDetailStatus;
import com.alvavia.android.pdp.sections.AriseDetailAdapter;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.easysections.SectionAdapter;
import com.zaldelio.android.R;

import java.util.List;
import java.util.Map;

/**
 * Every SKU lookup goes through the detail status fetched in the constructor, so selection state
 * and availability are read from that single per-session store.
 */
public final class SkuSelectDelegate implements ISkuSelector {
  /**
   * Source of the current SKU id, the current prop path, the presenter and the section adapter;
   * most public methods read or write it.
   */
  private IPageContext pageContext;
  private Activity activity;
  /**
   * Holds the SKU model, the selected SKU and the quantity; set once in the constructor and never
   * reassigned.
   */
  private AriseDetailStatus detailStatus;
  /**
   * Written by updateSelectionState with the skuId of the value just selected;
   * handleColorSelection compares it with the SKU id read before the tap to decide whether the SKU
   * changed.
   */
  private String selectedSkuId;
  /**
   * Key for DataStoreProvider lookups, both here and in the prop-name searches of
   * checkVariationData and updateVariationDataByPropPath.
   */
  private String pageSessionId;

  /**
   * The page context must already have its activity, session id and data store when this runs,
   * because all three are read eagerly.
   */
  public SkuSelectDelegate(IPageContext context) {
    this.pageContext = context;
    this.activity = context.getActivity();
    this.pageSessionId = pageContext.getPageSessionId();
    this.detailStatus =
            DataStoreProvider.getInstance().getDataStore(pageSessionId).getDetailStatus();
  }

  /**
   * Builds one "pid:vid" pair, for example pid "20" and vid "100" give "20:100"; on any exception
   * it reports and returns an empty string.
   */
  private static String buildSinglePropPath(String pid, String vid) {
    try {
      return new StringBuffer().append(pid).append(":").append(vid).toString();
    } catch (Exception e) {
      MrvLogger.reportException("pdp", "SkuSelectDelegate.buildSinglePropPath", e);
    }
    return "";
  }

  /**
   * Returns null for a null or empty list or an index at or past the end, so callers can probe for
   * a second property without checking the size.
   */
  private static SkuPropertyModel getPropertyAt(int index, List<SkuPropertyModel> list) {
    if (CollectionUtils2.isEmpty(list)) {
      return null;
    }

    if (index >= list.size()) {
      return null;
    }

    return list.get(index);
  }

  /**
   * Scans the adapter's models in order and returns the first whose type begins with
   * "variations_", or null when there is none.
   */
  private static SectionModel findVariationSection(AriseDetailAdapter adapter) {
    for (SectionModel model : adapter.getModels()) {
      if ((model != null) && !TextUtils.isEmpty(model.getType())) {
        if (!TextUtils.isEmpty(model.getType()) && model.getType().startsWith("variations_")) {
          return model;
        }
      }
    }
    return null;
  }

  /**
   * 拼接完整的选中sku properties
   */
  public static String buildPropPath(List<SkuPropertyModel> properties) {
    // Joins the selected pairs in list order and skips properties with no selectedVid; for example
    // pid 1 with vid 10 and pid 2 unselected gives "1:10", while both selected gives "1:10;2:20".
    if (CollectionUtils2.isEmpty(properties)) {
      return "";
    }
    StringBuffer selectPropPath = new StringBuffer();
    for (SkuPropertyModel skuPropertyModel : properties) {
      if (TextUtils.isEmpty(skuPropertyModel.selectedVid)) {
        continue;
      }
      selectPropPath.append(skuPropertyModel.pid + ":" + skuPropertyModel.selectedVid);
      selectPropPath.append(";");
    }
    // The loop leaves a trailing ";", which is cut off here; when nothing is selected the buffer
    // stays empty and "" is returned.
    if (selectPropPath.length() > 0) {
      final String propPath = selectPropPath.substring(0, selectPropPath.length() - 1);
      LoginUtils.logInfo("selectPropPath:" + propPath);
      return propPath;
    }
    return "";
  }

  /**
   * 处理单sku情况下
   */
  private void handleSinglePropPathSku(SkuPropertyModel skuPropertyModel) {
    // Used when only one property exists: each value is looked up by its own "pid:vid" path, so a
    // value with no SKU becomes disabled and sold out, and one with a SKU is enabled and sold out
    // only when its stock is below one.
    LoginUtils.logInfo("handleSinglePropPathSku");
    if (!CollectionUtils2.isEmpty(skuPropertyModel.values)) {
      String pid = skuPropertyModel.pid;
      String propPath;
      SkuInfoModel skuInfoModel;
      for (SkuPropertyModel model : skuPropertyModel.values) {
        propPath = buildSinglePropPath(pid, model.vid);
        LoginUtils.logInfo("propPath:" + propPath);
        skuInfoModel = getSkuInfoByPropPath(propPath);
        // No SKU carries this single pair, so the value cannot be bought; a selection sitting on
        // it is also dropped so the property no longer reports it.
        if (skuInfoModel == null) {
          model.disable = true;
          model.isSoldOut = true;
          if (model.isSelected) {
            model.isSelected = false;
            skuPropertyModel.selectedVid = null;
            skuPropertyModel.selectText = null;
          }
          continue;
        }
        if (skuInfoModel.stockQuantity < 1) {
          model.isSoldOut = true;
        } else {
          model.isSoldOut = false;
        }
        model.disable = false;
      }
    }
  }

  /**
   * 处理多sku情况
   *
   * @param propPath        已选中的属性值
   * @param skuPropertyModel 变化的属性值
   * @param first           已选中的属性值是否为前缀
   */
  private void handleMultiplePropPath(
          String propPath, SkuPropertyModel skuPropertyModel, boolean first) {
    // For two properties: each value of the given property is joined with the other property's
    // chosen pair, and first decides the order. With propPath "1:10", pid "2" and vid "20", true
    // gives "1:10;2:20" and false gives "2:20;1:10". The order matters because
    // getSkuInfoByPropPath compares whole strings.
    LoginUtils.logInfo("handleMultiplePropPath");
    if (!CollectionUtils2.isEmpty(skuPropertyModel.values)) {
      String pid = skuPropertyModel.pid;
      SkuInfoModel skuInfoModel;
      for (SkuPropertyModel model : skuPropertyModel.values) {
        String buildPath;
        StringBuffer stringBuffer = new StringBuffer();
        if (first) {
          stringBuffer.append(propPath);
          stringBuffer.append(";");
          stringBuffer.append(buildSinglePropPath(pid, model.vid));
        } else {
          stringBuffer.append(buildSinglePropPath(pid, model.vid));
          stringBuffer.append(";");
          stringBuffer.append(propPath);
        }
        buildPath = stringBuffer.toString();
        // A null result means that combination does not exist as a SKU, which disables the value
        // and clears it if it was the selected one.
        skuInfoModel = getSkuInfoByPropPath(buildPath);
        if (skuInfoModel == null) {
          model.disable = true;
          if (model.isSelected) {
            model.isSelected = false;
            skuPropertyModel.selectedVid = null;
            skuPropertyModel.selectText = null;
          }
          model.isSoldOut = true;
          continue;
        }
        if (skuInfoModel.stockQuantity < 1) {
          model.isSoldOut = true;
        } else {
          model.isSoldOut = false;
        }
        model.disable = false;
      }
    }
  }

  /**
   * Clears the sold-out and disabled flags on every non-null value, used when the other property
   * has no choice left to constrain this one.
   */
  private static void resetOutOfStockStatusForSingleProperty(
          SkuPropertyModel skuPropertyModel) {
    LoginUtils.logInfo("resetOutOfStockStatusForSingleProperty");
    if (!CollectionUtils2.isEmpty(skuPropertyModel.values)) {
      for (SkuPropertyModel model : skuPropertyModel.values) {
        if (model == null) {
          continue;
        }
        model.isSoldOut = false;
        model.disable = false;
      }
    }
  }

  /**
   * Picks the SKU that governs quantity, caps the requested qty against it and writes quantity,
   * outOfStock and selectText into the section's qty info before handing the quantity to the
   * presenter.
   */
  private void refreshQuantityInfo(VariationsSectionModel vModel, int qty) {
    String selectText = "";
    int quantity;
    final String selectPropPath = buildPropPath(vModel.getProps());
    boolean outOfStock = false;
    long maxStockQuantity = 0;
    // With no props, the selected SKU applies only on a single-SKU item; with one prop the
    // selected SKU is used as is; with more props the full built path must match a SKU, otherwise
    // there is no cap.
    SkuInfoModel skuInfoModel =
            CollectionUtils2.isEmpty(vModel.getProps())
                    ? detailStatus.isSingleSku() ? detailStatus.getSelectedSku() : null
                    : vModel.getProps().size() <= 1
                    ? detailStatus.getSelectedSku()
                    : getSkuInfoByPropPath(selectPropPath);
    if (skuInfoModel != null) {
      long stockQuantity = skuInfoModel.stockQuantity;
      maxStockQuantity = skuInfoModel.maxBuyQuantity;
      // The cap is the lower of the purchase limit and the stock; for example maxBuy 10 and stock
      // 3 give 3.
      maxStockQuantity = Math.min(maxStockQuantity, stockQuantity);
      LoginUtils.logInfo("minStockQuantity:" + maxStockQuantity);
      // Flags that the requested amount has reached the cap, for example qty 3 against cap 3; the
      // flag also covers a cap of zero.
      if (qty >= maxStockQuantity) {
        outOfStock = true;
      }
      // Nothing can be bought, so the quantity becomes min(0, qty), which is 0 for any
      // non-negative qty, and the out-of-stock text is shown.
      if (maxStockQuantity <= 0) {
        quantity = Math.min(0, qty);
        selectText =
                activity.getResources().getString(R.string.pdp_static_sku_out_of_stock);
      } else if (maxStockQuantity == 1) {
        // Exactly one left: the quantity is clamped to at most 1 and the text is built from the
        // "only", "1" and "item left" strings.
        maxStockQuantity = 1;
        quantity = (int) Math.min(maxStockQuantity, qty);
        selectText =
                activity.getResources().getString(R.string.pdp_static_sku_quantity_only)
                        + " "
						+ 1
                        + " "
                        + activity
                        .getResources()
                        .getString(R.string.pdp_static_sku_quantity_item_left);
      } else {
        // Requests below one are raised to one before clamping, so for example qty 0 with cap 8
        // gives quantity 1.
        quantity = qty < 1 ? 1 : qty;
        // Caps of 2 to 4 also show a remaining-count hint; for example cap 3 and qty 5 give
        // quantity 3 and "only 3 items left" built from the resources.
        if (maxStockQuantity < 5) {
          quantity = (int) Math.min(maxStockQuantity, quantity);
          selectText =
                  activity.getResources().getString(R.string.pdp_static_sku_quantity_only)
                          + " "
                          + maxStockQuantity
                          + " "
                          + activity
                          .getResources()
                          .getString(R.string.pdp_static_sku_quantity_items_left);
        } else {
          // From 5 upward only the clamp applies and selectText stays empty.
          quantity = (int) Math.min(quantity, maxStockQuantity);
        }
      }
      // A non-empty purchase-limit text from the SKU replaces whichever stock hint was chosen
      // above.
      String limitBuyText = skuInfoModel.limitBuyText;
      if (!TextUtils.isEmpty(limitBuyText)) {
        selectText = limitBuyText;
      }
    } else {
      // Without a governing SKU there is no cap, so only the lower bound of 1 is applied and
      // outOfStock stays false.
      quantity = qty < 1 ? 1 : qty;
    }
    // These writes change the model that callers later serialize with JSON.toJSON; they do not
    // touch the section data by themselves.
    vModel.getQtyInfo().quantity = quantity;
    vModel.getQtyInfo().outOfStock = outOfStock;
    vModel.getQtyInfo().selectText = selectText;
    if (pageContext.getSilkRoadDetailPresenter() != null) {
      pageContext.getSilkRoadDetailPresenter().setQuantity(quantity);
    }
  }

  /**
   * Returns true only when the path resolves to a SKU whose id differs from the page's current SKU
   * id; an unknown path or the current SKU yields false.
   */
  @Override
  public final boolean isVariationSelected(String vSelectPropPath) {
    SkuInfoModel model = getSkuInfoByPropPath(vSelectPropPath);
    if (model != null) {
      String currentSkuId = pageContext.getCurrentSkuId();
      LoginUtils.logInfo("currentSkuId:" + currentSkuId + ",selectSkuId:" + model.skuId);
      return !TextUtils.equals(currentSkuId, model.skuId);
    }

    return false;
  }

  /**
   * 处理颜色切换sku
   */
  public final void handleColorSelection(
          VariationsColorSectionModel vModel, String pid, String vid, boolean selected) {
    // Both ids must be non-empty, otherwise the tap is ignored. The tap is applied to the props
    // first, then merged into the page's current prop path, and finally the method decides whether
    // to clear the SKU or switch to the tapped one.
    if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(vid)) {
      List<SkuPropertyModel> properties = vModel.getProps();
      String selectPropPath;
      String propPath;
      // Read before updateSelectionState runs, because that call replaces the page's current SKU
      // id; this local keeps the value from before the tap.
      String currentSkuId = pageContext.getCurrentSkuId();
      // Here selected means the tapped value was already selected, so true clears the property's
      // selection and false selects vid and records its SKU id.
      updateSelectionState(properties, selected, vModel.getType(), pid, vid);
      selectPropPath = buildPropPath(properties);
      // When no prop path has been stored yet, it is seeded from the current SKU's propPath so the
      // merge below has a base to work on.
      if (TextUtils.isEmpty(pageContext.getCurrentPropPath())
              && !TextUtils.isEmpty(currentSkuId)
              && getSkuInfoMap() != null) {
        SkuInfoModel model = getSkuInfoMap().get(currentSkuId);
        if(model != null) {
          pageContext.setCurrentPropPath(model.propPath);
        }
      }
      //合并当前的propPath与新选中的属性
      propPath = pageContext.getCurrentPropPath();
      StringBuilder newPropPath = new StringBuilder();
      // Merges the one-property selection into the stored path, which may hold one or two pairs
      // for a two-property item.
      if (TextUtils.isEmpty(propPath) || TextUtils.isEmpty(selectPropPath)) {
        // Nothing stored yet, so the new selection becomes the stored path as is.
        if (TextUtils.isEmpty(propPath)
                && !TextUtils.isEmpty(selectPropPath)) {
          pageContext.setCurrentPropPath(selectPropPath);
        } else if (!TextUtils.isEmpty(propPath)
                && TextUtils.isEmpty(selectPropPath)) {
          //currentPropPath不为空而selectPropPath为空就是去掉currentPropPath中的PropPath
          String[] currentPropPaths = propPath.split(";");
          // The selection was cleared, so the pair for the tapped pid is dropped: "1:10;2:20" with
          // pid "1" keeps "2:20", and with pid "2" or an unknown pid keeps "1:10".
          if (currentPropPaths.length==2){
            //判断要去掉的是第一个还是第二个还是两个都有
            boolean pidKey = false;
            // When the tapped pid is in the first part, the second part is kept. Otherwise the
            // first part is kept.
            for (String oCurrentPropPath : currentPropPaths) {
              String propPathKey = oCurrentPropPath.split(":")[0];
              if (pid.equals(propPathKey)) {
                pidKey = true;
                break;
              }
            }
            if (pidKey && pid.equals(currentPropPaths[0].split(":")[0])) {
              newPropPath.append(currentPropPaths[1]);
            } else {
              newPropPath.append(currentPropPaths[0]);
            }
            pageContext.setCurrentPropPath(newPropPath.toString());
          } else {
            // One stored pair (or any count other than two) is replaced by the empty selection,
            // which clears the stored path.
            pageContext.setCurrentPropPath(selectPropPath);
          }
        } else {
          // Both paths are empty here, so the stored path stays empty.
          pageContext.setCurrentPropPath(selectPropPath);
        }
      } else {
        // For a one-pair selection such as "1:10" this yields key "1" and value "10".
        String[] selectPropPaths = selectPropPath.split(":");
        String key = selectPropPaths[0];
        String value = selectPropPaths[1];
        String[] currentPropPaths = propPath.split(";");
        // Two stored pairs: the pair for key is replaced in place, so "1:10;2:20" with "1:11"
        // becomes "1:11;2:20", and with "2:21" becomes "1:10;2:21"; an unknown key replaces the
        // second pair.
        if (currentPropPaths.length==2){
          boolean pidKey=false;
          for (String oCurrentPropPath : currentPropPaths) {
            String propPathKey = oCurrentPropPath.split(":")[0];
            if (key.equals(propPathKey)) {
              pidKey = true;
              break;
            }
          }
          // When the pid sits in part 0, the new value is written first and part 1 is kept.
          // Otherwise part 0 is kept and the new value follows it.
          if(pidKey && key.equals(currentPropPaths[0].split(":")[0])){
            newPropPath.append(key + ":" + vid + ";");
            newPropPath.append(currentPropPaths[1]);
          }else{
            newPropPath.append(currentPropPaths[0] + ";");
            newPropPath.append(key+ ":" + value);
          }
          pageContext.setCurrentPropPath(newPropPath.toString());
          //currentPropPath为一个
        }else {
          //如果要添加的和原来的一样
          String pidKey = currentPropPaths[0].split(":")[0];
          if (pid.equals(pidKey)) {
            pageContext.setCurrentPropPath(selectPropPath);
          } else {
            newPropPath.append(pid + ":" + vid+ ";");
            newPropPath.append(currentPropPaths[0]);
            pageContext.setCurrentPropPath(newPropPath.toString());
          }
        }
      }
      // A change means a SKU was current before the tap and the tapped value carries a different
      // SKU id.
      boolean skuChanged;
      if ((!TextUtils.isEmpty(currentSkuId) && !TextUtils.equals(selectedSkuId, currentSkuId))) {
        skuChanged = true;
      } else {
        skuChanged = false;
      }
      // Stops here when deselecting or when the SKU stayed the same; if nothing is left selected
      // the page falls back to no SKU and the item gallery.
      if ((!TextUtils.isEmpty(currentSkuId) && !skuChanged) || selected) {
        if (TextUtils.isEmpty(selectPropPath)) {
          selectedSkuId = "";
          pageContext.updateCurrentSkuId(selectedSkuId);
          pageContext.updateVariationsData(null);
          switchToItemGallery();
        }
        return;
      }

      // From here the tapped value's SKU id is used; if it is empty or not in the map, the page is
      // reset to no SKU and the gallery.
      currentSkuId = selectedSkuId;
      SkuInfoModel selectSkuInfoModel = null;
      Map<String, SkuInfoModel> skuInfoModelMap = getSkuInfoMap();
      if (!TextUtils.isEmpty(currentSkuId) && !CollectionUtils2.isEmpty(skuInfoModelMap)) {
        selectSkuInfoModel = skuInfoModelMap.get(currentSkuId);
      }
      LoginUtils.logInfo("selectSkuInfoModel:" + selectSkuInfoModel);
      if (selectSkuInfoModel == null) {
        selectedSkuId = "";
        pageContext.updateCurrentSkuId(selectedSkuId);
        pageContext.updateVariationsData(null);
        switchToItemGallery();
        return;
      }
      // The SKU exists, so it becomes the current SKU id and the presenter's view shows it.
      pageContext.updateCurrentSkuId(selectedSkuId);
      if (pageContext.getSilkRoadDetailPresenter() != null) {
        pageContext.getSilkRoadDetailPresenter().getView().setCurrentSku(selectSkuInfoModel.skuId);
      }
    }
  }

  /**
   * 处理规格属性切换sku
   */
  public final void handleVariationSelection(
          VariationsSectionModel vModel, String propertyKey, String propertyValueId, boolean isSelected) {
    // Applies the tap, recomputes availability flags for items with one or two properties, then
    // either switches to the newly resolved SKU or clears the SKU when nothing is selected.
    LoginUtils.logInfo("isSelected:" + isSelected);
    if (!TextUtils.isEmpty(propertyKey) && !TextUtils.isEmpty(propertyValueId)) {
      List<SkuPropertyModel> variations = vModel.getProps();
      // isSelected true means the tapped value was selected before, so this call clears that
      // property's choice instead of setting it.
      updateSelectionState(variations, isSelected, null, propertyKey, propertyValueId);
      LoginUtils.logInfo("handleLogicOfStock");
      List<SkuPropertyModel> skuPropertyModels = vModel.getProps();
      if (!CollectionUtils2.isEmpty(skuPropertyModels)) {
        // Holds the number of properties; only one- and two-property items get their disabled and
        // sold-out flags recomputed, larger ones keep their flags.
        int skuInfoMapSize = skuPropertyModels.size();
        if (skuInfoMapSize <= 2) {
          SkuPropertyModel firstSkuPropertyModel = getPropertyAt(0, skuPropertyModels);
          String fristSelectPropPath;
          if (firstSkuPropertyModel == null) {
            LoginUtils.logInfo("firstSkuPropertyModel is null");
          } else if (TextUtils.isEmpty(firstSkuPropertyModel.selectedVid)) {
            // First property has no choice, so availability is driven by the second property's
            // choice if there is one.
            SkuPropertyModel secondSkuPropertyModel =
                    getPropertyAt(1, skuPropertyModels);
            // A lone property with nothing chosen is checked pair by pair against the SKU map.
            if (secondSkuPropertyModel == null && skuInfoMapSize == 1) {
              handleSinglePropPathSku(firstSkuPropertyModel);
            } else if (secondSkuPropertyModel != null
                    && !TextUtils.isEmpty(secondSkuPropertyModel.selectedVid)) {
              // Each first-property value is tested as "first:vid;second:chosen", keeping the
              // first-then-second order used by buildPropPath.
              fristSelectPropPath =
                      buildSinglePropPath(
                              secondSkuPropertyModel.pid, secondSkuPropertyModel.selectedVid);
              handleMultiplePropPath(fristSelectPropPath, firstSkuPropertyModel, false);
              if (!TextUtils.isEmpty(firstSkuPropertyModel.selectedVid)) {
                fristSelectPropPath =
                        buildSinglePropPath(
                                firstSkuPropertyModel.pid, firstSkuPropertyModel.selectedVid);
                handleMultiplePropPath(fristSelectPropPath, secondSkuPropertyModel, true);
              } else {
                // With no first choice, every second-property value is re-enabled.
                resetOutOfStockStatusForSingleProperty(secondSkuPropertyModel);
              }
            } else {
              //没有选中任何属性时重置所有属性值的状态
              if (!CollectionUtils2.isEmpty(skuPropertyModels)) {
                // Neither property has a choice, so every value of every property is re-enabled.
                for (SkuPropertyModel propertyModel : skuPropertyModels) {
                  if (CollectionUtils2.isEmpty(propertyModel.values)) {
                    continue;
                  }
                  for (SkuPropertyModel valueModel : propertyModel.values) {
                    if (valueModel == null) {
                      continue;
                    }
                    valueModel.isSoldOut = false;
                    valueModel.disable = false;
                  }
                }
              }
            }
          } else {
            // First property is chosen, so the second property's values are tested as
            // "first:chosen;second:vid".
            SkuPropertyModel secondSkuPropertyModel =
                    getPropertyAt(1, skuPropertyModels);
            if (secondSkuPropertyModel != null) {
              fristSelectPropPath =
                      buildSinglePropPath(firstSkuPropertyModel.pid, firstSkuPropertyModel.selectedVid);
              handleMultiplePropPath(fristSelectPropPath, secondSkuPropertyModel, true);
              // handleMultiplePropPath may have cleared the second choice when its pair no longer
              // exists, which is why selectedVid is checked again before testing the first
              // property against it.
              if (!TextUtils.isEmpty(secondSkuPropertyModel.selectedVid)) {
                fristSelectPropPath =
                        buildSinglePropPath(
                                secondSkuPropertyModel.pid, secondSkuPropertyModel.selectedVid);
                handleMultiplePropPath(fristSelectPropPath, firstSkuPropertyModel, false);
              } else {
                resetOutOfStockStatusForSingleProperty(firstSkuPropertyModel);
              }
            } else {
              // Only one property exists, so its values are tested as single pairs.
              handleSinglePropPathSku(firstSkuPropertyModel);
            }
          }
        }
      }
      // Rebuilt after the flags are updated, so choices cleared above are no longer part of the
      // path.
      propertyKey = buildPropPath(variations);
      // Switches only when the full path names a SKU other than the current one; a path naming the
      // current SKU, or a partial path with no SKU, changes nothing.
      if (isVariationSelected(propertyKey)) {
        SkuInfoModel selectSkuInfoModel = getSkuInfoByPropPath(propertyKey);
        LoginUtils.logInfo("selectSkuInfoModel:" + selectSkuInfoModel);
        if (selectSkuInfoModel == null) {
          return;
        }
        selectSku(selectSkuInfoModel);

      } else if (TextUtils.isEmpty(propertyKey)) {
        // Nothing is selected any more, so the variation data and SKU id are cleared and the
        // gallery is shown.
        pageContext.updateVariationsData(null);
        pageContext.updateCurrentSkuId("");
        switchToItemGallery();
      }
    }

  }

  /**
   * Finds the first property whose pid equals key. With isSelected true every value is unselected
   * and the property's selection fields are cleared. Otherwise only the value whose vid equals
   * value is selected, with its name, chart info, attribute texts and SKU id, and all other values
   * are unselected.
   */
  public final void updateSelectionState(
          List<SkuPropertyModel> list,
          boolean isSelected,
          String varietyType,
          String key,
          String value) {
    if (CollectionUtils2.isEmpty(list)) {
      return;
    }

    SkuPropertyModel matchedObj = null;
    if (!CollectionUtils2.isEmpty(list)) {
      for (SkuPropertyModel obj : list) {
        if (obj != null && TextUtils.equals(obj.pid, key)) {
          matchedObj = obj;
          break;
        }
      }
    }
    // An unknown pid, or a property without values, leaves everything unchanged.
    if (matchedObj != null) {
      if (CollectionUtils2.isEmpty(matchedObj.values)) {
        return;
      }

      for (SkuPropertyModel value_obj : matchedObj.values) {
        String vid = value_obj.vid;
        if (isSelected) {
          value_obj.isSelected = false;
          matchedObj.selectText = null;
          matchedObj.selectedVid = null;
          matchedObj.selectAttrNameText = null;
          matchedObj.selectAttrEnterText = null;
          matchedObj.selectChartInfo = null;
        } else {
          // If no vid matches, every value ends unselected while the property's earlier selection
          // fields are kept.
          if (TextUtils.equals(vid, value)) {
            value_obj.isSelected = true;
            if ("variations_color_v230830".equals(varietyType)) {
              matchedObj.selectText = value_obj.name;
            } else {
              matchedObj.selectText = value_obj.name;
            }
            // The chart entry is looked up by the selected vid and may be null when the map has no
            // entry for it.
            if (matchedObj.sizeChartMap != null) {
              matchedObj.selectChartInfo = matchedObj.sizeChartMap.get(vid);
            }
            matchedObj.selectedVid = vid;
            matchedObj.selectAttrNameText = value_obj.attrNameText;
            matchedObj.selectAttrEnterText = value_obj.attrEnterText;
            // Also updates the page's current SKU id right away, which handleColorSelection relies
            // on when it compares SKU ids.
            selectedSkuId = value_obj.skuId;
            pageContext.updateCurrentSkuId(selectedSkuId);
          } else {
            value_obj.isSelected = false;
          }
        }
      }
    }
  }

  /**
   * Wraps the section JSON in a model, recomputes quantity info for the given quantity, then
   * writes the serialized model to the section and the page context; any exception is reported and
   * gives false.
   */
  @Override
  public final boolean handleSkuPropertyClick(int quantity, SectionModel sectionModel) {
    JSONObject object;
    try {
      VariationsSectionModel vModel = new VariationsSectionModel(sectionModel.getData());
      refreshQuantityInfo(vModel, quantity);
      // The section receives a new JSON object built from the model, so the qty info changes made
      // by refreshQuantityInfo become visible only through this step.
      object = (JSONObject) JSON.toJSON(vModel);
      sectionModel.setData(object);
      pageContext.updateVariationsData(object);
    } catch (Exception e) {
      MrvLogger.reportException("pdp", "SkuSelectDelegate.updateQuantity", e);
      return false;
    }
    return true;
  }

  /**
   * Applies a variation tap from a refresh event to the section whose type it matches and rewrites
   * that section's data. An event of another class causes a cast failure that is reported and
   * returns false, and a section of any other type is left alone with true returned.
   */
  @Override
  public final boolean handleColorRefresh(
          LazUserMtopUtils refreshEvent, SectionModel sectionModel) {
    VariationsColorSectionModel model;
    try {
      // pid and vid go through String.valueOf, so a null field becomes the text "null" rather than
      // null.
      String propertyValueId = String.valueOf(((VariationsRefreshEvent) refreshEvent).vid);
      String propertyKey = String.valueOf(((VariationsRefreshEvent) refreshEvent).pid);
      boolean isSelected = ((VariationsRefreshEvent) refreshEvent).isSelected;

      // This plain variation type also refreshes quantity from the detail status and publishes the
      // data to the page context.
      if ("variations_v220630".equals(sectionModel.getType())) {
        VariationsSectionModel variationsModel = new VariationsSectionModel(sectionModel.getData());
        handleVariationSelection(variationsModel, propertyKey, propertyValueId, isSelected);
        int quantity = detailStatus.getQuantity();
        refreshQuantityInfo(variationsModel, quantity);
        JSONObject object = (JSONObject) JSON.toJSON(variationsModel);
        sectionModel.setData(object);
        pageContext.updateVariationsData(object);
      } else if (sectionModel.getType().startsWith("variations_color")) {
        // Color sections keep their type on the model because handleColorSelection passes it to
        // updateSelectionState.
        model = new VariationsColorSectionModel(sectionModel.getData());
        model.setType(sectionModel.getType());

        handleColorSelection(model, propertyKey, propertyValueId, isSelected);
        //拷贝原有的selectAttrNameText
        JSONObject obj = (JSONObject) JSON.toJSON(model.getSkuPropertyModel());
        // Carries the previous attribute name text over when the new property data has none, but
        // only while a current prop path exists.
        if (sectionModel.getData().containsKey("selectAttrNameText")) {
          String sectionSelectAttrNameText = sectionModel.getData().getString("selectAttrNameText");
          if(!TextUtils.isEmpty(sectionSelectAttrNameText) && TextUtils.isEmpty(obj.getString("selectAttrNameText"))){
            if (!TextUtils.isEmpty(pageContext.getCurrentPropPath())) {
              obj.put("selectAttrNameText", sectionSelectAttrNameText);
            }
          }
        }
        // Only the property part of the color model is written back, and unlike the branch above
        // it is not pushed to the page context.
        sectionModel.setData(obj);
      }
    } catch (Exception e) {
      MrvLogger.reportException("pdp", "SkuSelectDelegate.updateProperty", e);
      return false;
    }
    return true;
  }

  /**
   * Finds the first variation section, rewrites its data for the given path and redraws that item;
   * an empty path also shows the item gallery. Nothing happens unless the adapter is an
   * AriseDetailAdapter.
   */
  @Override
  public final void selectVariation(String currentPropPath) {
    LoginUtils.logInfo("updateSkuByPath: " + currentPropPath);
    SectionAdapter sectionAdapter = pageContext.getPageContainer().getSectionAdapter();
    if (sectionAdapter instanceof AriseDetailAdapter) {
      final AriseDetailAdapter adapter = (AriseDetailAdapter) sectionAdapter;
      try {
        // A missing variation section leaves the page unchanged.
        SectionModel sectionModel = findVariationSection(adapter);
        if (sectionModel != null) {
          updateVariationDataByPropPath(sectionModel, currentPropPath);
          adapter.notifyItemChanged(sectionModel.getPosition());
          if (TextUtils.isEmpty(currentPropPath)) {
            switchToItemGallery();
          }
        }
      } catch (Exception e) {
        MrvLogger.reportException("pdp", "SkuSelectDelegate.updateSkuByPath", e);
        return;
      }
    }
  }

  /**
   * Syncs a variation section with the current selection. Single-property sections with props and
   * qty info get availability and quantity recomputed through the model. Sections with empty props
   * and no qty info are patched directly in their JSON.
   */
  public final void checkVariationData(SectionModel sectionModel) {
    VariationsSectionModel sectionModel1 = new VariationsSectionModel(sectionModel.getData());
    JSONObject commonObj;
    // Covers sections that are not multi-property and that carry both props and qty info; the
    // model is serialized back afterwards.
    if (!sectionModel1.isMultipleProp()
            && sectionModel1.getProps() != null
            && sectionModel1.getQtyInfo() != null) {
      SkuPropertyModel firstSkuPropertyModel =
              getPropertyAt(0, sectionModel1.getProps());
      if (firstSkuPropertyModel != null) {
        handleSinglePropPathSku(firstSkuPropertyModel);
        if (firstSkuPropertyModel.isSingleValue()) {
          refreshQuantityInfo(sectionModel1, detailStatus.getQuantity());
        }
      } else {
        refreshQuantityInfo(sectionModel1, detailStatus.getQuantity());
      }
      commonObj = (JSONObject) JSON.toJSON(sectionModel1);
      sectionModel.setData(commonObj);
    } else if (sectionModel1.getProps().isEmpty() && sectionModel1.getQtyInfo() == null) {
      // This branch edits the section JSON directly: it marks selected values and fills
      // selectText, selectAttrNameText and selectAttrEnterText.
      try {
        // Seeds the stored prop path from the current SKU when none is stored, so the label
        // lookups below have a path to read.
        if (TextUtils.isEmpty(pageContext.getCurrentPropPath())
                && !TextUtils.isEmpty(pageContext.getCurrentSkuId())
                && getSkuInfoMap() != null) {
          SkuInfoModel skuInfoModel = getSkuInfoMap().get(pageContext.getCurrentSkuId());
          if (skuInfoModel != null) {
            pageContext.setCurrentPropPath(skuInfoModel.propPath);
          }
        }
        commonObj = sectionModel.getData();
        if (commonObj.containsKey("values")) {
          JSONArray valuesArr = commonObj.getJSONArray("values");
          if (!CollectionUtils2.isEmpty(valuesArr)) {
            for (int i = 0; i < valuesArr.size(); i++) {
              JSONObject valuesObj = (JSONObject) valuesArr.get(i);
              // Values listing skuIds are matched by SKU: a value becomes selected when any of its
              // ids equals the selected SKU's id, for example ids "a","b" with "b" selected give
              // false then true, and the loop stops at the first match.
              if (valuesObj.containsKey("skuIds")) {
                JSONArray skuIdsArr = valuesObj.getJSONArray("skuIds");
                // With no current SKU id, values with skuIds keep whatever isSelected they already
                // had.
                if (!TextUtils.isEmpty(pageContext.getCurrentSkuId())) {
                  for (int j = 0; j < skuIdsArr.size(); j++) {
                    String firstSkuId = skuIdsArr.getString(j);
                    if (firstSkuId != null
                            && firstSkuId.equals(detailStatus.getSelectedSku().skuId)) {
                      valuesObj.put("isSelected", true);
                      if ("variations_color_v230830".equals(sectionModel.getType())) {
                        String color = " " + valuesObj.getString("name");
                        commonObj.put("selectText", color);
                      } else {
                        String selectedName = " " + valuesObj.getString("name");
                        commonObj.put("selectText", selectedName);
                      }
                      commonObj.put("selectAttrNameText", valuesObj.getString("attrNameText"));
                      commonObj.put("selectAttrEnterText", valuesObj.getString("attrEnterText"));
                      break;
                    } else {
                      valuesObj.put("isSelected", false);
                    }
                  }
                }
              } else {
                // Values without skuIds are matched by prop path: each pair of the selected SKU's
                // path whose pid equals the section pid selects the value with the same vid and
                // unselects the others.
                String selectVariation = detailStatus.getSelectedSku().propPath;
                if (!TextUtils.isEmpty(selectVariation)) {
                  String[] selectVariationArray = selectVariation.split(";");
                  for (String propPathChild : selectVariationArray) {
                    String[] propPathChildArray = propPathChild.split(":");
                    String propertyKey = propPathChildArray[0];
                    String propertyValueId = propPathChildArray[1];
                    String pid = commonObj.getString("pid");
                    if (pid.equals(propertyKey)) {
                      if (!TextUtils.isEmpty(propertyValueId)
                              && propertyValueId.equals(valuesObj.getString("vid"))) {
                        valuesObj.put("isSelected", true);
                        String selectText = " " + valuesObj.getString("name");
                        commonObj.put("selectText", selectText);
                        commonObj.put("selectAttrNameText", valuesObj.getString("attrNameText"));
                        commonObj.put("selectAttrEnterText", valuesObj.getString("attrEnterText"));
                      } else {
                        valuesObj.put("isSelected", false);
                      }
                    }
                  }
                }
              }
            }
          }
        }
        // Fills the attribute name from the common model props: for each pair whose pid equals the
        // noImgAttribute pid, the matching value's name is used. The stored prop path is
        // preferred, with the current SKU's path as fallback.
        if (commonObj.containsKey("noImgAttribute")) {
          String selectVariation = "";
          if (TextUtils.isEmpty(pageContext.getCurrentPropPath())
                  && getSkuInfoMap() != null
                  && !TextUtils.isEmpty(pageContext.getCurrentSkuId())) {
            SkuInfoModel skuInfoModel = getSkuInfoMap().get(pageContext.getCurrentSkuId());
            if (skuInfoModel != null) {
              selectVariation = skuInfoModel.propPath;
            }
          } else {
            selectVariation = pageContext.getCurrentPropPath();
          }
          if (!TextUtils.isEmpty(selectVariation)) {
            String[] selectVariationArray = selectVariation.split(";");
            for (String propPathChild : selectVariationArray) {
              String[] propPathChildArray = propPathChild.split(":");
              String propertyKey = propPathChildArray[0];
              String propertyValueId = propPathChildArray[1];
              JSONObject noImgAttribute = commonObj.getJSONObject("noImgAttribute");
              if (noImgAttribute != null && noImgAttribute.containsKey("pid")) {
                String pid = noImgAttribute.getString("pid");
                if (propertyKey.equals(pid)) {
                  JSONArray props = DataStoreProvider.getInstance()
                          .getDataStore(pageContext.getPageSessionId())
                          .getAriseDetailCommonModel().getProps();
                  for (int i = 0; i < props.size(); i++) {
                    JSONObject prop = (JSONObject) props.get(i);
                    String pid2 = prop.getString("pid");
                    if (pid2.equals(pid)) {
                      JSONArray values = prop.getJSONArray("values");
                      for (int j = 0; j < values.size(); j++) {
                        JSONObject value = (JSONObject) values.get(j);
                        String vid = value.getString("vid");
                        if (propertyValueId.equals(vid)) {
                          commonObj.put("selectAttrNameText", value.getString("name"));
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }

        // When attrEnter is set, the label is rebuilt from the prop names; two pairs give
        // "propName:valueName,propName:valueName", for example "Color:Red,Size:M".
        if (commonObj.containsKey("attrEnter") && !TextUtils.isEmpty(commonObj.getString("attrEnter"))) {
          String selectVariation = "";
          if (TextUtils.isEmpty(pageContext.getCurrentPropPath())
                  && getSkuInfoMap() != null
                  && !TextUtils.isEmpty(pageContext.getCurrentSkuId())) {
            SkuInfoModel skuInfoModel = getSkuInfoMap().get(pageContext.getCurrentSkuId());
            if (skuInfoModel != null) {
              selectVariation = skuInfoModel.propPath;
            }
          } else {
            selectVariation = pageContext.getCurrentPropPath();
          }
          if (!TextUtils.isEmpty(selectVariation)) {
            String[] selectVariationArray = selectVariation.split(";");
            // Only exactly two pairs use the combined form; any other count falls to the
            // single-pair branch.
            if (selectVariationArray.length == 2) {
              StringBuilder attrNameTexts = new StringBuilder();
              for (String propPathChild : selectVariationArray) {
                String[] propPathChildArray = propPathChild.split(":");
                String propertyKey = propPathChildArray[0];
                String propertyValueId = propPathChildArray[1];
                JSONArray props = DataStoreProvider.getInstance()
                        .getDataStore(pageContext.getPageSessionId())
                        .getAriseDetailCommonModel().getProps();
                for (int i = 0; i < props.size(); i++) {
                  JSONObject prop = (JSONObject) props.get(i);
                  String pid = prop.getString("pid");
                  if (propertyKey.equals(pid)) {
                    JSONArray values = prop.getJSONArray("values");
                    for (int j = 0; j < values.size(); j++) {
                      JSONObject value = (JSONObject) values.get(j);
                      String vid = value.getString("vid");
                      if (propertyValueId.equals(vid)) {
                        attrNameTexts.append(prop.getString("name"));
                        attrNameTexts.append(":");
                        attrNameTexts.append(value.getString("name"));
                        attrNameTexts.append(",");
                      }
                    }
                  }
                }
              }
              // Removes the separator left after the last part; with no matches the label becomes
              // an empty string.
              if (attrNameTexts.length() > 0
                      && attrNameTexts.charAt(attrNameTexts.length() - 1) == ',') {
                attrNameTexts.deleteCharAt(attrNameTexts.length() - 1);
              }
              commonObj.put("selectAttrNameText", attrNameTexts.toString());
            } else {
              // Only the first pair is used, and its vid is searched across all props regardless
              // of pid; the last matching value's name wins.
              String propPathChild = selectVariationArray[0];
              String[] propPathChildArray = propPathChild.split(":");
              String propertyKey = propPathChildArray[0];
              String propertyValueId = propPathChildArray[1];
              JSONArray props = DataStoreProvider.getInstance()
                      .getDataStore(pageContext.getPageSessionId())
                      .getAriseDetailCommonModel().getProps();
              for (int i = 0; i < props.size(); i++) {
                JSONObject prop = (JSONObject) props.get(i);
                JSONArray values = prop.getJSONArray("values");
                for (int j = 0; j < values.size(); j++) {
                  JSONObject value = (JSONObject) values.get(j);
                  String vid = value.getString("vid");
                  if (propertyValueId.equals(vid)) {
                    commonObj.put("selectAttrNameText", value.getString("name"));
                  }
                }
              }
            }
          }
        }
        // The section is given a new JSONObject built from the edited data; an exception in this
        // branch is reported and leaves the earlier edits on the existing object.
        sectionModel.setData(new JSONObject(commonObj));
      } catch (Exception e) {
        MrvLogger.reportException("pdp", "SkuSelectDelegate.checkVariationData", e);
      }
    }
  }

  /**
   * Delegates the switch to the presenter; without a presenter the call does nothing.
   */
  @Override
  public final void selectSku(SkuInfoModel skuInfoModel) {
    LoginUtils.logInfo("changeSku");
    if (pageContext.getSilkRoadDetailPresenter() != null) {
      pageContext.getSilkRoadDetailPresenter().selectSku(skuInfoModel);
    }
  }

  /**
   * Linear scan that returns the first entry whose propPath equals the given text exactly, so
   * "1:10;2:20" does not match a SKU stored as "2:20;1:10". An empty path or an empty map gives
   * null.
   */
  public final SkuInfoModel getSkuInfoByPropPath(String propPath) {
    Map<String, SkuInfoModel> skuInfoModelMap = getSkuInfoMap();
    if (!TextUtils.isEmpty(propPath) && !CollectionUtils2.isEmpty(skuInfoModelMap)) {
      for (Map.Entry<String, SkuInfoModel> map : skuInfoModelMap.entrySet()) {
        SkuInfoModel skuInfoModel;
        if (map != null) {
          skuInfoModel = map.getValue();
        } else {
          continue;
        }
        if (skuInfoModel != null && TextUtils.equals(propPath, skuInfoModel.propPath)) {
          return skuInfoModel;
        }
      }
    }

    return null;
  }

  /**
   * Marks the section's values for a path of exactly one pair, or clears them when the path is
   * empty; any exception is reported.
   */
  public final void updateVariationDataByPropPath(SectionModel sectionModel, String currentPropPath) {
    try {
      JSONObject commonObj = sectionModel.getData();
      JSONArray variations;
      if (!TextUtils.isEmpty(currentPropPath)) {
        String[] currentPropPaths = currentPropPath.split(":");
        // Splitting on ":" yields two pieces only for one pair such as "1:10"; a two-pair path
        // gives three pieces and leaves the values untouched.
        if (currentPropPaths.length == 2) {
          String propertyKey = currentPropPaths[0];
          String propertyValueId = currentPropPaths[1];
          if (commonObj.containsKey("values")) {
            variations = commonObj.getJSONArray("values");
            if (!CollectionUtils2.isEmpty(variations)) {
              // The pair belongs to this section's property, so its value is selected and named,
              // and a value carrying a skuId makes that SKU current on the view.
              if (commonObj.containsKey("pid")
                      && commonObj.getString("pid").equals(propertyKey)) {
                for (int j = 0; j < variations.size(); j++) {
                  JSONObject variation = (JSONObject) variations.get(j);
                  if (!TextUtils.isEmpty(propertyValueId)
                          && propertyValueId.equals(variation.getString("vid"))) {
                    variation.put("isSelected", true);
                    commonObj.put("selectText", variation.getString("name"));
                    String skuId = variation.getString("skuId");
                    if(!TextUtils.isEmpty(skuId)) {
                      pageContext.getSilkRoadDetailPresenter().getView().setCurrentSku(skuId);
                    }
                  } else {
                    variation.put("isSelected", false);
                  }
                }
              } else {
                // The pair is for another property, so the gallery is shown and every value here
                // is unselected with an empty selectText.
                switchToItemGallery();
                for (int j = 0; j < variations.size(); j++) {
                  JSONObject variation = (JSONObject) variations.get(j);
                  variation.put("isSelected", false);
                  commonObj.put("selectText", "");
                }
              }
            }
          }
          if (commonObj.containsKey("noImgAttribute")) {
            JSONObject noImgAttribute = commonObj.getJSONObject("noImgAttribute");
            if (noImgAttribute != null && noImgAttribute.containsKey("pid")) {
              String pid = noImgAttribute.getString("pid");
              // The pair's pid matches the no-image attribute, so the label is taken from the
              // matching value in the common model props; otherwise the label is cleared.
              if (propertyKey.equals(pid)) {
                JSONArray props = DataStoreProvider.getInstance()
                        .getDataStore(pageContext.getPageSessionId())
                        .getAriseDetailCommonModel().getProps();
                for (int k = 0; k < props.size(); k++) {
                  JSONObject prop = (JSONObject) props.get(k);
                  String pid2 = prop.getString("pid");
                  if (pid2.equals(pid)) {
                    JSONArray values = prop.getJSONArray("values");
                    for (int j = 0; j < values.size(); j++) {
                      JSONObject value = (JSONObject) values.get(j);
                      String vid = value.getString("vid");
                      if (propertyValueId.equals(vid)) {
                        String name = value.getString("name");
                        commonObj.put("selectAttrNameText", value.getString("name"));
                      }
                    }
                  }
                }
              } else {
                commonObj.put("selectAttrNameText", "");
              }
            }
          }
          String selectAttrNameText = commonObj.getString("selectAttrNameText");
          // With attrEnter set, the label becomes "propName:valueName" for the pair found in the
          // common model props, or empty when no prop and value match.
          if (commonObj.containsKey("attrEnter") && !TextUtils.isEmpty(commonObj.getString("attrEnter"))) {
            if (!TextUtils.isEmpty(currentPropPath)) {
              JSONArray props = DataStoreProvider.getInstance()
                      .getDataStore(pageContext.getPageSessionId())
                      .getAriseDetailCommonModel().getProps();
              StringBuilder attrNameTexts = new StringBuilder();
              for (int k = 0; k < props.size(); k++) {
                JSONObject prop = (JSONObject) props.get(k);
                JSONArray values = prop.getJSONArray("values");
                for (int j = 0; j < values.size(); j++) {
                  JSONObject value = (JSONObject) values.get(j);
                  if (!propertyKey.equals(prop.getString("pid")) || !propertyValueId.equals(value.getString("vid"))) {
                    continue;
                  }
                  attrNameTexts.append(prop.getString("name"));
                  attrNameTexts.append(":");
                  attrNameTexts.append(value.getString("name"));
                }
              }
              commonObj.put("selectAttrNameText", attrNameTexts.toString());
            }
          }
        }
      } else {
        // An empty path clears the label, every value's selection and selectText.
        commonObj.put("selectAttrNameText", "");
        if (commonObj.containsKey("values")) {
          variations = commonObj.getJSONArray("values");
          if (!CollectionUtils2.isEmpty(variations)) {
            for (int j = 0; j < variations.size(); j++) {
              JSONObject variation = (JSONObject) variations.get(j);
              variation.put("isSelected", false);
              commonObj.put("selectText", "");
            }
          }
        }
      }
      // Applies to both branches, including a path the branches above skip, in which case the data
      // is only re-wrapped.
      sectionModel.setData(new JSONObject(commonObj));
    } catch (Exception e) {
      MrvLogger.reportException("pdp", "SkuSelectDelegate.updateVariationDataByPropPath", e);
    }
  }

  /**
   * Returns null when the detail status has no SKU model; callers treat null and empty alike.
   */
  public final Map<String, SkuInfoModel> getSkuInfoMap() {
    if (detailStatus.getSkuModel() == null) {
      return null;
    }

    return detailStatus.getSkuModel().skuInfoMap;
  }

  /**
   * Same adapter lookup as selectVariation, but runs checkVariationData on the first variation
   * section before redrawing it.
   */
  public final void initVariationData() {
    SectionAdapter sectionAdapter = pageContext.getPageContainer().getSectionAdapter();
    if (sectionAdapter instanceof AriseDetailAdapter) {
      final AriseDetailAdapter adapter = (AriseDetailAdapter) sectionAdapter;
      try {
        SectionModel sectionModel = findVariationSection(adapter);
        if (sectionModel != null) {
          checkVariationData(sectionModel);
          adapter.notifyItemChanged(sectionModel.getPosition());
        }
      } catch (Exception e) {
        MrvLogger.reportException("pdp", "SkuSelectDelegate.initVariationData", e);
        return;
      }
    }
  }

  /**
   * Asks the presenter to show the item gallery, used whenever no SKU remains selected; without a
   * presenter it does nothing.
   */
  public final void switchToItemGallery() {
    LoginUtils.logInfo("switchToItemGallery");
    if (pageContext.getSilkRoadDetailPresenter() != null) {
      pageContext.getSilkRoadDetailPresenter().switchToItemGallery();
    }
  }
}
