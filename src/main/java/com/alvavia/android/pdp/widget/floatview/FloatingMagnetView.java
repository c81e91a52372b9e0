/*
 * Shows a draggable floating cart button over an activity's decor view: a circle with an arc
 * progress indicator, an animated cart icon, a count badge and a tip pill. attachTo builds the
 * children and restores the last position saved in SharedPreferences, and updateCart then pushes
 * model state into them. Touches drag the view by raw pointer deltas. On release the view either
 * reports a click or snaps to the nearer screen side through MagnetAnimator, which posts frames on
 * the main looper and saves every step. updateLayoutMetrics recomputes sizes and bounds at
 * construction, on each touch down and after a configuration change.
 */
package com.alvavia.android.pdp.widget.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvavia.android.compat.utils.LogUtils;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.lottie.LazLottieAnimationView;
import com.zalnotra.android.provider.cart.LazCartServiceProvider;
import com.zalnotra.core.utils.FontHelper;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.foundation.protocol.trade.CartSimpleData;

/**
 * 悬浮吸附控件
 */
public class FloatingMagnetView extends FrameLayout {
    /**
     * One-shot callback set through setShowListener; show() runs it and then clears it.
     */
    private Runnable showRunnable;
    private FontTextView countText;
    private FontTextView tipText;
    private LinearLayout tipLayout;
    private LazLottieAnimationView cartAnimView;
    private FrameLayout circleBackground;
    private CircularProgressBarView progressView;
    protected int screenWidth;
    private int screenHeight;

    private int viewWidth;
    private int viewHeight;
    private int circleWidth;
    private int circleHeight;
    private int iconWidth;
    private int iconHeight;
    private int iconTopMargin;
    private int topOffset;
    private int bottomBarHeight;
    /**
     * Largest X and Y that keep the whole view on screen; dragging and restorePosition clamp into
     * 0..maxX and 0..maxY.
     */
    private int maxX;
    private int maxY;
    /**
     * Gap kept from the screen side when snapping.
     */
    private int edgeMargin = 0;
    /**
     * Vertical band applied only by snapToEdge; dragging is bounded by 0..maxY, so a drop outside
     * the band is pulled into it only when a snap runs.
     */
    private int topLimit = 0;
    private int bottomLimit = 0;

    private MagnetViewListener listener;
    protected MagnetAnimator magnetAnimator;
    /**
     * Anchors captured at ACTION_DOWN: the view position and the pointer's screen coordinates.
     * Move and up events compute the position from these, so each event places the view absolutely
     * rather than adding to the previous move.
     */
    private float downViewX;
    private float downViewY;
    private float downRawX;
    private float downRawY;
    /**
     * Touch X inside the view at ACTION_DOWN; used only to compare horizontal movement against the
     * touch slop.
     */
    private float downLocalX;
    /**
     * Y remembered when entering landscape and restored by the next snap with restoreY false. 0
     * doubles as "nothing saved", so a remembered Y of exactly 0 is ignored.
     */
    private float savedY;
    /**
     * Time of ACTION_DOWN; a release within 150 ms counts as a click.
     */
    private long downTime;
    /**
     * Side the view last snapped to; reused when snapping after a configuration change.
     */
    private boolean isLeft = true;
    private FloatingMagnetModel model;
    private int statusBarHeight;
    /**
     * isDraggable false keeps the view in place during moves, and autoMoveToEdge false skips the
     * snap on release; clicks and drag ends are still reported in both cases.
     */
    private boolean isDraggable = true;
    private boolean autoMoveToEdge = true;

    /**
     * Position used when nothing is saved yet: the right side inset by edgeMargin, just above the
     * bottom bar.
     */
    private int defaultX;
    private int defaultY;
    /**
     * Animates the view toward a target by reposting itself on the main-thread handler, one step
     * per message, until 400 ms after the last moveTo.
     */
    protected final class MagnetAnimator implements Runnable{
        private Handler handler = new Handler(Looper.getMainLooper());
        private long startTime;
        private float targetX;
        private float targetY;

