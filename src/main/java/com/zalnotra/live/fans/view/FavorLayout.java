/*
 * Draws small icons that rise from the bottom of the view to the top along a randomized curve,
 * growing and fading as they go. The constructor starts asynchronous image loads that fill two
 * drawable lists. scheduleSpawns posts one spawnFavor call per requested icon, and spawnFavor
 * takes the next drawable, builds a FavorObject and starts a scale animator and a curve animator
 * together. The animator listeners write position, scale and alpha into that FavorObject and
 * invalidate, onDraw paints every FavorObject in flight from that state, and the end listener
 * drops it from the list. Most methods first check the static ipChange field and, when B.a accepts
 * the method's id, pass their arguments to its b method and skip their own body.
 */
package com.zalnotra.live.fans.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.zalnotra.android.image.ImageLoaderUtil;
import com.zalnotra.android.utils.DisplayUtils;
import com.zalnotra.live.fans.utils.BezierPointEvaluator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * All icon state lives on the view: favorObjects holds the icons currently in flight, spawnFavor
 * caps it at 20, onDraw reads it and RemoveOnEndListener shrinks it.
 */
public final class FavorLayout extends View {

    /**
     * Static, so one value is shared by every FavorLayout and read afresh at the start of each
     * checked method.
     */
    public static volatile a_2 ipChange;
    /**
     * Filled asynchronously by AddDrawableListener; spawnFavor draws from this list when animate
     * is false.
     */
    private ArrayList<Drawable> primaryDrawables;
    /**
     * Filled the same way; spawnFavor draws from this list when animate is true.
     */
    private ArrayList<Drawable> secondaryDrawables;
    private AccelerateDecelerateInterpolator interpolator;
    private Random random = new Random();
    private Paint paint;
    /**
     * The default of 96 is replaced by 35dp in pixels in the constructor; it is the icon's full
     * box size, and itemWidth also sets the circle size and the horizontal spread.
     */
    private int itemHeight = 96;
    private int itemWidth = 96;
    /**
     * One cursor shared by both lists, so switching lists carries on from the same index;
     * spawnFavor wraps it to 0 once it reaches the chosen list's size.
     */
    private int drawableIndex = 0;
    private ArrayList<FavorObject> favorObjects;
    /**
     * Cached by onMeasure and 0 until the first measure pass, so spawns before layout compute
     * their paths for a zero-sized view.
     */
    private int measuredWidth;
    private int measuredHeight;

