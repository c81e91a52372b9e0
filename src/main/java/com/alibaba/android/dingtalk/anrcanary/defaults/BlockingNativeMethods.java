/*
 * Builds, once when the class loads, one shared set of pairs of fully qualified runtime class
 * names and method names, covering the message queue, polling, file and socket I/O, process waits,
 * TLS, audio and media codec calls. The static block hands each pair, with the set, to an outside
 * helper, and getBlockingMethods exposes that same set to callers. That single set is the only
 * state here, and nothing in this class reads it back.
 */
package com.alibaba.android.dingtalk.anrcanary.defaults;

import java.util.HashSet;

public final class BlockingNativeMethods {

    /**
     * Raw HashSet with no element type, so code that reads it must cast entries itself. Java runs
     * static initializers in textual order, so this declaration must stay above the static block;
     * moved below it, the block would pass null.
     */
    private static HashSet blockingMethods = new HashSet();

    static {
        // The message queue's wait points come first; every call keeps the same argument order:
        // class name, method name, then the shared set.
        android.support.v4.media.session.d_2.c("android.os.MessageQueue", "nativePollOnce", blockingMethods);
        android.support.v4.media.session.d_2.c("android.os.MessageQueue", "next", blockingMethods);
        // Poll and observer entries: the NIO poll wrapper, the libcore Linux poll, the file
        // observer thread and RenderScript message peek.
        android.support.v4.media.session.d_2.c("sun.nio.ch.PollArrayWrapper", "poll0", blockingMethods);
        android.support.v4.media.session.d_2.c("libcore.io.Linux", "poll", blockingMethods);
        android.support.v4.media.session.d_2.c("android.os.FileObserver$ObserverThread", "observe", blockingMethods);
        android.support.v4.media.session.d_2.c("android.renderscript.RenderScript", "nContextPeekMessage", blockingMethods);
        // Posix process wait, file sync, and raw byte reads and writes, including datagram send
        // and receive.
        android.support.v4.media.session.d_2.c("libcore.io.Posix", "waitpid", blockingMethods);
        android.support.v4.media.session.d_2.c("libcore.io.Posix", "fsync", blockingMethods);
        android.support.v4.media.session.d_2.c("libcore.io.Posix", "fdatasync", blockingMethods);
        android.support.v4.media.session.d_2.c("libcore.io.Posix", "preadBytes", blockingMethods);
        android.support.v4.media.session.d_2.c("libcore.io.Posix", "readBytes", blockingMethods);
        android.support.v4.media.session.d_2.c("libcore.io.Posix", "pwriteBytes", blockingMethods);
        android.support.v4.media.session.d_2.c("libcore.io.Posix", "writeBytes", blockingMethods);
        android.support.v4.media.session.d_2.c("libcore.io.Posix", "sendtoBytes", blockingMethods);
        android.support.v4.media.session.d_2.c("libcore.io.Posix", "recvfromBytes", blockingMethods);
        // Process exit wait, a performance-event wait and the runtime's heap task loop.
        android.support.v4.media.session.d_2.c("java.lang.UNIXProcess", "waitForProcessExit", blockingMethods);
        android.support.v4.media.session.d_2.c("android.os.statistics.PerfEventReporter", "waitForPerfEventArrived", blockingMethods);
        android.support.v4.media.session.d_2.c("dalvik.system.VMRuntime", "runHeapTasks", blockingMethods);
        // Classic java.net socket read, write and accept calls.
        android.support.v4.media.session.d_2.c("java.net.SocketInputStream", "socketRead0", blockingMethods);
        android.support.v4.media.session.d_2.c("java.net.SocketOutputStream", "socketWrite0", blockingMethods);
        android.support.v4.media.session.d_2.c("java.net.PlainSocketImpl", "socketAccept", blockingMethods);
        // android.net.LocalSocketImpl
        android.support.v4.media.session.d_2.c("android.net.LocalSocketImpl", "readba_native", blockingMethods);
        android.support.v4.media.session.d_2.c("android.net.LocalSocketImpl", "read_native", blockingMethods);
        android.support.v4.media.session.d_2.c("android.net.LocalSocketImpl", "write_native", blockingMethods);
        android.support.v4.media.session.d_2.c("android.net.LocalSocketImpl", "writeba_native", blockingMethods);
        android.support.v4.media.session.d_2.c("android.net.LocalSocketImpl", "connectLocal", blockingMethods);
        android.support.v4.media.session.d_2.c("android.net.LocalSocketImpl", "bindLocal", blockingMethods);
        android.support.v4.media.session.d_2.c("android.net.LocalSocketImpl", "accept", blockingMethods);
        // Posix and Linux connect, accept, name lookup and read calls; Posix poll here is a
        // separate pair from the Linux poll above, since the class names differ.
        android.support.v4.media.session.d_2.c("libcore.io.Posix", "poll", blockingMethods);
        android.support.v4.media.session.d_2.c("libcore.io.Posix", "connect", blockingMethods);
        android.support.v4.media.session.d_2.c("libcore.io.Posix", "accept", blockingMethods);
        android.support.v4.media.session.d_2.c("libcore.io.Linux", "connect", blockingMethods);
        android.support.v4.media.session.d_2.c("libcore.io.Linux", "accept", blockingMethods);
        android.support.v4.media.session.d_2.c("libcore.io.Linux", "android_getaddrinfo", blockingMethods);
        android.support.v4.media.session.d_2.c("libcore.io.Linux", "getnameinfo", blockingMethods);
        android.support.v4.media.session.d_2.c("libcore.io.Linux", "readBytes", blockingMethods);
        android.support.v4.media.session.d_2.c("libcore.io.Posix", "android_getaddrinfo", blockingMethods);
        // Conscrypt TLS reads, writes and handshakes, in both direct and BIO forms.
        android.support.v4.media.session.d_2.c("com.android.org.conscrypt.NativeCrypto", "SSL_read", blockingMethods);
        android.support.v4.media.session.d_2.c("com.android.org.conscrypt.NativeCrypto", "SSL_read_BIO", blockingMethods);
        android.support.v4.media.session.d_2.c("com.android.org.conscrypt.NativeCrypto", "SSL_write", blockingMethods);
        android.support.v4.media.session.d_2.c("com.android.org.conscrypt.NativeCrypto", "SSL_write_BIO", blockingMethods);
        android.support.v4.media.session.d_2.c("com.android.org.conscrypt.NativeCrypto", "SSL_do_handshake", blockingMethods);
        android.support.v4.media.session.d_2.c("com.android.org.conscrypt.NativeCrypto", "SSL_do_handshake_bio", blockingMethods);
        // Audio track writes and audio record reads for each buffer type.
        android.support.v4.media.session.d_2.c("android.media.AudioTrack", "native_write_byte", blockingMethods);
        android.support.v4.media.session.d_2.c("android.media.AudioTrack", "native_write_short", blockingMethods);
        android.support.v4.media.session.d_2.c("android.media.AudioTrack", "native_write_float", blockingMethods);
        android.support.v4.media.session.d_2.c("android.media.AudioTrack", "native_write_native_bytes", blockingMethods);
        android.support.v4.media.session.d_2.c("android.media.AudioRecord", "native_read_in_direct_buffer", blockingMethods);
        android.support.v4.media.session.d_2.c("android.media.AudioRecord", "native_read_in_byte_array", blockingMethods);
        android.support.v4.media.session.d_2.c("android.media.AudioRecord", "native_read_in_short_array", blockingMethods);
        android.support.v4.media.session.d_2.c("android.media.AudioRecord", "native_read_in_float_array", blockingMethods);
        // Media codec buffer dequeue and queue calls, including the secure input variant.
        android.support.v4.media.session.d_2.c("android.media.MediaCodec", "native_dequeueOutputBuffer", blockingMethods);
        android.support.v4.media.session.d_2.c("android.media.MediaCodec", "native_dequeueInputBuffer", blockingMethods);
        android.support.v4.media.session.d_2.c("android.media.MediaCodec", "native_queueInputBuffer", blockingMethods);
        android.support.v4.media.session.d_2.c("android.media.MediaCodec", "native_queueSecureInputBuffer", blockingMethods);
    }

    /**
     * Returns the live set itself, not a copy, so anything a caller adds or removes changes what
     * every later caller sees. It is never null, because the field is set before the static block
     * and never reassigned here.
     */
    public static HashSet getBlockingMethods() {
        return blockingMethods;
    }
}
