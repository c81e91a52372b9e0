/*
 * Renders a JFY title row: createView inflates a full-span row, bindView keeps its text view, and
 * onDataChanged copies the component's title, background color and text color onto it. A color
 * string that fails to parse is reported under the trafficx tag and skipped, so one bad color does
 * not stop the rest of the bind.
 */
package com.zalnotra.android.traffic.omlp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.traffic.omlp.JFYTitleComponent;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.dinamic.adapter.DxViewHolder;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;

public final class OmlpJFYTitleViewHolder extends DxViewHolder {

    /**
     * Null until bindView finds tv_jfy_title. While it is null, onDataChanged sets nothing on the
     * row.
     */
    private FontTextView titleView;

    @Override
    protected final void onDataChanged(Object data) {
        JFYTitleComponent component = (JFYTitleComponent) data;
        if (component != null) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OmlpJFYTitleViewHolder", com.ali.ha.fulltrace.a_2.a("bindData---").append(component.getComponentData()).toString());
            String title = component.getString("title");
            String backgroundColor = component.getBackgroundColor();
            String textColor = component.getTextColor();
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OmlpJFYTitleViewHolder", "bindData---backgroundColor:" + backgroundColor + "---title:" + title);
            if (titleView != null) {
                // A null or empty title hides the text view with GONE rather than showing blank
                // text. A later non-empty title makes it visible again.
                if (TextUtils.isEmpty(title)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(title);
                }
                // A null color leaves the view's current color in place; on a reused row, that is
                // the color from its previous bind. Color.parseColor accepts forms such as #RRGGBB
                // and throws IllegalArgumentException for an unknown string, which is caught here.
                if (backgroundColor != null) {
                    try {
                        titleView.setBackgroundColor(Color.parseColor(backgroundColor));
                    } catch (Exception e) {
                        MrvLogger.reportException("trafficx", "OmlpJFYTitleViewHolder.onBindData", e);
                    }
                }
                if (textColor != null) {
                    try {
                        titleView.setTextColor(Color.parseColor(textColor));
                    } catch (Exception e) {
                        MrvLogger.reportException("trafficx", "OmlpJFYTitleViewHolder.onBindData", e);
                    }
                }
            }
        }
    }

    @Override
    protected final View createView(@Nullable ViewGroup viewGroup) {
        View view = android.support.v4.media.d_2.b(viewGroup, R.layout.omlp_jfy_title_render_item, viewGroup, false);
        try {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // Full span makes the title cover every column of a staggered grid. If the parent
            // supplies other layout params, the cast fails and the exception is reported. The view
            // is then returned without full span.
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
        } catch (Exception e) {
            MrvLogger.reportException("trafficx", "OmlpJFYTitleViewHolder.onCreateView", e);
        }
        return view;
    }

    public OmlpJFYTitleViewHolder(@NonNull Context context, NormalSilkRoadEngine normalSilkRoadEngine, Class cls) {
        super(context, normalSilkRoadEngine, cls);
    }

    @Override
    protected final void bindView(@NonNull View view) {
        titleView = (FontTextView) view.findViewById(R.id.tv_jfy_title);
    }
}
