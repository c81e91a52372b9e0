/*
 * Holds an order-list title component and fills its fields by calling reload with the given JSON;
 * its tag and title key are public constants.
 */
package com.zalnotra.android.order_manager.orderlist.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class OMListTitleComponent extends Component {

    public static final String TITLE_COMPONENT_TAG = "arise_order_biz_new_title";

    public static final String KEY_TITLE = "title";

    public OMListTitleComponent(JSONObject data) {
        reload(data);
    }
}
