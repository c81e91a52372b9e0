/*
 * Turns the text of an ANR trace into a SparseArray of DiagnosisANRThreadInfo keyed by thread id.
 * The constructor cuts out the thread section once. parseThreads then walks it with a single
 * cursor shared by readLine, parseThreadHeader and parseLine, moving from a quoted header line to
 * the frame and lock lines that follow it, up to the next blank line. Each line is sorted into a
 * small LineInfo type, and lock lines are attached to the frame above them, so a frame is
 * committed only when the next frame or the end of the block is reached. The cursor only moves
 * forward, so a second parseThreads call finds nothing left and returns an empty array.
 */
package com.alibaba.android.dingtalk.anrcanary.reason;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.stack.LockInfo;
import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo;

import java.util.ArrayList;

/*
 * Parses the thread section of an ANR trace into per-thread stack information.
 */
public final class AnrTraceParser {

    /**
     * Thread section between the start marker and the next "\n-----" line, trimmed. It is null
     * when either bound is missing, and in that case parseThreads returns null before readLine can
     * touch it.
     */
    private final String mThreadLogText;
    /**
     * Offset of the next unread character; readLine is the only method that moves it, and it moves
     * only forward.
     */
    private int mCursor = 0;

    /**
     * Marker type returned by parseLine; parseThreads dispatches on the concrete class with
     * instanceof.
     */
    private interface LineInfo {

    }

    /**
     * Values taken from a thread's quoted header line; tid or sysTid stays null when it is absent
     * or not a number.
     */
    private static final class ThreadHeader {
        final String threadName;
        final Integer tid;
        final Integer sysTid;

        public ThreadHeader(String threadName, Integer tid, Integer sysTid) {
            this.threadName = threadName;
            this.tid = tid;
            this.sysTid = sysTid;
        }
    }

    private static final class FrameLine implements LineInfo {
        private final String className;
        private final String methodName;
        final StackTraceElement stackElement;

        /**
         * Splits a line such as "at a.b.C.m(C.java:12)". The class is the text after "at " up to
         * the last '.' before '(', and the method runs from there to '('. File and line are kept
         * only when a ':' sits inside the parentheses. Otherwise, as for "(Native method)", the
         * file is empty and the line is -2, which StackTraceElement reports as a native method. A
         * line with no '(' or no '.' before it, or a non-numeric line number, throws out of the
         * parser uncaught.
         */
        public FrameLine(String line) {
            int startBrace = line.indexOf("(");
            int methodIndex = line.lastIndexOf(".", startBrace);
            int endBrace = line.lastIndexOf(")");
            int colonIndex = line.lastIndexOf(":");
            className = line.substring(line.indexOf("at ") + 3, methodIndex);
            methodName = line.substring(methodIndex + 1, startBrace);
            String encodedFileName = "";
            int line1 = -2;
            if (colonIndex >= 0 && colonIndex > startBrace && endBrace > colonIndex) {
                //at android.app.Application.attach(Application.java:277)
                encodedFileName = line.substring(startBrace + 1, colonIndex);
                line1 = Integer.parseInt(line.substring(colonIndex + 1, endBrace));
            }
            stackElement = new StackTraceElement(className, methodName, encodedFileName, line1);
        }

        /**
         * Builds the class lock held by a <clinit> frame through the one-argument
         * ClassLockStackElement constructor, so its address is Integer.MAX_VALUE and it matches
         * any other lock on the same class name.
         */
        public final ClassLockStackElement toClassLockInfo() {
            return new ClassLockStackElement(android.taobao.windvane.cache.a_2.d(
                    com.ali.ha.fulltrace.a_2.a("java.lang.Class<"), className, ">"));
        }

        /**
         * Static initializer frames carry the method name <clinit>; parseThreads treats such a
         * frame as holding its class lock.
         */
        public final boolean isClassInitializer() {
            return "<clinit>".equals(methodName);
        }
    }

    private static final class WaitingToLockLine implements LineInfo {
        LockInfo heldLockElement;
        int heldByThreadId;

        /**
         * Keeps the lock from parseLockInfo as a plain LockInfo, and the owner's thread number
         * after " held by thread ", so "... held by thread 3" gives 3. A missing or unparsable
         * number becomes -1.
         */
        public WaitingToLockLine(String line) {
            // - waiting to lock <0x0fbea889> (a com.example.Foo.SearchList$Results) held by thread 3
            heldLockElement = parseLockInfo(line, false);
            String strTid = AnrTraceParser.extractBetween(
                    android.taobao.windvane.embed.a_2.a(line, "\n"),
                    " held by thread ", "\n");
            try {
                heldByThreadId = strTid == null ? -1 : Integer.parseInt(strTid);
            } catch (Exception e) {
                heldByThreadId = -1;
            }
        }
    }

