/*
 * Shows two kinds of short-lived messages. One is a custom view placed inside a Snackbar anchored
 * to a target view and filled from a JSON object's content, actionContent, actionUrl and iconUrl
 * keys. The other is a centred custom Toast with optional text and a drawable icon. The Snackbar's
 * action text is wired to CollectToastClickListener, so a click both tracks and navigates, and the
 * two remaining public methods only forward to these.
 */
package com.alvavia.android.pdp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.snackbar.Snackbar;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.widget.utils.DXWidgetUtils;

public final class VoucherToastHelper {
    /**
     * Does nothing when activity or targetView is null. A missing or empty key leaves the layout's
     * own text or image in place rather than clearing it.
     */
    public static void showPointToast(Activity activity, View targetView, JSONObject object, String collectType) {
        if (activity != null && targetView != null) {
            View view =
                LayoutInflater.from(activity).inflate(R.layout.arise_pdp_point_toast, null);
            TextView content = view.findViewById(R.id.pdp_point_content);
            if (content != null) {
                String contentV = SafeJsonUtil.getValue(object, String.class, new String[]{"content"});
                if (!TextUtils.isEmpty(contentV)) {
                    content.setText(contentV);
                }
            }

            TextView point = view.findViewById(R.id.pdp_view_point);
            if (point != null) {
                String text = SafeJsonUtil.getValue(object, String.class, new String[]{"actionContent"});
                String url = SafeJsonUtil.getValue(object, String.class, new String[]{"actionUrl"});
                // The action link is shown only when both its label and its URL are present;
                // otherwise it is hidden entirely.
                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(url)) {
                    point.setVisibility(View.VISIBLE);
                    point.setText(text);
                    point.setOnClickListener(new CollectToastClickListener(collectType, activity, url));
                } else {
                    point.setVisibility(View.GONE);
                }
            }

            TUrlImageView img = view.findViewById(R.id.pdp_point_img);
            if (img != null) {
                String url = SafeJsonUtil.getValue(object, String.class, new String[]{"iconUrl"});
                if (!TextUtils.isEmpty(url)) {
                    img.setImageUrl(url);
                }
            }

            // The Snackbar gets empty text and a transparent background, so only the inflated
            // view, inserted at index 0 of its layout, is visible.
            Snackbar snackbar = Snackbar.make(targetView, "", Snackbar.LENGTH_LONG);
            Snackbar.SnackbarLayout snackLayout = (Snackbar.SnackbarLayout)snackbar.getView();
            snackLayout.setBackgroundColor(Color.parseColor("#00000000"));
            // Padding is given in dp and converted for the display: 18 on the left, 15 on the
            // right, 36 at the bottom and none on top.
            snackLayout.setPadding(DXWidgetUtils.dpToPx(activity, 18.0F), 0, DXWidgetUtils.dpToPx(activity, 15.0F), DXWidgetUtils.dpToPx(activity, 36.0F));
            snackLayout.addView(view, 0);
            // This replaces the LENGTH_LONG passed to make with 5000 ms.
            snackbar.setDuration(5000);
            snackbar.show();
        }
    }

    /** A voucher toast: the same as showVoucherToast (an image id of -1 sets no icon). */
    public static void showToast(int imgResId, String content, Context context) {
        showVoucherToast(imgResId, content, context);
    }

    /** The collected-voucher toast: the same as showPointToast. */
    public static void showSuccessToast(Activity activity, View targetView, JSONObject object, String collectType) {
        showPointToast(activity, targetView, object, collectType);
    }

    /**
     * Text and icon are set only when given. Empty content keeps the layout's text, and an
     * imgResId of zero or below leaves the icon view as the layout defines it.
     */
    public static void showVoucherToast(int imgResId, String content, Context context) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.collect_voucher_toast_layout, null);
        TextView toastText = toastRoot.findViewById(R.id.toast_text);
        if (!TextUtils.isEmpty(content)) {
            toastText.setText(content);
        }

        ImageView toastIcon = toastRoot.findViewById(R.id.toast_icon);
        if (imgResId > 0) {
            toastIcon.setImageResource(imgResId);
            toastIcon.setVisibility(View.VISIBLE);
        }

        Toast toast = new Toast(context);
        toast.setView(toastRoot);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
