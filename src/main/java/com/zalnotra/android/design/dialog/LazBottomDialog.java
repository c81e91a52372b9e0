/*
 * Builds a dialog that is pinned to the bottom of the window from one inflated layout, and sizes
 * it as a fraction of the screen height. The Builder stores options and build applies them in a
 * fixed order, using static helpers that write straight into the dialog's fields. The sheet shows
 * either a scrolling body or a full-height container, and showing one hides the other. Touch
 * listeners on the scrolling views stop parents from intercepting touches, except for a downward
 * drag once the body is scrolled to its top.
 */
package com.zalnotra.android.design.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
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
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.design.button.LazButton;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.Objects;

/**
 * Bottom sheet dialog.
 *
 * @see android.app.Dialog
 */
@SuppressWarnings({"WeakerAccess", "unused", "deprecation"})
public final class LazBottomDialog extends AppCompatDialog {

  // Used in the body's touch listener as the reset value for the start position and as the
  // threshold that decides whether a drag goes downward.
  public static final int ZERO_VALUE = 0;


  // Chooses the default height in Builder.build: MEDIUM gives 0.6 of the screen height, and any
  // other value, null included, gives 0.8.
  public enum SHEET_STYLE {
    NORMAL,
    MEDIUM
  }

  private FontTextView titleView;
  private ViewGroup sheetBody;
  private FrameLayout bodyContent;
  private NestedScrollView scrollContainer;
  private FrameLayout bottomContent;
  private FrameLayout fullContainer;
  private LazButton bottomTextButton;

  // Package-private and null until setButtons finds them in an inflated two-button view, which is
  // why the clear methods check for null.
  LazButton leftButton, rightButton;

  private View bottomLineView;
  private View sheetSlider;
  private View dropDownView;
  private View closeContainer;
  private View closeIcon;
  private View rootView;

  // Callbacks
  SheetCallback onCancelCallback;
  // The Builder sets the show and hide callbacks and clears the cancel and dismiss callbacks, so a
  // built dialog starts with only the first two.
  SheetCallback onShowCallback;
  SheetCallback onHideCallback;
  SheetCallback onDismissCallback;

  @Deprecated
  View.OnClickListener onCloseClickListener;

  private ItemClickListener itemClickListener;
  private boolean roundedCorners;
  // Mirrors the flag passed to setCancelable, so the dialog's own cancel behaviour and this
  // readable copy stay the same.
  boolean cancelable = false;

  public LazBottomDialog(Context context) {
    super(context, R.style.AriseDesignBottomSheetStyle);
    // Inflated with no parent, so the root's layout params from XML are dropped; the window
    // attributes set by setScreenHeightRatio give the dialog its size instead.
    rootView = LayoutInflater.from(getContext()).inflate(R.layout.ly_ds_bottom_sheet, null, false);
    setContentView(rootView);

    float heightRatio = SHEET_STYLE.NORMAL != SHEET_STYLE.MEDIUM ? 0.8f : 0.6f;

    // Sizes the window straight away; Builder.build calls setScreenHeightRatio again, and each
    // later call overwrites the window height.
    setScreenHeightRatio(heightRatio);
    // Both the window and decor backgrounds are made transparent, so only the sheet body's own
    // background is drawn.
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    getWindow().getDecorView()
            .setBackgroundColor(
            getContext().getResources().getColor(android.R.color.transparent));

    // Taps on the root area outside the sheet body reach this listener.
    rootView.setOnClickListener(new BottomDialogDismissClickListener(this));
    scrollContainer = rootView.findViewById(R.id.scrollViewContainer);
    fullContainer = rootView.findViewById(R.id.fullContainerView);
    sheetBody = rootView.findViewById(R.id.sheet_body_view);
    // Giving the body a click listener makes it clickable, so taps inside the sheet are used up
    // there and do not reach rootView's listener.
    sheetBody.setOnClickListener(new NoOpClickListener());

    // Has to run after rootView is set, because initView finds the remaining views through it.
    initView();
  }

  public final void setOnShowCallback(SheetCallback onShowCallback){
    this.onShowCallback = onShowCallback;
  }

  public final void setOnHideCallback(SheetCallback onHideCallback){
    this.onHideCallback = onHideCallback;
  }

  public final void clearOnCancelCallback(){
    this.onCancelCallback = null;
  }

  public final void clearOnDismissCallback(){
    this.onDismissCallback = null;
  }

