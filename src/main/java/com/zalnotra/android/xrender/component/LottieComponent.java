/*
 * Plays a chain of Lottie animations inside one FrameLayout, one segment at a time. bind builds a
 * view for each usable data entry into a shared queue, and showNextAnimation takes the head, swaps
 * it into the container and starts it at once or after its delay. Each view's end listener pulls
 * the next segment from that same queue. playingView and playing let visibility changes pause and
 * resume only what this class paused, and unbind cancels a start still waiting on its delay.
 */
package com.zalnotra.android.xrender.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.lottie.LazLottieAnimationView;
import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;
import com.zalnotra.android.xrender.template.dsl.LottieDataDsl;

import java.util.LinkedList;
import java.util.List;

/**
 * Lottie 组件 — 使用 {@link LazLottieAnimationView} 播放动画。
 */
public final class LottieComponent extends BaseComponent {

    /**
     * The only view handed out by getView; segments are swapped in and out of it, and delayed
     * starts are posted on it.
     */
    private final FrameLayout container;

    /** 当前正在播放的 view，用于可见度变化时启停。null 表示当前没有播放中的段。 */
    @Nullable
    private LazLottieAnimationView playingView;
    /** 为 true 表示动画因不可见被暂停，重新可见时需要恢复。 */
    private boolean playing = false;

    /** 延迟启动的 runnable，unbind 时取消并置 null。 */
    @Nullable
    private Runnable pendingStartRunnable = null;

    public LottieComponent(@NonNull InstanceContext context,
                           @NonNull ComponentDsl dsl,
                           @Nullable BaseComponent parent) {
        super(context, dsl, parent);
        container = new FrameLayout(context.context);
    }

    @Override
    public void bind() {
        super.bind();

        Context ctx = context.context;
        List<LottieDataDsl> dataList = componentDsl.lottieData;

        // Returning here, before any view is created, leaves the container empty.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        // ===== 创建所有动画 view (不立即展示) =====
        LinkedList<Pair<LazLottieAnimationView, LottieDataDsl>> pending = new LinkedList<>();

        for (int i = 0; i < dataList.size(); i++) {
            LottieDataDsl item = dataList.get(i);
            // Entries that fail isValid, or that yield neither a local path nor a URL, are
            // skipped, so the queue can be shorter than the list.
            if (!item.isValid()) {
                continue;
            }

            String localPath = getParsedString(item.androidLocalPath);
            String url = getParsedString(item.url);

            boolean hasLocal = !TextUtils.isEmpty(localPath);
            boolean hasUrl = !TextUtils.isEmpty(url);

            if (!hasLocal && !hasUrl) {
                continue;
            }

            LazLottieAnimationView view = new LazLottieAnimationView(ctx);
            view.initDefaults();
            // The load listener is keyed to list index 0, so it is attached only when the first
            // list entry itself is kept; if that entry is skipped, no segment carries a load
            // listener.
            if (i == 0) {
                view.setLoadListener(new LottieLoadListener(this));
            }

            // 自动播放但不立即播放，真正开始播放由 showNextAnimation 控制
            view.setAutoPlay(true);
            // Play-immediately stays off so that adding the view does not start it; startPlayback
            // switches it on when the segment's turn comes.
            view.setPlayImmediately(false);
            view.loop(item.loop);

            // A local path wins over a URL when both are set.
            if (hasLocal) {
                view.setAnimation(localPath);
            } else {
                view.setLottieUrl(url);
            }

            // 监听播完，顺延下一段
            view.addAnimatorListener(new LottieEndListener(this, view, pending));

            pending.add(new Pair<>(view, item));
        }

        if (pending.isEmpty()) {
            return;
        }

        // 从第一段开始展示
        showNextAnimation(pending);
    }

    /**
     * 不可见时暂停，重新可见时恢复；只恢复由这里暂停的动画。
     */
    @Override
    protected void onVisibilityChanged(int visibility) {
        LazLottieAnimationView v = playingView;
        // Nothing has started yet, or the view has left the window: nothing to pause or resume.
        if (v == null) {
            return;
        }
        if (!v.isAttachedToWindow()) {
            return;
        }
        if (visibility == View.VISIBLE) {
            // 之前因不可见而暂停、当前未在播放时才恢复
            if (!playing || v.isAnimating()) {
                return;
            }
            v.resumeAnimation();
            playing = false;
        } else {
            // 正在播放时暂停并记录
            if (playing || !v.isAnimating()) {
                // A view this method already paused, or one that stopped by itself, is left alone
                // so it is not later resumed by mistake.
                return;
            }
            v.pauseAnimation();
            playing = true;
        }
    }

    /**
     * 展示下一段动画。播完后由监听器回调此方法继续下一段。
     * 段数全播完后不做任何事，最后一段保持在画面上。
     *
     * <p>每段按自身 delay 启动：大于 0 则 postDelayed 到点再播放，否则立即播放。
     */
    void showNextAnimation(LinkedList<Pair<LazLottieAnimationView, LottieDataDsl>> pending) {
        if (pending.isEmpty()) {
            return;
        }

        // Removing the head means each segment is shown once; the previous segment's view is
        // detached from the container.
        Pair<LazLottieAnimationView, LottieDataDsl> next = pending.removeFirst();
        final LazLottieAnimationView target = next.first;
        final LottieDataDsl item = next.second;

        container.removeAllViews();
        container.addView(
                target,
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        long delayMs = item.delay;
        if (delayMs > 0) {
            Runnable starter = new Runnable() {
                @Override
                public void run() {
                    pendingStartRunnable = null;
                    startPlayback(LottieComponent.this, target);
                }
            };
            // Example: a delay of 500 adds the view now and plays it 500 ms later; only the latest
            // delayed start is kept in pendingStartRunnable, and the runnable clears that field
            // before playing.
            container.postDelayed(starter, delayMs);
            pendingStartRunnable = starter;
        } else {
            startPlayback(this, target);
        }
    }

    /**
     * 开始播放 target，并记录为当前播放的 view。
     */
    private static void startPlayback(LottieComponent owner, LazLottieAnimationView target) {
        target.setPlayImmediately(true);
        target.playAnimation();
        // playingView moves only when a segment actually starts, so during a delay it still points
        // at the removed earlier view, which fails the attachment check in onVisibilityChanged.
        owner.playingView = target;
    }

    @Override
    public void unbind() {
        super.unbind();
        // 取消尚未触发的延迟启动
        Runnable r = pendingStartRunnable;
        if (r != null) {
            container.removeCallbacks(r);
            pendingStartRunnable = null;
        }
    }

    @Override
    public View getView() {
        return container;
    }
}
