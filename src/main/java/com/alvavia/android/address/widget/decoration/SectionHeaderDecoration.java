/*
 * Reserves a fixed-height band above every RecyclerView item whose adapter position has a
 * non-empty header string, and draws that string into the band. getItemOffsets and onDraw both ask
 * the SelectSubAreaAdapter for headerAt(position), so the gap and the text follow the same rule.
 * The adapter is held as a SectionHeaderProvider and cast back to SelectSubAreaAdapter for each
 * lookup. Paint colour, size and typeface are fixed once in the constructor.
 */
package com.alvavia.android.address.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.address.provider.adapter.SelectSubAreaAdapter;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zaldelio.android.R;

/**
 * A  {@link RecyclerView.ItemDecoration} that can draw headers above items.
 */
public final class SectionHeaderDecoration extends RecyclerView.ItemDecoration {

    private final SectionHeaderProvider adapter;
    private final Paint textPaint;
    /**
     * Height in pixels of the gap added above a headed item; textPadding is how far above the
     * item's top edge the text baseline sits.
     */
    private final int headerHeight;
    private final int textPadding;

    public SectionHeaderDecoration(Context context, @NonNull SelectSubAreaAdapter adapter) {
        this.adapter = adapter;
        this.headerHeight = context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_36dp); 
        this.textPadding = context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_12dp);
      
        textPaint = new Paint();  
        textPaint.setColor(context.getResources().getColor(R.color.colour_tertiary_info));
        textPaint.setTextSize(context.getResources().getDimensionPixelOffset(R.dimen.fontsize_support_standard));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(FontHelper2.loadTypeface(context, 7, null));
    }

    public interface SectionHeaderProvider {
      
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);

        String header = ((SelectSubAreaAdapter)adapter).headerAt(position);
        // A null or empty header gives no gap, so items without a header stay flush with the
        // previous item.
        outRect.top = TextUtils.isEmpty(header) ? 0 : headerHeight;
    }

    @Override
    public final void onDraw(@NonNull Canvas paramCanvas, @NonNull RecyclerView paramRecyclerView, @NonNull RecyclerView.State paramState) {
        super.onDraw(paramCanvas, paramRecyclerView, paramState);

        int childCount = paramRecyclerView.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = paramRecyclerView.getChildAt(i);
            int position = paramRecyclerView.getChildAdapterPosition(view);

            String header = ((SelectSubAreaAdapter)adapter).headerAt(position);

            if (!TextUtils.isEmpty(header)) {
                float top = view.getTop();

                // The baseline sits textPadding above the item, inside the gap that getItemOffsets
                // reserved. With the 36dp and 12dp dimensions, the text sits in a 36dp band with
                // 12dp between its baseline and the item top, and it starts at the item's left
                // edge.
                paramCanvas.drawText(header, view.getLeft(), top - textPadding, textPaint);
            }
        }
    }

    @Override
    public final void onDrawOver(@NonNull Canvas paramCanvas, @NonNull RecyclerView paramRecyclerView, @NonNull RecyclerView.State paramState) {
        super.onDrawOver(paramCanvas, paramRecyclerView, paramState);
    }
}
