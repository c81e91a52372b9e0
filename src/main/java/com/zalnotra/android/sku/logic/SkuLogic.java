/*
 * Tracks the chosen value of each SKU property and keeps the model, the title and listeners in
 * step. onSkuItemChanged records each change and routes it to applySelection or clearSelection.
 * Those fill per-property value and name arrays, push the choice into the SkuModel and rebuild the
 * title. They then tell every ParamsCallback which values of each property still lead to a known
 * path, and on request look up a matching SKU, possibly of another item, and report it to the
 * host. setSkuModel must run before any selection, because it creates the arrays.
 */
package com.zalnotra.android.sku.logic;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zalnotra.android.pdp.common.adapter.ISkuItem;
import com.zalnotra.android.pdp.common.adapter.SkuItem;
import com.zalnotra.android.pdp.common.eventcenter.OnSkuGroupPropertyChangedEvent;
import com.zalnotra.android.pdp.common.logic.OnSkuItemChangedCallback;
import com.zalnotra.android.pdp.common.logic.ParamsCallback;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.common.model.SkuPropertyModel;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.sku.main.SkuPresenter;
import com.zalnotra.android.sku.model.SkuModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * The logic for SKU selection.
 */
public class SkuLogic implements OnSkuItemChangedCallback {
  /**
   * Has no members; every use below casts it to SkuPresenter, so a host of another class fails
   * with ClassCastException on the first title change.
   */
  public interface Host {
  }

  private SkuModel skuModel;
  /**
   * One slot per property in skuModel order, holding the value from getPV() or empty/null when
   * nothing is chosen; names use the same slots.
   */
  private String[] selectedValues;
  private String[] selectedNames;

  private final ArrayList callbacks = new ArrayList<>();
  private final HashSet matchedItemIds = new HashSet<>(4);
  private final HashMap matchedSkuInfos = new HashMap<>(4);

  /**
   * The latest change and the one before it, kept so commitPendingSelection can replay them.
   */
  private final SelectionRecorder currentRecord = new SelectionRecorder();
  private final SelectionRecorder previousRecord = new SelectionRecorder();

  @NonNull
  private final Host host;

  /**
   * Keeps each value of this property that still forms a known path: it is put into a copy of the
   * selection at index and kept if allSelections contains the joined path, e.g. selection
   * {"a","",""}, index 1, value "b" checks "a;b".
   */
  private void collectMatchingValues(final int index, @NonNull final ArrayList values, @NonNull final SkuPropertyModel prop) {
    for (SkuPropertyModel v : prop.values) {
      final String[] clone = selectedValues.clone();
      final boolean contained;
      if (index < clone.length) {
        clone[index] = v.getPV();
        final String propPath = joinPropPath(clone);
        contained = skuModel.allSelections.contains(propPath);
      } else {
        contained = false;
      }
      if (contained) {
        values.add(v.getPV());
      }
    }
  }

  /**
   * Maps each property pid to its list of still-possible values, in property order.
   */
  private void fillSelectableValues(final HashMap params) {
    final int size = skuModel.skuPropertyModels.size();
    for (int index = 0; index < size; index++) {
      ArrayList refineValues = new ArrayList<>();
      SkuPropertyModel prop = skuModel.skuPropertyModels.get(index);
      if (!CollectionUtils2.isEmpty(prop.groups)) {
      }
      collectMatchingValues(index, refineValues, prop);
      params.put(prop.pid, refineValues);
    }
  }

  /**
   * Joins the non-empty names with ", " and reports the result to the host before returning it;
   * ["Red", "", "XL"] gives ", Red, XL", cut by two characters to "Red, XL".
   */
  private String buildSkuTitle() {
    StringBuilder titleBuilder = new StringBuilder();
    ArrayList names = new ArrayList<>();
    for (String name : selectedNames) {
      if (!TextUtils.isEmpty(name)) {
        names.add(name);
      }
    }
    // Only models with a size property reorder the names, using ColonFirstComparator.
    if (skuModel.hasSizeProperty()) {
      Collections.sort(names, new ColonFirstComparator());
    }
    for (String name : (ArrayList<String>) names) {
      titleBuilder.append(", ").append(name);
    }
    String skuTitle;
    if (titleBuilder.length() == 0) {
      skuTitle = "";
    } else {
      skuTitle = titleBuilder.substring(2);
    }
    ((SkuPresenter) host).handleSkuTitleChanged(skuTitle);
    return skuTitle;
  }

  @Override
  public final void onSkuItemChanged(int index, SkuPropertyModel skuPropertyModel, boolean select, ISkuItem skuItem, boolean updateSkuModel) {
    // The current record shifts into the previous one before the new change is stored, so the last
    // two changes are remembered.
    previousRecord.assign(currentRecord);
    currentRecord.set(select, index, skuPropertyModel, skuItem);
    if (select)
      applySelection(index, skuPropertyModel, skuItem, updateSkuModel);
    else
      clearSelection(index, skuPropertyModel, updateSkuModel);
  }

