/*
 * Wraps a per-shop delivery time component. It holds a list of DeliveryOption objects parsed from
 * "options", and selection is tracked by each option's selected flag. Selecting an option flips
 * those flags on the cached objects, then writes the list back into the fields.
 */
package com.alvavia.android.trade.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.mode.entity.DeliveryOption;

import java.util.List;

public class DeliveryTimeByShopComponent extends Component {

  /**
   * Parsed on reload and again lazily by getOptions when null; it is null when "options" is
   * absent.
   */
  private List<DeliveryOption> options;

  public DeliveryTimeByShopComponent(JSONObject fields){
    super(fields);
  }

  /**
   * Returns the first option with selected set. It reads the cached list without loading it, so it
   * returns null if the list is null.
   */
  public DeliveryOption getSelectedOption(){
    if(options!= null){
      DeliveryOption selected = null;
      for(DeliveryOption o:options){
        if(o.selected){
          selected = o;
          break;
        }
      }
      return selected;
    }
    return null;
  }

  /**
   * Parses "options" only while the cache is null, so with no "options" key the lookup is repeated
   * on each call.
   */
  public List<DeliveryOption> getOptions() {
    if(options == null) {
      options = fields.containsKey("options") ? getList("options", DeliveryOption.class) : null;
    }
    return options;
  }

  public String getTitle() {
    return getString("title");
  }

  @Override
  public void reload(JSONObject fields) {
    super.reload(fields);
    options = this.fields.containsKey("options") ? getList("options", DeliveryOption.class) : null;
  }

  /**
   * Does nothing when no options are available. An unknown id changes no flags, but the
   * options are still written back.
   */
  public void setSelectedOption(String deliveryId){
    if(getOptions() == null) return;
    DeliveryOption old = getSelectedOption();
    // Choosing the option that is already selected returns here, so nothing is written back.
    if(old != null && old.deliveryId.equals(deliveryId)) return;
    for(DeliveryOption o: options){
      if(o.deliveryId.equals(deliveryId)){
        // The new option is marked before the old one is cleared. When the id matches nothing, the
        // old selection is kept.
        o.selected = true;
        if(old != null) old.selected = false;
        break;
      }
    }
    updateDeliveryOptions();
  }

  public void updateDeliveryOptions() {
    // Stores the list of DeliveryOption objects itself under "options", replacing the JSON array
    // it was parsed from.
    fields.put("options", options);
  }

}
