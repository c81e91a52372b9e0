/*
 * Shows a Material bottom-sheet dialog with a title and close icon, a body in one of three
 * exclusive modes (a scrolling container, a full-height container, or a RecyclerView list of text
 * rows), an optional bottom area and a bottom text button. Builder collects settings, and build
 * applies them to a new sheet in an order that matters, since later setters read state set by
 * earlier ones. Package-private fields hold the flags and listeners that the separate click
 * listener classes read when a click arrives. Touch listeners on scrolling content hand a downward
 * pull back to the dialog once the content is at its top.
 */
package com.zalnotra.android.design.bottom;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalnotra.android.design.button.LazButton;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class LazBottomSheet extends BottomSheetDialog {

    public static final int DEFAULT_FLAG = 0;

    /**
     * 弹窗展示的不同高度，MEDIUM为0.6f的高度，默认是0.8f的高度
     */
    public enum SHEET_STYLE {
        NORMAL,
        MEDIUM,
    }

    /**
     * Collects sheet settings without touching any view; build creates the sheet and applies them.
     * Setters return nothing, so calls cannot be chained, and every field stays null, false or 0
     * until set.
     */
    public static class Builder {
        private View bodyView, bottomView, topView;

        private SHEET_STYLE style;

        private CharSequence bottomText, title;

        private Drawable backgroundDrawable;

        private OnSheetActionListener bottomButtonListener, closeListener;

        private OnItemSelectedListener itemListener;

        /**
         * Stays 0 unless set, and build's second height call ignores values of 0 or less, so the
         * style's ratio then remains in force.
         */
        private float screenHeightRatio;

        private boolean cancelable, hasBackground, roundBackground, hideClose;

        /**
         * Null leaves the title view's line setting from the layout untouched; only
         * setTwoLineTitle sets it.
         */
        private Integer titleMaxLines;

        private boolean recyclerMode = false;

        public Builder() {
        }

        /**
         * Also raises hasBackground, so build applies this drawable after setTitle and it replaces
         * the background that setTitle picks.
         */
        public final void setBackground(ColorDrawable backgroundDrawable) {
            this.backgroundDrawable = backgroundDrawable;
            this.hasBackground = true;
        }

        public final void setTopView(View topView) {
            this.topView = topView;
        }

        public final void setBottomButtonListener(OnSheetActionListener bottomButtonListener) {
            this.bottomButtonListener = bottomButtonListener;
        }

        public final void setCloseListener(OnSheetActionListener listener) {
            this.closeListener = listener;
        }

        public final void setBottomText(String bottomText) {
            this.bottomText = bottomText;
        }

        public final void setBottomView(View bottomView) {
            this.bottomView = bottomView;
        }

        /**
         * Passed to the sheet's setCancelable, which controls both the dialog's own cancel
         * handling and whether a tap on the root view dismisses.
         */
        public final void setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public final void setBodyView(View view) {
            this.bodyView = view;
        }

        /**
         * Overrides the style ratio when positive. Example: style MEDIUM with 0.5 here gives half
         * the screen height; with 0 here the height stays at 0.6.
         */
        public final void setScreenHeightRatio2(float screenHeightRatio) {
            this.screenHeightRatio = screenHeightRatio;
        }

        public final void setItemListener(OnItemSelectedListener listener) {
            this.itemListener = listener;
        }

        public final void setStyle(SHEET_STYLE style) {
            this.style = style;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final void setTwoLineTitle() {
            this.titleMaxLines = 2;
        }

        public final void setHideClose(boolean hideClose) {
            this.hideClose = hideClose;
        }

        public final void setRoundBackground(boolean roundBackground) {
            this.roundBackground = roundBackground;
        }

        public final void setRecyclerMode(boolean recyclerMode) {
            this.recyclerMode = recyclerMode;
        }

        /**
         * Body content is chosen by priority: a top view first, then a body view, then list mode,
         * and only one is shown. Listeners the builder does not hold (dismiss, show, legacy click)
         * are cleared, as are the two button texts.
         */
        public LazBottomSheet build(Context context) {
            LazBottomSheet sheet = new LazBottomSheet(context);
            // default height
            sheet.setScreenHeightRatio(style == SHEET_STYLE.MEDIUM ? 0.6f : 0.8f);
            // Runs after the style ratio so a positive explicit ratio wins.
            sheet.setScreenHeightRatio(screenHeightRatio);
            sheet.setCancelable(cancelable);
            // Passing false only clears the list flag; a RecyclerView is created only when the
            // flag is turned on.
            if (topView != null) {
                LazBottomSheet.setRecyclerMode(sheet, false);
                sheet.showBodyContent(topView);
            } else if (bodyView != null) {
                LazBottomSheet.setRecyclerMode(sheet, false);
                showFullContainer(bodyView, sheet);
            } else if (recyclerMode) {
                // Builds the RecyclerView and its adapter and places them in the scrolling body
                // container.
                LazBottomSheet.setRecyclerMode(sheet, true);
            }
            if (bottomView == null) {
                if (!TextUtils.isEmpty(null) && !TextUtils.isEmpty(null)) {
                    bottomView = LayoutInflater.from(context).inflate(R.layout.ly_ds_two_button, null);
                    setButtons(bottomView, sheet);
                }
            }
            // A null bottom view hides the bottom area.
            showBottomContent(bottomView, sheet);
            // Must precede setTitle, which reads this flag to choose between the page colour and
            // the round drawable for the body.
            sheet.setRoundBackground(roundBackground);
            if (titleMaxLines != null) {
                sheet.setTitleMaxLines(titleMaxLines);
            }
            sheet.setTitle(title);
            sheet.setBottomText(bottomText);
            sheet.clearLeftButtonText();
            sheet.clearRightButtonText();
            // The close icon shows only when a title is present and hideClose is false; for
            // example title "Sort" with hideClose false shows it, while an empty title hides it.
            sheet.setCloseVisible(hideClose ? false : !TextUtils.isEmpty(title));
            // The row click handler reads this listener at click time, so it also covers rows
            // bound before it was set.
            LazBottomSheet.setItemListener(sheet, itemListener);
            sheet.clearLegacyClickListener();
            sheet.setBottomButtonListener(bottomButtonListener);
            sheet.clearDismissListener();
            sheet.clearShowListener();
            sheet.setCloseListener(closeListener);
            // Runs after setTitle so this drawable overrides the background that setTitle applies.
            if (hasBackground) {
                sheet.setBodyBackground(backgroundDrawable);
            }
            return sheet;
        }
    }

    /**
     * Field initializers run after the superclass constructor and before this body, so rootView is
     * already inflated with the dialog's context here.
     */
    public LazBottomSheet(Context context) {
        super(context, R.style.AriseDesignBottomSheetStyle);
        // Must come before setScreenHeightRatio, which looks up the BottomSheetBehavior on
        // rootView's parent; that parent exists only once the view is placed in the dialog.
        setContentView(rootView);
        // NORMAL never equals MEDIUM, so the default height is 0.8 of the screen.
        setScreenHeightRatio(SHEET_STYLE.NORMAL == SHEET_STYLE.MEDIUM ? 0.6f : 0.8f);
        // Window and decor are made transparent so only the sheet's own views paint a background.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.getWindow().getDecorView().setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        // A tap on the root view dismisses only while the sheet is cancelable.
        rootView.setOnClickListener(new CancelClickListener(this));
        // These lookups must finish before any setter runs, since most setters use the fields
        // without null checks; only the close views are checked.
        scrollContainer = rootView.findViewById(R.id.scrollViewContainer);
        fullContainer = rootView.findViewById(R.id.fullContainerView);
        sheetBody = rootView.findViewById(R.id.sheet_body_view);
        // 这里加一个空的，是为了防止点击穿透
        sheetBody.setOnClickListener(new NoOpClickListener());
        bottomContentView = rootView.findViewById(R.id.bottom_view_content);
        titleView = rootView.findViewById(R.id.bottom_sheet_title);
        bodyContent = rootView.findViewById(R.id.body_view_content);
        bottomTextButton = rootView.findViewById(R.id.bottom_text_view);
        bottomLine = rootView.findViewById(R.id.bottom_line_view);
        // The bottom text button runs the legacy and bottom-button listeners stored on this sheet.
        bottomTextButton.setOnClickListener(new PrimaryButtonClickListener(this));
        closeContainer = rootView.findViewById(R.id.ic_close_container);
        closeIcon = rootView.findViewById(R.id.ic_close);
        // Tapping the close area notifies closeListener and then dismisses, whatever the
        // cancelable flag says.
        closeContainer.setOnClickListener(new CloseClickListener(this));
    }

    public final void setBottomButtonListener(OnSheetActionListener bottomButtonListener) {
        this.bottomButtonListener = bottomButtonListener;
    }

    public final void setCloseListener(OnSheetActionListener listener) {
        this.closeListener = listener;
    }

    public final void clearDismissListener() {
        this.dismissListener = null;
    }

    public final void clearShowListener() {
        this.showListener = null;
    }

    @Deprecated
    public final void clearLegacyClickListener() {
        this.legacyClickListener = null;
    }

    /**
     * GONE removes the views from layout rather than leaving blank space; each view is
     * null-checked on its own.
     */
    public final void setCloseVisible(boolean visible) {
        if (closeIcon != null) {
            closeIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (closeContainer != null) {
            closeContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Values below 1 are ignored. Example: 1 makes the title single-line, while 2 allows wrapping
     * onto at most two lines.
     */
    public final void setTitleMaxLines(int maxLines) {
        if (maxLines < 1) {
            return;
        }
        this.titleView.setSingleLine(maxLines > 1 ? false : true);
        this.titleView.setMaxLines(maxLines);
    }

    public final void setBodyBackground(Drawable background) {
        sheetBody.setBackground(background);
    }

    public final void clearLeftButtonText() {
        if (leftButton != null) {
            leftButton.setText(null);
        }
    }

    public final void clearRightButtonText() {
        if (rightButton != null) {
            rightButton.setText(null);
        }
    }

    /**
     * Null or empty text hides both the button and its divider line.
     */
    public final void setBottomText(CharSequence bottomText) {
        if (!TextUtils.isEmpty(bottomText)) {
            bottomTextButton.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
            bottomTextButton.setText(bottomText);
        } else {
            bottomTextButton.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored unless list mode is on; the adapter exists only after setRecyclerMode has turned
     * list mode on.
     */
    public final void setItems(ArrayList<CharSequence> items) {
        if (!this.recyclerMode) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.setItems(items);
        }
    }

    /**
     * Both branches set the same background, chosen by roundBackground; they differ only in title
     * visibility and in list row alignment, start-aligned under a title and centred without one.
     */
    public final void setTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            this.titleView.setVisibility(View.GONE);
            if (!this.roundBackground) {
                sheetBody.setBackgroundColor(getContext().getResources().getColor(R.color.colour_primary_background_page));
            } else {
                sheetBody.setBackground(getContext().getResources().getDrawable(R.drawable.ds_bottom_sheet_round_bg));
            }
            if (this.adapter != null) {
                this.adapter.setStartAligned(false);
            }
        } else {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(title);
            if (!this.roundBackground) {
                sheetBody.setBackgroundColor(getContext().getResources().getColor(R.color.colour_primary_background_page));
            } else {
                sheetBody.setBackground(getContext().getResources().getDrawable(R.drawable.ds_bottom_sheet_round_bg));
            }
            if (this.adapter != null) {
                this.adapter.setStartAligned(true);
            }
        }
    }

    /**
     * Only stores the flag; it takes effect at the next setTitle call.
     */
    public final void setRoundBackground(boolean roundBackground) {
        this.roundBackground = roundBackground;
    }

    /**
     * The flag is kept here as well because CancelClickListener reads it when the root view is
     * tapped.
     */
    @Override
    public final void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    /**
     * Sizes the window, the peek height and the root to a fraction of the screen's height.
     * Example: in portrait with a height of 2000 px and a ratio of 0.8, all three become 1600 px.
     * A ratio of 0 or less is ignored.
     */
    public final void setScreenHeightRatio(float ratio) {
        if (ratio <= 0) {
            return;
        }

        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Uses the current screen height as the base in every orientation.
        int screenHeight = displayMetrics.heightPixels;
        screenHeight = (int) (screenHeight * ratio);

        // Full width and pinned to the bottom of the screen, with the computed height.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = screenHeight;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        // Needs rootView to already sit inside the dialog's sheet container, so this may only run
        // after setContentView.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) rootView.getParent());
        rootView.measure(0, 0);
        // Peek height equals the sheet height, so the collapsed state already shows the whole
        // sheet.
        behavior.setPeekHeight(screenHeight);
        // The root gets the same height so its content fills the window.
        rootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        rootView.getLayoutParams().height = screenHeight;
    }

    // ========================  内部实现 ========================

    static void showFullContainer(View contentView, LazBottomSheet sheet) {
        // Puts contentView into the full-height container and hides the scrolling body; a null
        // view only hides the full container and leaves the body as it was.
        if (contentView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Clears earlier content so repeated calls replace views rather than stack them.
            sheet.fullContainer.removeAllViews();
            sheet.fullContainer.addView(contentView, layoutParams);
            sheet.fullContainer.setVisibility(View.VISIBLE);

            FrameLayout parent = sheet.fullContainer;

            // Only the first visible RecyclerView and the first ScrollView in the new content get
            // drag handling; any further ones keep their default touch behaviour.
            RecyclerView recyclerView = findRecyclerView(parent);
            if (recyclerView != null) {
                recyclerView.requestDisallowInterceptTouchEvent(true);
                recyclerView.setOnTouchListener(new RecyclerTouchListener(recyclerView));
            }

            ScrollView scrollView = findScrollView(parent);
            if (scrollView != null) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                scrollView.setOnTouchListener(new ScrollTouchListener(scrollView));
            }
            sheet.scrollContainer.setVisibility(View.GONE);
            sheet.bodyContent.setVisibility(View.GONE);
        } else {
            sheet.fullContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Same replace-or-hide logic as the full container, for the area below the body.
     */
    static void showBottomContent(View contentView, LazBottomSheet sheet) {

        if (contentView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            sheet.bottomContentView.removeAllViews();
            sheet.bottomContentView.addView(contentView, layoutParams);
            sheet.bottomContentView.setVisibility(View.VISIBLE);
        } else {
            sheet.bottomContentView.setVisibility(View.GONE);
        }
    }

    // 在可见的视图树中查找第一个RecyclerView
    private static RecyclerView findRecyclerView(ViewGroup group) {
        // Depth-first in child order, checking the group itself first and skipping GONE subtrees,
        // while INVISIBLE ones are still searched. Example: a container holding
        // LinearLayout[TextView, RecyclerView] returns that RecyclerView.
        if (group != null && group.getVisibility() != View.GONE) {
            if (group instanceof RecyclerView) {
                return (RecyclerView) group;
            }
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                Objects.toString(child);
                if (child instanceof ViewGroup) {
                    RecyclerView found = findRecyclerView((ViewGroup) child);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    // 在可见的视图树中查找第一个ScrollView
    private static ScrollView findScrollView(ViewGroup group) {
        // Same depth-first search, matching ScrollView and its subclasses.
        if (group != null && group.getVisibility() != View.GONE) {
            if (group instanceof ScrollView) {
                return (ScrollView) group;
            }
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                Objects.toString(child);
                if (child instanceof ViewGroup) {
                    ScrollView found = findScrollView((ViewGroup) child);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Shows contentView inside the nested scroll container and hides the full container; a null
     * view hides only the body content.
     */
    private void showBodyContent(View contentView) {
        if (contentView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Replaces any earlier body, such as a list shown before.
            bodyContent.removeAllViews();
            bodyContent.addView(contentView, layoutParams);
            bodyContent.setVisibility(View.VISIBLE);
            scrollContainer.setVisibility(View.VISIBLE);
            scrollContainer.requestDisallowInterceptTouchEvent(true);
            scrollContainer.setOnTouchListener(new View.OnTouchListener() {
                // Y of the last ACTION_DOWN, reset to 0 on ACTION_UP; moves are compared against
                // it, not against the previous move.
                float lastY;

                boolean scrollingDown;

                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    final int action = event.getAction();
                    final float y = event.getY();
                    if (action == MotionEvent.ACTION_DOWN) {
                        lastY = y;
                    } else if (action == MotionEvent.ACTION_UP) {
                        lastY = 0f;
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        // Example: down at y=300, then a move to y=320 gives 20 > 0, a downward
                        // pull; a move to 280 gives -20, an upward one.
                        scrollingDown = y - lastY > 0;
                        // 已滚动到顶部且向下拉时，交给父布局处理
                        if (!scrollContainer.canScrollVertically(-1) && scrollingDown) {
                            scrollContainer.requestDisallowInterceptTouchEvent(false);
                            return true;
                        }
                        // Otherwise the scroll container keeps the gesture and scrolls its
                        // content.
                        scrollContainer.requestDisallowInterceptTouchEvent(true);
                    }
                    int flag = LazBottomSheet.DEFAULT_FLAG;
                    // Returning false lets the container handle the event as usual.
                    return false;
                }
            });
            // Body and full container are shown one at a time.
            fullContainer.setVisibility(View.GONE);
        } else {
            bodyContent.setVisibility(View.GONE);
        }
    }

    /**
     * Static so build can set the private field; tagClickListener reads the value at click time.
     */
    static void setItemListener(LazBottomSheet sheet, OnItemSelectedListener listener) {
        sheet.itemListener = listener;
    }

    /**
     * Turning list mode on creates the list only once; later calls, or turning it off, leave any
     * existing RecyclerView in the body.
     */
    static void setRecyclerMode(LazBottomSheet sheet, boolean open) {
        sheet.recyclerMode = open;
        if (sheet.recyclerMode) {
            if (sheet.recyclerView == null) {
                RecyclerView recyclerView = new RecyclerView(sheet.getContext());
                recyclerView.setLayoutManager(new LinearLayoutManager(sheet.getContext()));
                sheet.recyclerView = recyclerView;

                if (sheet.adapter == null) {
                    // An adapter made earlier is reused and keeps its items.
                    sheet.adapter = new SimpleAdapter();
                }
                sheet.adapter.setOnClickListener(sheet.tagClickListener); // 多次设置仅保留最后一次效果，同一个listener也是如此
                sheet.recyclerView.setAdapter(sheet.adapter);
                sheet.showBodyContent(sheet.recyclerView);
            }
        }
    }

    /**
     * Wires the left and right buttons found in view to primary and secondary actions and sets
     * their margins from dimension resources; a view lacking either id leaves that button null.
     */
    static void setButtons(View view, LazBottomSheet sheet) {
        if (view != null) {
            sheet.leftButton = view.findViewById(R.id.left_btn);
            sheet.rightButton = view.findViewById(R.id.right_btn);

            if (sheet.leftButton != null) {
                sheet.leftButton.setOnClickListener(new PrimaryActionListener(sheet));
                // set margin
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sheet.rightButton.getLayoutParams();
                if (params == null) {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                params.topMargin = sheet.getContext().getResources().getDimensionPixelOffset(R.dimen.padding_inside_module_top);
                params.rightMargin = sheet.getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_button_horizontal_margin);
                params.bottomMargin = sheet.getContext().getResources().getDimensionPixelOffset(R.dimen.padding_inside_module_bottom);
                sheet.leftButton.setLayoutParams(params);
            }

            // The right button gets top and right margins only; its bottom margin keeps whatever
            // the params already held.
            if (sheet.rightButton != null) {
                sheet.rightButton.setOnClickListener(new SecondaryActionListener(sheet));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sheet.rightButton.getLayoutParams();
                if (params == null) {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                params.topMargin = sheet.getContext().getResources().getDimensionPixelOffset(R.dimen.padding_inside_module_top);
                params.rightMargin = sheet.getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_button_horizontal_margin);
                sheet.rightButton.setLayoutParams(params);
            }
        }
    }

    /**
     * Rows carry their adapter position as an Integer tag, and a click forwards it to
     * itemListener. Clicks are ignored when no listener is set or the tag is missing.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (itemListener == null) {
                return;
            }
            Integer tag = (Integer) view.getTag();
            if (tag == null) {
                return;
            }
            itemListener.onItemSelected(tag);
        }
    };

    private OnItemSelectedListener itemListener;

    /**
     * Package-private so CancelClickListener can read it; set through setCancelable.
     */
    boolean cancelable = false;

    /**
     * Inflated with no parent while the object is built; the constructor then makes it the
     * dialog's content.
     */
    private View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ly_ds_bottom_sheet, null, false), closeContainer, closeIcon;

    private FontTextView titleView;

    private LazButton bottomTextButton;

    private View bottomLine;

    private FrameLayout bottomContentView, bodyContent, fullContainer;

    private NestedScrollView scrollContainer;

    /**
     * Package-private for the action listeners; null until setButtons finds them in a two-button
     * view.
     */
    LazButton leftButton, rightButton;

    private ViewGroup sheetBody;

    // adapter模式
    private boolean roundBackground, recyclerMode = false;

    /**
     * Created once by setRecyclerMode and never cleared in this class.
     */
    private RecyclerView recyclerView;

    /**
     * Null until list mode is first turned on; setTitle and setItems skip it while it is null.
     */
    private SimpleAdapter adapter;

    public interface OnSheetActionListener {
        void onAction(LazBottomSheet sheet);
    }

    /**
     * index is the row's adapter position at bind time, starting at 0.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Read by the separate click classes: closeListener by the close handler, bottomButtonListener
     * by the bottom button handler.
     */
    OnSheetActionListener dismissListener, showListener, closeListener, bottomButtonListener;

    /**
     * When set, a bottom button click dismisses the sheet before calling this listener.
     */
    @Deprecated
    View.OnClickListener legacyClickListener;

    /**
     * Holds the divider and the two text views of one list row.
     */
    private static class VH extends RecyclerView.ViewHolder {
        public View lineView;
        public FontTextView titleView;
        public FontTextView secondTitleView;

        public VH(@NonNull View view) {
            super(view);
            lineView = view.findViewById(R.id.line_view);
            titleView = (FontTextView) view.findViewById(R.id.title_item);
            secondTitleView = (FontTextView) view.findViewById(R.id.second_title_item);
        }
    }

    /**
     * Shows one text row per item; a title above the list switches rows from centred to
     * start-aligned.
     */
    private static class SimpleAdapter extends RecyclerView.Adapter {
        private List<CharSequence> items;
        private boolean startAligned;
        private View.OnClickListener clickListener;
        /**
         * Margins in pixels, -1 until first needed, then loaded once from resources and reused.
         */
        private int twoItemMargin = -1;
        private int singleItemMargin = -1;

        @Override
        @NonNull
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
            View view = android.support.v4.media.d_2.b(group, R.layout.ly_ds_sheet_item, group, false);
            return new VH(view);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return Math.max(items == null ? 0 : items.size(), 0);
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            VH vh = (VH) holder;
            int gravity;
            // Only the first row's divider is changed: shown under a title, hidden without one.
            if (startAligned) {
                if (position == 0) {
                    vh.lineView.setVisibility(View.VISIBLE);
                }
                gravity = Gravity.START;
            } else {
                if (position == 0) {
                    vh.lineView.setVisibility(View.GONE);
                }
                gravity = Gravity.CENTER;
            }
            vh.titleView.setGravity(gravity);
            vh.secondTitleView.setGravity(gravity);
            int lineCount;
            // lineCount counts the visible text lines and picks the margin set below; the second
            // text view is hidden for every row here.
            if (items != null && items.size() > position) {
                vh.titleView.setVisibility(View.VISIBLE);
                vh.titleView.setText(items.get(position));
                lineCount = 1;
            } else {
                vh.titleView.setVisibility(View.GONE);
                lineCount = 0;
            }
            vh.secondTitleView.setVisibility(View.GONE);
            Context context = vh.itemView.getContext();
            if (context != null) {
                // With two lines the title gets a bottom gap and the second line no top gap; with
                // one line or none both views get equal top and bottom margins.
                if (lineCount == 2) {
                    if (twoItemMargin < 0) {
                        twoItemMargin = context.getResources().getDimensionPixelOffset(R.dimen.bottom_sheet_two_item_margin);
                    }
                    LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) vh.titleView.getLayoutParams();
                    if (titleParams != null) {
                        titleParams.bottomMargin = twoItemMargin;
                        vh.titleView.setLayoutParams(titleParams);
                    }
                    LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) vh.secondTitleView.getLayoutParams();
                    if (secondParams != null) {
                        secondParams.topMargin = 0;
                        vh.secondTitleView.setLayoutParams(secondParams);
                    }
                } else {
                    if (singleItemMargin < 0) {
                        singleItemMargin = context.getResources().getDimensionPixelOffset(R.dimen.bottom_sheet_single_item_margin);
                    }
                    LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) vh.titleView.getLayoutParams();
                    if (titleParams != null) {
                        titleParams.bottomMargin = titleParams.topMargin = singleItemMargin;
                        vh.titleView.setLayoutParams(titleParams);
                    }
                    LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) vh.secondTitleView.getLayoutParams();
                    if (secondParams != null) {
                        secondParams.bottomMargin = secondParams.topMargin = singleItemMargin;
                        vh.secondTitleView.setLayoutParams(secondParams);
                    }
                }
            }
            // The position tag is what tagClickListener reports, and one shared listener serves
            // every row.
            vh.itemView.setTag(Integer.valueOf(position));
            vh.itemView.setOnClickListener(clickListener);
        }

        public void setOnClickListener(View.OnClickListener listener) {
            clickListener = listener;
        }

        /**
         * Keeps the given list reference and rebinds all rows.
         */
        public final void setItems(ArrayList<CharSequence> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Rebinds only when the value changes, so repeated setTitle calls with the same title
         * state cause no full refresh.
         */
        public final void setStartAligned(boolean startAligned) {
            if (this.startAligned != startAligned) {
                this.startAligned = startAligned;
                notifyDataSetChanged();
            }
        }
    }
}
