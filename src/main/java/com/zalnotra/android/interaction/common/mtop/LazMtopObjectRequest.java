/*
 * Base request bound to MtopProvider's mtop instance. setRequestParams(Object) converts a bean
 * with fastjson and throws ClassCastException if the bean does not become a JSON object.
 */
package com.zalnotra.android.interaction.common.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.core.network.LazMtopRequest;

public class LazMtopObjectRequest extends LazMtopRequest {

    public LazMtopObjectRequest(String apiName, String v) {
        super(apiName, v, MtopProvider.getMtop());
    }

    public void setRequestParams(Object obj) {
        setRequestParams((JSONObject) JSON.toJSON(obj));
    }
}
