/*
 * Widget node that creates a horizontal ProgressBar and styles it from attributes. Attribute
 * values arrive as long keys through onSetDoubleAttribute and onSetIntAttribute and are kept in
 * fields, and onClone copies them. onRenderView applies them on every render: it builds a new
 * two-layer progress drawable, sets the max, and then either animates from the bar's current
 * progress or jumps straight to the target. build and the nested Factory each return a new,
 * unconfigured node.
 */
package com.zalnotra.android.chameleon.view;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

public final class ProgressBarWidgetNode extends DXWidgetNode {

    /**
     * Duration in milliseconds, truncated to int when used. Zero or less turns off animation.
     */
    private double animationDuration;
    private int backgroundColor;
    private int cornerRadius;
    private double progress;
    private double max;
    private int progressColor;
    /**
     * Any value above zero picks a ScaleDrawable foreground; zero or a negative value picks a
     * ClipDrawable.
     */
    private int scaleMode;

    public ProgressBarWidgetNode() {
        animationDuration = 0;
    }

    @Override
    protected final void onRenderView(Context context, View view) {
      // Views of any other type are left untouched.
      if(!(view instanceof ProgressBar)) {
        return;
      }
      ProgressBar p = (ProgressBar)view;
      // The same radius rounds both the track and the fill, so the fill's corners match the
      // track's.
      float cornerRadius = this.cornerRadius;
      GradientDrawable background = new GradientDrawable();
      background.setColor(backgroundColor);
      background.setCornerRadius(cornerRadius);

      GradientDrawable foreground = new GradientDrawable();
      foreground.setColor(progressColor);
      foreground.setCornerRadius(cornerRadius);
      Drawable progressDrawable;
        // ScaleDrawable shrinks the whole rounded shape toward the left as the level falls, so its
        // right end stays rounded. ClipDrawable cuts the shape off horizontally, so a partial fill
        // ends in a straight edge.
        if (scaleMode > 0) {
            ScaleDrawable scaleDrawable = new ScaleDrawable(foreground, Gravity.LEFT, 1, 0);
            progressDrawable = new LayerDrawable(new Drawable[]{background, scaleDrawable});
        } else {
            ClipDrawable clipDrawable = new ClipDrawable(foreground, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            progressDrawable = new LayerDrawable(new Drawable[]{background, clipDrawable});
        }
      ((LayerDrawable) progressDrawable).setId(0, android.R.id.background);
      ((LayerDrawable) progressDrawable).setId(1, android.R.id.progress);
      // The ids set just before this call let ProgressBar find the background layer and the
      // progress layer, and it drives layer 1's level from the current progress.
      p.setProgressDrawable(progressDrawable);
      // The cast truncates; for example, a max of 99.9 becomes 99.
      p.setMax((int)max);
      double animation = this.animationDuration;
      double progress = this.progress ;
      // Progress is truncated to int in both branches, so 42.7 shows as 42.
      if(animation > 0) {
         ValueAnimator  va = new ValueAnimator();
          va.addUpdateListener(new ProgressUpdateListener(p));
          va.setEvaluator(new IntEvaluator());
          va.setInterpolator(new LinearInterpolator());
          va.setDuration((int)animation);
        // The animation starts from whatever the bar already shows, so a reused view moves from
        // its old value. For example, going from 20 to 80 with a 500 ms duration delivers linearly
        // interpolated integers to a listener built on the bar.
        va.setIntValues(p.getProgress(), (int)progress);
        va.start();
      } else {
        p.setProgress((int)progress);
      }
    }

    @Override
    protected final void onBindEvent(Context context, View view, long eventId) {
        // 设置事件
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final View onCreateView(Context context) {
        return new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
    }


    @Override
    protected final void onSetDoubleAttribute(long field, double value) {
        // Each long key selects one attribute, and unrecognised keys go to the superclass. The
        // same keys are used in getDefaultValueForDoubleAttr.
        if (field == 7542118000091127575L) {
            this.animationDuration = value;
        } else if (field == 4169021666336351847L) {
            this.progress = value;
        } else if (field == 6761173395742609062L) {
            this.max = value;
        } else {
            super.onSetDoubleAttribute(field, value);
        }
    }

    @Override
    protected final void onSetIntAttribute(long field, int value) {
        // Colours and the corner radius are stored as raw ints and used unchanged in onRenderView.
        if (field == 4692251727942617679L) {
            this.backgroundColor = value;
        } else if (field == -8882504403195510616L) {
            this.cornerRadius = value;
        } else if (field == -8545652221886607999L) {
            this.progressColor = value;
        } else if (field == 4687360927208690522L) {
            this.scaleMode = value;
        } else {
            super.onSetIntAttribute(field, value);
        }
    }

    @Override
    public final double getDefaultValueForDoubleAttr(long field) {
        // Only the animation duration has a default here. Progress and max fall back to the
        // superclass default.
        if (field == 7542118000091127575L) {
            // default value for animationDuration
            return 0.0D;
        }
        return super.getDefaultValueForDoubleAttr(field);
    }

    @Override
    public final void onClone(DXWidgetNode oldWidgetNode, boolean deep) {
        // A null source or one of another type returns before super.onClone, so nothing at all is
        // copied.
        if (oldWidgetNode == null || !(oldWidgetNode instanceof ProgressBarWidgetNode)) {
            return;
        }
        super.onClone(oldWidgetNode, deep);
        ProgressBarWidgetNode oldProgressBarWidgetNode = (ProgressBarWidgetNode) oldWidgetNode;
        this.animationDuration = oldProgressBarWidgetNode.animationDuration;
        this.backgroundColor = oldProgressBarWidgetNode.backgroundColor;
        this.cornerRadius = oldProgressBarWidgetNode.cornerRadius;
        this.progress = oldProgressBarWidgetNode.progress;
        this.max = oldProgressBarWidgetNode.max;
        this.progressColor = oldProgressBarWidgetNode.progressColor;
        this.scaleMode = oldProgressBarWidgetNode.scaleMode;
    }

    @Override
    public final DXWidgetNode build(Object obj) {
        // Returns a fresh node with default fields; obj is not used.
        return new ProgressBarWidgetNode();
    }

  /**
   * Factory used to create nodes of this type; obj is ignored.
   */
  public static final class Factory implements z_2 {
        @Override
        public final DXWidgetNode build(Object obj) {
            return new ProgressBarWidgetNode();
        }
    }
}
