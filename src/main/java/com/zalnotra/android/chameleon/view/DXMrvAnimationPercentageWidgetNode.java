/*
 * Shows a number counting from a start value to an end value as a vertical list of text rows that
 * scrolls past, one row per step. The node keeps the template attributes (start, end, step count,
 * decimals, suffix, styling, delay and duration), and onCreateView or onRenderView hands a
 * DXMrvAppearRecyclerView to setupRecycler. setupRecycler builds the row strings, attaches the
 * adapter and listeners, then posts startScrollAnimation, which drives a linear ValueAnimator that
 * scrolls the list by pixel deltas and finally snaps to the last row. jumpToEnd cuts the animation
 * short when the view leaves the screen, and a touch listener toggles the shared scrollEnabled
 * flag that the layout manager reads.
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


import com.android.alibaba.ip.B;
import com.zalnotra.android.uiutils.TypefaceHelper;
import com.zalnotra.core.view.FontTextView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every method in this class and its nested classes first checks its ipChange field; when it is
 * non-null and B.a returns true for that method's id, the body is skipped and aVar.b handles the
 * call.
 */
public final class DXMrvAnimationPercentageWidgetNode extends DXWidgetNode {

    public static volatile com.android.alibaba.ip.runtime.a_2 ipChange;

    /**
     * Factory for the widget: each build call returns a fresh node with all attributes at their
     * field defaults.
     */
    public static final  class NodeBuilder implements com.taobao.android.dinamicx.widget.z_2 {
        public static volatile com.android.alibaba.ip.runtime.a_2 ipChange;

        @Override
        public final DXWidgetNode build(Object obj) {
            com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
            if (aVar != null && B.a(aVar, 3358)) {
                return (DXWidgetNode) aVar.b(3358, new Object[]{this, obj});
            }
            return new DXMrvAnimationPercentageWidgetNode();
        }
    }

    private long startDelay = 0;
    int extraSpacing;
    private long                        duration                   = 800;
    private int                         decimalPlaces              = 0;
    private int                         strokeWidth;
    private String                      startValue;
    private int                         stepCount                  = 50;
    private String                      endValue;
    private int                         textSize;
    private int                         textColor;
    private int                         fontStyle                  = 1;
    private boolean                     outlined                   = false;
    private String                      suffix                     = "%";
    /**
     * Weak so the node does not keep a detached view alive; both onCreateView and onRenderView
     * assign it before setupRecycler, because the posted animation and jumpToEnd read it.
     */
    private WeakReference<RecyclerView> recyclerRef                = null;
    /**
     * Kept between renders so a restart can end the previous animation before a new one is built.
     */
    private ValueAnimator               animator;
    /**
     * Total scroll distance of the current run, compared against each animated value to detect the
     * final frame.
     */
    private int                         targetScroll;
    /**
     * Shared between the touch listener, which writes it, and the layout manager's
     * canScrollVertically, which reads it.
     */
    private boolean                     scrollEnabled              = true;
    final AtomicInteger pendingCount = new AtomicInteger(0);

    /**
     * Inner class, so each holder reads the node's attributes at the moment it is created.
     */
    public final class ItemHolder extends RecyclerView.ViewHolder {

        FontTextView label;

