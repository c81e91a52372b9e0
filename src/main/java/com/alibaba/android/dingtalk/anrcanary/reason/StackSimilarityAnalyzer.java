/*
 * Finds, in a time-ordered series of sampled stack traces from one thread, the range of samples
 * that share the most bottom frames, and reports it as a StackInfo. The constructor records the
 * sample count, the wall-time span from the first to the last sample and the deepest trace.
 * findRepeatedStack compares pairs of samples by class and method name from the stack bottom
 * upward, memoizing pair results in cache, and keeps the best range by StackInfo's ordering. It
 * then tags the winner with the depth of the first bottom-up frame in the last sample whose class
 * name contains a keyword taken from the message. getSimilarStackElement maps a result back to the
 * topmost frame of the shared bottom run.
 */
package com.alibaba.android.dingtalk.anrcanary.reason;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.data.StackInfo;
import com.alibaba.android.dingtalk.anrcanary.data.StackTraceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 分析卡顿堆栈，对比堆栈的相似度
 */
public final class StackSimilarityAnalyzer {
    /**
     * Number of samples, 0 for a null list; every index loop below is bounded by it.
     */
    private final int count;
    /**
     * Memo from an "i:k" key to the number of matching bottom frames between sample i and sample
     * k. It lives as long as the analyzer, so repeated comparisons of the same pair are reused
     * across ranges and across calls.
     */
    private final HashMap cache;
    private final List<StackTraceInfo> stackTraces;
    /**
     * Kept as floats so the divisions in findRepeatedStack produce fractions rather than truncated
     * integers.
     */
    private float maxDepth;
    private float wallTimeSpan;

    public StackSimilarityAnalyzer(List<StackTraceInfo> stackTraces) {
        this.cache = new HashMap();
        this.stackTraces = stackTraces;
        this.count = (stackTraces == null) ? 0 : stackTraces.size();
        if (!ACUtils.isCollectionEmpty(stackTraces) && this.count > 1) {
            // The span is the last sample's wall time minus the first's. With fewer than two
            // samples it stays 0, and both public methods then return null.
            long b = (stackTraces.get(this.count - 1)).getWallTime();
            long c = (stackTraces.get(0)).getWallTime();
            this.wallTimeSpan = (float) (b - c);
            int maxDepth = 0;
            for (StackTraceInfo stackTraceInfo : stackTraces) {
                // Null samples and null element arrays count as depth 0 instead of failing the
                // constructor.
                if (stackTraceInfo == null) {
                    continue;
                }
                AnnotatedStackTraceElement[] elements = stackTraceInfo.getStackTraceElements();
                maxDepth = Math.max(maxDepth, elements == null ? 0 : elements.length);
            }
            this.maxDepth = maxDepth;
        }
    }