    private static final class WaitingOnLine implements LineInfo {
        LockInfo waitingElement;

        /**
         * Passes retainBeenLocked = true, so the awaited lock is a ClassLockStackElement whose
         * equality ignores the address.
         */
        public WaitingOnLine(String line) {
            // - waiting on <0x15d1d07a> (a java.lang.Object)
            waitingElement = parseLockInfo(line, true);
        }
    }

    // - locked <0x0fbea889> (a com.example.Foo.SearchList$Results)
    private static final class LockedLine implements LineInfo {
        LockInfo lockedElement;

        /**
         * A lock held by the frame above this line; parseThreads adds it to that frame's entered
         * locks.
         */
        public LockedLine(String line) {
            lockedElement = parseLockInfo(line, false);
        }
    }

    /**
     * Holds no state, so one shared instance, created on first use through the holder class,
     * stands for every native frame line.
     */
    private static final class NativeFrameLine implements LineInfo {

        private static final class NativeFrameHolder {
            private static final NativeFrameLine instance = new NativeFrameLine();
        }
    }

    /**
     * Shared instance for any other "- " line; parseThreads records nothing for it, but it still
     * counts as a non-native line when setting ignoreAll.
     */
    private static final class UnknownLine implements LineInfo {

        private static final class UnknownLineHolder {

            private static final UnknownLine instance = new UnknownLine();
        }
    }

    /**
     * Prefers the "DALVIK THREADS" marker and falls back to the first "----- pid" line; the
     * section ends at the next line starting with "-----". The start offset always skips the
     * length of "DALVIK THREADS", whichever marker matched, and the result is trimmed.
     */
    public AnrTraceParser(String text) {
        // cut out the thread section of the trace
        int start = text.indexOf("DALVIK THREADS");
        if (start < 0) {
            start = text.indexOf("----- pid");
        }
        String segment = null;
        if (start >= 0) {
            int end = text.indexOf("\n-----", start + 1);
            if (end >= 0) {
                segment = text.substring(start + "DALVIK THREADS".length(), end).trim();
            }
        }
        mThreadLogText = segment;
        mCursor = 0;
    }

    /**
     * Skips lines until one starts with '"', then reads the name between the first two quotes and
     * the tid between "tid=" and the next space, so "\"main\" prio=5 tid=1 Native" gives main and
     * 1. Returns null at the end of the section or when the quoted name is empty; parseThreads
     * stops at the first null.
     */
    private ThreadHeader parseThreadHeader() {
        String line;
        do {
            line = readLine();
        } while (line != null && !line.startsWith("\""));
        if (TextUtils.isEmpty(line)) {
            return null;
        }
        final String threadName = extractBetween(line, "\"", "\"");
        final String tidText = extractBetween(line, "tid=", " ");
        Integer tid = null;
        if (tidText != null) {
            try {
                tid = Integer.parseInt(tidText);
            } catch (NumberFormatException e) {
                //Ignore
            }
        }
        final String sysTidText = extractBetween(android.taobao.windvane.embed.a_2.a(line, "\n"), "sysTid=", "\n");
        // A sysTid that is missing or not a number leaves sysTid null.
        Integer sysTid = null;
        if (sysTidText != null) {
            try {
                sysTid = Integer.parseInt(sysTidText);
            } catch (NumberFormatException e) {
                // Ignore
            }
        }
        if (!TextUtils.isEmpty(threadName)) {
            return new ThreadHeader(threadName, tid, sysTid);
        }
        return null;
    }

