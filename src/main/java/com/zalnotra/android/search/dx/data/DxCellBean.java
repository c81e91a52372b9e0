package com.zalnotra.android.search.dx.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.dinamic.model.DxCardItem;
import com.zalnotra.android.search.srp.cell.ProductCellBean;
import com.taobao.android.searchbaseframe.util.ListStyle;

public class DxCellBean extends ProductCellBean {

    public DxCardItem dxCardItem = new DxCardItem();
    
    /**
     * Set once the native fallback has reported exposure; prevents duplicate exposure events.
     */
    public boolean isExposed;
    
    public boolean isImmersive;
    
    public String cartSource = "list";

    /** The page id (rn, the pvid) of the result the card came with, for tracking. */
    public String rn;

    /** How the card got into the list: null for a card of the answer, "inserted" when put in later. */
    public String cardType;

    public String getBizData(){
        return getValue("bizData");
    }

    public String getItemId(){
        return getValue("itemId");
    }

    /**
     * Returns null for an empty key, missing data or an absent key, so callers cannot tell these
     * cases apart.
     */
    public String getValue(String key){
        if(TextUtils.isEmpty(key)){
            return null;
        }
        if(dxCardItem.data!=null && dxCardItem.data.containsKey(key)){
            return dxCardItem.data.getString(key);
        }
        return null;
    }

    /**
     * Replaces the card data with a new copy of itself.
     */
    public void refresh(){
        // A null data map passed to the JSONObject constructor here is not guarded against.
        dxCardItem.data = new JSONObject(dxCardItem.data);
    }

  /**
   * Refreshes the card data and stores the given list style in its native context.
   */
  public void updateListStyle(@NonNull ListStyle listStyle) {
      // Refresh comes first so the layout style is added to the new data object, not the old
      // shared one.
      refresh();
      dxCardItem.addNativeContextParam("layoutStyle", listStyle.getValue());
    }

}
