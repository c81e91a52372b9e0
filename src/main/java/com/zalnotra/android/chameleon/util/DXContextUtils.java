package com.zalnotra.android.chameleon.util;

/** Finds, for a template's runtime context, the activity, the Chameleon container that hosts its root view, and its Chameleon. */
public class DXContextUtils {

    public static android.app.Activity getActivity(com.taobao.android.dinamicx.DXRuntimeContext p0) {
        android.content.Context context = p0 == null ? null : p0.getContext();
        // Unwraps ContextWrapper layers until it reaches an Activity. An application or other
        // plain context ends with null.
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof android.app.Activity) {
                return (android.app.Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static com.zalnotra.android.chameleon.Chameleon getChameleon(com.taobao.android.dinamicx.DXRuntimeContext p0) {
        com.zalnotra.android.chameleon.view.ChameleonContainer container = getContainer(p0);
        return container == null ? null : container.getChameleon();
    }

    public static com.zalnotra.android.chameleon.view.ChameleonContainer getContainer(com.taobao.android.dinamicx.DXRuntimeContext p0) {
        // The search starts at the root view's parent, so the root itself is never taken as the
        // container.
        android.view.ViewParent parent = p0 == null || p0.getRootView() == null ? null : p0.getRootView().getParent();
        while (parent != null && !(parent instanceof com.zalnotra.android.chameleon.view.ChameleonContainer)) {
            parent = parent.getParent();
        }
        // Null when no ancestor is a ChameleonContainer, for example before the root view is
        // attached.
        return (com.zalnotra.android.chameleon.view.ChameleonContainer) parent;
    }
}