    public FavorLayout(Context context) {
        super(context, null, 0);
        new LinearInterpolator();//线性
        new AccelerateInterpolator();//加速
        new DecelerateInterpolator();//减速
        // This is the one interpolator kept; spawnFavor applies it to the whole animator set, so
        // scale and position share the same easing.
        interpolator = new AccelerateDecelerateInterpolator();//先加速后减速
        drawableIndex = 0;
        paint = new Paint();

        // The drawable lists, the 35dp size and favorObjects are set up only on this branch.
        a_2 patch = ipChange;
        if (patch == null || !B.a(patch, 43108)) {
            // The white colour is used only for the background circle that onDraw paints behind
            // icons flagged withBackground.
            paint.setColor(Color.WHITE);
            primaryDrawables = new ArrayList<>();
            // Each load returns before the image arrives, so the list fills later in callback
            // order and may still be empty when the first spawn runs, in which case spawnFavor
            // returns early.
            loadImage("https://gw.alicdn.com/imgextra/i2/O1CN01uoRM2r1i2dYnBc47v_!!6000000004355-2-tps-200-200.png", primaryDrawables);
            loadImage("https://gw.alicdn.com/imgextra/i2/O1CN015x0eLb1DKGibiSgEc_!!6000000000197-2-tps-200-200.png", primaryDrawables);
            loadImage("https://gw.alicdn.com/imgextra/i1/O1CN01t1n06328Q9uUf62iX_!!6000000007926-2-tps-200-200.png", primaryDrawables);
            loadImage("https://gw.alicdn.com/imgextra/i3/O1CN01VBzaZE1ePl5l3P3mH_!!6000000003864-2-tps-200-200.png", primaryDrawables);
            loadImage("https://gw.alicdn.com/imgextra/i2/O1CN01sW8lsO24mp2v5ard9_!!6000000007434-2-tps-200-200.png", primaryDrawables);
            loadImage("https://gw.alicdn.com/imgextra/i4/O1CN016SeMbt26A0iDvVjhA_!!6000000007620-2-tps-202-202.png", primaryDrawables);
            loadImage("https://gw.alicdn.com/imgextra/i3/O1CN01E0JWh61Xjj2wzGTEx_!!6000000002960-2-tps-202-202.png", primaryDrawables);
            loadImage("https://gw.alicdn.com/imgextra/i3/O1CN01so9uA127xlLo9IXRY_!!6000000007864-2-tps-200-200.png", primaryDrawables);
            loadImage("https://gw.alicdn.com/imgextra/i3/O1CN01SP6JK61kySnICOwth_!!6000000004752-2-tps-200-200.png", primaryDrawables);
            loadImage("https://gw.alicdn.com/imgextra/i2/O1CN01YP4bAU1VDXzJnQNT3_!!6000000002619-2-tps-202-202.png", primaryDrawables);
            loadImage("https://gw.alicdn.com/imgextra/i1/O1CN01ghrlft1pepu5DX6hU_!!6000000005386-2-tps-200-200.png", primaryDrawables);
            loadImage("https://gw.alicdn.com/imgextra/i3/O1CN01ahWPnj1MTH2mUjeig_!!6000000001435-2-tps-200-200.png", primaryDrawables);
            secondaryDrawables = new ArrayList<>();
            loadImage("https://gw.alicdn.com/imgextra/i3/O1CN01IajFaO1uxgHKshhny_!!6000000006104-2-tps-200-200.png", secondaryDrawables);
            loadImage("https://gw.alicdn.com/imgextra/i1/O1CN01NlZ6Uw1iCFsMChKIL_!!6000000004376-2-tps-200-200.png", secondaryDrawables);
            loadImage("https://gw.alicdn.com/imgextra/i1/O1CN01HhfVaz1hHv9su4QZD_!!6000000004253-2-tps-200-200.png", secondaryDrawables);
            loadImage("https://gw.alicdn.com/imgextra/i3/O1CN01IbMUKc1tcKCAPERXk_!!6000000005922-2-tps-200-200.png", secondaryDrawables);
            loadImage("https://gw.alicdn.com/imgextra/i2/O1CN01kDdO2K1wpYTwKODN3_!!6000000006357-2-tps-200-200.png", secondaryDrawables);
            loadImage("https://gw.alicdn.com/imgextra/i3/O1CN01w3dTqa1CxpJKmCW99_!!6000000000148-2-tps-200-200.png", secondaryDrawables);
            loadImage("https://gw.alicdn.com/imgextra/i1/O1CN01nCBVEi1IQI0ByD84f_!!6000000000887-2-tps-200-200.png", secondaryDrawables);
            loadImage("https://gw.alicdn.com/imgextra/i1/O1CN01rWSkRR1UoobFSf7sZ_!!6000000002565-2-tps-200-200.png", secondaryDrawables);
            loadImage("https://gw.alicdn.com/imgextra/i1/O1CN01Ttm2Jy1JpleRoF4kx_!!6000000001078-2-tps-200-200.png", secondaryDrawables);
            loadImage("https://gw.alicdn.com/imgextra/i3/O1CN01TnD6Yz1O3HntFXrgT_!!6000000001649-2-tps-200-200.png", secondaryDrawables);
            loadImage("https://gw.alicdn.com/imgextra/i1/O1CN01z14YMB1pzRj8H2Zqp_!!6000000005431-2-tps-200-200.png", secondaryDrawables);
            loadImage("https://gw.alicdn.com/imgextra/i1/O1CN01Ueh2vG1UDG7kfse90_!!6000000002483-2-tps-201-201.png", secondaryDrawables);
            // Converted from 35dp for the current display and given to both sides, so every icon
            // is drawn in a square box.
            itemHeight = itemWidth = DisplayUtils.dpToPx(getContext(), 35f);
            favorObjects = new ArrayList<>();
        } else {
            patch.b(43108, new Object[]{this});
        }
    }

    /**
     * Returns without loading when collection is null; otherwise the listener appends the loaded
     * drawable to collection later.
     */
    private void loadImage(String url, final ArrayList collection) {
        a_2 patch = ipChange;
        if (patch != null && B.a(patch, 43107)) {
            patch.b(43107, new Object[]{this, collection, url});
            return;
        }

        if (collection == null) return;
        ImageLoaderUtil.loadImage(url, new AddDrawableListener(collection));
    }

