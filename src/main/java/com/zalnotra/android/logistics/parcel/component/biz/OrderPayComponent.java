/*
 * Holds an order's payment operations and help info parsed from component data. reload, run by the
 * constructor, builds a PayHelp from the "help" object and a list of OrderOperation from
 * "operations"; the getters only return these cached values.
 */
package com.zalnotra.android.logistics.parcel.component.biz;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.logistics.parcel.component.entity.OrderOperation;
import com.zalnotra.android.logistics.parcel.component.entity.PayHelp;

import java.util.List;

public class OrderPayComponent extends Component {
    private List<OrderOperation> operations;
    private PayHelp payHelp;

    public OrderPayComponent(JSONObject jsonObject) {
        reload(jsonObject);
    }

    @Override
    public void reload(JSONObject data) {
        super.reload(data);
        // Reset first so that a reload whose data lacks "help" keeps no value from earlier data.
        payHelp = null;
        if (fields.containsKey("help")) {
            JSONObject obj = this.fields.getJSONObject("help");
            if (obj != null) {
                payHelp = new PayHelp(obj);
            }
        }
        operations = fields.containsKey("operations") ? getList("operations", OrderOperation.class) : null;
    }

    public List<OrderOperation> getOperations() {
        return operations;
    }

    public PayHelp getPayHelp() {
        return payHelp;
    }
}