  @Deprecated
  public final void clearOnCloseClickListener(){
    this.onCloseClickListener = null;
  }

  // Sets the icon and its container together; either may be absent from the layout, which is why
  // each has a null check.
  public final void setCloseIconVisible(boolean enable){
    if (closeIcon != null){
      closeIcon.setVisibility(enable? View.VISIBLE: View.GONE);
    }
    if (closeContainer != null){
      closeContainer.setVisibility(enable? View.VISIBLE: View.GONE);
    }
  }

  public final void setSheetBackground(Drawable background) {
    sheetBody.setBackground(background);
  }

  public final void clearLeftButtonText(){
    if (leftButton != null){
      leftButton.setText(null);
    }
  }

  public final void clearRightButtonText(){
    if (rightButton != null){
      rightButton.setText(null);
    }
  }

  // True makes the slider INVISIBLE rather than GONE, so it still takes up its space in the
  // layout.
  static void applySliderVisibility(LazBottomDialog dlg, boolean invisible){
    dlg.sheetSlider.setVisibility(invisible? View.INVISIBLE: View.VISIBLE);
  }

  // Finds both buttons in the given view and attaches the primary and secondary click listeners;
  // all margins are pixel sizes read from dimension resources.
  static void setButtons(View twoButtonView, LazBottomDialog dlg){
    if (twoButtonView != null){
      dlg.leftButton = twoButtonView.findViewById(R.id.left_btn);
      dlg.rightButton = twoButtonView.findViewById(R.id.right_btn);
      if (dlg.leftButton != null){
        dlg.leftButton.setOnClickListener(new BottomDialogPrimaryClickListener(dlg));

        LinearLayout.LayoutParams rightLp = (LinearLayout.LayoutParams) dlg.rightButton.getLayoutParams();
        // A view with no layout params gets new WRAP_CONTENT params, so the margins can still be
        // applied.
        if (rightLp == null) {
          rightLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        rightLp.topMargin = dlg.getContext().getResources().getDimensionPixelOffset(R.dimen.padding_inside_module_top);
        rightLp.rightMargin = dlg.getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_button_horizontal_margin);
        rightLp.bottomMargin = dlg.getContext().getResources().getDimensionPixelOffset(R.dimen.padding_inside_module_bottom);
        dlg.leftButton.setLayoutParams(rightLp);
      }

      if(dlg.rightButton != null){
        dlg.rightButton.setOnClickListener(new BottomDialogSecondaryClickListener(dlg));
        LinearLayout.LayoutParams rightLp = (LinearLayout.LayoutParams) dlg.rightButton.getLayoutParams();
        if (rightLp == null) {
          rightLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // The right button gets only top and right margins, with no bottom margin.
        rightLp.topMargin = dlg.getContext().getResources().getDimensionPixelOffset(R.dimen.padding_inside_module_top);
        rightLp.rightMargin = dlg.getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_button_horizontal_margin);
        dlg.rightButton.setLayoutParams(rightLp);
      }
    }
  }

  // The height string is in dp. Null, empty or "0" hides the strip; "-1" means MATCH_PARENT;
  // anything else is multiplied by the screen density, so "48" at density 2.0 gives 96 px.
  static void setDropDownHeight(LazBottomDialog dlg, String dropDownHeight) {
    if (!TextUtils.isEmpty(dropDownHeight) && !"0".equals(dropDownHeight)) {
      if (dlg.getContext() != null) {
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        try {
          if (!"-1".equals(dropDownHeight)) {
            height = (int) (Double.parseDouble(dropDownHeight) * dlg.getContext().getResources().getDisplayMetrics().density);
            // The cast to int truncates, so "0.2" at density 2.0 gives 0 and hides the strip, and
            // a negative value such as "-5" gives -10 and hides it too.
            if (height <= 0) {
              dlg.dropDownView.setVisibility(View.GONE);
              return;
            }
          }
          // Assumes the drop-down view sits in a FrameLayout; a failed cast or a string that is
          // not a number ends in the catch, which leaves the view as it was.
          FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dlg.dropDownView.getLayoutParams();
          lp.height = height;
          dlg.dropDownView.setLayoutParams(lp);
          dlg.dropDownView.setVisibility(View.VISIBLE);
          // The gesture listener is attached only when the strip is shown at a positive or full
          // height.
          GestureDetector gesDetector = new GestureDetector(dlg.getContext(), new SwipeDismissFlingListener(dlg));
          GestureTouchListener listener = new GestureTouchListener(gesDetector);
          dlg.dropDownView.setOnTouchListener(listener);
        } catch (Exception e) {
          //do nothing
        }
      }
    } else {
      dlg.dropDownView.setVisibility(View.GONE);
    }
  }

