package widget;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.android.design.toast.ToastBuilder;

/** Shows the recommendation fatigue hint: a toast with a title line and a text line, raised by offsetY px. */
public final class AliPayTracker {
    private AliPayTracker() {
    }

    public static void showToast(Context context, String title, int offsetY, String text) {
        String message;
        // A title or a text alone is shown without a line break. When both are present they are
        // joined with "\n".
        if (TextUtils.isEmpty(title)) {
            message = text;
        } else if (TextUtils.isEmpty(text)) {
            message = title;
        } else {
            message = title + "\n" + text;
        }
        // Nothing is shown without a context, or when both lines are empty.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        ToastBuilder builder = new ToastBuilder();
        builder.setMessage(message);
        builder.setBottomMargin(offsetY);
        builder.setDuration(1);
        builder.build(context).show(null);
    }
}
