package com.zalnotra.android.chameleon.view;

import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.zalnotra.android.uikit.view.image.TUrlImageView;

/**
 * The image view of template image nodes: a TUrlImageView (URL loading, features such as rounded
 * corners) with one success listener that the node sets before loading and clears when done.
 */
public class CommonDinamicImageView extends TUrlImageView {

    /** Told when the image has loaded. */
    public interface SuccListener {
        void onSuccess(SuccPhenixEvent event);
    }

    /** Told when an animated image has played its last loop. */
    public interface AnimationListener {
        void onAnimationEnd(SuccPhenixEvent event);
    }

    public AnimationListener animationListener;

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    public CommonDinamicImageView(android.content.Context context) {
        super(context);
    }

    public CommonDinamicImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonDinamicImageView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets (or, with null, clears) the listener told of the next successful loads. */
    public void setSuccListener(final SuccListener listener) {
        // Null clears the view's success listener instead of wrapping a null listener, which would
        // throw on the first successful load.
        if (listener == null) {
            succListener(null);
            return;
        }
        // Only SuccPhenixEvent instances reach the given listener; events of any other type are
        // dropped. The wrapper returns false in every case.
        succListener(event -> {
            if (event instanceof SuccPhenixEvent) {
                listener.onSuccess((SuccPhenixEvent) event);
            }
            return false;
        });
    }
}