    /**
     * Returns the next classified line of the current thread block, or null at a blank line or at
     * the end of the text, which ends the block. Checks run in order, so "- waiting to lock" and
     * the other lock forms are tried before the general "- " case. Lines matching no prefix are
     * skipped by the loop.
     */
    private LineInfo parseLine() {
        //at java.lang.Object.wait!(Native method)
        //at java.lang.Object.wait(Object.java:406)
        //at java.lang.Daemons$FinalizerDaemon.run(Daemons.java:171)
        //at java.lang.Daemons$2.runInternal(Daemons.java:206)
        //at java.lang.Daemons$Daemon.run(Daemons.java:100)
        //at java.lang.Thread.run(Thread.java:841)
        //  - waiting on <0x2a824ef0> (a java.lang.Object)
        // - locked <0x2a824ef0> (a java.lang.Object)
        //#00    pc 0000df08  /system/lib/libcutils.so (dlmalloc_trim
        //native: #00 pc 001a5b2c  /system/lib/libandroid_runtime.so (android::AndroidRuntime
        while (true) {
            String line = readLine();
            if (TextUtils.isEmpty(line)) {
                return null;
            }
            // Both the "native:" form and bare "#00 pc" lines count as native frames.
            if (line.startsWith("native:") || line.startsWith("#")) {
                return NativeFrameLine.NativeFrameHolder.instance;
            }
            if (line.startsWith("at ")) {
                return new FrameLine(line);
            }
            if (line.startsWith("- waiting to lock")) {
                return new WaitingToLockLine(line);
            }
            if (line.startsWith("- waiting on <")) {
                return new WaitingOnLine(line);
            }
            if (line.startsWith("- locked")) {
                return new LockedLine(line);
            }
            if (line.startsWith("- ")) {
                return UnknownLine.UnknownLineHolder.instance;
            }
        }
    }

    /**
     * Returns null when the constructor found no thread section; otherwise it adds one entry per
     * header with a positive tid or sysTid. Headers with neither are skipped without reading their
     * lines, and the next parseThreadHeader call passes over those lines.
     */
    @Nullable
    public final SparseArray<DiagnosisANRThreadInfo> parseThreads() {
        if (TextUtils.isEmpty(mThreadLogText)) {
            return null;
        }
        SparseArray<DiagnosisANRThreadInfo> threads = new SparseArray<>();
        while (true) {
            ThreadHeader header = parseThreadHeader();
            if (header == null) {
                break;
            }
            boolean isValid = (header.tid != null && header.tid > 0) ||
                    (header.sysTid != null && header.sysTid > 0);
            if (isValid) {
                LineInfo lastLine = parseLine();
                ArrayList<AnnotatedStackTraceElement> list = new ArrayList<>();
                // Stays true only when the block has at least one line and every line is a native
                // frame; any other line type clears it.
                boolean ignoreAll = lastLine != null;
                // Locks entered by the frame in lastFrameLine: its "- locked" lines, plus its own
                // class lock when it is a <clinit> frame.
                ArrayList<LockInfo> lastEnterStackInfo = new ArrayList<>();
                FrameLine lastFrameLine = null;
                LockInfo lastWaitOrHeldStackInfo = null;
                // Thread number from the last "waiting to lock" line seen anywhere in the block;
                // -1 when there is none.
                int heldByThreadId = -1;
                while (lastLine != null) {
                    if (!(lastLine instanceof NativeFrameLine)) {
                        ignoreAll = false;
                    }
                    // Lock lines follow the frame they describe, so the previous frame is
                    // committed with its collected locks only now. For "at A.a(A.java:1)", "-
                    // locked <0x1> (a X)", "at B.b(B.java:2)", A is added here with lock X and B
                    // is added after the loop. The first frame finds lastFrameLine null and adds
                    // nothing.
                    if (lastLine instanceof FrameLine) {
                        addFrameElement(list, lastFrameLine, lastWaitOrHeldStackInfo, lastEnterStackInfo);
                        // Must run after addFrameElement has copied the list into an array,
                        // because the same list is reused for the new frame.
                        lastEnterStackInfo.clear();
                        lastFrameLine = (FrameLine) lastLine;

                        if (lastFrameLine.isClassInitializer()) {
                            lastEnterStackInfo.add(lastFrameLine.toClassLockInfo());
                        }

                        // A wait line belongs only to the frame directly above it.
                        lastWaitOrHeldStackInfo = null;
                    }
                    if (lastLine instanceof WaitingToLockLine) {
                        WaitingToLockLine waitingToLockLine = (WaitingToLockLine) lastLine;
                        lastWaitOrHeldStackInfo = waitingToLockLine.heldLockElement;
                        heldByThreadId = waitingToLockLine.heldByThreadId;
                    }
                    if (lastLine instanceof WaitingOnLine) {
                        lastWaitOrHeldStackInfo = ((WaitingOnLine) lastLine).waitingElement;
                    }
                    if (lastLine instanceof LockedLine) {
                        lastEnterStackInfo.add(((LockedLine) lastLine).lockedElement);
                    }

                    lastLine = parseLine();
                }

                // Commits the final frame, since no following frame line flushes it.
                addFrameElement(list, lastFrameLine, lastWaitOrHeldStackInfo, lastEnterStackInfo);

                AnnotatedStackTraceElement[] annotatedStack = list.isEmpty() ? null :
                        list.toArray(new AnnotatedStackTraceElement[0]);
                String name = header.threadName;
                // tid wins over sysTid; the isValid check above ensures at least one of them is
                // set.
                int tid;
                if (header.tid != null) {
                    tid = header.tid;
                } else if (header.sysTid != null) {
                    tid = header.sysTid;
                } else {
                    tid = -1;
                }

                // The last argument is true for all-native blocks or for any positive sysTid.
                DiagnosisANRThreadInfo threadInfo = new DiagnosisANRThreadInfo(
                        name,
                        annotatedStack,
                        tid,
                        heldByThreadId,
                        ignoreAll || (header.sysTid != null && header.sysTid > 0));
                // Same choice as tid; a later thread with the same key replaces the earlier entry
                // in the SparseArray.
                int key;
                if (header.tid != null) {
                    key = header.tid;
                } else if (header.sysTid != null) {
                    key = header.sysTid;
                } else {
                    key = -1;
                }
                threads.put(key, threadInfo);
            }
        }
        return threads;
    }

