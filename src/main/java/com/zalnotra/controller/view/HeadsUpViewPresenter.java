/*
 * Drives a single heads-up banner: inflates its layout, fills the app icon, title, body and big
 * image from a push message, and runs slide-in, timed auto-dismiss and slide-out. Three fields
 * hold pending work (preDrawListener, currentAnimator and autoDismissRunnable), and cancelPending
 * clears all three, so show and dismiss begin with nothing pending. The static package-level
 * methods take the presenter as an argument and change that state from outside the instance.
 * dismiss either calls the dismiss listener at once or slides the banner up and leaves the end to
 * DismissAnimatorListener.
 */
package com.zalnotra.controller.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.model.AgooPushMessageBody;
import com.zalnotra.msg.notification.model.AgooPushMessgeBodyContent;
import com.zalnotra.msg.notification.utils.NotificationUtils2;
import com.zaldelio.android.R;
import com.taobao.phenix.intf.Phenix;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

public class HeadsUpViewPresenter {

    /**
     * Does nothing when no timer is pending; otherwise removes it from the container's queue and
     * forgets it.
     */
    static void cancelAutoDismiss(HeadsUpViewPresenter presenter) {
        if(presenter.autoDismissRunnable != null) {
            presenter.container.removeCallbacks(presenter.autoDismissRunnable);
            presenter.autoDismissRunnable = null;
        }
    }

    /** The running show or dismiss animation has ended. */
    static void finishAnimation(HeadsUpViewPresenter presenter) {
        presenter.currentAnimator = null;
    }

    /** The pre-draw hook of show() has fired and removed itself. */
    static void prepareSlideIn(HeadsUpViewPresenter presenter) {
        // Once it is cleared, cancelPending no longer tries to remove a listener that has already
        // removed itself.
        presenter.preDrawListener = null;
    }

    /** The auto-dismiss timer has fired. */
    static void stopAutoDismissTimer(HeadsUpViewPresenter presenter) {
        presenter.autoDismissRunnable = null;
    }

    /**
     * Reads the container height, so the view must already be laid out; a 200 px banner starts at
     * translationY -200 and reaches 0 after a fixed 300 ms. finalDurationMs is only handed on to
     * ShowAnimatorListener.
     */
    static void slideIn(HeadsUpViewPresenter presenter, int finalDurationMs) {

        View view = presenter.container;

        ObjectAnimator slideIn = ObjectAnimator.ofFloat(
                view,
                "translationY",
                -view.getHeight(),
                0);
        slideIn.setDuration(300L);
        slideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        slideIn.addListener(new ShowAnimatorListener(presenter, finalDurationMs));
        slideIn.start();
        // Stored so cancelPending can stop the slide-in if show or dismiss comes first.
        presenter.currentAnimator = slideIn;
    }

    static void scheduleAutoDismiss(HeadsUpViewPresenter presenter,
                                            int delayMs,
                                            boolean animated) {
        // Any earlier timer is dropped first, so at most one auto-dismiss is queued.
        if (presenter.autoDismissRunnable != null) {
            presenter.container.removeCallbacks(presenter.autoDismissRunnable);
            presenter.autoDismissRunnable = null;
        }
        // A delay of zero or less leaves no timer and keeps state, dismissDelay and animateDismiss
        // as they were; with 5000, state becomes 1 and ShowDelayRunnable runs on the container
        // 5000 ms later.
        if (delayMs > 0) {
            presenter.state = 1;
            presenter.dismissDelay = delayMs;
            presenter.animateDismiss = animated;
            presenter.autoDismissRunnable = new ShowDelayRunnable(presenter, animated);
            presenter.container.postDelayed(presenter.autoDismissRunnable, delayMs);
        }
    }


    /**
     * The view that is animated and clicked; it lies inside the root, which is swipeContainer.
     */
    final View container;
    private final ImageView appIcon;
    private final View titleView;
    private final View bodyView;
    private final ImageView bigIcon;
    /**
     * The inflated root itself, cast in the constructor, so each layout's root must be a
     * HeadsUpSwipeContainer.
     */
    final HeadsUpSwipeContainer swipeContainer;

    @Nullable
    Animator currentAnimator;
    @Nullable
    ViewTreeObserver.OnPreDrawListener preDrawListener;
    @NonNull
    private final Context context;
    @Nullable
    Runnable autoDismissRunnable;
    @Nullable
    OnDismissListener dismissListener;
    @Nullable
    OnShowListener showListener;
    boolean animateDismiss;
    int dismissDelay;
    private WeakReference<Drawable> cachedIcon;
    /**
     * 0 after show, 1 once an auto-dismiss timer is scheduled.
     */
    int state = 0;