        /**
         * Sets a new target and restarts the 400 ms clock, so a call during a running animation
         * re-targets it from the current position.
         */
        final void moveTo(float x, float y) {
            targetX = x;
            targetY = y;
            startTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public final void run() {
            // Stops without moving once the view's root is detached from any parent.
            if(FloatingMagnetView.this.getRootView() == null || FloatingMagnetView.this.getRootView().getParent() == null){
                return;
            }
            // 每帧移动剩余距离的一部分，400ms 内到达目标
            float progress = Math.min(1.0f, (float) (System.currentTimeMillis() - startTime) / 400);
            // The share of the remaining gap covered this frame equals the elapsed fraction of 400
            // ms. For example, at 200 ms with the view at x=300 and target 54 the step is -123; at
            // 400 ms progress is 1, so the view lands exactly on target.
            float deltaX = (targetX - FloatingMagnetView.this.getX()) * progress;
            float deltaY = (targetY - FloatingMagnetView.this.getY()) * progress;
            // Goes through moveBy, so every frame also writes the position to SharedPreferences.
            FloatingMagnetView.moveBy(FloatingMagnetView.this, deltaX, deltaY);
            // Reposts until progress reaches 1; the first frame at or after 400 ms is the last.
            if (progress < 1) {
                handler.post(this);
            }
        }

        /**
         * Drops any queued frame so the animation stops where it is; touch down calls this so the
         * finger takes over.
         */
        static void cancelMove(MagnetAnimator magnetAnimator) {
            magnetAnimator.handler.removeCallbacks(magnetAnimator);
        }
    }

    /**
     * Starts hidden and is not added to any window here. Metrics are computed at the end so that
     * attachTo's restorePosition already has bounds.
     */
    public FloatingMagnetView(Activity activity) {
        super(activity, null, 0);
        setVisibility(GONE);
        new LazCartServiceProvider();
        this.magnetAnimator = new MagnetAnimator();
        // Must run before updateLayoutMetrics, which uses it for topLimit.
        statusBarHeight = getStatusBarHeight();
        this.model = new FloatingMagnetModel();
        setClickable(true);
        // 计算尺寸
        updateLayoutMetrics();
    }

    /**
     * 按偏移量移动View并保存位置
     */
    static void moveBy(FloatingMagnetView view, float deltaX, float deltaY) {
        float x = view.getX() + deltaX;
        float y = view.getY() + deltaY;
        view.setX(x);
        view.setY(y);
        saveX(view.getContext(), x);
        saveY(view.getContext(), y);
    }
    /**
     * Places the view at its saved position, or the default when none is stored, clamped to
     * 0..maxX and 0..maxY for the current screen. It writes the clamped value back so that a
     * position saved on a larger screen does not stay off-screen.
     */
    private void restorePosition() {
        float x = getDefaultX();
        float y = getDefaultY();
        x = getX(getContext(), x);
        y = getY(getContext(), y);
        x = Math.min(Math.max(x, 0), maxX);
        y = Math.min(Math.max(y, 0), maxY);
        saveX(getContext(), x);
        saveY(getContext(), y);
        setX(x);
        setY(y);
    }

    /**
     * Writes to the private "FloatingMagnetView" preferences with apply(), which commits
     * asynchronously. Any exception is dropped so a failed save does not interrupt movement.
     */
    private static void saveY(Context context, float y) {
        try {
            SharedPreferences sp = context.getSharedPreferences("FloatingMagnetView", Context.MODE_PRIVATE);
            sp.edit().putFloat("floatViewY", y).apply();
        } catch (Exception ignore) {
        }
    }

    /**
     * Same store as saveY, under the X key.
     */
    private static void saveX(Context context, float x) {
        try {
            SharedPreferences sp = context.getSharedPreferences("FloatingMagnetView", Context.MODE_PRIVATE);
            sp.edit().putFloat("floatViewX", x).apply();
        } catch (Exception ignore) {
        }
    }

    /**
     * Distinct from View.getY(): reads the saved Y and returns the given fallback when no value is
     * stored or the read throws.
     */
    private static float getY(Context context, float y) {
        try {
            return context.getSharedPreferences("FloatingMagnetView", Context.MODE_PRIVATE).getFloat("floatViewY", y);
        } catch (Exception ignore) {
            return y;
        }
    }

    /**
     * X counterpart of getY(Context, float).
     */
    private static float getX(Context context, float x) {
        try {
            return context.getSharedPreferences("FloatingMagnetView", Context.MODE_PRIVATE).getFloat("floatViewX", x);
        } catch (Exception ignore) {
            return x;
        }
    }