  // Swaps out any earlier bottom content; passing null hides the container but keeps its old
  // children.
  static void setBottomContentView(View view, LazBottomDialog dlg){
     if (view != null){
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      dlg.bottomContent.removeAllViews();
      dlg.bottomContent.addView(view, lp);

      dlg.bottomContent.setVisibility(View.VISIBLE);
    } else {
      dlg.bottomContent.setVisibility(View.GONE);
    }
  }

  // Full-container content is exclusive with the scrolling body: the scroll container and body are
  // hidden, and the sheet takes the window's height for it. The first RecyclerView and the first
  // ScrollView found inside get swipe-to-dismiss touch handling.
  static void setFullContainerView(View view, LazBottomDialog dlg) {
    if (view != null) {
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      dlg.fullContainer.removeAllViews();
      dlg.fullContainer.addView(view, lp);

      dlg.fullContainer.setVisibility(View.VISIBLE);
      // Changes the body's existing params in place, so the sheet fills the window height set by
      // setScreenHeightRatio.
      dlg.sheetBody.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

      // The container was just made visible, so the search can go into it; only the first match of
      // each type gets a touch listener.
      RecyclerView recycler = findRecyclerView(dlg.fullContainer);
      if(recycler != null){
        recycler.requestDisallowInterceptTouchEvent(true);
        recycler.setOnTouchListener(new RecyclerViewSwipeDismissTouchListener(recycler));
      }

      ScrollView scrollView = findScrollView(dlg.fullContainer);
      if(scrollView != null){
        scrollView.requestDisallowInterceptTouchEvent(true);
        scrollView.setOnTouchListener(new ScrollViewSwipeDismissTouchListener(scrollView));
      }

      // Hides the scrolling body; setBodyView does the reverse and hides fullContainer.
      dlg.scrollContainer.setVisibility(View.GONE);
      dlg.bodyContent.setVisibility(View.GONE);

    } else {
      dlg.fullContainer.setVisibility(View.GONE);
    }
  }

  static void ensureDialog(LazBottomDialog dlg){
  }

  // Searches depth-first, in child order, and skips any subtree whose root is GONE. For a
  // container holding a GONE FrameLayout with a RecyclerView, followed by a visible RecyclerView,
  // it returns the second one.
  private static RecyclerView findRecyclerView(ViewGroup fullContainer){
    if (fullContainer == null || fullContainer.getVisibility() == View.GONE) {
      return null;
    }
    if (fullContainer instanceof RecyclerView) {
      return (RecyclerView) fullContainer;
    }

    int cCount = fullContainer.getChildCount();
    for (int idx = 0; idx < cCount; idx++) {
      View child = fullContainer.getChildAt(idx);
      Objects.toString(child);
      if (child instanceof ViewGroup) {
        RecyclerView recycler = findRecyclerView((ViewGroup) child);
        if (recycler != null) {
          return recycler;
        }
      }
    }

    return null;
  }

  // Same search as findRecyclerView but for ScrollView; NestedScrollView extends FrameLayout, not
  // ScrollView, so it is never matched.
  private static ScrollView findScrollView(ViewGroup fullContainer){
    if (fullContainer == null || fullContainer.getVisibility() == View.GONE) {
      return null;
    }

    if(fullContainer instanceof ScrollView){
      return (ScrollView) fullContainer;
    }

    int cCount = fullContainer.getChildCount();
    for (int idx = 0; idx < cCount; idx++) {
      View child = fullContainer.getChildAt(idx);
      Objects.toString(child);
      if (child instanceof ViewGroup) {
        ScrollView scrollView = findScrollView((ViewGroup) child);
        if (scrollView != null) {
          return scrollView;
        }
      }
    }

    return null;
  }


