/*
 * Demo screen that lists twenty text rows and, as the final row, a recommendation pager view
 * inside a nested recycler view. onCreate gives a NestedLinearLayoutManager its NestedRecyclerView
 * before installing it, then installs the adapter. The adapter reports one more row than it has
 * strings; that last position gets its own view type, whose holder wraps the view from
 * RecommendViews.buildPagerView built with a scene, cache flag and action in a context map, and it
 * is never bound.
 */
package com.zalnotra.android.component.demo;

import android.os.Bundle;
import android.taobao.windvane.cache.CacheUtils2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.component.recommend.RecommendViews;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.container.NestedLinearLayoutManager;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecommendActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.arise_activity_recommend);

        NestedRecyclerView recyclerView = findViewById(R.id.recycler_view);
        NestedLinearLayoutManager layoutManager = new NestedLinearLayoutManager();
        layoutManager.setNestedRecyclerView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RecommendAdapter2());
    }

    /**
     * View types: TYPE_TEXT for positions inside items, TYPE_JFY for the single trailing position.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_JFY = 1;

    /**
     * Empty subclass used only as the recommend_action value.
     */
    private static final class RecommendAction extends CacheUtils2 {}

    private static final class TextViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TextViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }
    }

    private static final class RecommendAdapter2 extends RecyclerView.Adapter {
        /**
         * Holds the strings "0" to "19" added by the constructor; the list is raw, so reads are
         * cast.
         */
        private ArrayList items = new ArrayList();

        public RecommendAdapter2() {
            for (int i = 0; i < 20; i++) {
                items.add(String.valueOf(i));
            }
        }

        @Override
        public final int getItemCount() {
            // The extra one is the pager row: 20 strings give 21 positions, 0 to 20.
            return items.size() + 1;
        }

        @Override
        public final int getItemViewType(int position) {
            // Position 20 equals items.size(), so it falls to TYPE_JFY; positions 0 to 19 are
            // text.
            if (position < items.size()) {
                return TYPE_TEXT;
            } else{
                return TYPE_JFY;
            }
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextViewHolder viewHolder;
            // Only text holders are bound, so items.get is never reached with position 20, which
            // would be out of range.
            if (holder instanceof TextViewHolder) {
                viewHolder = (TextViewHolder)holder;
                viewHolder.titleView.setText((CharSequence)items.get(position));
            }
        }

        @Override
        @NonNull
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TEXT) {
                View view = android.support.v4.media.d_2.b(parent, R.layout.arise_jfy_item, null, false);
                return new RecommendActivity.TextViewHolder(view);
            } else {
                // Context for the pager: scene Scene.BIZ_PDP, recommend_cache false and a new
                // RecommendAction for each created holder.
                Map context = new HashMap();
                context.put("recommend_scene", Scene.BIZ_PDP);
                context.put("recommend_cache", Boolean.FALSE);
                context.put("recommend_action", new RecommendAction());
                LinearLayout recommendView = RecommendViews.buildPagerView(parent.getContext(), parent, context, null, false);
                return new LayoutViewHolder(recommendView);
            }
        }
    }

    private static final class LayoutViewHolder extends RecyclerView.ViewHolder {
        public LayoutViewHolder(@NonNull LinearLayout itemView) {
            super(itemView);
        }
    }
}
