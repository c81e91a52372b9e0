/*
 * Models an order's action bar: it turns the "operations" array into OrderOperation objects and
 * the "reversible" object into a Reversible, then exposes ids, titles and a button count. reload
 * rebuilds both from the new fields. The getters build them lazily when they are still null, so
 * values are parsed on first access even if reload has not run.
 */
package com.zalnotra.android.order_manager.core.component.biz;

import android.taobao.windvane.jsbridge.api.c_2;

import androidx.preference.f_2;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.order_manager.core.component.entity.OrderOperation;
import com.zalnotra.android.order_manager.core.component.entity.Reversible;

import java.util.ArrayList;
import java.util.List;

public class LazOrderOperationComponent extends Component {

  private List<OrderOperation> operations;

  private Reversible reversible;

  public Reversible getReversible() {
    if (this.reversible == null) {
      if (this.fields != null && this.fields.containsKey("reversible")) {
        JSONObject jsonObject = f_2.k(this.fields, "reversible");
        if (jsonObject != null) {
          this.reversible = new Reversible(jsonObject);
        }
      }
    }

    return this.reversible;
  }

  @Override
  public void reload(JSONObject fields) {
    super.reload(fields);
    // Reset before parsing so that new fields without "reversible" leave null rather than the old
    // value.
    this.reversible = null;
    if (this.fields != null && this.fields.containsKey("reversible")) {
      JSONObject jsonObject = f_2.k(this.fields, "reversible");
      if (jsonObject != null) {
        this.reversible = new Reversible(jsonObject);
      }
    }

    this.operations = parseOperations();
  }

  public LazOrderOperationComponent(JSONObject fields) {
    super(fields);
  }

  /**
   * Returns a new list with one OrderOperation per array element. It returns null when the key is
   * missing, the array is null or the array is empty, so callers must handle null, not an empty
   * list.
   */
  private ArrayList parseOperations() {
    if (fields != null && fields.containsKey("operations")) {
      JSONArray operations = f_2.j(fields, "operations");
      if (operations != null && operations.size() > 0) {
        ArrayList operationList = new ArrayList();
        for (int i = 0; i < operations.size(); i++) {
          OrderOperation op = new OrderOperation(operations.getJSONObject(i));
          operationList.add(op);
        }
        return operationList;
      }
    }
    return null;
  }

  /**
   * Counts the operations when the list passes the check, then adds one for the reversible entry.
   * For example, two operations plus a reversible give 3, and no operations with a reversible give
   * 1.
   */
  public int getButtonCount() {
 	  int count = 0;
      if (c_2.c(getOrderOperations())) {
        count = getOrderOperations().size();
      }

      if (getReversible() != null) {
        return count + 1;
      }

      return count;

  }

  public String getCheckoutId() {
    return getString("checkoutId");
  }

  public JSONArray getCheckoutIds() {
    // The instanceof test gives null when "checkoutIds" holds something other than a JSON array,
    // such as a single string.
    if (fields != null && fields.containsKey("checkoutIds") && fields.get("checkoutIds") instanceof JSONArray) {
      return f_2.j(fields, "checkoutIds");
    }
    return null;
  }

  public String getOrderId() {
    return getString("orderId");
  }

  public JSONArray getOrderLineIdsArray() {
    if (fields != null && fields.containsKey("orderLineIds") && fields.get("orderLineIds") instanceof JSONArray) {
      return f_2.j(fields, "orderLineIds");
    }
    return null;
  }

  public List<OrderOperation> getOrderOperations() {
    // A null result from parseOperations is not cached, so with no operations each call parses
    // again.
    if (operations == null) operations = parseOperations();
    return operations;
  }

  public String getPaymentDesc() {
    return getString("paymentDes");
  }

  public String getTitle() {
    return getString("title");
  }

  public boolean isNeedAsync() {
    return getBoolean("needAsync", false);
  }
}
