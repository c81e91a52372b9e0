package com.alibaba.android.dingtalk.anrcanary.data;

/**
 * Describes one frame range in a stack sample. weightValue scores it by combining normalized depth
 * and normalized duration.
 */
public class StackInfo {
    int stackCount;
    int maxDeep;
    /**
     * Inclusive
     */
    int startFrameIndex;
    /**
     * Inclusive
     */
    int endFrameIndex;
    float weightValue;
    float normalizeDuration;
    float normalizeDeep;
    int continuousSimilarDeep;
    int bottomDeep = -1;

    public StackInfo(int stackCount, int maxDeep, int startFrameIndex, int endFrameIndex, float normalizeDuration, float normalizeDeep, int continuousSimilarDeep) {
        this.stackCount = stackCount;
        this.maxDeep = maxDeep;
        this.startFrameIndex = startFrameIndex;
        this.endFrameIndex = endFrameIndex;
        this.normalizeDuration = normalizeDuration;
        this.normalizeDeep = normalizeDeep;
        this.continuousSimilarDeep = continuousSimilarDeep;
        // weightValue is the Euclidean length of (normalizeDeep, normalizeDuration); for example,
        // 0.6 and 0.8 give 1.0. The setters for those two fields do not recompute it.
        this.weightValue = (float) Math.sqrt(normalizeDeep * normalizeDeep + normalizeDuration * normalizeDuration);
    }

    /**
     * Compares this object with the specified object for order.  Returns a negative integer, zero, or a positive integer
     * as this object is less than, equal to, or greater than the specified object.
     */
    public int compareTo(StackInfo o) {
        if (o == null) {
            return 1;
        }
        if (Math.abs(o.weightValue - weightValue) < 0.0001) {
            return 0;
        }
        return o.weightValue > weightValue ? -1 : 1;
    }

    /**
     * Getter method for property <tt>bottomDeep</tt>.
     *
     * @return property value of bottomDeep
     */
    public int getBottomDeep() {
        return bottomDeep;
    }

    /**
     * Getter method for property <tt>continuousSimilarDeep</tt>.
     *
     * @return property value of continuousSimilarDeep
     */
    public int getContinuousSimilarDeep() {
        return continuousSimilarDeep;
    }

    /**
     * Getter method for property <tt>endFrameIndex</tt>.
     *
     * @return property value of endFrameIndex
     */
    public int getEndFrameIndex() {
        return endFrameIndex;
    }

    /**
     * Getter method for property <tt>maxDeep</tt>.
     *
     * @return property value of maxDeep
     */
    public int getMaxDeep() {
        return maxDeep;
    }

    /**
     * Getter method for property <tt>normalizeDeep</tt>.
     *
     * @return property value of normalizeDeep
     */
    public float getNormalizeDeep() {
        return normalizeDeep;
    }

    /**
     * Getter method for property <tt>normalizeDuration</tt>.
     *
     * @return property value of normalizeDuration
     */
    public float getNormalizeDuration() {
        return normalizeDuration;
    }

    /**
     * Getter method for property <tt>stackCount</tt>.
     *
     * @return property value of stackCount
     */
    public int getStackCount() {
        return stackCount;
    }

    /**
     * Getter method for property <tt>startFrameIndex</tt>.
     *
     * @return property value of startFrameIndex
     */
    public int getStartFrameIndex() {
        return startFrameIndex;
    }

    /**
     * Getter method for property <tt>weightValue</tt>.
     *
     * @return property value of weightValue
     */
    public float getWeightValue() {
        return weightValue;
    }

    /**
     * Both indices must fall inside [0, stackCount) and the weight must be positive.
     * continuousSimilarDeep must be non-negative and larger than bottomDeep; bottomDeep defaults
     * to -1, so any non-negative value passes until it is set.
     */
    public boolean isValid() {
        return startFrameIndex >= 0
                && startFrameIndex < stackCount
                && endFrameIndex >= 0
                && endFrameIndex < stackCount
                && weightValue > 0
                && continuousSimilarDeep >= 0
                && continuousSimilarDeep > bottomDeep;
    }

    /**
     * Setter method for property <tt>bottomDeep</tt>.
     *
     * @param bottomDeep value to be assigned to property bottomDeep
     */
    public StackInfo setBottomDeep(int bottomDeep) {
        this.bottomDeep = bottomDeep;
        return this;
    }

    /**
     * Setter method for property <tt>continuousSimilarDeep</tt>.
     *
     * @param continuousSimilarDeep value to be assigned to property continuousSimilarDeep
     */
    public StackInfo setContinuousSimilarDeep(int continuousSimilarDeep) {
        this.continuousSimilarDeep = continuousSimilarDeep;
        return this;
    }

    /**
     * Setter method for property <tt>endFrameIndex</tt>.
     *
     * @param endFrameIndex value to be assigned to property endFrameIndex
     */
    public StackInfo setEndFrameIndex(int endFrameIndex) {
        this.endFrameIndex = endFrameIndex;
        return this;
    }

    /**
     * Setter method for property <tt>maxDeep</tt>.
     *
     * @param maxDeep value to be assigned to property maxDeep
     */
    public StackInfo setMaxDeep(int maxDeep) {
        this.maxDeep = maxDeep;
        return this;
    }

    /**
     * Setter method for property <tt>normalizeDeep</tt>.
     *
     * @param normalizeDeep value to be assigned to property normalizeDeep
     */
    public StackInfo setNormalizeDeep(float normalizeDeep) {
        this.normalizeDeep = normalizeDeep;
        return this;
    }

    /**
     * Setter method for property <tt>normalizeDuration</tt>.
     *
     * @param normalizeDuration value to be assigned to property normalizeDuration
     */
    public StackInfo setNormalizeDuration(float normalizeDuration) {
        this.normalizeDuration = normalizeDuration;
        return this;
    }

    /**
     * Setter method for property <tt>stackCount</tt>.
     *
     * @param stackCount value to be assigned to property stackCount
     */
    public StackInfo setStackCount(int stackCount) {
        this.stackCount = stackCount;
        return this;
    }

    /**
     * Setter method for property <tt>startFrameIndex</tt>.
     *
     * @param startFrameIndex value to be assigned to property startFrameIndex
     */
    public StackInfo setStartFrameIndex(int startFrameIndex) {
        this.startFrameIndex = startFrameIndex;
        return this;
    }

    /**
     * Setter method for property <tt>weightValue</tt>.
     *
     * @param weightValue value to be assigned to property weightValue
     */
    public StackInfo setWeightValue(float weightValue) {
        this.weightValue = weightValue;
        return this;
    }

}
