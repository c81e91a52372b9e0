/*
 * Static lookups from a template runtime context. getActivity unwraps the context chain to the
 * first Activity. getContainer climbs view parents from the root view to the nearest
 * ChameleonContainer, and getChameleon reads that container's Chameleon. Each returns null rather
 * than throwing when the context, root view or target is absent.
 */
package com.zalnotra.android.chameleon.util;

/** Finds, for a template's runtime context, the activity, the Chameleon container that hosts its root view, and its Chameleon. */
public class DXContextUtils {

    public static android.app.Activity getActivity(com.taobao.android.dinamicx.DXRuntimeContext runtimeContext) {
        android.content.Context context = runtimeContext == null ? null : runtimeContext.getContext();
        // The loop stops at the first base context that is not a ContextWrapper, which yields
        // null.
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof android.app.Activity) {
                return (android.app.Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static com.zalnotra.android.chameleon.Chameleon getChameleon(com.taobao.android.dinamicx.DXRuntimeContext runtimeContext) {
        com.zalnotra.android.chameleon.view.ChameleonContainer container = getContainer(runtimeContext);
        return container == null ? null : container.getChameleon();
    }

    public static com.zalnotra.android.chameleon.view.ChameleonContainer getContainer(com.taobao.android.dinamicx.DXRuntimeContext runtimeContext) {
        // The search starts at the root view's parent, and a root view with no parent gives null
        // at once.
        android.view.ViewParent parent = runtimeContext == null || runtimeContext.getRootView() == null ? null : runtimeContext.getRootView().getParent();
        while (parent != null && !(parent instanceof com.zalnotra.android.chameleon.view.ChameleonContainer)) {
            parent = parent.getParent();
        }
        // The cast holds because the loop stops only on null or a ChameleonContainer.
        return (com.zalnotra.android.chameleon.view.ChameleonContainer) parent;
    }
}
