/*
 * Turns per-face scores and landmark points read from a ResourceView into an action bit mask for
 * each face. update keeps one FaceActionState per face index and feeds each the same view with its
 * index. The list grows to the view's count and never shrinks. Each state compares the current
 * frame with values kept from earlier frames, so update must be called once per frame, in order.
 * getActionMask reports only the first face, and needs a prior update with a non-zero count, since
 * get(0) on an empty ArrayList throws.
 */
package com.taobao.taopai.stage.content;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class FaceActionTracker {
    private ArrayList<FaceActionState> states = new ArrayList<>();

    public final int getActionMask() {
        return this.states.get(0).actionMask;
    }

    public final void update(ResourceView resourceView) {
        int count = resourceView.getCount();
        while (this.states.size() < count) {
            this.states.add(new FaceActionState());
        }
        for (int i = 0; i < count; i++) {
            this.states.get(i).updateState(resourceView, i);
        }
    }

    /**
     * Holds one face's history and rewrites actionMask on each call. Bits 3, 5, 6 and 7 come from
     * two scores compared across frameWindow-frame spans. Bits 0, 1, 2 and 4 come from distances
     * between landmark points.
     */
    static final class FaceActionState {
        int actionMask;
        private int mouthFrameCounter = 0;
        private int headFrameCounter = 0;
        private int browFrameCounter = 0;
        private int eyeFrameCounter = 0;
        private float lastValueD = 0.0f;
        private float lastValueA = 0.0f;
        private float lastValueC = 0.0f;
        private float lastValueB = 0.0f;
        /**
         * Starts at the largest double, so the first frame's growth is hugely negative and bit 1
         * stays clear.
         */
        private double lastDistanceA = Double.MAX_VALUE;
        private double lastDistanceB = Double.MAX_VALUE;
        /**
         * Double.MIN_VALUE is the smallest positive double, so on the first frame any non-negative
         * gap passes the drop test and is stored.
         */
        private double lastXA = Double.MIN_VALUE;
        private double lastXB = Double.MIN_VALUE;
        private int frameWindow = 5;
        private float riseThreshold = 0.05f;
        private float fallThreshold = 0.1f;
        private float browThreshold = 0.3f;
        private float headThreshold = 0.3f;
        private float eyeRatioLimit = 3.5f;
        private float distanceLimit = 4.0f;
        private float mouthRatioLimit = 3.0f;
        private float relativeChangeLimit = 0.065f;

        public final void updateState(ResourceView resourceView, int i) {
            float score1 = resourceView.getFloat(resourceView.indexOfSemantic(258), i, 1);
            if (this.mouthFrameCounter > 10000) {
                this.mouthFrameCounter = 0;
            }
            float previousA = this.lastValueA;
            int mouthFrame = this.mouthFrameCounter;
            // The phase is taken before the increment, so frames 0, 5, 10 and so on are sampled.
            int mouthPhase = mouthFrame % this.frameWindow;
            this.mouthFrameCounter = mouthFrame + 1;
            boolean risen;
            // With a stored 0.2 and a new 0.26, the gain of 0.06 reaches 0.05 and bit 3 is set.
            // The stored value and the counter are then cleared, so the next frame takes a fresh
            // baseline. A stored 0 counts as no baseline and is never compared against.
            if (mouthPhase == 0) {
                if (previousA == 0.0f) {
                    this.lastValueA = score1;
                    risen = false;
                } else {
                    this.lastValueA = score1;
                    if (score1 - previousA >= this.riseThreshold && score1 > 0.0f) {
                        this.lastValueA = 0.0f;
                        this.mouthFrameCounter = 0;
                        risen = true;
                    } else {
                        risen = false;
                    }
                }
            } else {
                risen = false;
            }
            setFlag(3, risen);

            if (++this.eyeFrameCounter > 10000) {
                this.eyeFrameCounter = 0;
            }
            float previousD = this.lastValueD;
            int eyeWindow = this.frameWindow;
            // The counter is incremented first, so the baseline is taken at phase 1 and checked at
            // phase 4, three frames later. A baseline of 0.5 followed by 0.35 is a fall of 0.15,
            // so bit 5 is set. The check is skipped when both values are 0.
            int eyePhase = this.eyeFrameCounter % eyeWindow;
            boolean fallen;
            if (1 == eyePhase) {
                this.lastValueD = score1;
                fallen = false;
            } else if (eyePhase == eyeWindow - 1 && (previousD != 0.0f || score1 != 0.0f) && -(score1 - previousD) >= this.fallThreshold) {
                this.lastValueD = 0.0f;
                fallen = true;
            } else {
                fallen = false;
            }
            setFlag(5, fallen);

            float score0 = resourceView.getFloat(resourceView.indexOfSemantic(258), i, 0);
            if (++this.browFrameCounter > 10000) {
                this.browFrameCounter = 0;
            }
            float previousC = this.lastValueC;
            int browWindow = this.frameWindow;
            // Same scheme on score0, with the baseline taken at phase 0. A fall of at least 0.3 by
            // phase 4 sets bit 6.
            int browPhase = this.browFrameCounter % browWindow;
            boolean browDropped;
            if (browPhase == 0) {
                this.lastValueC = score0;
                browDropped = false;
            } else if (browPhase == browWindow - 1 && (previousC != 0.0f || score0 != 0.0f) && -(score0 - previousC) >= this.browThreshold) {
                this.lastValueC = 0.0f;
                browDropped = true;
            } else {
                browDropped = false;
            }
            setFlag(6, browDropped);

            if (++this.headFrameCounter > 10000) {
                this.headFrameCounter = 0;
            }
            float previousB = this.lastValueB;
            int headWindow = this.frameWindow;
            // Mirror of the previous block: a rise of at least 0.3 sets bit 7, using its own
            // counter and baseline.
            int headPhase = this.headFrameCounter % headWindow;
            boolean headRaised;
            if (headPhase == 0) {
                this.lastValueB = score0;
                headRaised = false;
            } else if (headPhase == headWindow - 1 && (previousB != 0.0f || score0 != 0.0f) && score0 - previousB >= this.headThreshold) {
                this.lastValueB = 0.0f;
                headRaised = true;
            } else {
                headRaised = false;
            }
            setFlag(7, headRaised);

            // This face's landmark points start at this offset.
            int byteOffset = resourceView.byteOffset(resourceView.indexOfSemantic(272), i);
            ByteBuffer buffer = resourceView.getBuffer();
            double upperSpan = pointDistance(byteOffset, 84, 90, buffer);
            double lowerSpan = pointDistance(byteOffset, 102, 98, buffer);
            // The positive-span check also avoids dividing by zero. Spans of 7 and 2 give 3.5 and
            // set bit 0; spans of 8 and 2 give 4 and clear it.
            setFlag(0, lowerSpan > 0.0d && upperSpan / lowerSpan <= this.eyeRatioLimit);
            double leftDistance = pointDistance(byteOffset, 73, 35, buffer);
            double rightDistance = pointDistance(byteOffset, 76, 40, buffer);
            // Growth of more than 4.0 in either distance since the previous frame sets bit 1. Both
            // stored distances are refreshed either way.
            if (leftDistance - this.lastDistanceA > ((double) this.distanceLimit) || rightDistance - this.lastDistanceB > ((double) this.distanceLimit)) {
                this.lastDistanceB = rightDistance;
                this.lastDistanceA = leftDistance;
                setFlag(1, true);
            } else {
                this.lastDistanceB = rightDistance;
                this.lastDistanceA = leftDistance;
                setFlag(1, false);
            }
            // The test below is the same as old minus new exceeding 0.065 times their sum. An old
            // gap of 10 and a new gap of 8 give -2 < -1.17, so bit 2 is set.
            double leftGap = pointDistance(byteOffset, 72, 73, buffer);
            double rightGap = pointDistance(byteOffset, 76, 75, buffer);
            // the last gaps are only replaced while no sharp drop is seen
            if (leftGap - this.lastXA < (-(this.lastXA + leftGap)) * ((double) this.relativeChangeLimit)
                    || rightGap - this.lastXB < (-(this.lastXB + rightGap)) * ((double) this.relativeChangeLimit)) {
                setFlag(2, true);
            } else {
                this.lastXA = leftGap;
                this.lastXB = rightGap;
                setFlag(2, false);
            }
            float leftSpan = pointDistance(byteOffset, 52, 55, buffer);
            float rightSpan = pointDistance(byteOffset, 58, 61, buffer);
            // If either span is not positive, bit 4 is cleared and the method returns early. Every
            // other bit has already been set for this frame.
            if (((double) leftSpan) <= 0.0d || ((double) rightSpan) <= 0.0d) {
                setFlag(4, false);
                return;
            }
            double leftOpening = pointDistance(byteOffset, 72, 73, buffer);
            double rightOpening = pointDistance(byteOffset, 76, 75, buffer);
            // Both sides must pass. An opening of 2 over a span of 30 scales to 2 * 50 / 30 =
            // 3.33, which reaches 3.0.
            setFlag(4, leftOpening * 50.0d / ((double) leftSpan) >= ((double) this.mouthRatioLimit)
                    && rightOpening * 50.0d / ((double) rightSpan) >= ((double) this.mouthRatioLimit));
        }

        /**
         * Euclidean distance between two points, each stored as consecutive x and y floats. Point
         * p starts at baseOffset + p * 8 bytes, so point 84 is at +672. The reads are absolute, so
         * the buffer position is ignored.
         */
        public static float pointDistance(int baseOffset, int firstPoint, int secondPoint, ByteBuffer byteBuffer) {
            float x1 = byteBuffer.getFloat((((firstPoint * 2) + 0) * 4) + baseOffset);
            float y1 = byteBuffer.getFloat((baseOffset + (((firstPoint * 2) + 1) * 4)));
            float x2 = byteBuffer.getFloat((((secondPoint * 2) + 0) * 4) + baseOffset);
            float dy = y1 - byteBuffer.getFloat((((secondPoint * 2) + 1) * 4) + baseOffset);
            float dx = x1 - x2;
            return (float) Math.sqrt((double) ((dy * dy) + (dx * dx)));
        }

        /**
         * Setting bit 3 ORs in 8 and clearing it ANDs with ~8; other bits are untouched.
         */
        private void setFlag(int bitIndex, boolean set) {
            int bit = 1 << bitIndex;
            this.actionMask = set ? (bit | this.actionMask) : (~bit & this.actionMask);
        }
    }
}
