package com.zalnotra.android.chameleon.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.nav.Dragon;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

/**
 * What the template navigation handlers need to open a page with the tapped item's picture as a
 * shared element: the item's main image url, the view showing it, and the scene transition.
 */
public final class CMLNavHelper {

    private CMLNavHelper() {
    }

    /** The main image url of the template's item ("imgUrl", else "imageUrl" of its data); "" if none. */
    public static String mainImageUrl(DXRuntimeContext context) {
        JSONObject data = context != null ? context.getData() : null;
        if (data == null) {
            return "";
        }
        String url = data.getString("imgUrl");
        // isEmpty treats both null and "" as missing, so an empty imgUrl falls back to imageUrl.
        if (TextUtils.isEmpty(url)) {
            url = data.getString("imageUrl");
        }
        return url == null ? "" : url;
    }

    /** The first visible image view under root (depth first), or null. */
    public static View firstImageView(View root) {
        // A view that is not VISIBLE cuts off its whole subtree, so images inside a hidden parent
        // are never picked.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof ImageView) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Children are tried in index order, so the earliest matching branch wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstImageView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The view named by target: the view of the template node with that user id, else the image
     * view in the template that shows that url; null if neither.
     */
    public static View findTargetView(DXRuntimeContext context, String target) {
        if (context == null || TextUtils.isEmpty(target)) {
            return null;
        }
        DXWidgetNode node = context.getWidgetNode();
        DXWidgetNode root = node != null ? node.queryRootWidgetNode() : null;
        DXWidgetNode named = root != null ? root.queryWidgetNodeByUserId(target) : null;
        // The node's view is held weakly. When it was collected or never created, the search falls
        // back to the url.
        if (named != null && named.getWRView() != null && named.getWRView().get() != null) {
            return named.getWRView().get();
        }
        // Here target is taken as an image url and matched exactly against each TUrlImageView's
        // current url.
        return imageViewWithUrl(context.getRootView(), target);
    }

    private static View imageViewWithUrl(View view, String url) {
        // Unlike firstImageView, this search does not check visibility.
        if (view instanceof TUrlImageView && url.equals(((TUrlImageView) view).getImageUrl())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = imageViewWithUrl(group.getChildAt(i), url);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Last step before the page opens: from an activity the navigation asks for a scene
     * transition, so a shared element set on it animates into the new page.
     */
    public static void prepareNavigation(DXRuntimeContext context, Dragon dragon) {
        // Only an Activity can run a scene transition, so other contexts leave the navigation as
        // it is.
        if (context != null && dragon != null && context.getContext() instanceof Activity) {
            dragon.enableSceneTransition();
        }
    }
}
