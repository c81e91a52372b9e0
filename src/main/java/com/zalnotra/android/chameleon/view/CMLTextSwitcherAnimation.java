package com.zalnotra.android.chameleon.view;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;

import java.util.List;

/**
 * Scrolls a TextSwitcher through a list of texts: each text slides up and out while the next one
 * slides in, one step per delay (in seconds; 0 counts as 1). getMarker is the index shown.
 */
public class CMLTextSwitcherAnimation {

    private static final long SLIDE_MS = 300L;

    private final TextSwitcher switcher;
    private final List<String> texts;
    private int delayTime = 1;
    private int marker;
    private boolean running;

    /**
     * Each run advances marker and schedules itself again; only stop() or an empty list ends the
     * loop.
     */
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // The list is held by reference, so it can change between steps.
            if (!running || texts.isEmpty()) {
                return;
            }
            // Wraps around: with 3 texts, index 2 is followed by 0. The modulo keeps the index in
            // range if the list shrank.
            marker = (marker + 1) % texts.size();
            switcher.setText(texts.get(marker));
            switcher.postDelayed(this, delayMillis());
        }
    };

    public CMLTextSwitcherAnimation(TextSwitcher switcher, List<String> texts) {
        this.switcher = switcher;
        this.texts = texts;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    private long delayMillis() {
        // A delay of 0 or -2 gives 1000 ms; 3 gives 3000 ms.
        return Math.max(1, delayTime) * 1000L;
    }

    /** Sets the slide-in (from below) and slide-out (upwards) animations. */
    public void setup() {
        switcher.setInAnimation(slide(1f, 0f, 0f, 1f));
        switcher.setOutAnimation(slide(0f, -1f, 1f, 0f));
    }

    private static Animation slide(float fromY, float toY, float fromAlpha, float toAlpha) {
        AnimationSet set = new AnimationSet(true);
        // Y is a fraction of the view's own height. Coming in goes from 1 (below) to 0; going out
        // goes from 0 to -1 (above).
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(SLIDE_MS);
        return set;
    }

    /** Shows the current text and scrolls on from it (restarts the timing when already running). */
    public void start() {
        // Removing first keeps at most one step pending, so calling start() again does not speed
        // up the scroll.
        switcher.removeCallbacks(step);
        if (texts.isEmpty()) {
            return;
        }
        // A marker left from a longer list starts over at 0.
        if (marker >= texts.size()) {
            marker = 0;
        }
        switcher.setCurrentText(texts.get(marker));
        // A single text is shown but never scrolls.
        running = texts.size() > 1;
        if (running) {
            switcher.postDelayed(step, delayMillis());
        }
    }

    public void stop() {
        // The marker is kept, so start() resumes at the same text.
        running = false;
        switcher.removeCallbacks(step);
    }

    /** The index of the text shown. */
    public int getMarker() {
        return marker;
    }
}
