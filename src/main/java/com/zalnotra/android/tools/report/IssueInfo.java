package com.zalnotra.android.tools.report;

/**
 * One issue found by the QA trace tools. Type 0 is a main-thread stall (ANR); content holds the
 * stacks of all threads, mainThreadStack that of the main thread alone.
 */
public class IssueInfo {
    /**
     * The only type Track reports.
     */
    public static final int TYPE_ANR = 0;

    private final int type;
    private final String content;
    private final boolean actived;
    private final String mainThreadStack;

    public IssueInfo(int type, String content, boolean actived, String mainThreadStack) {
        this.type = type;
        this.content = content;
        this.actived = actived;
        this.mainThreadStack = mainThreadStack;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    /** Whether the app had a resumed activity when the issue was found. */
    public boolean isActived() {
        return actived;
    }

    public String getMainThreadStack() {
        return mainThreadStack;
    }

    @Override
    public String toString() {
        // The content, which holds every thread's stack, is left out to keep the string short.
        return "IssueInfo{type=" + type + ", actived=" + actived + ", mainThreadStack=" + mainThreadStack + "}";
    }
}