  // Reads the Integer position tag that SimpleAdapter.onBindViewHolder sets and ignores views
  // without one; the index is not passed on to onItemClick.
  private final View.OnClickListener menuItemClick = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (itemClickListener != null) {
        Integer index = (Integer) v.getTag();
        if (index != null){
        itemClickListener.onItemClick();
        }
      }
    }
  };

  // bottomTextButton and closeContainer are used right after lookup, so the layout must contain
  // both ids.
  private void initView() {

    bottomContent = rootView.findViewById(R.id.bottom_view_content);
    titleView = rootView.findViewById(R.id.bottom_sheet_title);

    bodyContent = rootView.findViewById(R.id.body_view_content);
    sheetSlider = rootView.findViewById(R.id.sheet_slider);
    dropDownView = rootView.findViewById(R.id.drop_down_view);

    bottomTextButton = rootView.findViewById(R.id.bottom_text_view);
    bottomLineView = rootView.findViewById(R.id.bottom_line_view);
    bottomTextButton.setOnClickListener(new BottomDialogButtonClickListener(this));

    closeContainer = rootView.findViewById(R.id.ic_close_container);
    closeIcon = rootView.findViewById(R.id.ic_close);
    closeContainer.setOnClickListener(new BottomDialogCloseClickListener(this));
  }


  // Null or empty text hides both the button and its divider line, so no lone line is left behind.
  public final void setBottomText(CharSequence bottomText) {
    if (TextUtils.isEmpty(bottomText)) {
      bottomTextButton.setVisibility(View.GONE);
      bottomLineView.setVisibility(View.GONE);
      return;
    }

    bottomTextButton.setVisibility(View.VISIBLE);
    bottomLineView.setVisibility(View.VISIBLE);

    bottomTextButton.setText(bottomText);
  }

  // The background depends on roundedCorners, so setRoundedCorners must be called first for it to
  // take effect; the title only changes the title's visibility, and both branches pick the same
  // background.
  public final void setSheetTitle(CharSequence title) {
    if (TextUtils.isEmpty(title)) {
      titleView.setVisibility(View.GONE);
      if (!roundedCorners) {
        sheetBody.setBackgroundColor(getContext().getResources().getColor(R.color.colour_primary_background_page));
      } else {
        sheetBody.setBackground(getContext().getResources().getDrawable(R.drawable.ds_bottom_sheet_round_bg));
      }

      return;
    }

    titleView.setVisibility(View.VISIBLE);
    titleView.setText(title);
    if (!roundedCorners) {
      sheetBody.setBackgroundColor(getContext().getResources().getColor(R.color.colour_primary_background_page));
    } else {
      sheetBody.setBackground(getContext().getResources().getDrawable(R.drawable.ds_bottom_sheet_round_bg));
    }
  }

  public final void setRoundedCorners(boolean roundedCorners) {
    this.roundedCorners = roundedCorners;
  }

  // Sets the dialog's flag through super and keeps the copy in cancelable in step with it.
  @Override public final void setCancelable(boolean flag){
      super.setCancelable(flag);
      cancelable = flag;
  }

  // Non-positive ratios are ignored so a caller can pass an unset value without collapsing the
  // window. The height is a fraction of the screen height: with a 2000 px tall portrait screen
  // and a ratio of 0.8 the window is 1600 px high, full width, anchored to the bottom.
  public final void setScreenHeightRatio(float ratio) {

    if (ratio <= 0) {
      return;
    }

    int screenHeight;

    DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
    // The current screen height is the base in every orientation, so the sheet never exceeds it.
    screenHeight = metrics.heightPixels;


    // The cast truncates, so a ratio times the height that has a fraction rounds down to whole
    // pixels.
    int contentHeight = (int) (ratio * screenHeight);
    WindowManager.LayoutParams attr = getWindow().getAttributes();
    attr.height = contentHeight;
    attr.width = WindowManager.LayoutParams.MATCH_PARENT;
    attr.gravity = Gravity.BOTTOM;
    getWindow().setAttributes(attr);
  }

  // Shows the scrolling body and hides the full container, the reverse of setFullContainerView;
  // null hides only the body.
  private void setBodyView(View view) {

    if (view != null) {
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      bodyContent.removeAllViews();
      bodyContent.addView(view, lp);

      bodyContent.setVisibility(View.VISIBLE);
      scrollContainer.setVisibility(View.VISIBLE);

      scrollContainer.requestDisallowInterceptTouchEvent(true);
      // Example: down at y=300, then move to y=340 gives dy=40. If the body cannot scroll up any
      // further, parents may intercept and the event is used up here. Otherwise parents are kept
      // from intercepting and false lets the scroll view scroll.
      scrollContainer.setOnTouchListener(new View.OnTouchListener() {
        float touchStartY;
        boolean scrollingDown;

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
          int action = event.getAction();
          float y = event.getY();
          switch (action) {
              case MotionEvent.ACTION_DOWN:
                  touchStartY = y;
                  break;
              case MotionEvent.ACTION_UP:
                  // Only ACTION_UP resets the start point; ACTION_CANCEL and pointer actions go to
                  // default and keep the last start value.
                  touchStartY = ZERO_VALUE;
                  break;
              case MotionEvent.ACTION_MOVE:
                  float dy = y - touchStartY;
                  scrollingDown = dy > ZERO_VALUE;
                  if (!scrollContainer.canScrollVertically(-1) && scrollingDown) {
                      scrollContainer.requestDisallowInterceptTouchEvent(false);
                      return true;
                  } else {
                      scrollContainer.requestDisallowInterceptTouchEvent(true);
                  }
                  break;
              default:
                  break;
          }
            return false;
        }
      });

      fullContainer.setVisibility(View.GONE);
    } else {
      bodyContent.setVisibility(View.GONE);
    }
  }

  /**
   * Interface of menu item click callback
   */
  public interface ItemClickListener {

    void onItemClick();
  }

  // bottom sheet action
  public interface SheetCallback {
    /**
     * Take action on the sheet
     */
    void onAction(LazBottomDialog dialog);
  }

  // Binds sheet item rows. alignStart sets the text gravity and the first row's divider, and
  // lineMargin uses -1 to mean not loaded yet, so the dimension is read on the first bind only.
  private static class SimpleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean alignStart;
    private int lineMargin = -1;
    private View.OnClickListener itemClickListener;

    public final void setAlignStart(boolean start) {
      // Rebinds every row only when the value actually changes.
      if (alignStart != start) {
        alignStart = start;
        notifyDataSetChanged();
      }
    }

    @NonNull
    @Override
    public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_ds_sheet_item, parent, false));
    }

    @Override public int getItemCount() {
      return Math.max(0, 0);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      VH vh = (VH) holder;


      if (alignStart) {
        // Only the first row's divider is changed; other rows keep whatever visibility the view
        // already has.
        if (position == 0) {
          vh.lineView.setVisibility(View.VISIBLE);
        }

        vh.titleView.setGravity(Gravity.START);
        vh.secondTitleView.setGravity(Gravity.START);
      } else {
        if (position == 0) {
          vh.lineView.setVisibility(View.GONE);
        }

        vh.titleView.setGravity(Gravity.CENTER);
        vh.secondTitleView.setGravity(Gravity.CENTER);
      }
      // Both title views are hidden after their gravity is set, whichever alignment is in use.
      vh.titleView.setVisibility(View.GONE);
      vh.secondTitleView.setVisibility(View.GONE);

      // add margin
      Context context = vh.itemView.getContext();
      if (context != null) {


        if (lineMargin < 0) {
          lineMargin = context.getResources().getDimensionPixelOffset(R.dimen.bottom_sheet_single_item_margin);
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vh.titleView.getLayoutParams();
        if (lp != null) {
          lp.topMargin = lineMargin;
          lp.bottomMargin = lineMargin;
          vh.titleView.setLayoutParams(lp);
        }

        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) vh.secondTitleView.getLayoutParams();
        if (lp1 != null) {
          lp1.topMargin = lineMargin;
          lp1.bottomMargin = lineMargin;
          vh.secondTitleView.setLayoutParams(lp1);
        }
      }

      // The position tag is what menuItemClick reads to decide whether to report a click.
      vh.itemView.setTag(position);
      vh.itemView.setOnClickListener(itemClickListener);
    }

    public void setOnClickListener(View.OnClickListener listener) {
      this.itemClickListener = listener;
    }
  }

  // Holds the item row's divider and its two title views, found by id when the row is created.
  private static class VH extends RecyclerView.ViewHolder {
    public View lineView;
    public FontTextView titleView;
    public FontTextView secondTitleView;

    public VH(@NonNull View itemView) {
      super(itemView);
      lineView = itemView.findViewById(R.id.line_view);
      titleView = itemView.findViewById(R.id.title_item);
      secondTitleView = itemView.findViewById(R.id.second_title_item);
    }
  }

  // Stores options until build. Defaults: slider hidden, rounded corners on, not cancelable, and
  // heightRatio 0, which setScreenHeightRatio ignores.
  public static final class Builder {

    private View customContent;
    private boolean hasBackground;
    private SHEET_STYLE sheetStyle;
    private boolean hideSlider = true;
    private float heightRatio;
    private String dropDownHeight;
    private CharSequence title;
    private View twoButtonView;
    private CharSequence bottomText;
    private boolean roundedCorners = true;

    private boolean showCloseIcon;
    private SheetCallback showCallback;
    private SheetCallback hideCallback;
    private boolean cancelable;
    private View fullContainer;
    private Drawable background;

    public final void setSheetStyle(SHEET_STYLE style) {
      this.sheetStyle = style;
    }

    public final void setHeightRatio(float ratio) {
      this.heightRatio = ratio;
    }

    /**
     * hasBackground records that a background was set, so build replaces the default background
     * only in that case.
     */
    public final void setBackground(ColorDrawable colorDrawable) {
      this.background = colorDrawable;
      hasBackground = true;
    }

    public final void setCustomContent(View content) {
      this.customContent = content;
    }

    public final void setShowCallback(SheetCallback callback) {
      this.showCallback = callback;
    }

    public final void setHideCallback(final SheetCallback onHideCallback) {
      this.hideCallback = onHideCallback;
    }

    public final void setHideSlider(boolean hide) {
      this.hideSlider = hide;
    }

    public final void setBottomText(String bottomText) {
      this.bottomText = bottomText;
    }

    public final void setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
    }

    public final void setFullContainer(View full) {
      this.fullContainer = full;
    }

    public final void setDropDownHeight(String dropDownHeight) {
      this.dropDownHeight = dropDownHeight;
    }

    public final void setTitle(final String title) {
      this.title = title;
    }

    public final void setShowCloseIcon(boolean showCloseIcon) {
      this.showCloseIcon = showCloseIcon;
    }

    public final void disableRoundedCorners() {
      this.roundedCorners = false;
    }


    public final LazBottomDialog build(Context context) {

      LazBottomDialog ldBottomDialog = new LazBottomDialog(context);
      // The style sets the base ratio, and heightRatio replaces it only when positive. MEDIUM with
      // 0 gives 0.6; MEDIUM with 0.5 gives 0.5.
      ldBottomDialog.setScreenHeightRatio(sheetStyle == SHEET_STYLE.MEDIUM ? 0.6f : 0.8f);
      ldBottomDialog.setScreenHeightRatio(heightRatio);
      ldBottomDialog.setCancelable(cancelable);
      applySliderVisibility(ldBottomDialog, hideSlider);
      // A dropDownHeight that was never set is null, which hides the strip.
      LazBottomDialog.setDropDownHeight(ldBottomDialog, dropDownHeight);
      // When both are given, custom content takes priority and the full container is not used.
      if (customContent != null) {
          ldBottomDialog.setBodyView(customContent);
      } else if (fullContainer != null) {
        setFullContainerView(fullContainer, ldBottomDialog);
      }

      if (twoButtonView == null && !TextUtils.isEmpty(null) && !TextUtils.isEmpty(null)){
        twoButtonView = LayoutInflater.from(context).inflate(R.layout.ly_ds_two_button, null);
        setButtons(twoButtonView, ldBottomDialog);
      }

      // A null twoButtonView hides the bottom content area.
      setBottomContentView(twoButtonView, ldBottomDialog);
      // Has to come before setSheetTitle, because the title step picks the background from this
      // flag.
      ldBottomDialog.setRoundedCorners(roundedCorners);
      ldBottomDialog.setSheetTitle(title);
      ldBottomDialog.setBottomText(bottomText);
      ldBottomDialog.clearLeftButtonText();
      ldBottomDialog.clearRightButtonText();
      // The close icon shows when it was asked for or when there is any non-empty title.
      ldBottomDialog.setCloseIconVisible(showCloseIcon || !TextUtils.isEmpty(title));
      ensureDialog(ldBottomDialog);
      ldBottomDialog.clearOnCloseClickListener();
      ldBottomDialog.setOnShowCallback(showCallback);
      ldBottomDialog.clearOnCancelCallback();
      ldBottomDialog.clearOnDismissCallback();
      ldBottomDialog.setOnHideCallback(hideCallback);
      // Comes last so an explicit background replaces the one setSheetTitle applied.
      if (hasBackground) {
        ldBottomDialog.setSheetBackground(background);
      }

      return ldBottomDialog;
    }
  }
}
