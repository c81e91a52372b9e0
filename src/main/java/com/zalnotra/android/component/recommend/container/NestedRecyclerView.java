package com.zalnotra.android.component.recommend.container;

public class NestedRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public NestedRecyclerView(android.content.Context context) {
        super(context);
    }

    public NestedRecyclerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedRecyclerView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
