/*
 * Turns a successful remote response into an object of the subclass's type argument and hands it
 * to onResponse. The type is read from the subclass's generic superclass, so a subclass must
 * extend this class with a concrete type argument. The error callbacks here only log.
 */
package com.zalnotra.android.exchange.mtop;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.core.network.LazMtopResponseResult;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.lang.reflect.ParameterizedType;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

public abstract class IRemoteObjectListener<R> implements IRemoteBaseListener
{

  // Resolves the concrete type argument R declared by the subclass.
  private Class<R> getRClass()
  {
    // Only a direct, parameterized subclass works; otherwise the superclass is not a
    // ParameterizedType and the cast throws.
    return ((Class)((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
  }

  private void resultWithThread(final MtopResponse response, final BaseOutDo outDo)
  {
    R object;
    object = null;
    try
    {
      // Results of this type already hold a parsed JSON object as their data.
      if (outDo instanceof LazMtopResponseResult)
      {
        object = ((JSONObject)outDo.getData()).toJavaObject(getRClass());
      }
      else
      {
        // Otherwise the raw body's "data" field is parsed; a missing body or field leaves the
        // object null.
        org.json.JSONObject data = response.getDataJsonObject();
        if (data != null && data.has("data"))
          object = JSON.parseObject(data.getString("data"), getRClass());
      }
    }
    catch (JSONException | RuntimeException unused) { }
    // Parse failures are swallowed, so onResponse can receive null and subclasses must handle it.
    final R res = object;

    // Called on whichever thread delivered onSuccess; nothing here switches threads.
    onResponse(response, res);
  }

  @Override
  public void onError(int mtopRequestId, MtopResponse mtopResponse, Object obAttachment)
  {
    AppLogger.warn("IRemoteObjectListener", "onError");
  }

  protected abstract void onResponse(MtopResponse mtopResponse, R r);

  @Override
  public void onSuccess(int mtopRequestId, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obAttachment)
  {
    resultWithThread(mtopResponse, baseOutDo);
  }

  @Override
  public void onSystemError(int mtopRequestId, MtopResponse mtopResponse, Object obAttachment)
  {
    AppLogger.warn("IRemoteObjectListener", "onSystemError");
  }
}