    /**
     * Builds the float control points for the curve from int coordinates.
     */
    private PointF createPoint(int x, int y) {
        a_2 patch = ipChange;
        if (patch != null && B.a(patch, 43115)) {
            return (PointF) patch.b(43115, new Object[]{this, new Integer(x), new Integer(y)});
        } else {
            PointF pointF = new PointF();
            pointF.x = x;
            pointF.y = y;
            return pointF;
        }
    }

    /**
     * Posts count runnables on this view, the i-th delayed by i * 450 ms; count 3 gives spawns at
     * 0, 450 and 900 ms, and zero or a negative count posts nothing. animate only chooses which
     * drawable list is used.
     */
    public final void scheduleSpawns(long count, final boolean animate) {
        a_2 patch = ipChange;
        if (patch != null && B.a(patch, 43111)) {
            patch.b(43111, new Object[]{this, new Long(count), new Boolean(animate)});
        } else if (count > 0) {
            for (int i = 0; i < count; i++) {
                postDelayed(new Runnable() {
                    public static volatile a_2 ipChange;

                    @Override
                    public final void run() {
                        a_2 patch = ipChange;
                        if (patch != null && B.a(patch, 43086)) {
                            patch.b(43086, new Object[]{this});
                        } else {
                            // Hands the enclosing view to the static spawner; the runnable only
                            // captures animate.
                            FavorLayout.spawnFavor(FavorLayout.this, animate);
                        }
                    }
                }, i * 450);
            }
        }
    }