    public interface OnDismissListener {
        void onDismiss(@HeadsUpDismissType int dismissType, HeadsUpSwipeContainer container);
    }

    public interface OnShowListener {
        void onShow();
    }

    public HeadsUpViewPresenter(@NonNull Application context) {
        this.context =  context;
        LayoutInflater inflater;
        int layoutId;
        // Both branches build the inflater the same way; only the layout differs, with a separate
        // one for API 23 devices whose Build.MODEL starts with "SM-".
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M &&
            Build.MODEL != null &&
            Build.MODEL.startsWith("SM-")) {
            layoutId = R.layout.laz_push_head_up_layout_sam_6x;
            inflater = LayoutInflater.from(context);
        } else {
            layoutId = R.layout.laz_push_head_up_layout;
            inflater = LayoutInflater.from(context);
        }

        // Inflated without a parent, so the root's layout attributes in XML are not turned into
        // layout params.
        View root = inflater.inflate(layoutId, null);
        container = root.findViewById(R.id.container);
        appIcon = (ImageView) root.findViewById(R.id.app_icon);
        View dividerView = root.findViewById(R.id.header_divider);
        View timeView = root.findViewById(R.id.date_time);
        titleView = root.findViewById(com.facebook.R.id.title);
        bodyView = root.findViewById(com.facebook.R.id.content);
        bigIcon = (ImageView) root.findViewById(R.id.big_icon);
        swipeContainer = (HeadsUpSwipeContainer) root;
        // handleViewReleased casts the container's dismiss listener to SwipeEventListener, so this
        // listener type is required.
        swipeContainer.setOnDismissListener(new SwipeEventListener(this));
        swipeContainer.setOnStateChangedListener(new SwipeStateListener(this));
    }

    private void cancelPending() {
        if (preDrawListener != null && null != container) {
            container.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            preDrawListener = null;
        }
        // Listeners are removed before cancel so the cancel does not fire their end callbacks; an
        // animator that never started is just dropped.
        if (currentAnimator != null) {
            if (currentAnimator.isStarted()) {
                currentAnimator.removeAllListeners();
                currentAnimator.cancel();
            }
            currentAnimator = null;
        }
        if (null != autoDismissRunnable) {
            container.removeCallbacks(autoDismissRunnable);
            autoDismissRunnable = null;
        }
    }

    @Nullable
    private Drawable loadAppIcon() {
        Drawable icon = null;
        if (null != cachedIcon) {
            icon = cachedIcon.get();
            if (null != icon) {
                return icon;
            }
        }
        icon = NotificationUtils2.getAppIcon(context);
        if (null != icon) {
            cachedIcon = new WeakReference<>(icon);
        }
        return icon;
    }

    /**
     * A null or empty URL hides the image; otherwise Phenix loads it into bigIcon, with the app
     * icon also passed to the request.
     */
    private void loadBigImage(String url) {
        if (TextUtils.isEmpty(url)) {
            bigIcon.setVisibility(View.GONE);
        } else {
            bigIcon.setVisibility(View.VISIBLE);
            com.taobao.phenix.intf.e_2 request = Phenix.instance().load(url);
            request.A(loadAppIcon());
            request.into(bigIcon);
        }
    }

    /**
     * Binds title and text from the body itself, each hidden when empty. Both type checks are
     * needed because CustomTextView extends View, not TextView; a view of any other type stays
     * visible but unchanged.
     */
    private void bindBody(@NonNull AgooPushMessageBody body) {
        String title = body.getTitle();
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            if (null != titleView && null != title) {
                if (titleView instanceof TextView) {
                    ((TextView)titleView).setText(title);
                } else if (titleView instanceof CustomTextView) {
                    ((CustomTextView)titleView).setText(title);
                }
            }
        }
        String message = body.getText();
        if (TextUtils.isEmpty(message)) {
            bodyView.setVisibility(View.GONE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
            if (null != bodyView && null != message) {
                if (bodyView instanceof TextView) {
                    ((TextView)bodyView).setText(message);
                } else if (bodyView instanceof CustomTextView) {
                    ((CustomTextView)bodyView).setText(message);
                }
            }
        }
        loadBigImage(body.getImg());
    }

    public final void bindMessage(@NonNull AgooPushMessage msg) {
        // The app icon is bound first, even when the body is missing; a null body then hides
        // title, body and image.
        Drawable icon = loadAppIcon();
        if (null != icon) {
            appIcon.setVisibility(View.VISIBLE);
            appIcon.setImageDrawable(icon);
        } else {
            appIcon.setVisibility(View.GONE);
        }

        AgooPushMessageBody body = msg.getBody();
        if (null == body) {
            titleView.setVisibility(View.GONE);
            bodyView.setVisibility(View.GONE);
            bigIcon.setVisibility(View.GONE);
            return;
        } else {
            String templateType = body.getTemplateType();
            if (TextUtils.isEmpty(templateType)) {
                bindBody(body);
                return;
            }

            int type;
            // "1" maps to 2, "2" to 0, "3" to 1 and anything else to -1; only 0 and 1 change the
            // outcome below, and the rest go to bindBody just as an empty template does.
            switch (templateType) {
                case "1":
                    type = 2;
                    break;
                case "2":
                    type = 0;
                    break;
                case "3":
                    type = 1;
                    break;
                default:
                    type = -1;
                    break;
            }

            // 模板 "2"、"3" 且 content 带图片时，使用 content 中的标题、正文和第一张图片
            if (type == 0 || type == 1) {
                boolean hasImage;
                AgooPushMessgeBodyContent bodyContentBig = body.getContent();
                if (null == bodyContentBig) {
                    hasImage = false;
                } else {
                    JSONArray array = bodyContentBig.getImages();
                    String firstImage = null;
                    // Only the first element counts, and only as a non-empty String; otherwise the
                    // message falls back to bindBody.
                    if (null != array && !array.isEmpty()) {
                        Object obj = array.get(0);
                        if (obj instanceof String) {
                            firstImage = (String) obj;
                        }
                    }
                    hasImage = !TextUtils.isEmpty(firstImage);
                }
                if (hasImage) {
                    AgooPushMessgeBodyContent content = body.getContent();
                    if (null == content) {
                        titleView.setVisibility(View.GONE);
                        bodyView.setVisibility(View.GONE);
                        bigIcon.setVisibility(View.GONE);
                    } else {
                        // Here an empty content title or body hides its view, even if the message
                        // body has text of its own.
                        String title = content.getTitle();
                        if (TextUtils.isEmpty(title)) {
                            titleView.setVisibility(View.GONE);
                        } else {
                            titleView.setVisibility(View.VISIBLE);
                            if (null != titleView && null != title) {
                                if (titleView instanceof TextView) {
                                    ((TextView)titleView).setText(title);
                                } else if (titleView instanceof CustomTextView) {
                                    ((CustomTextView)titleView).setText(title);
                                }
                            }
                        }
                        String message = content.getBody();
                        if (TextUtils.isEmpty(message)) {
                            bodyView.setVisibility(View.GONE);
                        } else {
                            bodyView.setVisibility(View.VISIBLE);
                            if (null != bodyView && null != message) {
                                if (bodyView instanceof TextView) {
                                    ((TextView)bodyView).setText(message);
                                } else if (bodyView instanceof CustomTextView) {
                                    ((CustomTextView)bodyView).setText(message);
                                }
                            }
                        }
                        JSONArray images = content.getImages();
                        String firstImage = null;
                        if (null != images && !images.isEmpty()) {
                            Object obj = images.get(0);
                            if (obj instanceof String) {
                                firstImage = (String) obj;
                            }
                        }
                        loadBigImage(firstImage);
                    }
                } else {
                    bindBody(body);
                }
            } else {
                bindBody(body);
            }
        }
    }

    public HeadsUpSwipeContainer getRootView() {
        return swipeContainer;
    }

    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnShowListener(@Nullable OnShowListener listener) {
        this.showListener = listener;
    }

    public final void dismiss(@HeadsUpDismissType int dismissType, boolean animated) {
        // Pending work is cancelled first, so a running slide-in or queued auto-dismiss cannot act
        // after this call.
        cancelPending();
        if (!animated) {
            // Without animation the listener is called synchronously with the root container, and
            // nothing else changes.
            if (null != dismissListener) {
                dismissListener.onDismiss(dismissType, swipeContainer);
            }
            return;
        }

        View view = container;

        // Starts at translationY 0 whatever the current offset and moves up by the full height
        // over 300 ms; DismissAnimatorListener receives the dismiss type for the end of the
        // animation.
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(
                view,
                "translationY",
                0,
                -view.getHeight());
        slideIn.setDuration(300L);
        slideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        slideIn.addListener(new DismissAnimatorListener(this, dismissType));
        slideIn.start();
        currentAnimator = slideIn;
    }

    /**
     * Clears pending work, moves the child back to settlePosition, resets state, then hooks the
     * next pre-draw; invalidate requests a draw so the hook fires. The argument goes to
     * PresenterPreDrawListener, while the slide-in in slideIn always lasts 300 ms.
     */
    public final void show(int slideInDurationMs) {
        cancelPending();
        swipeContainer.restoreChildPosition();
        state = 0;
        preDrawListener = new PresenterPreDrawListener(this , slideInDurationMs);
        container.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        container.invalidate();
    }

    /**
     * Set on container, not on the swipe root.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        container.setOnClickListener(listener);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HeadsUpDismissType {}
}