    /**
     * 将控件移动到靠边的地方
     */
    public final void snapToEdge(boolean snapToLeft, boolean restoreY) {
        // Left snaps to edgeMargin and right to maxX - edgeMargin. For example, a 1080 px screen,
        // 240 px view and 54 px margin give 54 or 786, and 786 equals defaultX.
        float x = snapToLeft ? edgeMargin : (maxX - edgeMargin);
        float y = this.getY();
        // restoreY true keeps the current Y and leaves savedY for later. False consumes a saved
        // landscape Y once and clears it.
        if (!restoreY && this.savedY != 0) {
            y = savedY;
            savedY = 0;
        }

        // Y is clamped to topLimit..bottomLimit; if topLimit exceeds bottomLimit, the result is
        // bottomLimit.
        this.magnetAnimator.moveTo(x, Math.min(Math.max(topLimit, y), bottomLimit));
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing to reposition while detached.
        if(this.getParent() == null){
            return;
        }
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Entering landscape remembers the current Y, so the next snap with restoreY false (the
        // return to portrait) can go back to it.
        if (isLandscape) {
            this.savedY = this.getY();
        }
        ((ViewGroup)this.getParent()).post(new Runnable() {
            @Override
            public final void run() {
                FloatingMagnetView.this.updateLayoutMetrics();
                // isLandscape is passed as restoreY: in landscape the current Y is kept, and on
                // return to portrait savedY is restored.
                FloatingMagnetView.this.snapToEdge(FloatingMagnetView.this.isLeft, isLandscape);
            }
        });
    }

    public void setScrollTopMargin(int margin) {
    }

    public void setScrollBottomMargin(int margin) {
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Anchors for the whole gesture; onTouchEvent's move and up branches read
                // downViewX/Y and downRawX/Y.
                this.downLocalX = event.getX();
                this.downViewX = getX();
                this.downViewY = getY();
                this.downRawX = event.getRawX();
                this.downRawY = event.getRawY();
                this.downTime = System.currentTimeMillis();
                // 计算尺寸
                updateLayoutMetrics();
                // Stops a running snap so it does not fight the drag.
                MagnetAnimator.cancelMove(this.magnetAnimator);
                // Not intercepting on down lets children receive the gesture until it turns into a
                // drag.
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                // Takes the gesture once the finger has moved horizontally at least the touch slop
                // from where it went down; vertical movement alone is not checked here.
                return Math.abs(this.downLocalX - event.getX()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop();
            }
            case MotionEvent.ACTION_UP:{
                return false;
            }
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        // Returns true for every non-null event, so this view keeps the whole gesture, including
        // actions not handled below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:{
                float localY = event.getY();
                float localX = event.getX();
                if(this.listener != null) {
                    this.listener.onTouchDown();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                if(this.isDraggable){
                    // Adds the pointer's delta in screen coordinates to the down position, because
                    // the view moves under the finger and local coordinates would shift. For
                    // example, downViewX 500, downRawX 600 and rawX 450 give 350, which is then
                    // clamped to 0..maxX.
                    float x = Math.min(Math.max(this.downViewX + event.getRawX() - this.downRawX, 0), maxX);
                    float y = Math.min(Math.max(this.downViewY + event.getRawY() - this.downRawY, 0), maxY);
                    this.setX(x);
                    this.setY(y);
                }
                break;
            }

            case MotionEvent.ACTION_UP:{
                // The release position is saved before the snap; the snap's frames overwrite it as
                // they run.
                float x = Math.min(Math.max(this.downViewX + event.getRawX() - this.downRawX, 0), maxX);
                float y = this.downViewY + event.getRawY() - this.downRawY;
                saveX(getContext(), x);
                saveY(getContext(), y);
                // Clears any landscape Y so this snap and later ones do not jump back to it.
                this.savedY = 0;

                if(this.autoMoveToEdge && this.isDraggable) {
                    // The side is chosen by comparing the view's left edge with half the screen
                    // width. On a 1080 px screen, x 500 snaps left and x 540 snaps right.
                    float pos = (float)(this.screenWidth / 2);
                    x = this.getX();
                    this.isLeft = x < pos;
                    this.snapToEdge(this.isLeft, false);
                }

                // Only duration is checked: a release under 150 ms is a click however far the
                // finger moved, otherwise onDragEnd is reported. Exactly one of the two fires per
                // release.
                if ((System.currentTimeMillis() - this.downTime) < 150) {
                    if (this.listener != null) {
                        this.listener.onClick();
                    }
                } else if(this.listener != null) {
                    this.listener.onDragEnd();
                }
                break;
            }
        }

        return true;
    }

