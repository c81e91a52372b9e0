/*
 * Floating view for a traffic-flow reminder. show fills text, colour and icons from the reminder's
 * TrafficflowBean, adds the view to a HoverWindowManager at a configured or default y, plays a
 * fade-in and notifies the HoverViewListener. Through DragTouchHelper the view is its own drag
 * target, direction filter and gesture listener, so taps, drags and releases return through onTap,
 * onDrag, onDragEnd and onRelease and are forwarded to the HoverViewListener. dismiss plays the
 * fade-out, and onAnimationEnd then removes the view.
 */
package com.zalnotra.android.interaction.shake.ui.mission.trafficflow;

import android.content.Context;
import android.graphics.Color;
import android.taobao.windvane.cache.g_2;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalnotra.android.interaction.missions.service.bean.TrafficflowBean;
import com.zalnotra.android.interaction.shake.bean.MissionTrafficflowReminder;
import com.zalnotra.android.interaction.shake.bean.Reminder;
import com.zalnotra.android.interaction.shake.config.MissionOrangeConfig;
import com.zalnotra.android.interaction.shake.ui.HoverView2;
import com.zalnotra.android.interaction.shake.ui.component.BaseHoverView;
import com.zalnotra.android.exchange.ui.component.IDragger;
import com.zalnotra.android.interaction.shake.ui.component.view.HoverWindowManager;
import com.zalnotra.android.interaction.shake.ui.mission.DragTouchHelper;
import com.zalnotra.android.interaction.utils.StringUtils2;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.e_2;

public class MissionTrafficFlowHoverView extends BaseHoverView implements View.OnClickListener, HoverView2 {
    private HoverViewListener listener;
    private TrafficflowBean trafficflowBean;

    @Override
    public final void onTap() {
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    protected final void onAnimationEnd() {
        g_2.r("IR-Traffic", "onAnimationEnd:" + this);
        super.onAnimationEnd();
        // Only dismiss sets dismissing, so the end of the show animation leaves the view attached.
        if (dismissing) {
            removeFromWindow();
        }
    }

    @Override
    public final boolean onRelease(float positionX) {
        // positionX is the tracked center x from DragTouchHelper. A negative value means the
        // center went past the left edge: the view is removed and true is returned, so no
        // snap-back runs. Otherwise false lets the helper clamp, and SnapAnimatorListener calls
        // this method again after snapping.
        if (positionX < 0) {
            removeFromWindow();
            if (listener != null) {
                listener.onSlideClose();
            }
            return true;
        }
        if (listener != null) {
            // getX and getY give the current top-left, taken before any snap animation moves the
            // view.
            listener.onReleaseTo(getX(), getY());
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onCloseClick();
        }
    }

    /**
     * finalX is not used: the view is pinned to the left edge, with finalY as its top margin. The
     * window manager is created on first use, and its addView result is returned.
     */
    @Override
    public final boolean attachToWindow(
        final int finalX,
        int finalY) {
        if (hoverWindow == null) {
            hoverWindow = new HoverWindowManager();
        }
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.leftMargin = 0;
        params.topMargin = finalY;
        return hoverWindow.addView(params, this);
    }

    /**
     * x from the last onDrag or onDragEnd, used to measure horizontal movement between drag
     * callbacks.
     */
    private float dragOffset;

    public MissionTrafficFlowHoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        showAnimation = AnimationUtils.loadAnimation(context, R.anim.mission_pop_fade_in);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.mission_pop_fade_out);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();

        // Passes this view as the target, the direction filter and the gesture listener, so
        // dragging works as soon as the view is shown.
        new DragTouchHelper(getContext()).attach(this, this, this);
    }

    boolean dismissing = false;
    private Animation showAnimation;
    private Animation hideAnimation;

    @Override
    public final void dismiss() {
        dismissing = true;
        startAnimation(hideAnimation);
    }

    /**
     * Computed the same way as the helper's slop, from ViewConfiguration.
     */
    private int touchSlop;

    @Override
    public final void onDrag(float offset) {
        dragOffset = offset;
    }

    @Override
    public final void onDragEnd(float offset) {
        //if it's not a click, close it
        if (Math.abs(offset - dragOffset) > touchSlop) {
            if (listener != null) {
                listener.onSlideClose();
            }
        }
        dragOffset = offset;
    }

    @Override
    public final boolean canDrag(IDragger.Direction direction) {
        // Up and left are always allowed, down only while the view's top is at or above y 0, and
        // right never. A rightward drag therefore yields deltaX 0, and only leftward drags can
        // produce the negative x that onRelease treats as a close.
        if (IDragger.Direction.BOTTOM == direction) {
            if (getY() >= 0) {
                return true;
            }
        }
        if (IDragger.Direction.TOP == direction || IDragger.Direction.LEFT == direction) {
            return true;
        }
        return false;
    }

    @Override
    public final void show(Reminder reminder, HoverViewListener listener) {
        // Other reminder types are ignored entirely; the listener is not stored.
        if (reminder instanceof MissionTrafficflowReminder) {
            trafficflowBean = ((MissionTrafficflowReminder)reminder).trafficflowBean;
            this.listener = listener;
            String bgUrl = trafficflowBean.getBgIconUrl();

            View viewById = findViewById(R.id.mission_hover_bg);
            // The background is fetched only for a non-empty URL; otherwise the layout's own
            // background stays.
            if (!StringUtils2.isEmpty(bgUrl)) {
                e_2 request = Phenix.instance().load(bgUrl);
                request.I(new BackgroundImageListener(viewById));
                request.fetch();
            }
            TextView textView = (TextView)findViewById(R.id.interaction_mission_hover_text);
            String text = trafficflowBean.getText();
            // Counts UTF-16 units: "abcdefghijkl" becomes "abcdefghij...".
            text = text.length() > 10 ? text.substring(0, 10) + "..." : text;
            textView.setText(text);
            try {
                // A colour string that cannot be parsed is caught and logged, and the layout's
                // text colour stays.
                textView.setTextColor(Color.parseColor(trafficflowBean.getTextColor()));
            } catch (Exception e) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("IR-Traffic", "parseColor error ", e);
            }

            TUrlImageView navIcon = (TUrlImageView)findViewById(R.id.interaction_mission_nav_icon);
            navIcon.setImageUrl(trafficflowBean.getLogoIconUrl());

            TUrlImageView arrow = (TUrlImageView)findViewById(R.id.interaction_mission_arrow);
            arrow.setImageUrl(trafficflowBean.getArrowIconUrl());

            // fall back to a default offset when no position is configured
            int preferedPos =
                MissionOrangeConfig.getNavPosition(getContext());
            // 0 means no position is configured. The default is the status-bar height plus 93 dp
            // converted to pixels.
            if (preferedPos == 0) {
                preferedPos =
                    androidx.savedstate.AppUtils.getStatusBarHeight(getContext()) + androidx.savedstate.AppUtils.dpToPx(93);
            }
            attachToWindow(0, preferedPos);

            // The fade-in starts only after the view is added to the window.
            startAnimation(showAnimation);

            if (listener != null) {
                listener.onShow();
            }
        }
    }
}