  /**
   * Replays every saved selection as a select event with updateSkuModel false, so no SKU lookup or
   * id change is reported.
   */
  public final void restoreSelection() {
    Map<Integer, SkuPropertyModel> selection = skuModel.getSelection();
    for (Integer index : selection.keySet()) {
      SkuPropertyModel prop = selection.get(index);
      SkuItem item = new SkuItem(prop.pid, prop.vid, prop.getSelectedName(), prop);
      try {
        SkuPropertyModel parentProperty = prop.parentProperty;
        // For grouped parent properties the item gets the selected tab's group and, if a value
        // with the same pid and vid exists, that value's name for the group; the last such match
        // wins.
        if (null != parentProperty && !CollectionUtils2.isEmpty(parentProperty.groups)) {
          int selectedTabIndex = parentProperty.selectedTabIndex;
          String selectedGroupName = parentProperty.groups.get(selectedTabIndex);
          item.setGroupName(selectedGroupName);
          SkuPropertyModel select = null;
          for (SkuPropertyModel sub : parentProperty.values) {
            if (TextUtils.equals(sub.pid, prop.pid) && TextUtils.equals(sub.vid, prop.vid)) {
              select = sub;
            }
          }
          if (null != select) {
            item.setName(select.groupNames.get(selectedGroupName));
          }
        }
      } catch (Exception e) {

      }
      onSkuItemChanged(index, prop, true, item, false);
    }
  }

  /**
   * Replays the recorded pair: an unhandled current change is reversed without lookup, then an
   * unhandled previous change is applied again with lookup and copied back into the current
   * record, still unhandled.
   */
  public final void commitPendingSelection() {
    boolean needAddCurr = currentRecord.model != null
      && currentRecord.item != null
      && !currentRecord.handled;
    if( needAddCurr ){
      currentRecord.handled = true;
      if( currentRecord.select ){
        clearSelection(currentRecord.index, currentRecord.model, false);
      }else{
        applySelection(currentRecord.index, currentRecord.model, currentRecord.item, false);
      }
    }
    boolean needAddPrev = previousRecord.model != null
      && previousRecord.item != null
      && !previousRecord.handled;
    if( needAddPrev ){
      previousRecord.handled = true;
      if( previousRecord.select ){
        applySelection(previousRecord.index, previousRecord.model, previousRecord.item, true);
      }else{
        clearSelection(previousRecord.index, previousRecord.model, true);
      }
      currentRecord.assign(previousRecord);
      currentRecord.handled = false;
    }
  }

  public SkuLogic(@NonNull Host host) {
    this.host = host;
  }

  private void notifyCallbacks(HashMap params) {
    for (ParamsCallback callback : (ArrayList<ParamsCallback>) callbacks) {
      callback.onParams(params, skuModel.getSelectionRecord());
    }
  }

  /**
   * The arrays and skuModel change before the title is built, and the SKU lookup runs before
   * selectable values are recomputed and sent.
   */
  private void applySelection(int index, SkuPropertyModel prop, ISkuItem item, boolean updateSkuModel) {
    selectedValues[index] = prop.getPV();
    String skuValue = item.getSkuValue();
    selectedNames[index] = skuValue == null ? "" : skuValue;
    String name = item.getName();
    prop.nameForSkuLogic = name == null ? "" : name;
    skuModel.select(index, prop);
    String title = buildSkuTitle();
    // The property image is reported only when the chosen item has no image of its own.
    if (!TextUtils.isEmpty(prop.image) && !item.hasValueImage()) {
      ((SkuPresenter) host).handleSkuImageChanged(prop.image);
    }
    if (updateSkuModel) {
      SkuInfoModel skuInfo = findMatchingSku();
      // No SKU of another item matches, so the current item's SKU is looked up by path, but only
      // when every slot is filled; a partial selection leaves the SKU as it is.
      if (skuInfo == null) {
        ArrayList idxList = new ArrayList<>();
        for (int idx = 0; idx < selectedValues.length; idx++) {
          String v = selectedValues[idx];
          if (TextUtils.isEmpty(v)) {
            idxList.add(idx);
          }

        }
        if (idxList.isEmpty()) {
          String propPath = joinPropPath(selectedValues);
          SkuInfoModel m = skuModel.getSkuInfoModelByPropPath(propPath);
          if (m != null) {
            m.skuTitle = title;
            skuModel.changeSku(m);
            ((SkuPresenter) host).handleSkuIdChanged(m);
          }
        }

      } else {
        ((SkuPresenter) host).handleItemIdChanged(skuInfo);
      }
    }
    HashMap params = new HashMap<>();
    fillSelectableValues(params);
    notifyCallbacks(params);
  }

  /**
   * Unlike applySelection, callbacks are notified before the item lookup, and no SKU change is
   * made for the now partial selection.
   */
  private void clearSelection(int index, SkuPropertyModel prop, boolean updateSkuModel) {
    selectedValues[index] = "";
    selectedNames[index] = "";
    skuModel.unSelect(index, prop);
    skuModel.getSelectedSkuInfo().skuTitle = buildSkuTitle();
    HashMap params = new HashMap<>();
    fillSelectableValues(params);
    notifyCallbacks(params);
    if (updateSkuModel) {
      SkuInfoModel skuInfo = findMatchingSku();
      if (skuInfo != null) {
        ((SkuPresenter) host).handleItemIdChanged(skuInfo);
      }
    }
  }


