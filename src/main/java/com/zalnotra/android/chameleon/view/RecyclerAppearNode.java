/*
 * Shows a number rolling from startValue to endValue as a vertical RecyclerView of labels, one row
 * per step, and animates a scroll through them. setupRecyclerView runs on view creation and on
 * every render: it builds the labels, installs a layout manager whose scrolling a touch can lock,
 * hooks the appear and disappear callbacks, and posts a first roll. startScrollAnimation resets to
 * the top, scrolls by linear pixel deltas for duration milliseconds after delay, then
 * smooth-scrolls to the last row; scrollToEnd ends any roll and moves to that row. mode and the
 * state counter decide which appearances replay the roll.
 */
package com.zalnotra.android.chameleon.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.view.FontTextView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class RecyclerAppearNode extends DXWidgetNode {
    /**
     * With 0 the roll plays only on the first appearance, with 2 never on appearance, and with any
     * other value on every appearance.
     */
    int mode = 0;
    private int fontStyle = 1;

    private String endValue, startValue;
    private String suffix = "%";

    /**
     * Milliseconds before the roll starts, and its length; the defaults match
     * getDefaultValueForLongAttr.
     */
    private long delay = 0;
    private long duration = 800;
    /**
     * Digits after the decimal point for the computed labels; negative values are clamped to 0 in
     * setupRecyclerView.
     */
    private int decimalScale = 0;
    /**
     * Number of labels in the list, and also the scroll distance in rows used by
     * startScrollAnimation.
     */
    private int stepCount = 50;
    private int textSize;
    private int textColor;
    private int strokeWidth;
    private boolean hasStroke = false;

    /**
     * Held weakly so the node does not keep the view alive; both scroll methods return when it has
     * been cleared.
     */
    private WeakReference<RecyclerView> recyclerRef;
    private ValueAnimator animator;
    /**
     * End value of the current animation in pixels, compared in the update listener to detect the
     * last frame.
     */
    private int scrollTarget;
    /**
     * Read live by the layout manager; it is false while a finger is down.
     */
    private boolean canScroll = true;
    /**
     * Stays 0 until the first appearance callback, then becomes 1; with mode 0 this stops later
     * appearances from replaying the roll.
     */
    final AtomicInteger state = new AtomicInteger(0);

    public static final class RecyclerAppearNodeBuilder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object tag) {
            return new RecyclerAppearNode();
        }
    }

    @Override
    public int getDefaultValueForIntAttr(long attrId) {
        if (attrId == -2417226755568665150L) {
            return 0;
        }
        if (attrId == -1028913217885392408L) {
            return 50;
        }
        if (attrId == 6751005162893440868L) {
            return 1;
        }
        if (attrId == 1667667003276843778L) {
            return 0;
        }
        return super.getDefaultValueForIntAttr(attrId);
    }

    @Override
    public String getDefaultValueForStringAttr(long attrId) {
        if (attrId == 7055731183250805357L) {
            return "%";
        }
        return super.getDefaultValueForStringAttr(attrId);
    }

    @Override
    public long getDefaultValueForLongAttr(long attrId) {
        if (attrId == -5656061688466949040L) {
            return 0;
        }
        if (attrId == -7121038136858825892L) {
            return 800;
        }
        return super.getDefaultValueForLongAttr(attrId);
    }

    @Override
    public DXWidgetNode build(Object object) {
        return new RecyclerAppearNode();
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean isCopy) {
        if (oldWidgetNode == null || !(oldWidgetNode instanceof RecyclerAppearNode)) {
            return;
        }
        super.onClone(oldWidgetNode, isCopy);
        RecyclerAppearNode recyclerAppearNode = (RecyclerAppearNode) oldWidgetNode;
        this.delay = recyclerAppearNode.delay;
        this.mode = recyclerAppearNode.mode;
        this.duration = recyclerAppearNode.duration;
        this.decimalScale = recyclerAppearNode.decimalScale;
        this.strokeWidth = recyclerAppearNode.strokeWidth;
        this.startValue = recyclerAppearNode.startValue;
        this.stepCount = recyclerAppearNode.stepCount;
        this.endValue = recyclerAppearNode.endValue;
        this.textColor = recyclerAppearNode.textColor;
        this.fontStyle = recyclerAppearNode.fontStyle;
        this.hasStroke = recyclerAppearNode.hasStroke;
        this.textSize = recyclerAppearNode.textSize;
        this.suffix = recyclerAppearNode.suffix;
    }

    @Override
    protected void onMeasure(int dxWidthMeasureSpec, int dxHeightMeasureSpec) {
        super.onMeasure(dxWidthMeasureSpec, dxHeightMeasureSpec);
    }

    @Override
    protected View onCreateView(Context context) {
        DXMrvAppearRecyclerView recyclerView = new DXMrvAppearRecyclerView(context);
        recyclerRef = new WeakReference<>(recyclerView);
        setupRecyclerView(context, recyclerView);
        return recyclerView;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        if (view == null || !(view instanceof DXMrvAppearRecyclerView)) {
            return;
        }
        DXMrvAppearRecyclerView recyclerView = (DXMrvAppearRecyclerView) view;
        recyclerRef = new WeakReference<>(recyclerView);
        setupRecyclerView(context, recyclerView);
    }

    @Override
    protected void onSetIntAttribute(long attrId, int value) {
        if (attrId == -7121039107140822702L) {
            this.mode = value;
        } else if (attrId == -2417226755568665150L) {
            this.decimalScale = value;
        } else if (attrId == -4611353335996774240L) {
            this.strokeWidth = value;
        } else if (attrId == -1028913217885392408L) {
            this.stepCount = value;
        } else if (attrId == 5737767606580872653L) {
            this.textColor = value;
        } else if (attrId == 6751005162893440868L) {
            this.fontStyle = value;
        } else if (attrId == 1667667003276843778L) {
            // Any non-zero value turns the stroke on.
            this.hasStroke = value != 0;
        } else if (attrId == 6751005219504497256L) {
            this.textSize = value;
        } else {
            super.onSetIntAttribute(attrId, value);
        }
    }

    @Override
    protected void onSetLongAttribute(long attrId, long value) {
        if (attrId == -5656061688466949040L) {
            this.delay = value;
        } else if (attrId == -7121038136858825892L) {
            this.duration = value;
        } else {
            super.onSetLongAttribute(attrId, value);
        }
    }

    @Override
    protected void onSetStringAttribute(long attrId, String value) {
        if (attrId == -3477561702704491169L) {
            this.startValue = value;
        } else if (attrId == 4460499373498413455L) {
            this.endValue = value;
        } else if (attrId == 7055731183250805357L) {
            this.suffix = value;
        } else {
            super.onSetStringAttribute(attrId, value);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupRecyclerView(Context context, DXMrvAppearRecyclerView dxMrvAppearRecyclerView) {
        // canScrollVertically reads the field on every call, so the touch listener below can lock
        // scrolling without replacing the manager.
        dxMrvAppearRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return canScroll;
            }
        });

        List<String> itemList = new ArrayList<>();

        // The computed labels come from the parsed doubles, but the first and last labels use the
        // raw strings, so they keep whatever formatting the attributes had.
        double startValueDouble = ChameleonDimens.toDouble(startValue);
        double endValueDouble = ChameleonDimens.toDouble(endValue);
        double deltaDouble = endValueDouble - startValueDouble;
        itemList.add(startValue + suffix);
        // Clamped in the field itself, so the change persists for later setups and clones.
        if (decimalScale < 0) {
            decimalScale = 0;
        }
        // With a non-zero span and stepCount above 1, the list holds stepCount labels: start, then
        // values for i = 1 to stepCount - 2, then end. For start 0, end 100, stepCount 5 and scale
        // 0 that gives 0%, 20%, 40%, 60%, 100%. Otherwise only start and end are listed.
        if (deltaDouble != 0 && stepCount > 1) {
            for (int i = 1; i < stepCount - 1; i++) {
                double targetValue = startValueDouble + (deltaDouble * i / stepCount);
                BigDecimal bigDecimal = new BigDecimal(targetValue);
                // Rounds half up at decimalScale before formatting with a pattern built for that
                // scale.
                bigDecimal = bigDecimal.setScale(decimalScale, RoundingMode.HALF_UP);
                itemList.add(String.format(android.taobao.windvane.extra.performance2.a_2.a(
                        com.ali.ha.fulltrace.a_2.a(""), decimalScale, ""), bigDecimal.floatValue()) + suffix);
            }
        }
        itemList.add(endValue + suffix);

        TextAdapter textAdapter = new TextAdapter(context, (ArrayList<String>) itemList);
        dxMrvAppearRecyclerView.setAdapter(textAdapter);

        dxMrvAppearRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        canScroll = false;
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        canScroll = true;
                        break;
                    }
                    default:
                        break;
                }
                return false;
            }
        });
        dxMrvAppearRecyclerView.setAppearListener(new AppearHelper.AppearListener() {
            // Mode 2 never animates; mode 0 animates only on the first appearance.
            @Override
            public void onAppear() {
                int current = state.get();
                if (current == 0) {
                    state.set(1);
                }
                if (mode != 2 && (mode != 0 || current != 1)) {
                    startScrollAnimation();
                }
            }

            @Override
            public void onDisappear() {
                if (mode != 2) {
                    scrollToEnd();
                }
            }
        });
        // Runs after the current main-thread work and starts a roll on every setup, whatever the
        // mode or the appear callbacks.
        dxMrvAppearRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                startScrollAnimation();
            }
        });
    }

    public void startScrollAnimation() {
        // Ending an old animator jumps it to its final value, so its last update still scrolls and
        // settles that run before the new one replaces it.
        if (animator != null) {
            animator.end();
            animator = null;
        }
        final RecyclerView recyclerView = recyclerRef.get();
        if (recyclerView == null) {
            return;
        }
        // The roll always starts from the first row, and the distance is one node height per step:
        // a node 60 px high with 50 steps scrolls 3000 px.
        recyclerView.scrollToPosition(0);
        scrollTarget = getMeasuredHeight() * stepCount;
        animator = ValueAnimator.ofInt(0, scrollTarget);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // scrollBy is relative, so each frame scrolls by the change since the previous frame;
            // lastValue belongs to this listener and starts at 0 with each new animation.
            private int lastValue = 0;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                int delta = value - lastValue;
                recyclerView.scrollBy(0, delta);
                lastValue = value;
                // On the final frame, the smooth scroll lines up the last row exactly.
                if (value == scrollTarget && stepCount > 1) {
                    recyclerView.smoothScrollToPosition(stepCount - 1);
                }
            }
        });
        // The runnable starts whatever animator the field holds when it runs, which may not be the
        // one built here.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                animator.start();
            }
        }, delay);
    }

    /**
     * Called on disappear: it ends any running roll and smooth-scrolls to the last row.
     */
    public void scrollToEnd() {
        if (animator != null) {
            animator.end();
        }
        RecyclerView recyclerView = recyclerRef.get();
        if (recyclerView == null) {
            return;
        }
        if (stepCount > 1) {
            recyclerView.smoothScrollToPosition(stepCount - 1);
        }
    }

    final class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each row is one node-measured height tall, which ties the row pitch to the scroll
         * distance computed in startScrollAnimation.
         */
        FontTextView textView;
        public ItemViewHolder(@NonNull FrameLayout container) {
            super(container);
            textView = new FontTextView(container.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getMeasuredHeight());
            textView.setLayoutParams(params);
            textView.setGravity(resolveGravity());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setIncludeFontPadding(false);
            textView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
            // With a stroke, the glyphs are drawn as outlines strokeWidth pixels wide instead of
            // filled.
            if (hasStroke) {
                textView.getPaint().setStyle(Paint.Style.STROKE);
                textView.getPaint().setStrokeWidth(strokeWidth);
            }
            textView.getPaint().setAntiAlias(true);
            textView.setTextColor(textColor);
            // Applied after the bold default, so its typeface is the one left on the paint.
            applyTypeface(RecyclerAppearNode.this, textView);
            container.addView(textView);
        }
    }

    final class TextAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<String> items;

        public TextAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.textView.setText(this.items.get(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout frameLayout = new FrameLayout(this.context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frameLayout.setLayoutParams(params);
            return new ItemViewHolder(frameLayout);
        }
    }

    /**
     * Reads the node's child gravity as a 3x3 grid by column: 0-2 are left, 3-5 horizontally
     * centered and 6-8 right, each running top, center, bottom; any other value falls back to
     * top-left.
     */
    private int resolveGravity() {
        final int childGravity = getChildGravity();
        switch (childGravity) {
            case 0:
                return Gravity.TOP | Gravity.LEFT;
            case 1:
                return Gravity.CENTER_VERTICAL | Gravity.LEFT;
            case 2:
                return Gravity.BOTTOM | Gravity.LEFT;
            case 3:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case 4:
                return Gravity.CENTER;
            case 5:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case 6:
                return Gravity.TOP | Gravity.RIGHT;
            case 7:
                return Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            case 8:
                return Gravity.BOTTOM | Gravity.RIGHT;
        }
        return Gravity.TOP | Gravity.LEFT;
    }

    /**
     * Maps fontStyle 1 to 4 onto FontHelper2 font types 7, 8, 5 and 10; any other style uses type
     * 0.
     */
    static void applyTypeface(RecyclerAppearNode recyclerAppearView, TextView textView) {
        int fontType;
        switch (recyclerAppearView.fontStyle) {
            case 1:
                fontType = 7;
                break;
            case 2:
                fontType = 8;
                break;
            case 3:
                fontType = 5;
                break;
            case 4:
                fontType = 10;
                break;
            default:
                fontType = 0;
                break;
        }
        textView.setTypeface(FontHelper2.loadTypeface(textView.getContext(), fontType, null));
    }
}
