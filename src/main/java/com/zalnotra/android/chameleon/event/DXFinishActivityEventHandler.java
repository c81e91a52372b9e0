/*
 * Finishes the current Activity when the runtime context's Context is an Activity; for any other
 * Context, such as an application context, it does nothing.
 */
package com.zalnotra.android.chameleon.event;

import android.app.Activity;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
* @title: DXFinishActivityEventHandler 作用:关闭activity
*/
public final class DXFinishActivityEventHandler extends b_2 {

	@Override
	public final void a(Object[] args, DXRuntimeContext dxRuntimeContext)
	{
	}

	@Override
	public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objects)
	{
		if(dxRuntimeContext.getContext() != null && dxRuntimeContext.getContext() instanceof Activity){
			Activity activity = (Activity)dxRuntimeContext.getContext();
			activity.finish();
		}

	}
}
