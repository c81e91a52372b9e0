/*
 * Inserts a time label with a clock icon above list items. getItemOffsets asks the provider, cast
 * to MessageAdapterManager, for each item's split text. It reserves textOffset above items that
 * have text and gapOffset above those that do not. onDraw repeats the lookup for each visible
 * child and paints the icon and text into the space above that child's top edge, decoding the icon
 * once and reusing it.
 */
package com.zalnotra.android.fastinbox.widget.recyclerview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.fastinbox.msg.adapter.MessageAdapterManager;
import com.zaldelio.android.R;

/**
 * 消息列表中使用时间切割消息条目
 */
public final class TimeDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Must be a MessageAdapterManager, since both lookups cast it. When it is null, no top offset
     * is set and nothing is drawn.
     */
    private TextProvider textProvider;
    private Paint textPaint;
    private int textOffset;
    private int gapOffset;
    private Paint iconPaint;
    /**
     * Decoded lazily inside onDraw, where the resources are at hand, and kept for later frames.
     */
    private Bitmap clockIcon;

    public TimeDividerDecoration(FragmentActivity fragmentActivity, TextProvider textProvider) {
        this.textProvider = textProvider;

        textPaint = new Paint();
        textPaint.setColor(fragmentActivity.getResources().getColor(R.color.laz_msg_divider_text_color));
        textPaint.setTextSize(fragmentActivity.getResources().getDimensionPixelOffset(R.dimen.laz_msg_divider_text_size));
        textPaint.setAntiAlias(true);

        textOffset = fragmentActivity.getResources().getDimensionPixelOffset(R.dimen.laz_msg_divider_text_offset);
        gapOffset = fragmentActivity.getResources().getDimensionPixelOffset(R.dimen.laz_msg_divider_gap_offset);

        iconPaint = new Paint();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        /**
         * 偏移outRect-top
         */
        if (this.textProvider != null) {
            int adapterPosition = parent.getChildAdapterPosition(view);
            String splitText = ((MessageAdapterManager) textProvider).getSplitTextAt(adapterPosition);

            // A null or empty label gets the ordinary gap; only rows with text get textOffset.
            if (!TextUtils.isEmpty(splitText)) {
                outRect.top = textOffset;
            } else {
                outRect.top = gapOffset;
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);

        /**
         * 在getItemOffsets偏移的位置绘画
         */

        int count = parent.getChildCount();

        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);

            // May be RecyclerView.NO_POSITION for a child being removed; the value goes to
            // getSplitTextAt unchanged.
            int position = parent.getChildAdapterPosition(view);

            if (this.textProvider != null) {
                String text = ((MessageAdapterManager) textProvider).getSplitTextAt(position);

                if (!TextUtils.isEmpty(text)) {
                    int left = view.getLeft();
                    int top = view.getTop();

                    Resources resources = view.getContext().getResources();

                    // This one dimension serves as both the icon's left inset and its distance
                    // above the item's top.
                    int iconLeftOffset = (int) resources.getDimension(R.dimen.laz_ui_adapt_18dp);


                    if (null == clockIcon) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                        clockIcon = BitmapFactory.decodeResource(resources, R.drawable.item_msg_decoration_clock_icon, options);
                        // Copying with true yields a mutable bitmap in the requested config, which
                        // replaces the decoded one.
                        clockIcon =  clockIcon.copy(Bitmap.Config.ARGB_8888, true);

                        clockIcon.setDensity(resources.getDisplayMetrics().densityDpi);
                    }

                    // The icon's centre sits iconLeftOffset above the item top. With top 300,
                    // offset 54 and height 48, the icon spans 222 to 270.
                    canvas.drawBitmap(clockIcon,
                            left + iconLeftOffset,
                            top - iconLeftOffset - (clockIcon.getHeight() / 2),
                            iconPaint);


                    // Text starts after the icon plus a 6 dp gap. Its baseline lies a quarter of
                    // the icon height below the icon's centre: 258 in the example above.
                    int textLeft = left + iconLeftOffset + clockIcon.getWidth() + (int) resources.getDimension(R.dimen.laz_ui_adapt_6dp);
                    int textBottom = top - iconLeftOffset + (clockIcon.getHeight() / 4);

                    canvas.drawText(text,
                            textLeft,
                            textBottom,
                            textPaint);
                }
            }
        }
    }

    /**
     * datasource
     */
    public interface TextProvider {
    }
}