    /**
     * For each start i, every end j > i is scored by the minimum, over k in i+1..j, of the bottom
     * match between sample i and sample k. A range therefore scores only if every sample in it
     * shares that many bottom frames with sample i. For example, if sample i matches i+1 on 5
     * frames and i+2 on 3, the range (i, i+2) scores 3. The result is null when there are fewer
     * than two samples, the maximum depth is 0 or the span is not positive.
     */
    @Nullable
    public final StackInfo findRepeatedStack(String message) {
        if (!ACUtils.isCollectionEmpty(this.stackTraces) && this.count > 1 && !(this.maxDepth <= 0.0f) && !(this.wallTimeSpan <= 0.0f)) {
            StackInfo topStackInfo = null;
            for (int i = 0; i < this.count - 1; i++) {
                StackInfo stackInfo = null;
                for (int j = i + 1; j < this.count; j++) {
                    StackInfo candidate = null;
                    if (i < j) {
                        StackTraceInfo stackTraceInfo1 = this.stackTraces.get(j);
                        StackTraceInfo stackTraceInfo2 = this.stackTraces.get(i);
                        if (stackTraceInfo1 != null && stackTraceInfo2 != null) {
                            // Position of the range end relative to the whole span. For samples at
                            // 1000, 1500 and 3000 the span is 2000, so the pair (0, 1) gives (1500
                            // - 1000) / 2000 = 0.25.
                            float wallTime = (stackTraceInfo1.getWallTime() - stackTraceInfo2.getWallTime()) / this.wallTimeSpan;
                            // Starts at MAX_VALUE so that the first Math.min takes the first
                            // measured depth.
                            int continuousSimilarDeep = Integer.MAX_VALUE;
                            for (int k = i + 1; k <= j; k++) {
                                // 缓存第i帧与第k帧从栈底起连续相同的深度
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(i).append(':').append(k);
                                String key = stringBuilder.toString();
                                Integer similarDeep = (Integer) this.cache.get(key);
                                if (similarDeep == null) {
                                    StackTraceInfo stackTraceInfo4 = this.stackTraces.get(i);
                                    StackTraceInfo stackTraceInfo5 = this.stackTraces.get(k);
                                    if (stackTraceInfo4 != null && stackTraceInfo5 != null) {
                                        AnnotatedStackTraceElement[] stackTrace1 = stackTraceInfo4.getStackTraceElements();
                                        AnnotatedStackTraceElement[] stackTrace2 = stackTraceInfo5.getStackTraceElements();
                                        // An empty trace on either side is cached as -1, which
                                        // ends the k loop through the <= 0 check.
                                        if (ACUtils.isArrayEmpty(stackTrace1) || ACUtils.isArrayEmpty(stackTrace2)) {
                                            similarDeep = -1;
                                        } else {
                                            int minDepth = Math.min(stackTrace1.length, stackTrace2.length);
                                            int p = 0;
                                            // Walks both arrays from their last element, the stack
                                            // bottom, upward. Two null frames count as equal; a
                                            // single null frame or a name mismatch stops the count
                                            // at p.
                                            while (true) {
                                                if (p < minDepth) {
                                                    AnnotatedStackTraceElement annotatedStackTraceElement1 = stackTrace1[stackTrace1.length - 1 - p];
                                                    AnnotatedStackTraceElement annotatedStackTraceElement2 = stackTrace2[stackTrace2.length - 1 - p];
                                                    StackTraceElement stackTraceElement1 = annotatedStackTraceElement1.getStackTraceElement();
                                                    StackTraceElement stackTraceElement2 = annotatedStackTraceElement2.getStackTraceElement();
                                                    if (stackTraceElement1 == null && stackTraceElement2 == null) {
                                                        p++;
                                                        continue;
                                                    }
                                                    if (stackTraceElement1 != null && stackTraceElement2 != null) {
                                                        String class1Name = stackTraceElement1.getClassName();
                                                        String method1Name = stackTraceElement1.getMethodName();
                                                        String class2Name = stackTraceElement2.getClassName();
                                                        String method2Name = stackTraceElement2.getMethodName();
                                                        // Only class and method names are compared, so the
                                                        // same method at different line numbers still
                                                        // matches.
                                                        if (ACUtils.safeEquals(class1Name, class2Name) && ACUtils.safeEquals(method1Name, method2Name)) {
                                                            p++;
                                                            continue;
                                                        }
                                                        break;
                                                    }
                                                    break;
                                                }
                                                break;
                                            }
                                            similarDeep = p;
                                        }
                                        // Only comparisons between two non-null samples are
                                        // cached; a null sample yields -1 each time without an
                                        // entry.
                                        this.cache.put(key, similarDeep);
                                    } else {
                                        similarDeep = -1;
                                    }
                                }

                                continuousSimilarDeep = Math.min(continuousSimilarDeep, similarDeep);
                                // The minimum can never rise again, so once some sample in the
                                // range shares no bottom frame, the remaining k values are
                                // skipped.
                                if (continuousSimilarDeep <= 0) {
                                    break;
                                }
                            }

                            if (continuousSimilarDeep != Integer.MAX_VALUE && continuousSimilarDeep > 0) {
                                // The similarity ratio is depth over maxDepth; a depth of 6 with a
                                // maxDepth of 20 gives 0.3.
                                candidate = new StackInfo(this.count, (int) this.maxDepth, i, j, wallTime, continuousSimilarDeep / this.maxDepth, continuousSimilarDeep);
                            }
                        }
                    }

                    // Keeps the best end j for this i. Since a candidate replaces the current one
                    // only if it compares strictly greater, ties keep the earlier j.
                    if (candidate != null && (stackInfo == null || stackInfo.compareTo(candidate) < 0)) {
                        stackInfo = candidate;
                    }
                }

                if (stackInfo != null) {
                    // Keeps the best result across all starts; ties keep the earlier i.
                    if (topStackInfo == null || topStackInfo.compareTo(stackInfo) < 0) {
                        topStackInfo = stackInfo;
                    }
                }
            }

            if (topStackInfo != null) {
                int bottomDeep;
                // An empty message or "fakeIdle" yields no keywords, and bottomDeep is set to -1.
                if (TextUtils.isEmpty(message) || message.equals("fakeIdle")) {
                    bottomDeep = -1;
                } else {
                    bottomDeep = Integer.MAX_VALUE;
                    // Keywords are matched only against the last sample's stack.
                    StackTraceInfo stackTraceInfo = this.stackTraces.get(this.stackTraces.size() - 1);
                    if (stackTraceInfo != null) {
                        AnnotatedStackTraceElement[] annotatedStackTraceElements = stackTraceInfo.getStackTraceElements();
                        if (!ACUtils.isArrayEmpty(annotatedStackTraceElements)) {
                            List<String> keywords = new ArrayList<>();
                            // With the "IdleHandler:" prefix, the rest of the message is the
                            // single keyword; "IdleHandler:com.foo.Bar" gives "com.foo.Bar".
                            if (message.startsWith("IdleHandler:")) {
                                String idleHandlerKeyword = message.substring("IdleHandler:".length());
                                keywords.add(idleHandlerKeyword);
                            } else {
                                // Otherwise the keywords are the texts ThreadDescriptor extracts
                                // from braces and from parentheses. The parenthesized text is left
                                // out when it equals "android.os.Handler".
                                ThreadDescriptor descriptor = new ThreadDescriptor(message);
                                String braceKeyword = descriptor.getBraceText();
                                keywords.add(braceKeyword);
                                String parenKeyword = descriptor.getParenText();
                                if (!"android.os.Handler".equals(parenKeyword)) {
                                    keywords.add(parenKeyword);
                                }
                            }

                            // 从栈底开始查找第一个类名包含任一关键字的帧
                            for (int d = 0; d < annotatedStackTraceElements.length; d++) {
                                AnnotatedStackTraceElement annotatedStackTraceElement = annotatedStackTraceElements[annotatedStackTraceElements.length - 1 - d];
                                if (annotatedStackTraceElement == null) {
                                    continue;
                                }
                                StackTraceElement stackTraceElement1 = annotatedStackTraceElement.getStackTraceElement();
                                if (stackTraceElement1 == null) {
                                    continue;
                                }
                                String className = stackTraceElement1.getClassName();
                                if (className == null) {
                                    continue;
                                }
                                boolean succ = false;
                                Iterator iterator = keywords.iterator();
                                while (iterator.hasNext()) {
                                    String keyword = (String) iterator.next();
                                    if (className.contains(keyword)) {
                                        succ = true;
                                        break;
                                    }
                                }

                                if (succ) {
                                    // bottomDeep is counted from the bottom starting at 1, so a
                                    // match on the very bottom frame gives 1.
                                    bottomDeep = d + 1;
                                    break;
                                }
                            }
                        }
                    }
                }
                // -1 means no usable message. MAX_VALUE means there was no last sample, no frames
                // or no matching frame.
                topStackInfo.setBottomDeep(bottomDeep);
            }

            return topStackInfo;
        } else {
            return null;
        }
    }

    /**
     * Uses the same guards as findRepeatedStack, plus a valid info. It returns the start sample's
     * frame that lies continuousSimilarDeep frames up from the bottom, which is the top of the
     * shared run. For a 10-frame stack and depth 4 that is index 6. The result is null if the
     * stack is shorter than that depth.
     */
    public final StackTraceElement getSimilarStackElement(StackInfo info) {
        if (!ACUtils.isCollectionEmpty(this.stackTraces) && this.count > 1 && !(this.maxDepth <= 0.0f) && !(this.wallTimeSpan <= 0.0f) && info != null && info.isValid()) {
            StackTraceInfo stackTraceInfo = this.stackTraces.get(info.getStartFrameIndex());
            if (stackTraceInfo != null) {
                AnnotatedStackTraceElement[] stackTraces = stackTraceInfo.getStackTraceElements();
                if (stackTraces != null && stackTraces.length >= info.getContinuousSimilarDeep()) {
                    AnnotatedStackTraceElement stackTraceElement = stackTraces[stackTraces.length - info.getContinuousSimilarDeep()];
                    return stackTraceElement != null ? stackTraceElement.getStackTraceElement() : null;
                }
            }
        }
        return null;
    }
}