    /**
     * Re-reads the screen size and all dimensions on every call, so calling it after rotation or
     * on touch down keeps bounds current.
     */
    protected final void updateLayoutMetrics(){
        this.screenWidth = ScreenUtils2.getScreenWidth(this.getContext());
        this.screenHeight = ScreenUtils2.getScreenHeight(this.getContext());
        this.viewWidth = this.getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_81dp);
        this.viewHeight = this.getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_65dp);
        this.circleWidth = this.getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_48dp);
        this.circleHeight = this.getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_48dp);
        this.iconWidth = this.getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_24dp);
        this.iconHeight = this.getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_24dp);
        this.iconTopMargin = this.getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_13dp);
        this.topOffset = this.getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_65dp);
        this.bottomBarHeight = this.getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_87dp);
        this.edgeMargin = this.getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_18dp);
        // For example, with a 1080x2000 screen, 240x200 view, 54 margin and 260 bottom bar, this
        // gives defaultX 786, defaultY 1540, maxX 840 and maxY 1800.
        this.defaultX = this.screenWidth - this.viewWidth - this.edgeMargin;
        this.defaultY = this.screenHeight - this.bottomBarHeight - this.viewHeight;
        this.maxX = this.screenWidth - this.viewWidth;
        this.maxY = this.screenHeight - this.viewHeight;
        // Falls back to a fixed dimension when getStatusBarHeight found no system value and
        // returned 0.
        this.topLimit = this.topOffset + (this.statusBarHeight > 0 ? this.statusBarHeight : this.getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_30dp));
        this.bottomLimit = this.screenHeight - this.viewHeight - this.getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_80dp);
    }

    /**
     * The icon is a Lottie animation loaded from assets and held on its first frame until
     * playCartAnimation. If loading throws, a static drawable is shown instead.
     */
    private void initCartAnimation(Context context) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(iconWidth, iconHeight);
        this.cartAnimView = new LazLottieAnimationView(context);
        layoutParams.topMargin = iconTopMargin;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.cartAnimView.setLayoutParams(layoutParams);
        this.cartAnimView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        try {
            cartAnimView.setAnimation("tab/cart.json");
            cartAnimView.cancelAnimation();
            cartAnimView.setProgress(0);
        } catch (Exception e) {
            cartAnimView.setImageResource(R.drawable.icon_mrv_cart);
        }

        this.addView(this.cartAnimView);
    }

    /**
     * Badge in the top-right corner, hidden until setCartNum gets a positive count. If
     * construction throws, the exception is dropped and the badge may be missing, which setCartNum
     * guards against with its null check.
     */
    private void initCountText(Context context) {
        try {
            this.countText = new FontTextView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_14dp));
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            params.rightMargin = this.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_15dp);
            params.topMargin = this.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_2dp);
            this.countText.setLayoutParams(params);
            this.countText.setTextColor(context.getResources().getColor(R.color.text_white));
            int textSize = context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_9dp);
            this.countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            this.countText.setIncludeFontPadding(false);
            this.countText.setTypeface(FontHelper.getCurrentTypeface(context, 7));
            this.countText.setBackgroundResource(R.drawable.arise_bg_cart_count);
            this.countText.setGravity(Gravity.CENTER);
            this.countText.setMinWidth(context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_14dp));
            int padding = context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_6dp);
            this.countText.setPadding(padding, 0, padding, 0);
            this.countText.setVisibility(View.GONE);
            this.addView(this.countText);
        } catch (Exception ignore) {
        }
    }

    /**
     * Reads the platform's status_bar_height dimension; returns 0 when the identifier is not
     * found.
     */
    private int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Arc progress view with the same size, top margin and gravity as the circle background, so it
     * draws over it. Starts at 0 and animates later changes.
     */
    private void initProgressView(Context context) {
        try {
            this.progressView = new CircularProgressBarView(context);
            int dimension = getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_48dp);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dimension, dimension);
            params.topMargin = this.getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_1dp);
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            this.progressView.setLayoutParams(params);
            this.progressView.setDirection(0);
            this.progressView.setStartAngle(125);
            this.progressView.setEndAngle(285);
            this.progressView.setProgress(0.0D);
            int stroke = getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_3dp);
            this.progressView.setProgressStroke(stroke);
            this.progressView.setProgressBackgroundStroke(stroke);
            this.progressView.setProgressColor(Color.parseColor("#24C393"));
            this.progressView.setProgressBackgroundColor(Color.rgb(211, 211, 211));
            this.progressView.setAnimationEnabled(true);
            this.addView(this.progressView);
        } catch (Exception ignore) {
        }
    }

    /**
     * Tip pill below the circle holding a text view of at most two lines; the negative extra
     * spacing of half the dimension pulls the lines closer. Hidden until setCartTip receives
     * non-empty text. Failures are logged, not thrown.
     */
    private void initTipView(Context context) {
        try {
            getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_3dp);
            int horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_6dp);
            getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_12dp);
            this.tipLayout = new LinearLayout(context);
            this.tipLayout.setOrientation(LinearLayout.HORIZONTAL);
            tipLayout.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_41dp);
            this.tipLayout.setLayoutParams(layoutParams);
            this.tipLayout.setGravity(Gravity.CENTER_VERTICAL);
            this.tipText = new FontTextView(context);
            FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.CENTER;
            this.tipText.setLayoutParams(textParams);
            this.tipText.setTextColor(context.getResources().getColor(R.color.text_white));
            tipText.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_1dp), 0, context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_1dp));
            int textSize = context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_9dp);
            this.tipText.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_18dp));
            this.tipText.setMaxLines(2);
            int lineSpacing = context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_7dp);
            this.tipText.setLineSpacing(-(lineSpacing / 2.0f), 1.0F);
            this.tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            this.tipText.setIncludeFontPadding(false);
            this.tipText.setTypeface(FontHelper.getCurrentTypeface(context, 8));
            this.tipText.setGravity(Gravity.CENTER);
            tipLayout.setBackgroundResource(R.drawable.arise_bg_cart_free);
            this.tipLayout.addView(this.tipText);
            this.addView(this.tipLayout);
            this.tipLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            LogUtils.logError("FloatingMagnetView", e.getMessage());
        }
    }

    /**
     * The circle is added first, so later children draw above it.
     */
    private void initCircleBackground(Context context) {
        this.circleBackground = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(circleWidth, circleHeight);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.topMargin = this.getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_1dp);
        this.circleBackground.setLayoutParams(params);
        this.circleBackground.setBackgroundResource(R.drawable.mrv_white_circle_black_border_icon);
        this.addView(this.circleBackground);
    }

    /**
     * Builds the children and adds this view to the decor view's root, hidden until updateCart or
     * show makes it visible.
     */
    public final void attachTo(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup rootView;
        try {
            rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
            // Clearing the children first lets a repeated attach rebuild them instead of stacking
            // duplicates.
            this.removeAllViews();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(viewWidth, viewHeight);
            setLayoutParams(params);
            // Runs before the children exist; it needs only the bounds computed in the
            // constructor.
            restorePosition();
            // Add order sets the drawing order: circle, progress arc, icon, badge, then the tip on
            // top.
            initCircleBackground(activity);
            initProgressView(activity);
            initCartAnimation(activity);
            initCountText(activity);
            initTipView(activity);
            this.setVisibility(GONE);
            // Any failure in this block, including this addView, is swallowed, leaving the view
            // unattached.
            rootView.addView(this);
        } catch (Exception e) {
        }
    }

    public FloatingMagnetModel getModel() {
        return model;
    }

    public final boolean isCartShown() {
        return model.isShowFloatCart();
    }

    /**
     * Pushes the model into the children: the tip text, the progress and the badge count. For
     * progress, a full state animates to max, none resets to 0, and anything else animates current
     * against max.
     */
    public final void updateCart(CartSimpleData data, FloatCartServerData config) {
        this.setVisibility(model.isShowFloatCart() ? VISIBLE : GONE);
        model.updateModel(data, config, this.getContext());
        setCartTip(model.getTipText());
        if (model.isProcessFullFill()) {
            this.progressView.animateToMax();
        } else if (this.model.isProcessNone()) {
            this.progressView.setProgress(0);
        } else {
            this.progressView.animateProgress(this.model.getCurrentProgress(), this.model.getMaxProgress());
        }
        setCartNum(this.model.getCartNum());
    }


    /**
     * Makes the view visible at its saved or default position, then runs the show listener once
     * and discards it; it fires again only after another setShowListener.
     */
    public final void show() {
        this.setVisibility(VISIBLE);
        if(getContext() != null) {
            restorePosition();
        }
        if(this.showRunnable != null) {
            this.showRunnable.run();
            this.showRunnable = null;
        }

    }


    public void setCartImageRes(int resId) {
        if (cartAnimView != null) {
            try {
                this.cartAnimView.setImageResource(resId);
            } catch (Exception ignore) {
            }
        }

    }

    public void setCartText(String text) {
    }

    /**
     * Stores the count in the model and updates the badge on the view's message queue. Counts
     * above 99 show "99+" (e.g. 120), and 0 or negative hides the badge.
     */
    public void setCartNum(int count) {
        this.model.setCartNum(count);
        if (this.countText != null) {
            this.countText.post(new Runnable() {
                @Override
                public final void run() {
                    if (FloatingMagnetView.this.countText != null) {
                        if (count > 0) {
                            FloatingMagnetView.this.countText.setVisibility(VISIBLE);
                            FloatingMagnetView.this.countText.setText(count > 99 ? "99+" : String.valueOf(count));
                        } else {
                            FloatingMagnetView.this.countText.setVisibility(GONE);
                        }

                    }
                }
            });
        }
    }

    public void setAutoMoveToEdge(boolean autoMoveToEdge) {
        this.autoMoveToEdge = autoMoveToEdge;
    }

    public void setShowListener(Runnable runnable) {
        this.showRunnable = runnable;
    }

    public void setMagnetViewListener(MagnetViewListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the icon animation on the view's queue; exceptions from the animation view are
     * dropped.
     */
    public final void playCartAnimation() {
        if (this.cartAnimView != null) {
            this.cartAnimView.post(new Runnable() {
                @Override
                public final void run() {
                    if (FloatingMagnetView.this.cartAnimView != null) {
                        try {
                            FloatingMagnetView.this.cartAnimView.playAnimation();
                        } catch (Exception ignore) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Stops the icon and rewinds it to frame 0 on the next turn of the view's queue.
     */
    public final void resetCartAnimation() {
        if (this.cartAnimView != null) {
            this.cartAnimView.post(new Runnable() {
                @Override
                public final void run() {
                    if (FloatingMagnetView.this.cartAnimView != null) {
                        try {
                            FloatingMagnetView.this.cartAnimView.cancelAnimation();
                            FloatingMagnetView.this.cartAnimView.setProgress(0);
                        } catch (Exception ignore) {
                        }
                    }

                }
            });
        }
    }

    /**
     * Same stop and rewind as resetCartAnimation, but 555 ms later, so a play started just before
     * runs for that long first.
     */
    public final void stopCartAnimationDelayed() {
        if (this.cartAnimView != null) {
            this.cartAnimView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (FloatingMagnetView.this.cartAnimView != null) {
                        try {
                            FloatingMagnetView.this.cartAnimView.cancelAnimation();
                            FloatingMagnetView.this.cartAnimView.setProgress(0);
                        } catch (Exception e) {
                            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("FloatingMagnetView", "stop pdp floating cart animation exception");
                        }
                    }

                }
            }, 555);
        }
    }

    /**
     * Null or empty text hides the pill; the call does nothing until initTipView has built it.
     */
    private void setCartTip(String text) {
        if (this.tipText != null && this.tipLayout != null) {
            if (TextUtils.isEmpty(text)) {
                tipLayout.setVisibility(GONE);
                return;
            }
            tipLayout.setVisibility(VISIBLE);
            tipText.setText(text);
        }
    }

    /**
     * Callbacks from onTouchEvent: onTouchDown on press, then on release exactly one of onClick or
     * onDragEnd.
     */
    public interface MagnetViewListener {
        void onTouchDown();

        void onDragEnd();

        void onClick();
    }

    private float getDefaultY() {
        return defaultY;
    }

    private float getDefaultX() {
        return defaultX;
    }
}