  /**
   * Joins the non-empty entries with ';', skipping empty or null ones; {"a","","b"} gives "a;b"
   * and an all-empty array gives "".
   */
  private static String joinPropPath(String propPath[]) {
    StringBuilder fullPropBuilder = new StringBuilder();
    for (String selectedProp : propPath) {
      if (!TextUtils.isEmpty(selectedProp)) {
        fullPropBuilder.append(';');
        fullPropBuilder.append(selectedProp);
      }
    }
    String fullProp = "";
    if (fullPropBuilder.length() == 0) {
      fullProp = "";
    } else {
      fullProp = fullPropBuilder.substring(1);
    }
    return fullProp;
  }


  /**
   * Try checking if the selected values refer to an SkuInfoModel of another item.
   *
   * @return The SkuInfoModel related to the selection, otherwise {@code null}.
   */
  private SkuInfoModel findMatchingSku() {
    SkuInfoModel ret = null;
    String currentItemId = skuModel.getSelectedSkuInfo().itemId;
    String[] propPath = selectedValues.clone();
    Collection<SkuInfoModel> skuInfoModels = skuModel.skuInfoMap.values();
    matchedItemIds.clear();
    matchedSkuInfos.clear();

    // A SKU matches when each selected value equals a non-empty part of its path; an empty
    // selected slot equals no part, so a partial selection normally matches nothing.
    for (SkuInfoModel skuInfo : skuInfoModels) {
      String propPath2 = skuInfo.propPath;
      if (TextUtils.isEmpty(propPath2))
        continue;
      boolean validPropPath = false;
      int matchedPvCount = 0;
      String[] propParts2 = propPath2.split(";");
      for (String prop : propPath) {
        for (String pp : propParts2) {
          if (!TextUtils.isEmpty(pp)) {
            validPropPath = true;
            if (pp.equals(prop)) {
              matchedPvCount++;
            }
          }
        }
      }
      if (validPropPath && matchedPvCount == propPath.length) {
        matchedItemIds.add(skuInfo.itemId);
        matchedSkuInfos.put(skuInfo.itemId, skuInfo);
      }
    }
    // Another item is chosen only when the matches name exactly one item other than the current
    // one, or exactly two of which one is current; with current "A", matches {A, B} give B's SKU,
    // while {A} or {B, C} give null.
    String itemId = "";
    if (matchedItemIds.size() == 1 && !matchedItemIds.contains(currentItemId)) {
      itemId = matchedItemIds.toArray()[0].toString();
    } else if (2 == matchedItemIds.size() && matchedItemIds.contains(currentItemId)) {
      for (String _itemId : (HashSet<String>) matchedItemIds) {
        if (!_itemId.equals(currentItemId)) {
          itemId = _itemId;
        }
      }
    }
    if (!TextUtils.isEmpty(itemId)) {
      ret = (SkuInfoModel) matchedSkuInfos.get(itemId);
    }
    return ret;
  }

  /**
   * Replaces the display name at event.index and rebuilds the title; any exception, such as an
   * index outside the array, is swallowed.
   */
  public final void updateGroupValue(OnSkuGroupPropertyChangedEvent event) {
    try {
      this.selectedNames[event.index] = event.newSkuValue;
      skuModel.getSelectedSkuInfo().skuTitle = buildSkuTitle();
    } catch (Exception e) {

    }
  }

  public long getQuantity() {
    return skuModel.getQuantity();
  }

  public final void addCallback(ParamsCallback callback) {
    callbacks.add(callback);
  }

  public final void updateQuantity(long quantity) {
    skuModel.updateQuantity(quantity);
  }

  /**
   * The previous model's selection record carries over to the new one, and the arrays are sized
   * from the first model only, then reused.
   */
  public void setSkuModel(@NonNull SkuModel skuModel) {
    if (this.skuModel != null) {
      skuModel.setSelectionRecord(this.skuModel.getSelectionRecord());
    }
    this.skuModel = skuModel;
    if (selectedValues == null) {
      selectedValues = new String[this.skuModel.skuPropertyModels.size()];
    }
    if (selectedNames == null) {
      selectedNames = new String[this.skuModel.skuPropertyModels.size()];
    }
  }

  /**
   * Snapshot of one onSkuItemChanged call; handled marks that commitPendingSelection has replayed
   * it, and both assign and set reset it to false.
   */
  private static class SelectionRecorder {
    public int position;
    boolean select;
    int index;
    SkuPropertyModel model;
    ISkuItem item;
    boolean handled;

    void assign(SelectionRecorder other) {
      select = other.select;
      index = other.index;
      model = other.model;
      item = other.item;
      handled = false;
    }

    void set(boolean _select, int _index, SkuPropertyModel _model, ISkuItem _item) {
      select = _select;
      index = _index;
      model = _model;
      item = _item;
      handled = false;
    }
  }

}