    /**
     * Builds one icon with its animation and starts it; it does nothing once 20 icons are in
     * flight or while the chosen list has no drawables yet.
     */
    static void spawnFavor(FavorLayout favorLayout, boolean animate) {
        a_2 patch = ipChange;
        if (patch != null && B.a(patch, 43109)) {
            patch.b(43109, new Object[]{favorLayout, new Boolean(animate)});
            return;
        }

        System.currentTimeMillis();
        if (favorLayout.favorObjects.size() < 20) {
            ArrayList<Drawable> drawables;
            if (animate) {
                drawables = favorLayout.secondaryDrawables;
                if (drawables == null || drawables.size() == 0) {
                    return;
                }
                // Wraps the shared index against the list in use; with 12 icons loaded, an index
                // of 12 becomes 0.
                if (favorLayout.drawableIndex >= favorLayout.secondaryDrawables.size()) {
                    favorLayout.drawableIndex = 0;
                }
            } else {
                drawables = favorLayout.primaryDrawables;
                if (drawables == null || drawables.size() == 0) {
                    return;
                }
                if (favorLayout.drawableIndex >= favorLayout.primaryDrawables.size()) {
                    favorLayout.drawableIndex = 0;
                }
            }
            final FavorObject favorObject = new FavorObject();
            // Starts invisible, at zero size and at the origin, so a frame drawn before the
            // animators' first update shows nothing.
            favorObject.setAlpha(0f);
            favorObject.setScaleX(0f);
            favorObject.setScaleY(0f);
            favorObject.setX(0f);
            favorObject.setY(0f);
            favorObject.setDrawable(animate ? favorLayout.secondaryDrawables.get(favorLayout.drawableIndex) : favorLayout.primaryDrawables.get(favorLayout.drawableIndex));
            // Advances the cursor so the next spawn uses the next icon.
            favorLayout.drawableIndex++;
            // Added before the animation starts so the next frame draws it; RemoveOnEndListener
            // takes it out again.
            favorLayout.favorObjects.add(favorObject);
            Animator animatorSet;
            a_2 patch2 = ipChange;
            if (patch2 == null || !B.a(patch2, 43112)) {
                // The start and end x is the view width plus a random offset in [-r/2, r/2), minus
                // one icon width. With width 1000 and itemWidth 96, r is 48, the offset runs from
                // -24 to 23 and totalX from 880 to 927, near the right edge.
                int r = favorLayout.itemWidth / 2;
                int totalX = favorLayout.measuredWidth + favorLayout.random.nextInt(r) - r / 2;
                totalX = totalX - favorLayout.itemWidth;
                Animator animator;
                a_2 patch3 = ipChange;
                if (patch3 == null || !B.a(patch3, 43113)) {
                    // Scale runs from 0.2 to 1 over 500 ms, far shorter than the 2400 ms rise, so
                    // icons reach full size early and then only travel and fade.
                    final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.2f, 1f);
                    valueAnimator.addUpdateListener(new ScaleInUpdateListener(favorLayout, favorObject));
                    valueAnimator.setDuration(500);
                    valueAnimator.setTarget(favorObject);
                    animator = valueAnimator;
                } else {
                    animator = (Animator) patch3.b(43113, new Object[] { favorLayout, favorObject, new Integer(totalX) });
                }
                ValueAnimator bezierValueAnimator;
                a_2 patch4 = ipChange;
                if (patch4 == null || !B.a(patch4, 43114)) {
                    // h is half the height left after one icon. w becomes a random x in [0, width
                    // - itemWidth) when the view is wider than an icon, and x1 shifts it by half
                    // the width into the other half. Example: width and height 1000, item 96 gives
                    // h 452; w 300 is below the centre 500, so x1 is 800.
                    int w = favorLayout.measuredWidth;
                    int centerX = w / 2;
                    int h = (favorLayout.measuredHeight - favorLayout.itemHeight) / 2;
                    if (w > favorLayout.itemWidth) {
                        w = favorLayout.random.nextInt(w - favorLayout.itemWidth);
                    }
                    int x1 = w >= centerX ? w - centerX : centerX + w;
                    // The two control-point y values sit offsetY below and above h; an offsetY of
                    // 100 gives points (300, 552) and (800, 352). When h is 0 or less, as in a
                    // view shorter than an icon, there is no vertical jitter.
                    int offsetY = h > 0 ? favorLayout.random.nextInt(h / 2) : 0;
                    int y1 = h - offsetY;
                    // control points of the bezier path from the bottom to the top of the view
                    PointF controlPoint1 = favorLayout.createPoint(w, h + offsetY);
                    PointF controlPoint2 = favorLayout.createPoint(x1, y1);
                    BezierPointEvaluator evaluator = new BezierPointEvaluator(controlPoint1, controlPoint2);
                    // Runs from 10 px above the bottom edge straight up to y = 0 at the same
                    // totalX, so only the control points bend the path.
                    bezierValueAnimator = ValueAnimator.ofObject(evaluator, new PointF((float) totalX, (float) (favorLayout.measuredHeight - 10)), new PointF((float) totalX, 0f));
                    // Created through favorLayout.new so the listener's invalidate redraws this
                    // view.
                    bezierValueAnimator.addUpdateListener(favorLayout.new PositionUpdateListener(favorObject));
                    bezierValueAnimator.setTarget(favorObject);
                    bezierValueAnimator.setDuration(2400);
                } else {
                    bezierValueAnimator = (ValueAnimator) patch4.b(43114, new Object[] { favorLayout, favorObject, new Integer(totalX) });
                }
                AnimatorSet animatorSet2 = new AnimatorSet();
                // Both animators run at once, so the set ends when the 2400 ms path ends.
                animatorSet2.playTogether(new Animator[] { animator, bezierValueAnimator });
                animatorSet2.setInterpolator(favorLayout.interpolator);
                animatorSet2.setTarget(favorObject);
                animatorSet = animatorSet2;
            } else {
                animatorSet = (Animator) patch2.b(43112, new Object[] { favorLayout, favorObject });
            }
            favorObject.setAnimator(animatorSet);
            // When the set ends this listener removes the icon, freeing a slot under the 20 cap.
            animatorSet.addListener(favorLayout.new RemoveOnEndListener(favorObject));
            animatorSet.start();
            // Requests a frame so the new icon gets drawn.
            favorLayout.invalidate();
        }
    }

    /**
     * Draws every icon in flight centred at its (x, y) in a box of item size times its scale, at
     * opacity alpha * 255. With itemWidth 96, scale 0.5 and x 200, left is 176 and right 224;
     * alpha 0.5 gives 127.
     */
    protected final void onDraw(Canvas canvas) {
        a_2 patch = ipChange;
        if (patch != null && B.a(patch, 43106)) {
            patch.b(43106, new Object[]{this, canvas});
            return;
        }

        super.onDraw(canvas);
        if (favorObjects != null && favorObjects.size() > 0) {
            int size = favorObjects.size();
            for (int i = 0; i < size; i++) {
                FavorObject favorObject = favorObjects.get(i);
                if (favorObject != null) {
                    if(favorObject.isWithBackground()) {
                        // The shared paint's alpha is set again for each icon, so each circle
                        // fades with its own icon.
                        paint.setAlpha((int) (favorObject.getAlpha() * 255));
                        canvas.drawCircle(
                                favorObject.getX(), favorObject.getY(), itemWidth * favorObject.getScaleX() / 2, paint);
                    }
                    // Alpha and bounds are set right before each draw because the same Drawable
                    // can back several icons at once; spawnFavor reuses list entries.
                    favorObject.getDrawable().setAlpha((int) (favorObject.getAlpha() * 255));
                    favorObject.getDrawable()
                            .setBounds((int)(favorObject.getX() - itemWidth * favorObject.getScaleX() / 2),
                                    (int)(favorObject.getY() - itemHeight * favorObject.getScaleY() / 2),
                                    (int)(favorObject.getX() + itemWidth * favorObject.getScaleX() / 2),
                                    (int)(favorObject.getY() + itemHeight * favorObject.getScaleY() / 2));
                    favorObject.getDrawable().draw(canvas);
                }
            }
        }
    }

    /**
     * After the normal measure, keeps the measured size for spawnFavor, which runs outside layout.
     */
    protected final void onMeasure(int i, int i2) {
        a_2 patch = ipChange;
        if (patch == null || !B.a(patch, 43105)) {
            super.onMeasure(i, i2);
            measuredWidth = getMeasuredWidth();
            measuredHeight = getMeasuredHeight();
        } else {
            patch.b(43105, new Object[]{this, new Integer(i), new Integer(i2)});
        }
    }

    /**
     * Moves the icon along the curve and fades it as it goes: alpha is 1 minus the animated
     * fraction, so 1 at the bottom and 0 at the top.
     */
    public final class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public static volatile a_2 ipChange;
        private FavorObject favorObject;

        public PositionUpdateListener(FavorObject favorObject) {
            this.favorObject = favorObject;
        }

        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            a_2 patch = ipChange;
            if (patch != null && B.a(patch, 43089)) {
                patch.b(43089, new Object[]{this, valueAnimator});
                return;
            }

            PointF pointF = (PointF) valueAnimator.getAnimatedValue();
            favorObject.setX(pointF.x);
            favorObject.setY(pointF.y);
            favorObject.setAlpha(1f - valueAnimator.getAnimatedFraction());
            invalidate();
        }
    }

    /**
     * An inner class so it can reach the view's favorObjects list once the icon's animation is
     * over.
     */
    public final class RemoveOnEndListener extends AnimatorListenerAdapter {
        public static volatile a_2 ipChange;
        private FavorObject favorObject;

        public RemoveOnEndListener(FavorObject favorObject) {
            this.favorObject = favorObject;
        }

        public final void onAnimationEnd(Animator animator) {
            a_2 patch = ipChange;
            if (patch != null && B.a(patch, 43088)) {
                patch.b(43088, new Object[]{this, animator});
                return;
            }

            super.onAnimationEnd(animator);
            // FavorObject keeps Object's equals, so this removes this exact instance and leaves
            // other icons that share its drawable in place.
            favorObjects.remove(favorObject);
        }
    }

    /**
     * Per-icon state written by the animator listeners and read by onDraw: x and y are the icon's
     * centre in view pixels, and alpha and scale are fractions applied to the opacity and to the
     * item size.
     */
    public static class FavorObject implements Serializable {

        public static volatile a_2 ipChange;
        private Drawable drawable;
        private float alpha;
        private float scaleX;
        private float scaleY;
        private float x;
        private float y;
        private Animator animatorSet;
        /**
         * When true, onDraw paints a circle of the icon's scaled width behind it; it starts false.
         */
        private boolean withBackground = false;

        public FavorObject() {
        }

        public float getAlpha() {
            a_2 patch = ipChange;
            if (patch != null && B.a(patch, 43090)) {
                return ((Number) patch.b(43090, new Object[]{this})).floatValue();
            } else {
                return alpha;
            }
        }

        public Drawable getDrawable() {
            a_2 patch = ipChange;
            if (patch != null && B.a(patch, 43100)) {
                return (Drawable) patch.b(43100, new Object[]{this});
            } else {
                return drawable;
            }
        }

        public float getScaleX() {
            a_2 patch = ipChange;
            if (patch != null && B.a(patch, 43094)) {
                return ((Number) patch.b(43094, new Object[]{this})).floatValue();
            } else {
                return scaleX;
            }
        }

        public float getScaleY() {
            a_2 patch = ipChange;
            if (patch != null && B.a(patch, 43092)) {
                return ((Number) patch.b(43092, new Object[]{this})).floatValue();
            } else {
                return scaleY;
            }
        }

        public float getX() {
            a_2 patch = ipChange;
            if (patch != null && B.a(patch, 43096)) {
                return ((Number) patch.b(43096, new Object[]{this})).floatValue();
            } else {
                return x;
            }
        }

        public float getY() {
            a_2 patch = ipChange;
            if (patch != null && B.a(patch, 43098)) {
                return ((Number) patch.b(43098, new Object[]{this})).floatValue();
            } else {
                return y;
            }
        }

        public boolean isWithBackground() {
            a_2 patch = ipChange;
            if (patch != null && B.a(patch, 43104)) {
                return ((Boolean) patch.b(43104, new Object[]{this})).booleanValue();
            } else {
                return withBackground;
            }
        }

        public void setAlpha(float f) {
            a_2 patch = ipChange;
            if (patch != null && B.a(patch, 43091)) {
                patch.b(43091, new Object[]{this, new Float(f)});
            } else {
                alpha = f;
            }
        }

        public void setAnimator(Animator animatorSet1) {
            a_2 patch = ipChange;
            if (patch != null && B.a(patch, 43102)) {
                patch.b(43102, new Object[]{this, animatorSet1});
            } else {
                animatorSet = animatorSet1;
            }
        }

        public void setDrawable(Drawable drawable1) {
            a_2 patch = ipChange;
            if (patch != null && B.a(patch, 43101)) {
                patch.b(43101, new Object[]{this, drawable1});
            } else {
                drawable = drawable1;
            }
        }

        public void setScaleX(float f) {
            a_2 patch = ipChange;
            if (patch != null && B.a(patch, 43095)) {
                patch.b(43095, new Object[]{this, new Float(f)});
            } else {
                scaleX = f;
            }
        }

        public void setScaleY(float f) {
            a_2 patch = ipChange;
            if (patch != null && B.a(patch, 43093)) {
                patch.b(43093, new Object[]{this, new Float(f)});
            } else {
                scaleY = f;
            }
        }

        public void setWithBackground(boolean z) {
            a_2 patch = ipChange;
            if (patch != null && B.a(patch, 43103)) {
                patch.b(43103, new Object[]{this, new Boolean(z)});
            } else {
                withBackground = z;
            }
        }

        public void setX(float f) {
            a_2 patch = ipChange;
            if (patch != null && B.a(patch, 43097)) {
                patch.b(43097, new Object[]{this, new Float(f)});
            } else {
                x = f;
            }
        }

        public void setY(float f) {
            a_2 patch = ipChange;
            if (patch != null && B.a(patch, 43099)) {
                patch.b(43099, new Object[]{this, new Float(f)});
            } else {
                y = f;
            }
        }
    }


    /** Adds each loaded icon to the list of drawables the hearts are drawn with. */
    static final class AddDrawableListener implements com.taobao.phenix.intf.event.a_2<com.taobao.phenix.intf.event.SuccPhenixEvent> {
        /**
         * The same list that was passed to loadImage; each successful load appends one drawable to
         * it.
         */
        private final ArrayList collection;

        AddDrawableListener(ArrayList collection) {
            this.collection = collection;
        }

        @Override
        public boolean onHappen(com.taobao.phenix.intf.event.SuccPhenixEvent event) {
            // A null event or drawable adds nothing, so a list can end up shorter than the number
            // of loads.
            if (event != null && event.getDrawable() != null) {
                collection.add(event.getDrawable());
            }
            return true;
        }
    }

    /** Grows the icon from 0.2 to its full size while it rises. */
    static final class ScaleInUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final FavorLayout favorLayout;
        private final FavorObject favorObject;

        ScaleInUpdateListener(FavorLayout favorLayout, FavorObject favorObject) {
            this.favorLayout = favorLayout;
            this.favorObject = favorObject;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Values run from 0.2 to 1 as set in spawnFavor; x and y get the same scale so the
            // icon keeps its square shape.
            float scale = (Float) valueAnimator.getAnimatedValue();
            favorObject.setScaleX(scale);
            favorObject.setScaleY(scale);
            favorLayout.invalidate();
        }
    }
}
