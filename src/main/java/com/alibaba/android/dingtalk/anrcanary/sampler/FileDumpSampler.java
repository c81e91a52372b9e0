/*
 * Periodically serializes collectAnrInfo() to JSON and writes it into a memory-mapped region of
 * the given file, every 1000 ms in test mode and 20000 ms otherwise. The constructor maps the
 * region once. Each sample holds an exclusive lock from FileLocks for that file, writes a 4-byte
 * big-endian length header at offset 0 and the UTF-8 payload from offset 4096, and releases the
 * lock in a finally block.
 */
package com.alibaba.android.dingtalk.anrcanary.sampler;

import com.alibaba.android.dingtalk.anrcanary.base.lock.FileLock2;
import com.alibaba.android.dingtalk.anrcanary.base.lock.FileLocks;
import com.alibaba.android.dingtalk.anrcanary.base.lock.LockType;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.core.AnrMonitor;
import com.alibaba.android.dingtalk.diagnosis.utils.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class FileDumpSampler extends PeriodicSampler {

    public interface DataProvider {
    }

    private final File file;
    private final DataProvider provider;
    private MappedByteBuffer buffer;

    public FileDumpSampler(DataProvider provider, File file) {
        super(ACUtils.isTestMode() ? 1000L : 20000L);
        this.provider = provider;
        this.file = file;
        AppUtils.ensureParentDir(file.getAbsolutePath());
        // If opening or mapping fails, the IOException is ignored and buffer stays null.
        try {
            FileChannel channel = new RandomAccessFile(file, "rw").getChannel();
            this.buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, 1052672L);
        } catch (IOException ignored) {
        }
    }

    @Override
    public final void sample() {
        FileLock2 lock = FileLocks.getLock(this.file);
        lock.lock(LockType.EXCLUSIVE_LOCK);
        try {
            try {
                byte[] data = ACUtils.toJsonString(((AnrMonitor) provider).collectAnrInfo()).getBytes("UTF-8");
                // A payload longer than 1052672 bytes is not written, so the previous dump stays
                // in place.
                if (data.length <= 1052672) {
                    // 头部前4字节为大端数据长度，数据从偏移4096处写入
                    int len = data.length;
                    // A length of 300, which is 0x0000012C, is written as the bytes 0x00, 0x00,
                    // 0x01, 0x2C.
                    byte[] headerBuf = new byte[]{(byte) (len >> 24), (byte) (len >> 16), (byte) (len >> 8), (byte) len};
                    // clear() moves the position back to 0 so the header always lands at offset 0.
                    // Bytes left over from a longer earlier payload are not erased; only the
                    // header length marks where the current payload ends.
                    this.buffer.clear();
                    this.buffer.put(headerBuf);
                    this.buffer.position(4096);
                    this.buffer.put(data);
                }
            } catch (Exception e) {
                ACLog.error("dump fail exception = " + e.getLocalizedMessage() + ", file = " + file.getAbsolutePath(), e);
            }
        } finally {
            // Unlocking in finally keeps the lock from staying held when serialization or writing
            // throws.
            lock.unlock(LockType.EXCLUSIVE_LOCK);
        }
    }
}
