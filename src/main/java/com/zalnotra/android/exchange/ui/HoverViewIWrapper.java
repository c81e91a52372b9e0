/*
 * Shows a draggable floating view for one TrafficInfo: show attaches it to the window at the
 * info's initPosition, loads the background image through a Phenix fetch and the logo through
 * TUrlImageView, then reports onShow. User input flows back through the stored HoverViewListener:
 * a release at negative x removes the view and reports onSlideClose, any other release reports the
 * view's current position, and a tap reports onClick. dismiss removes the view without any
 * callback. show must run before any callback can reach a listener.
 */
package com.zalnotra.android.exchange.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.payment.utils.PaymentHelper;
import com.zalnotra.android.exchange.mtop.vo.AppInfo;
import com.zalnotra.android.exchange.mtop.vo.TrafficInfo;
import com.zalnotra.android.exchange.ui.component.HoverView;
import com.zalnotra.android.uikit.view.image.PhenixOptions;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

/**
 * Iwrapper包裹层
 */
public class HoverViewIWrapper extends HoverView implements IHoverView {

    /**
     * Replaced on each show call and may be null, so every callback checks it before use.
     */
    private HoverViewListener listener;

    private ImageView bgImageView;

    private TUrlImageView logoImageView;


    public HoverViewIWrapper(Context context) {
        super(context);
        // Each constructor enables dragging, so it is on whichever constructor inflation uses.
        enableDragable();
    }

    public HoverViewIWrapper(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        enableDragable();
    }

    public HoverViewIWrapper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enableDragable();
    }


    @Override
    public void show(TrafficInfo trafficInfo, HoverViewListener listener) {
        this.listener = listener;

        Point initPosition = trafficInfo.initPosition;
        // initPosition must be non-null here; the presenter fills it before calling show,
        // otherwise this dereference throws.
        boolean hv = attachToWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, initPosition.x, initPosition.y);
        a_2.x("TRAFFIC_VIEW", "attachToWindow: " + hv + " context: " + getContext());

        // Both child views are looked up on each show and used below without null checks, so the
        // inflated layout must contain them.
        bgImageView = findViewById(R.id.traffic_hover_image_bg);
        logoImageView = findViewById(R.id.traffic_hover_image_logo);

        AppInfo appInfo = trafficInfo.appInfo;
        if (appInfo != null) {
            if (!PaymentHelper.isEmptyOrNull(appInfo.bgImg)) {
                PhenixCreator bgRequest = Phenix.instance().load(trafficInfo.appInfo.bgImg);
                bgRequest.succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                        // The background is set only when the event has a drawable and b() returns
                        // false; returning true marks the event handled, and false is returned
                        // otherwise.
                        if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.b()) {
                            BitmapDrawable drawable = succPhenixEvent.getDrawable();
                            if (drawable != null) {
                                bgImageView.setBackground(drawable);
                                return true;
                            }
                        }
                        return false;
                    }
                });
                bgRequest.fetch();
            }
            // The logo goes through TUrlImageView with a rounded-corners processor, unlike the
            // background's direct fetch.
            if (!PaymentHelper.isEmptyOrNull(trafficInfo.appInfo.icon)) {
                PhenixOptions options = new PhenixOptions();
                options.bitmapProcessors = new BitmapProcessor[]{new RoundedCornersBitmapProcessor(999)};
                logoImageView.setImageUrl(trafficInfo.appInfo.icon, options);
            }
        }

        // onShow is reported whether or not appInfo or either image URL is present.
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void dismiss() {
        // Unlike a slide close, dismissing sends no listener callback.
        removeFromWindow();
    }

    @Override
    public boolean onReleasedAt(float x, float y) {
        //X坐标为负数时关闭
        if (x < 0) {
            removeFromWindow();
            if (listener != null) {
                listener.onSlideClose();
            }
            return true;
        } else {
            if (listener != null) {
                listener.onReleaseTo(getX(), getY());
            }
        }
        return false;
    }

    @Override
    public void onTap() {
        // The base tap handling runs before the listener hears about the click.
        super.onTap();
        if (listener != null) {
            listener.onClick();
        }
    }
}