        public ItemHolder(@NonNull FrameLayout itemView) {
            super(itemView);
            label = new FontTextView(itemView.getContext());
            // Each row is exactly as tall as the widget, so one row fills the view and scrolling
            // by the measured height moves one step; a measured height of 0 makes rows and the
            // scroll distance 0.
            FrameLayout.LayoutParams lp =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DXMrvAnimationPercentageWidgetNode.this.getMeasuredHeight());
            label.setLayoutParams(lp);
            label.setGravity(getTextGravity());
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            label.setIncludeFontPadding(false);
            label.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
            // Outlined text draws only the glyph outline at strokeWidth pixels instead of filling
            // it.
            if (outlined) {
                label.getPaint().setStyle(Paint.Style.STROKE);
                label.getPaint().setStrokeWidth(strokeWidth);
            }
            label.getPaint().setAntiAlias(true);
            label.setTextColor(textColor);
            // Called last, so this typeface replaces the bold default set on the paint a few steps
            // above.
            applyTypeface(DXMrvAnimationPercentageWidgetNode.this, label);
            itemView.addView(label);
        }
    }

    /**
     * Binds the precomputed value strings to ItemHolder rows; the list is built once per
     * setupRecycler call and is not changed afterwards.
     */
    public final class PercentageAdapter extends RecyclerView.Adapter {
        public static volatile com.android.alibaba.ip.runtime.a_2 ipChange;

        private Context      context;
        private List<String> items;

        public PercentageAdapter(Context context, ArrayList items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
            if (aVar != null && B.a(aVar, 3360)) {
                aVar.b(3360, new Object[]{this, holder, new Integer(position)});
                return;
            }

            // Each holder this adapter creates is an ItemHolder, so the cast matches; position
            // indexes straight into the strings built by setupRecycler.
            ItemHolder itemHolder = (ItemHolder)holder;
            itemHolder.label.setText(items.get(position));

        }

        @Override
        public int getItemCount() {
            com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
            if (aVar != null && B.a(aVar, 3361)) {
                return ((Number) aVar.b(3361, new Object[]{this})).intValue();
            }
            // A null list counts as empty, so the RecyclerView shows no rows.
            return items != null ? items.size() : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
            ItemHolder holderFlipper;
            if (aVar != null && B.a(aVar, 3359)) {
                holderFlipper = (ItemHolder) aVar.b(3359, new Object[]{this, parent, new Integer(viewType)});
            } else {
                // The FrameLayout wraps its content, so the row's height comes from the label's
                // fixed height set in ItemHolder.
                FrameLayout flipperLayout = new FrameLayout(context);
                flipperLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                holderFlipper = new ItemHolder(flipperLayout);
            }

            return holderFlipper;
        }
    }

    /**
     * Maps fontStyle to a FontHelper typeface id: 1, 2, 3 and 4 pick ids 7, 8, 5 and 10, while 0
     * and any other value pick id 0. For example, the field default 1 gives id 7.
     */
    static void applyTypeface(DXMrvAnimationPercentageWidgetNode node, TextView tv) {
        com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
        if (aVar != null && B.a(aVar, 3376)) {
            aVar.b(3376, new Object[]{node, tv});
            return;
        }

        Typeface tf;

        switch (node.fontStyle) {
            case 1:
                tf = com.zalnotra.android.uiutils.FontHelper.getTypeface(tv.getContext(), 7);
                break;

            case 2:
                tf = com.zalnotra.android.uiutils.FontHelper.getTypeface(tv.getContext(), 8);
                break;

            case 3:
                tf = com.zalnotra.android.uiutils.FontHelper.getTypeface(tv.getContext(), 5);
                break;

            case 4:
                tf = com.zalnotra.android.uiutils.FontHelper.getTypeface(tv.getContext(), 10);
                break;

            case 0: // Fall to default
            default:
                tf = com.zalnotra.android.uiutils.FontHelper.getTypeface(tv.getContext(), 0);
                break;
        }

        tv.setTypeface(tf);
    }

    /**
     * Runs on every create and render, so each call replaces the layout manager, adapter and
     * listeners and posts a fresh animation start.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupRecycler(Context context, DXMrvAppearRecyclerView recyclerView) {

        com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
        if (aVar != null && B.a(aVar, 3374)) {
            aVar.b(3374, new Object[]{this, context, recyclerView});
            return;
        }

        // Vertical layout manager whose scrollability follows scrollEnabled, so a row drag by the
        // user stops while a finger is down.
        recyclerView.setLayoutManager(new LinearLayoutManager(null, RecyclerView.VERTICAL, false) {
            public static volatile com.android.alibaba.ip.runtime.a_2 ipChange;

            @Override
            public boolean canScrollVertically() {
                com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
                if (aVar != null && B.a(aVar, 3351)) {
                    return ((Boolean) aVar.b(3351, new Object[]{this})).booleanValue();
                }
                return scrollEnabled;
            }
        });

        // Builds the row texts: the first is startValue and the last is endValue, both shown
        // exactly as given, and the rows between are computed values, all followed by suffix.
        ArrayList<String> values = new ArrayList<>();

        // Both ends go through ChameleonDimens.parseDoubleString; a zero difference means there is
        // nothing between them to count through.
        double interval = com.zalnotra.android.chameleon.ChameleonDimens.parseDoubleString(endValue) - com.zalnotra.android.chameleon.ChameleonDimens.parseDoubleString(startValue);


        values.add(startValue + suffix);
        // Negative decimalPlaces is clamped to 0 and written back to the field, so
        // BigDecimal.setScale never rounds to the left of the decimal point.
        if (decimalPlaces < 0) {
            decimalPlaces = 0;
        }

        // With stepCount n the loop adds n - 2 middle rows, giving n rows in total. For example,
        // start 0, end 100 and n 50 give rows 0 to 49, and row i holds 0 + i * 100 / 50, so row 1
        // is 2.0. With a zero interval or n at most 1, only the two end rows remain.
        if (interval != 0 && stepCount > 1) {
            for (int i = 1; i < stepCount - 1; i++) {
                double teD = com.zalnotra.android.chameleon.ChameleonDimens.parseDoubleString(startValue);
                teD += i * interval / stepCount;

                BigDecimal decimal_number = new BigDecimal(teD);
                // Rounds HALF_UP to decimalPlaces digits; with 0 places a value of 2.5 becomes 3.
                decimal_number = decimal_number.setScale(decimalPlaces, RoundingMode.HALF_UP);

                String format = "" + decimalPlaces + "";
                String formattedTe = String.format(format, decimal_number.floatValue());

                values.add(formattedTe + suffix);
            }
        }

        values.add(endValue + suffix);

        // The adapter gets its own list, so later changes to the attributes do not alter rows
        // already shown until setupRecycler runs again.
        recyclerView.setAdapter(new PercentageAdapter(context, values));

        // Block layout scrolling while the list is being touched
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            public static volatile com.android.alibaba.ip.runtime.a_2 ipChange;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
                if (aVar != null && B.a(aVar, 3352)) {
                    return ((Boolean) aVar.b(3352, new Object[]{this, v, e})).booleanValue();
                }
                // Only down, up and cancel change the flag; move events leave it as set by the
                // last down.
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scrollEnabled = false;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        scrollEnabled = true;
                        break;
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still gets its
                // normal touch handling.
                return false;
            }
        });

        recyclerView.setAppearListener(new AppearHelper.AppearListener() {
            public static volatile com.android.alibaba.ip.runtime.a_2 ipChange;

            @Override
            public void onAppear() {
            }

            // Leaving the screen ends the count-up animation at its final value.
            @Override
            public void onDisappear() {
                jumpToEnd();
            }
        });

        // Posted so the animation starts after the view is attached and measured;
        // getMeasuredHeight is read when the runnable runs.
        recyclerView.post(new Runnable() {
            public static volatile com.android.alibaba.ip.runtime.a_2 ipChange;

            @Override
            public void run() {
                com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
                if (aVar != null && B.a(aVar, 3355)) {
                    aVar.b(3355, new Object[]{this});
                    return;
                }

                startScrollAnimation();
            }
        });
    }

    /**
     * Restarts the count-up from the first row: it ends any previous animator, rewinds the list
     * and schedules a new animator after startDelay.
     */
    public void startScrollAnimation() {
        com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
        if (aVar != null && B.a(aVar, 3377)) {
            aVar.b(3377, new Object[]{this});
            return;
        }

        // Ending the old animator first means two animators never scroll the same list; end() also
        // delivers its final value to the old listener.
        if (animator != null) {
            animator.end();
            animator = null;
        }

        // If the view has been collected, no animation is scheduled.
        RecyclerView recycler = recyclerRef.get();
        if (recycler == null) {
            return;
        }

        // Resets to row 0 so the relative scrollBy deltas below start from a known place.
        recycler.scrollToPosition(0);

        // One row height per step. For example, 40 px rows and 50 steps give 2000 px, covered
        // linearly in duration ms (800 by default).
        targetScroll = this.getMeasuredHeight() * stepCount;
        animator = ValueAnimator.ofInt(0, targetScroll);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        // ValueAnimator reports absolute values, but scrollBy is relative, so the listener keeps
        // the previous value and scrolls only by the difference.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static volatile com.android.alibaba.ip.runtime.a_2 ipChange;

            // Per-listener state; a new listener is made for each run, so every run starts
            // counting from 0.
            private int lastValue = 0;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
                if (aVar != null && B.a(aVar, 3356)) {
                    aVar.b(3356, new Object[]{this, animation});
                    return;
                }

                int newScroll = (int)animation.getAnimatedValue();

                // For example, successive values 0, 130 and 260 give scrolls of 130 and then 130.
                int dy = newScroll - lastValue;
                recycler.scrollBy(0, dy);
                lastValue = newScroll;

                // A linear animator reaches exactly targetScroll on its last frame, or when end()
                // is called, so the snap runs once per run.
                if (newScroll == targetScroll) {
                    // Snap to the last item at the end
                    if (stepCount > 1) {
                        recycler.smoothScrollToPosition(stepCount - 1);
                    }
                }
            }
        });

        // Start the animation after the configured delay
        recycler.postDelayed(new Runnable() {
            public static volatile com.android.alibaba.ip.runtime.a_2 ipChange;

            @Override
            public void run() {
                com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
                if (aVar != null && B.a(aVar, 3357)) {
                    aVar.b(3357, new Object[]{this});
                    return;
                }

                // Reads the animator field when the runnable runs, so it starts whichever animator
                // is stored at that moment.
                animator.start();
            }
        }, startDelay);
    }

    /**
     * Ends any running animation and moves the list to its last item.
     */
    public void jumpToEnd() {
        com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
        if (aVar != null && B.a(aVar, 3378)) {
            aVar.b(3378, new Object[]{this});
            return;
        }

        // end() jumps the animator to its final value, which also runs the update listener's final
        // snap.
        if (animator != null) {
            animator.end();
        }
        RecyclerView recycler = recyclerRef.get();
        if (recycler == null) {
            return;
        }
        // Position stepCount - 1 is the last row when the list was built with stepCount rows; a
        // stepCount of 1 or less scrolls nothing.
        int finalPos = stepCount;
        if (finalPos > 1) {
            recycler.smoothScrollToPosition(finalPos - 1);
        }
    }

    /**
     * Turns the node's child gravity code into Android Gravity flags for the row text.
     */
    private int getTextGravity() {
        com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
        int intValue;
        if (aVar != null && B.a(aVar, 3375)) {
            intValue = ((Number) aVar.b(3375, new Object[]{this})).intValue();
        } else {
            // Codes 0 to 2 are left-aligned, 3 to 5 horizontally centred and 6 to 8 right-aligned,
            // and within each group the order is top, centre, bottom. For example, 7 gives
            // CENTER_VERTICAL with RIGHT; unknown codes fall back to top-left.
            switch (this.getChildGravity()) {
                case 0:
                    intValue = Gravity.TOP | Gravity.LEFT;
                    break;
                case 1:
                    intValue = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    break;
                case 2:
                    intValue = Gravity.BOTTOM | Gravity.LEFT;
                    break;
                case 3:
                    intValue = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    break;
                case 4:
                    intValue = Gravity.CENTER;
                    break;
                case 5:
                    intValue = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    break;
                case 6:
                    intValue = Gravity.TOP | Gravity.RIGHT;
                    break;
                case 7:
                    intValue = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                    break;
                case 8:
                    intValue = Gravity.BOTTOM | Gravity.RIGHT;
                    break;
                default:
                    intValue = Gravity.TOP | Gravity.LEFT;
                    break;
            }
        }

        return intValue;
    }

    /**
     * Same result as NodeBuilder.build: a new node with default attributes.
     */
    @Override
    public DXWidgetNode build(Object tag) {
        com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
        if (aVar != null && B.a(aVar, 3362)) {
            return (DXWidgetNode) aVar.b(3362, new Object[]{this, tag});
        }
        return new DXMrvAnimationPercentageWidgetNode();
    }

    /**
     * Defaults for the int attributes that onSetIntAttribute routes to decimalPlaces, stepCount,
     * fontStyle and outlined; the values match those fields' initializers.
     */
    @Override
    public int getDefaultValueForIntAttr(long attrId) {
        com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
        if (aVar != null && B.a(aVar, 3372)) {
            return ((Number) aVar.b(3372, new Object[]{this, new Long(attrId)})).intValue();
        }

        if (attrId == -2417226755568665150L) {
            return 0;
        }
        else if (attrId == -1028913217885392408L) {
            return 50;
        }
        else if (attrId == 6751005162893440868L) {
            return 1;
        }
        else if (attrId == 1667667003276843778L) {
            return 0;
        }

        return super.getDefaultValueForIntAttr(attrId);
    }

    /**
     * Defaults for the long attributes stored in startDelay (0) and duration (800), matching the
     * field initializers.
     */
    @Override
    public long getDefaultValueForLongAttr(long attrId) {
        com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
        if (aVar != null && B.a(aVar, 3373)) {
            return ((Number) aVar.b(3373, new Object[]{this, new Long(attrId)})).longValue();
        }

        if (attrId == -5656061688466949040L) {
            return 0;
        }
        else if (attrId == -7121038136858825892L) {
            return 800;
        }

        return super.getDefaultValueForLongAttr(attrId);
    }

    /**
     * The only string default given here is the "%" suffix; startValue and endValue fall through
     * to the superclass.
     */
    @Override
    public String getDefaultValueForStringAttr(long attrId) {
        com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
        if (aVar != null && B.a(aVar, 3371)) {
            return (String) aVar.b(3371, new Object[]{this, new Long(attrId)});
        }

        if (attrId == 7055731183250805357L) {
            return "%";
        }

        return super.getDefaultValueForStringAttr(attrId);
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
        if (aVar != null && B.a(aVar, 3366)) {
            aVar.b(3366, new Object[]{this, context, view, new Long(eventId)});
            return;
        }
        super.onBindEvent(context, view, eventId);
    }

    /**
     * Copies the template attributes from another node of this type; view-bound state such as
     * recyclerRef, animator, targetScroll and scrollEnabled is not copied and stays with each
     * node.
     */
    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean clone) {
        com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
        if (aVar != null && B.a(aVar, 3363)) {
            aVar.b(3363, new Object[]{this, oldWidgetNode, new Boolean(clone)});
            return;
        }

        // A null or different node type returns before super.onClone, so nothing at all is copied.
        if (oldWidgetNode == null || !(oldWidgetNode instanceof DXMrvAnimationPercentageWidgetNode)) {
            return;
        }

        super.onClone(oldWidgetNode, clone);

        DXMrvAnimationPercentageWidgetNode oldRBWN = (DXMrvAnimationPercentageWidgetNode) oldWidgetNode;


        this.startDelay = oldRBWN.startDelay;
        this.extraSpacing = oldRBWN.extraSpacing;
        this.duration = oldRBWN.duration;
        this.decimalPlaces = oldRBWN.decimalPlaces;
        this.strokeWidth = oldRBWN.strokeWidth;
        this.startValue = oldRBWN.startValue;
        this.stepCount = oldRBWN.stepCount;
        this.endValue = oldRBWN.endValue;
        this.textColor = oldRBWN.textColor;
        this.fontStyle = oldRBWN.fontStyle;
        this.outlined = oldRBWN.outlined;
        this.textSize = oldRBWN.textSize;
        this.suffix = oldRBWN.suffix;
    }

    /**
     * Creates the list view, records it in recyclerRef and configures it, which also posts the
     * first animation start.
     */
    @Override
    protected View onCreateView(Context context) {
        com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
        if (aVar != null && B.a(aVar, 3364))
            return (View) aVar.b(3364, new Object[]{this, context});
        com.zalnotra.android.chameleon.view.DXMrvAppearRecyclerView  recyclerView = new com.zalnotra.android.chameleon.view.DXMrvAppearRecyclerView(context);
        this.recyclerRef = new WeakReference<>(recyclerView);
        setupRecycler(context, recyclerView);

        return recyclerView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
        if (aVar != null && B.a(aVar, 3367)) {
            aVar.b(3367, new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Re-renders reuse a DXMrvAppearRecyclerView; any other view is ignored.
     */
    @Override
    protected void onRenderView(Context context, View view) {
        com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
        if (aVar != null && B.a(aVar, 3365)) {
            aVar.b(3365, new Object[]{this, context, view});
            return;
        }

        if (view == null || !(view instanceof com.zalnotra.android.chameleon.view.DXMrvAppearRecyclerView)) {
            return;
        }

        com.zalnotra.android.chameleon.view.DXMrvAppearRecyclerView recyclerView = (com.zalnotra.android.chameleon.view.DXMrvAppearRecyclerView)view;

        // Stored again because the view being rendered may differ from the one created earlier.
        this.recyclerRef = new WeakReference<>(recyclerView);

        setupRecycler(context, recyclerView);
    }

    /**
     * Routes int attributes by id to their fields; unknown ids go to the superclass.
     */
    @Override
    protected void onSetIntAttribute(long attrId, int value) {
        com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
        if (aVar != null && B.a(aVar, 3369)) {
            aVar.b(3369, new Object[]{this, new Long(attrId), new Integer(value)});
            return;
        }

        if (attrId == -7121039107140822702L) {
            extraSpacing = value;
        }
        else if (attrId == -2417226755568665150L) {
            decimalPlaces = value;
        }
        else if (attrId == -4611353335996774240L) {
            strokeWidth = value;
        }
        else if (attrId == -1028913217885392408L) {
            stepCount = value;
        }
        else if (attrId == 5737767606580872653L) {
            textColor = value;
        }
        else if (attrId == 6751005162893440868L) {
            fontStyle = value;
        }
        else if (attrId == 1667667003276843778L) {
            // Any non-zero value turns the outline on.
            outlined = value != 0;
        }
        else if (attrId == 6751005219504497256L) {
            textSize = value;
        }
        else {
            super.onSetIntAttribute(attrId, value);
        }
    }

    /**
     * Sets the delay before the animator starts and its duration, both in milliseconds as passed
     * to postDelayed and setDuration.
     */
    @Override
    protected void onSetLongAttribute(long attrId, long value) {
        com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
        if (aVar != null && B.a(aVar, 3370)) {
            aVar.b(3370, new Object[]{this, new Long(attrId), new Long(value)});
            return;
        }

        if (attrId == -5656061688466949040L) {
            startDelay = value;
        }
        else if (attrId == -7121038136858825892L) {
            duration = value;
        }
        else {
            super.onSetLongAttribute(attrId, value);
        }
    }

    /**
     * startValue and endValue are kept as raw strings: they are shown unchanged at the ends and
     * parsed only when the middle rows are computed.
     */
    @Override
    protected void onSetStringAttribute(long attrId, String value) {
        com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
        if (aVar != null && B.a(aVar, 3368)) {
            aVar.b(3368, new Object[]{this, new Long(attrId), value});
            return;
        }

        if (attrId == -3477561702704491169L) {
            startValue = value;
        }
        else if (attrId == 4460499373498413455L) {
            endValue = value;
        }
        else if (attrId == 7055731183250805357L) {
            suffix = value;
        }
        else {
            super.onSetStringAttribute(attrId, value);
        }
    }

}
