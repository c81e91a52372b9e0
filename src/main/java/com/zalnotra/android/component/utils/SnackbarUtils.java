/*
 * Builds a long-duration Material Snackbar styled in the app's look: white message text of up to
 * three lines, a colored action label and a custom background. The caller gets the styled snackbar
 * back and must call show itself.
 */
package com.zalnotra.android.component.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.alvavia.android.payment.utils.ScreenUtils2;
import com.google.android.material.snackbar.Snackbar;
import com.zalnotra.core.utils.FontHelper;
import com.zalnotra.core.utils.UIUtils;
import com.zaldelio.android.R;

public final class SnackbarUtils {

    public static Snackbar makeStyledSnackbar(@NonNull View parent, @StringRes int message) {
        // The string resource is resolved to text through the parent's context before the snackbar
        // is made.
        String text = parent.getContext().getString(message);
        Context context = parent.getContext();
        Snackbar snackbar = Snackbar.make(parent, text, Snackbar.LENGTH_LONG);

        // Cast to SnackbarLayout to reach the child views; this relies on Material's snackbar view
        // type.
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        // 12 dp is applied to both left and right, keeping the existing top and bottom padding.
        int padding = UIUtils.dpToPx(12);
        // make horizontal padding even
        layout.setPadding(padding, layout.getPaddingTop(), padding, layout.getPaddingBottom());

        // The message and action views are looked up by their ids; a missing view would cause a
        // NullPointerException in the calls below.
        TextView mainText = (TextView) layout.findViewById(R.id.snackbar_text);
        TextView actionText = (TextView) layout.findViewById(R.id.snackbar_action);
        mainText.setTextColor(Color.WHITE);
        // Long messages stop at three lines and end with an ellipsis.
        mainText.setMaxLines(3);
        mainText.setEllipsize(TextUtils.TruncateAt.END);
        // Sizes are passed in raw pixels because the adapted size is already converted to pixels.
        mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils2.getAdaptDimensionPixelSize(mainText.getContext(), 12));

        actionText.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(context.getResources(), R.color.laz_snack_bar_action_text_color, null));
        actionText.setTypeface(FontHelper.getCurrentTypeface(context, FontHelper.STYLE_SEMI_BOLD_ITALIC));
        actionText.setAllCaps(false);
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils2.getAdaptDimensionPixelSize(actionText.getContext(), 12));
        // The action label's default background is removed so it shows as plain text on the
        // snackbar background.
        actionText.setBackground(null);

        layout.setBackgroundColor(ContextCompat.getColor(context, R.color.laz_snackbar_background));
        return snackbar;
    }

}
