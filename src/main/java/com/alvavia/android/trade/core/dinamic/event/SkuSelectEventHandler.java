/*
 * Handles a property-value selection event for a SKU picker. b checks the arguments and calls
 * refreshSkuData, which reloads the SKU list from the page data, rebuilds the property model and
 * applies the selection through updateSkuSelection. It then writes the updated props and the
 * chosen path back so the Chameleon container can re-render. updateSkuSelection marks the chosen
 * value, auto-selects the lone value of a second property and calls handleLogicOfStock to
 * recompute which values are disabled or sold out. Both availability and the chosen SKU are found
 * by matching "pid:vid;pid:vid" strings against each SKU's propPath, so buildPropPath and the path
 * builders must keep the same property order and separators.
 */
package com.alvavia.android.trade.core.dinamic.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.CardUtils;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.sku.arise.sku.SkuPropertyModel;
import com.zalnotra.android.sku.arise.sku.VariationsSectionModel;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zalnotra.core.utils.UIUtils;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class SkuSelectEventHandler extends com.taobao.android.dinamicx.b_2 {
   /**
    * Reset to the data's defaultSkuId on each refreshSkuData call, so the change check in
    * updateSkuSelection compares against that default; it becomes empty when the selection matches
    * no SKU.
    */
   private String currentSkuId = "";
   /**
    * The pdpSKUData object taken from dataFromPreviousPage; it is null until refreshSkuData runs,
    * and the out-of-stock toasts read extraPlainMsg from it.
    */
   private JSONObject pdpSkuData;

   /**
    * Maps skuId to MiniCheckOutSkuInfoModel; refreshSkuData replaces the whole map, and a repeated
    * skuId keeps the later entry.
    */
   private HashMap skuInfoMap = new HashMap<>();
   /**
    * Linear scan over every SKU that compares its propPath exactly with selectPropKey. Returns
    * null for an empty key, an empty map or no match, and otherwise the first match in map
    * iteration order.
    */
   public MiniCheckOutSkuInfoModel findSkuInfoByPropPath(String selectPropKey) {
      HashMap skuInfoMap = this.skuInfoMap;

      if (TextUtils.isEmpty(selectPropKey) || CollectionUtils2.isEmptyMap(skuInfoMap)) {
         return null;
      }
      Iterator iterator = skuInfoMap.entrySet().iterator();

      while (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry) iterator.next();
         if (entry == null) {
            continue;
         }

         MiniCheckOutSkuInfoModel miniCheckOutSkuInfoModel = (MiniCheckOutSkuInfoModel) entry.getValue();

         if (miniCheckOutSkuInfoModel != null && TextUtils.equals(selectPropKey, miniCheckOutSkuInfoModel.propPath)) {
            return miniCheckOutSkuInfoModel;
         }
      }
      return null;
   }

   /**
    * directMatch true clears every value of the property instead of selecting valId. If either id
    * is empty nothing happens at all, including the stock recalculation.
    */
   public void updateSkuSelection(VariationsSectionModel sectionModel, String propId, String valId, boolean directMatch, DXRuntimeContext dxRuntimeContext) {
      if (TextUtils.isEmpty(propId) || TextUtils.isEmpty(valId)) {
         return;
      }
      List<SkuPropertyModel> props = sectionModel.getProps();
      if (!CollectionUtils2.isEmpty(props)) {
         SkuPropertyModel selectedProp = CollectionUtils2.isEmpty(props) ? null : props.stream().filter(prop -> prop != null && TextUtils.equals(prop.pid, propId)).findFirst().orElse(null);
         if (selectedProp != null && !CollectionUtils2.isEmpty(selectedProp.values)) {
            // A sold-out target value blocks the change: the current selection stays, and when
            // outStockText exists a toast is shown and a custom UT hit is built.
            Optional<SkuPropertyModel> optionalSkuPropertyModel = selectedProp.values.stream().filter(value ->
                                                                                                             TextUtils.equals(value.vid, valId)
                                                                                                             && value.isSoldOut)
                                                                                                       .findFirst();
            if (optionalSkuPropertyModel.isPresent()) {
               com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXSkuSelector", "无库存,不处理了");

               JSONObject skuData = this.pdpSkuData;
               // pdpSkuData must already be set, which refreshSkuData does before calling here.
               JSONObject extraPlainMsg = skuData.getJSONObject("extraPlainMsg");
               if (extraPlainMsg != null && extraPlainMsg.containsKey("outStockText")) {
                  String outStockText = extraPlainMsg.getString("outStockText");
                  ToastBuilder toastBuilder = new ToastBuilder();
                  toastBuilder.setMessage(outStockText);
                  toastBuilder.setBottomMargin(UIUtils.dpToPx(96));
                  toastBuilder.setCustomView(dxRuntimeContext.getNativeView());
                  toastBuilder.build(dxRuntimeContext.getContext().getApplicationContext()).show(null);
                  HashMap<String, String> trackArgs = new HashMap<String, String>();
                  trackArgs.put("spm", "a2a4p.miniplaceorder.mini_ots_toast");
                  com.ali.ha.fulltrace.a_2.b(new UTOriginalCustomHitBuilder("mini_placeorder", 2201, "/arise_miniplaceorder.mini_ots_toast", null, null, trackArgs).build());
               }
            } else {
               // Exactly the value whose vid equals valId becomes selected, and its name, vid and
               // size chart entry are copied onto the property; every other value is deselected.
               // With directMatch every value is deselected and the property's selection fields
               // are cleared.
               for (SkuPropertyModel value : selectedProp.values) {
                  String vid = value.vid;
                  if (directMatch) {
                     value.isSelected = false;
                     selectedProp.selectText = null;
                     selectedProp.selectedVid = null;
                     selectedProp.selectChartInfo = null;
                     continue;
                  }
                  if (TextUtils.equals(vid, valId)) {
                     value.isSelected = true;
                     selectedProp.selectText = value.name;
                     selectedProp.selectedVid = vid;
                     HashMap<String, List<String>> sizeChartMap = selectedProp.sizeChartMap;
                     if (sizeChartMap != null) {
                        selectedProp.selectChartInfo = sizeChartMap.get(vid);
                     }
                     continue;
                  }
                  value.isSelected = false;
               }
               // with two properties, a second property that has a single available value is selected automatically
               if (props.size() == 2 && !directMatch) {
                  SkuPropertyModel otherProp = null;
                  // Takes the last non-null property whose pid differs from propId. It is
                  // auto-selected only when its single value is neither disabled nor sold out, for
                  // example a colour chosen while the size property has one available value.
                  for (SkuPropertyModel candidate : props) {
                     if (candidate == null || TextUtils.equals(candidate.pid, propId)) {
                        continue;
                     }
                     otherProp = candidate;
                  }
                  if (otherProp != null && !CollectionUtils2.isEmpty(otherProp.values)
                          && otherProp.values.size() == 1) {
                     SkuPropertyModel onlyValue = otherProp.values.get(0);
                     if (!onlyValue.disable && !onlyValue.isSoldOut) {
                        onlyValue.isSelected = true;
                        otherProp.selectText = onlyValue.name;
                        String vid = otherProp.selectedVid = onlyValue.vid;
                        HashMap<String, List<String>> sizeChartMap = otherProp.sizeChartMap;
                        if (sizeChartMap != null) {
                           otherProp.selectChartInfo = sizeChartMap.get(vid);
                        }
                     }
                  }
               }
            }
         }
      }
      // Runs whenever both ids are non-empty, including when the sold-out branch refused the
      // change, so availability matches whatever selection the model now holds.
      handleLogicOfStock(sectionModel);

      // The path of the current selection, for example "1:10;2:20", picks the SKU; a path that
      // matches no SKU's propPath clears currentSkuId and skips the toast.
      String selectPropPath = buildPropPath(props);
      MiniCheckOutSkuInfoModel selectedSkuInfo = findSkuInfoByPropPath(selectPropPath);
      boolean skuChanged = true;
      if (selectedSkuInfo != null) {
         String previousSkuId = this.currentSkuId;
         ScreenUtils2.logInfo("currentSkuId:" + previousSkuId + ",selectSkuId:" + selectedSkuInfo.skuId);
         if (!TextUtils.equals(previousSkuId, selectedSkuInfo.skuId)) {
            this.currentSkuId = selectedSkuInfo.skuId;
         } else {
            skuChanged = false;
         }
      } else {
         this.currentSkuId = "";
         skuChanged = false;
      }
      if (skuChanged) {
         // Repeats the lookup above with the same path and map, so it finds the same SKU. The
         // toast appears only when that SKU is newly chosen and out of stock.
         MiniCheckOutSkuInfoModel selectSkuInfoModel = findSkuInfoByPropPath(selectPropPath);
         ScreenUtils2.logInfo("selectSkuInfoModel:" + selectSkuInfoModel);
         if (selectSkuInfoModel == null) {
            return;
         }
         if (selectSkuInfoModel.isOutOfStock()) {
            JSONObject extraPlainMsg = this.pdpSkuData.getJSONObject("extraPlainMsg");
            if (extraPlainMsg != null && extraPlainMsg.containsKey("outStockText")) {
               String outStockText = extraPlainMsg.getString("outStockText");
               ToastBuilder toastBuilder = new ToastBuilder();
               toastBuilder.setMessage(outStockText);
               toastBuilder.setBottomMargin(UIUtils.dpToPx(96));
               toastBuilder.setCustomView(dxRuntimeContext.getNativeView());
               toastBuilder.build(dxRuntimeContext.getContext().getApplicationContext()).show(null);
            }
         }
      }
   }

   /**
    * Recomputes the disable and isSoldOut flags when there are one or two properties; with more
    * than two, nothing is changed. With two properties, each value of one is checked against the
    * selected value of the other; with one property, each value is checked on its own path.
    */
   private void handleLogicOfStock(VariationsSectionModel variationsSectionModelObj) {
      ScreenUtils2.logInfo("handleLogicOfStock");
      List<SkuPropertyModel> skuPropertyModels = variationsSectionModelObj.getProps();
      if (CollectionUtils2.isEmpty(skuPropertyModels)) return;
      if (skuPropertyModels.size() > 2) return;

      SkuPropertyModel skuPropertyModel = this.getPropAt(0, skuPropertyModels);

      if (skuPropertyModel == null) {
         ScreenUtils2.logInfo("firstSkuPropertyModel is null");
         return;
      } else if (TextUtils.isEmpty(skuPropertyModel.selectedVid)) {
         // First property unselected, second selected: the first property's values are checked
         // with paths "firstPid:vid;secondPid:selected", keeping the first property first as
         // buildPropPath does.
         SkuPropertyModel skuPropertyModel2 = this.getPropAt(1, skuPropertyModels);
         if (skuPropertyModel2 != null) {
            if (!TextUtils.isEmpty(skuPropertyModel2.selectedVid)) {
               String propPath = joinPropPath(skuPropertyModel2.pid, skuPropertyModel2.selectedVid);
               this.updateMultiPropSkuState(propPath, skuPropertyModel, false);
               // When the first property still has no selection, the second property's values are
               // all reset to available, because no other selection restricts them.
               if (!TextUtils.isEmpty(skuPropertyModel.selectedVid)){
                  propPath = joinPropPath(skuPropertyModel.pid, skuPropertyModel.selectedVid);
                  this.updateMultiPropSkuState(propPath, skuPropertyModel2, true);
               } else {
                  this.resetSkuStockStatus(skuPropertyModel2);
               }
               return;
            }
         }
         // a lone property with nothing selected is handled as a single prop path below
         if (skuPropertyModel2 != null || skuPropertyModels.size() != 1) {
            if (CollectionUtils2.isEmpty(skuPropertyModels)){
               return;
            }
            // Neither property has a selection, so every value of every property is marked
            // available and enabled.
            skuPropertyModels.stream()
                    .filter(prop -> !CollectionUtils2.isEmpty(prop.values))
                    .flatMap(prop -> prop.values.stream())
                    .filter(value -> value != null)
                    .forEach(value -> {
                       value.isSoldOut = false;
                       value.disable = false;
                    });
            return;
         }
      } else {
         // First property selected: the second property's values are checked with
         // "firstPid:selected;secondPid:vid". If the second also has a selection, the first
         // property's values are then rechecked against it; otherwise they are all made available.
         SkuPropertyModel skuPropertyModel3 = this.getPropAt(1, skuPropertyModels);
         if (skuPropertyModel3 != null) {
            String propPath = joinPropPath(skuPropertyModel.pid, skuPropertyModel.selectedVid);
            updateMultiPropSkuState(propPath, skuPropertyModel3, true);
            if (!TextUtils.isEmpty(skuPropertyModel3.selectedVid)) {
               propPath = joinPropPath(skuPropertyModel3.pid, skuPropertyModel3.selectedVid);
               updateMultiPropSkuState(propPath, skuPropertyModel, false);
            } else {
               resetSkuStockStatus(skuPropertyModel);
            }
            return;
         }
      }
      // Reached only with a single property, selected or not; for example pid "5" and vid "7" test
      // the path "5:7".
      ScreenUtils2.logInfo("handleSinglePropPathSku");

      if (CollectionUtils2.isEmpty(skuPropertyModel.values)) return;

      String pid = skuPropertyModel.pid;

      for (SkuPropertyModel propertyModel : skuPropertyModel.values) {
         String propPath = joinPropPath(pid, propertyModel.vid);
         ScreenUtils2.logInfo("propPath:" + propPath);
         MiniCheckOutSkuInfoModel miniCheckOutSkuInfoModel = findSkuInfoByPropPath(propPath);
         // A value with no SKU at all is disabled, marked sold out and loses its selection; a
         // value with a SKU is enabled and marked sold out only if isOutOfStock.
         if (miniCheckOutSkuInfoModel == null) {
            propertyModel.disable = true;
            propertyModel.isSoldOut = true;
            if (propertyModel.isSelected) {
               propertyModel.isSelected = false;
               skuPropertyModel.selectedVid = null;
               skuPropertyModel.selectText = null;
            }
         } else {
            if (miniCheckOutSkuInfoModel.isOutOfStock()) {
               propertyModel.isSoldOut = true;
            } else {
               propertyModel.isSoldOut = false;
            }
            propertyModel.disable = false;
         }
      }
   }

   /**
    * Returns null for an empty list or an index past the end; negative indexes are not checked.
    */
   private static SkuPropertyModel getPropAt(int index, List skuPropertyModels) {
      if (CollectionUtils2.isEmpty(skuPropertyModels)) {
         return null;
      }
      if (index >= skuPropertyModels.size()) {
         return null;
      }
      return  (SkuPropertyModel)skuPropertyModels.get(index);
   }
   /**
    * Builds "pid:vid"; StringBuffer writes a null part as the text "null".
    */
   private static String joinPropPath(String pid, String vid) {
      try {
         return (
                    new StringBuffer()
                 )
                 .append(pid)
                 .append(":")
                 .append(vid)
                 .toString();
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * flag true puts propPathFirst before this property's pair and false puts it after, so the
    * caller can keep the property order used in SKU propPaths. Values without a SKU are disabled,
    * marked sold out and deselected; values with a SKU are enabled and flagged sold out from
    * isOutOfStock.
    */
   private void updateMultiPropSkuState(String propPathFirst, SkuPropertyModel skuPropertyModel, boolean flag) {
      ScreenUtils2.logInfo("handleMultiplePropPath");
      if (CollectionUtils2.isEmpty(skuPropertyModel.values)) return;

      String pid = skuPropertyModel.pid;

      for(SkuPropertyModel propertyModel : skuPropertyModel.values) {
         StringBuffer propPath = new StringBuffer();

         if (flag) {
            propPath.append(propPathFirst);
            propPath.append(";");
            propPath.append(joinPropPath(pid, propertyModel.vid));
         } else {
            propPath.append(joinPropPath(pid, propertyModel.vid));
            propPath.append(";");
            propPath.append(propPathFirst);
         }

         MiniCheckOutSkuInfoModel miniCheckOutSkuInfoModel = findSkuInfoByPropPath(propPath.toString());
         if (miniCheckOutSkuInfoModel == null) {
            propertyModel.disable = true;
            if (propertyModel.isSelected) {
               propertyModel.isSelected = false;
               skuPropertyModel.selectedVid = null;
               skuPropertyModel.selectText = null;
            }
            propertyModel.isSoldOut = true;
        } else {
            if (miniCheckOutSkuInfoModel.isOutOfStock()) {
               propertyModel.isSoldOut = true;
            } else {
               propertyModel.isSoldOut = false;
            }
            propertyModel.disable = false;
         }
      }
   }

   private static void resetSkuStockStatus(SkuPropertyModel skuPropertyModel) {
      ScreenUtils2.logInfo("resetOutOfStockStatusForSingleProperty");
      if (CollectionUtils2.isEmpty(skuPropertyModel.values)) {
         return;
      }
      skuPropertyModel.values.stream().filter(v -> v != null).forEach(v -> {
         v.isSoldOut = false;
         v.disable = false;
      });
   }

   /**
    * Joins the selected pid:vid pairs in list order with ";" and strips the trailing separator.
    * Unselected properties are skipped, and an empty list or no selection gives "". Example:
    * selections 1:10 and 2:20 give "1:10;2:20".
    */
   public static String buildPropPath(List skuPropertyModels) {
      if (CollectionUtils2.isEmpty(skuPropertyModels)) {
         return "";
      } else {
         StringBuffer stringBuffer = new StringBuffer();
         Iterator iterator = skuPropertyModels.iterator();

         while (true) {
            SkuPropertyModel skuPropertyModel;
            do {
               if (!iterator.hasNext()) {
                  String str = "";
                  if (stringBuffer.length() > 0) {
                     str = stringBuffer.substring(0, stringBuffer.length() - 1);
                     ScreenUtils2.logInfo("selectPropPath:" + str);
                  }
                  return str;
               }
               skuPropertyModel = (SkuPropertyModel) iterator.next();
            } while (TextUtils.isEmpty(skuPropertyModel.selectedVid));
            String propValuePair = skuPropertyModel.pid + ":" + skuPropertyModel.selectedVid;
            stringBuffer.append(propValuePair);
            stringBuffer.append(";");
         }

      }
   }

   /**
    * Rebuilds all state from the runtime data on every call. Any exception, such as a missing
    * dataFromPreviousPage or pdpSKUData, is swallowed and ends the refresh silently.
    */
   public void refreshSkuData(String propId, String valId, boolean directMatch, DXRuntimeContext dxRuntimeContext) {
      try {
         JSONObject dxSkuJson = dxRuntimeContext.getData();
         this.pdpSkuData = dxSkuJson.getJSONObject("dataFromPreviousPage").getJSONObject("pdpSKUData");
         // Resetting to defaultSkuId here means updateSkuSelection counts a selection as a change
         // whenever it differs from the default SKU.
         this.currentSkuId = this.pdpSkuData.getString("defaultSkuId");
         JSONArray skuInfoArray = this.pdpSkuData.getJSONArray("skuInfo");
         skuInfoMap.clear();

         // Filled into a new map and then swapped in, so findSkuInfoByPropPath only sees the list
         // once it is complete.
         HashMap tmpMap = new HashMap();
         int size = skuInfoArray.size();
         for (int i = 0; i < size; i++) {
            MiniCheckOutSkuInfoModel skuInfoModel = skuInfoArray.getObject(i, MiniCheckOutSkuInfoModel.class);
            tmpMap.put(skuInfoModel.skuId, skuInfoModel);
         }
         skuInfoMap = tmpMap;

         // The model is built from pdpSkuData and then serialised back to JSON, so its updated
         // selection and stock flags replace the props array in the data.
         VariationsSectionModel variationsSectionModel = new VariationsSectionModel(this.pdpSkuData);
         updateSkuSelection(variationsSectionModel, propId, valId, directMatch, dxRuntimeContext);
         JSONObject jSONObject = (JSONObject)JSON.toJSON(variationsSectionModel);
         JSONArray props = jSONObject.getJSONArray("props");
         this.pdpSkuData.put("props", props);
         JSONObject dataFromPrevJson = dxSkuJson.getJSONObject("dataFromPreviousPage");
         dataFromPrevJson.put("pdpSKUData", this.pdpSkuData);
         String selectPath = buildPropPath(variationsSectionModel.getProps());
         // Passed to both Chameleon updates and to bindData; the model key joins the data's tag
         // and id with "_".
         JSONObject dxDataCopy = new JSONObject((Map) dxSkuJson);
         HashMap map2 = new HashMap();
         map2.put("mini_checkout_variation_select_prop_path", selectPath);
         map2.put("mini_checkout_variation_data", dxDataCopy);
         map2.put("mini_checkout_variation_data_model_key", dxDataCopy.getString("tag") + "_" + dxDataCopy.getString("id"));

         // This first update is made before the propPath, skuId and image entries are added to
         // map2.
         if (ChameleonWidgetUtil.getChameleon(dxRuntimeContext) != null) {
            ChameleonWidgetUtil.getChameleon(dxRuntimeContext).updateMutableData("", map2);
         }

         Chameleon chameleon = ChameleonWidgetUtil.getChameleon(dxRuntimeContext);
         ChameleonContainer chameleonContainer = ChameleonWidgetUtil.getContainer(dxRuntimeContext);

         if (chameleon != null && chameleonContainer != null) {
            map2.put("propPath", selectPath);
            map2.put("skuId", this.currentSkuId);

            // Without a matching SKU, skuId falls back to the defaultSkuId in Chameleon's mutable
            // data.
            if (TextUtils.isEmpty(this.currentSkuId)) {
               map2.put("skuId", ChameleonWidgetUtil.getChameleon(dxRuntimeContext).getMutableData().getString("defaultSkuId"));
            }

            if (CardUtils.isMiniCheckoutSkuImageEnabled()) {
               JSONArray skus = null;
               String selected_sku_image = null;
               // the image of the selected value of the first color property
               if (props != null) {
                  String[] isColorKey = new String[1];
                  isColorKey[0] = "isColor";
                  colorSearch:
                  for (int i = 0; i < props.size(); ++i) {
                     JSONObject property = props.getJSONObject(i);
                     Boolean isColor = SafeJsonUtil.getValue(property, Boolean.class, isColorKey);
                     if (isColor != null && isColor.booleanValue()) {
                        JSONArray values = property.getJSONArray("values");
                        if (values != null) {
                           String[] isSelectedKey = new String[1];
                           isSelectedKey[0] = "isSelected";
                           for (int k = 0; k < values.size(); ++k) {
                              JSONObject sku = values.getJSONObject(k);
                              Boolean isSelected = SafeJsonUtil.getValue(sku, Boolean.class, isSelectedKey);
                              if (isSelected != null && isSelected.booleanValue()) {
                                 selected_sku_image = sku.getString("image");
                                 skus = sku.getJSONArray("imageList");
                                 break colorSearch;
                              }
                           }
                        }
                        // Only the first colour property is searched; if none of its values is
                        // selected, both image entries stay null.
                        break;
                     }
                  }
               }

               map2.put("selected_sku_image", selected_sku_image);
               map2.put("selected_sku_image_list", skus);
            }
            // Sent once all entries are in place, and then the container is bound to the rebuilt
            // data.
            chameleon.updateMutableData("RefreshPriceSummary", map2);
            chameleonContainer.bindData(dxDataCopy, false);
         }
      } catch (Exception e) {
      }
   }

   /**
    * Acts only when objects[0] is "select_sku_props" and there are at least four arguments:
    * objects[1] is the property id, objects[2] the value id and objects[3] directMatch as text,
    * where anything other than a case-insensitive "true" counts as false.
    */
   @Override
   public void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objects) {

      if (objects.length <= 0 || !String.valueOf(objects[0]).equals("select_sku_props")) {
         return;
      }
      if (objects.length < 4) {
         return;
      }
      try {
         String propId = String.valueOf(objects[1]);
         String valId = String.valueOf(objects[2]);
         boolean directMatch = Boolean.parseBoolean(String.valueOf(objects[3]));
         boolean isAdd = true;
         if (objects.length >= 8) {
            isAdd = Boolean.parseBoolean(String.valueOf(objects[7]));
         }
         refreshSkuData(propId, valId, directMatch, dxRuntimeContext);
         if (objects.length >= 7) {
            String extendParams = String.valueOf(objects[4]);
            String originPrice = String.valueOf(objects[5]);
            String actPrice = String.valueOf(objects[6]);
         }
      } catch (Exception e) {
      }
   }

   @Override
   public void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {

   }
}
