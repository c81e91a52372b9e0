/*
 * Request bound to the shared provider's instance, whose params can be any object converted to
 * JSON.
 */
package com.zalnotra.android.exchange.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.core.network.LazMtopRequest;

public class LazMtopObjectRequest extends LazMtopRequest
{
  public LazMtopObjectRequest(String api, String version)
  {
    super(api, version, MtopProvider.getMtop());
  }
  
  public void setRequestParams(Object obj)
  {
    // The conversion must yield a JSON object; a value that converts to an array or a scalar fails
    // the cast.
    setRequestParams((JSONObject)JSON.toJSON(obj));
  }
}
