/*
 * Handles an event by closing the container found from the runtime context. When the first
 * argument is a JSONObject, it is first passed to updateData with false, and only then is the
 * container closed. If there is no container nothing happens, and a() has an empty body.
 */
package com.zalnotra.android.chameleon.bridge;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class CloseContainerEventHandler extends com.taobao.android.dinamicx.b_2 {

  public CloseContainerEventHandler() {
  }

  @Override
  public final void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {
  }

  @Override
  public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objects) {
      ChameleonContainer container = ChameleonWidgetUtil.getContainer(dxRuntimeContext);
      // objects must be non-null, since its length is read before the container check.
      if(objects.length > 0 && objects[0] instanceof JSONObject && container != null) {
          container.updateData((JSONObject)objects[0],false);
          container.close();
          return;
      }
      if(container != null ){
          container.close();
     }
  }
}
