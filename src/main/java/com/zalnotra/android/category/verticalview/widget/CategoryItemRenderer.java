/*
 * Builds one category row in code and binds JSON data to it. The constructor sizes the FrameLayout
 * row and adds a one-line title on the left and an arrow image on the right. bindData then fills
 * in the title, makes the arrow open the row's link, and records tracking hits. The exposure hit
 * is sent on each bind, and the click hit is sent on each arrow tap. Nothing here inflates XML, so
 * all sizes come from dimension resources read through the constructor's context.
 */
package com.zalnotra.android.category.verticalview.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.track.TrackUtil;
import com.zalnotra.android.search.utils.SearchJsonUtils;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.utils.FontHelper;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class CategoryItemRenderer extends RecyclerView.ViewHolder {
    private FontTextView titleView;
    private Context context;
    private TUrlImageView arrowView;

    public CategoryItemRenderer(@NotNull FrameLayout itemView, Context ctx) {
        super(itemView);
        this.context = ctx;

        // RecyclerView.LayoutParams is used because the row is a direct RecyclerView child; the
        // MATCH_PARENT height is then replaced by a fixed dimension.
        ViewGroup.MarginLayoutParams wrapLp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        wrapLp.height = ctx.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_18dp);
        wrapLp.topMargin = ctx.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_12dp);
        wrapLp.bottomMargin = ctx.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_12dp);
        wrapLp.leftMargin = ctx.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_9dp);
        wrapLp.rightMargin = ctx.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_18dp);
        itemView.setLayoutParams(wrapLp);

        FontTextView titleView = new FontTextView(ctx);
        titleView.setTextColor(ThemeColors.getTextColor(ctx));
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // The 8 is passed to FontHelper as it stands and selects the typeface weight there.
        titleView.setTypeface(FontHelper.getCurrentTypeface(ctx, 8));
        // getDimensionPixelSize already yields pixels, so COMPLEX_UNIT_PX stops the size from
        // being scaled a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_13dp));

        FrameLayout.LayoutParams wrap = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The right margin keeps the title text clear of the arrow, which is anchored at the right
        // edge of the same FrameLayout.
        wrap.rightMargin = ctx.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_23dp);
        wrap.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        titleView.setLayoutParams(wrap);

        // One line with an end ellipsis keeps long titles inside the fixed row height.
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setIncludeFontPadding(false);
        this.titleView = titleView;

        TUrlImageView arrowView = new TUrlImageView(ctx);
        FrameLayout.LayoutParams arrowLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int padding = ctx.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_4dp);
        int arrowSize = ctx.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_18dp);
        arrowLp.width = arrowSize;
        arrowLp.height = arrowSize;
        arrowLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        arrowView.setLayoutParams(arrowLp);
        // Only vertical padding is applied, which shrinks the arrow's drawable height inside its
        // square bounds; FIT_CENTER keeps its proportions.
        arrowView.setPadding(0, padding, 0, padding);
        arrowView.setImageResource(R.drawable.las_history_arrow);
        arrowView.setAdjustViewBounds(true);
        arrowView.setMaxHeight(arrowSize);
        arrowView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.arrowView = arrowView;

        // Adding the title first puts the arrow on top of it in drawing and touch order wherever
        // the two overlap.
        itemView.addView(titleView);
        itemView.addView(arrowView);
    }

    /**
     * A null object returns before anything is sent. An empty title or link leaves the earlier
     * text or click listener in place, so a recycled row keeps what it had.
     */
    public final void bindData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        String title = SearchJsonUtils.getString(jsonObject, "title");
        if (this.titleView != null && !TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }

        String link = SearchJsonUtils.getString(jsonObject, "hrefLinkApp");
        if (this.arrowView != null && !TextUtils.isEmpty(link)) {
            this.arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener reads the context when tapped, so it needs the context stored
                    // at construction to still be set.
                    if (CategoryItemRenderer.this.context != null) {
                        // Navigation starts before the click hit is sent, so both happen on the
                        // same tap.
                        Dragon.fromUrl(CategoryItemRenderer.this.context, link).start();
                        HashMap<String, String> spmMap1 = new HashMap<>();
                        spmMap1.put("spm", TrackUtil.joinSpm("a2a4p", "category", "item_viewall"));
                        TrackUtil.sendCustomHit(2101, "page_category",
                                "page_category_item_viewall_clk", spmMap1);
                    }
                }
            });
        }

        // This exposure hit fires every time a non-null object is bound, even with no link, so
        // rebinding a recycled row counts again.
        HashMap<String, String> spmMap = new HashMap<>();
        spmMap.put("spm", TrackUtil.joinSpm("a2a4p", "category", "item_viewall"));
        TrackUtil.sendCustomHit(2201, "page_category",
                "page_category_item_viewall_exp", spmMap);
    }
}