    //- waiting to lock <0x2a7e44c8> (a java.lang.Class<runtime.app.t>) held by thread 16
    //- waiting on <0x15d1d07a> (a java.lang.Object)
    // - locked <0x0fbea889> (a com.example.Foo.SearchList$Results)
    static LockInfo parseLockInfo(String line, boolean retainBeenLocked) {
        // The address is the hex between "<0x" and ">", and the class is the text between "(a "
        // and ")". So "<0x2a7e44c8> (a java.lang.Class<runtime.app.t>)" gives 0x2a7e44c8 and
        // java.lang.Class<runtime.app.t>. A missing address, or one above 0x7fffffff that
        // Integer.parseInt rejects, stays 0; a missing class is null.
        final String lockAddressStr = extractBetween(line, "<0x", ">");
        final String className = extractBetween(line, "(a ", ")");
        int lockAddress = 0;
        try {
            if (lockAddressStr != null) {
                lockAddress = Integer.parseInt(lockAddressStr, 16);
            }
        } catch (Exception e) {
            //Ignore
        }
        // Wait lines pass true and get a ClassLockStackElement, which compares by class name
        // alone; entered and awaited-to-lock locks get a plain LockInfo.
        if (retainBeenLocked) {
            return new ClassLockStackElement(className, lockAddress);
        }
        return new LockInfo(className, lockAddress);
    }

    /**
     * Returns the text up to the next '\n' or the end, trimmed of indentation and any trailing
     * '\r', and moves the cursor past the newline. Returns null once the cursor reaches the end.
     */
    private String readLine() {
        if (mCursor >= mThreadLogText.length()) {
            return null;
        }
        int start = mCursor;
        int end = mThreadLogText.indexOf("\n", start);
        if (end < 0) {
            end = mThreadLogText.length();
        }
        String line = mThreadLogText
                .substring(start, end)
                .trim();
        //skip '\n'
        mCursor = end + 1;
        return line;
    }

    /**
     * Finds the first head, then the first tag after it, and returns the text between them, so
     * ("\"main\" prio=5", "\"", "\"") gives main. Returns null when head or tag is empty or either
     * is not found.
     */
    static String extractBetween(final String line, final String head, final String tag) {
        if (TextUtils.isEmpty(head) || TextUtils.isEmpty(tag)) {
            return null;
        }
        int headIndex = line.indexOf(head);
        if (headIndex < 0) {
            return null;
        }
        int tagIndex = line.indexOf(tag, headIndex + head.length());
        if (tagIndex < 0) {
            return null;
        }
        return line.substring(headIndex + head.length(), tagIndex);
    }

    @Nullable
    private static void addFrameElement(ArrayList<AnnotatedStackTraceElement> list,
                                        FrameLine lastFrameLine,
                                        LockInfo lastWaitOrHeldStackInfo,
                                        ArrayList<LockInfo> lastEnterStackInfo) {
        // Copies the entered locks into an array, or null when there are none, because the caller
        // clears and reuses the list. Does nothing before the first frame has been seen.
        if (lastFrameLine != null) {
            LockInfo[] result = lastEnterStackInfo.isEmpty()
                    ? null
                    : lastEnterStackInfo.toArray(new LockInfo[0]);
            list.add(new AnnotatedStackTraceElement(lastFrameLine.stackElement, result, lastWaitOrHeldStackInfo));
        }
    }

}
