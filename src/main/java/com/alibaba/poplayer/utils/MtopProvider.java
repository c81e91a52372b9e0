/*
 * Static helpers shared across the SDK: routing log and track messages to the log adapters
 * registered on PopLayer, formatting log lines, creating the Mtop client lazily, loading native
 * libraries, moving files, building direct float buffers, and reading the APK Signing Block from a
 * ZIP file. The static flags decide which adapters receive messages. readApkSignatures finds the
 * signing block in the file, and parseSigningBlockPairs splits that block into id/value entries,
 * using getByteBuffer to cut each value out as a view. The logging helpers swallow their own
 * failures so that logging never breaks the caller.
 */
package com.alibaba.poplayer.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.ILogAdapter;
import com.alibaba.poplayer.norm.ITrackLogAdapter;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.MtopForceInitializer;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.cpx.walle.Pair2;
import com.zalnotra.android.cpx.walle.SignatureNotFoundException;
import com.zalnotra.android.orange.CommonSwitchConfig;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.taobao.taopai.jni.ObjectFactory;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

import mtopsdk.common.util.RemoteConfig;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

public final class MtopProvider {
    /**
     * Gates delivery to plain ILogAdapter instances in every log and track helper below.
     */
    public static boolean logEnabled   = false;
    /**
     * Gates delivery to ITrackLogAdapter instances, which only trackError and trackInfo address.
     */
    public static boolean trackEnabled = false;
    public static boolean debugEnabled = true;

    /**
     * Null is ignored and an IOException from close is swallowed; a RuntimeException from close
     * still propagates.
     */
    public static void closeQuietly(Closeable closeable) {
        try{
            if(closeable != null){
                closeable.close();
            }
        }catch(IOException ignored){
        }
        
    }

    /**
     * The message reaches each registered adapter's Loge only when PopLayer exists, its adapter
     * list is non-empty and logEnabled is set; otherwise nothing happens. Any throwable is
     * dropped.
     */
    public static void logError(String log) {
        try {
            boolean debug = debugEnabled;
            if(PopLayer.getReference() != null){
                ArrayList<ILogAdapter> adapters = PopLayer.getReference().getLogAdapters();
                if(adapters != null && !adapters.isEmpty()){
                    if(logEnabled){
                        for (ILogAdapter adapter : adapters) {
                            adapter.Loge(log);
                        }
                    }
                }
            }
        } catch (Throwable e) {}
    }

    /**
     * format and args are passed to each adapter's Logi without formatting, so formatting is left
     * to the adapter. A throwable raised here is reported through logError instead of being
     * thrown.
     */
    public static void logInfo(String format, Object... args) {
        try {
            if(debugEnabled){
                if(args.length != 0){
                    String.format(format, args);
                }
            }
            if(PopLayer.getReference() != null){
                ArrayList<ILogAdapter> adapters = PopLayer.getReference().getLogAdapters();
                if(adapters != null && !adapters.isEmpty()){
                    if(logEnabled){
                        for (ILogAdapter adapter : adapters) {
                            adapter.Logi(format, args);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            logError(new StringBuilder("log.error.e=") //
                               .append(e.toString()) //
                               .append(e.getMessage()) //
                               .toString());
        }
    }

    /**
     * Routes by adapter type. An ITrackLogAdapter gets the full page/point/arg/msg record only
     * when trackEnabled is set, and any other adapter gets just msg only when logEnabled is set.
     * Example: with logEnabled true and trackEnabled false, track adapters receive nothing and
     * plain adapters receive msg.
     */
    public static void trackError(String page, String point, String arg, String msg) {
        try {
            if (PopLayer.getReference() != null) {
                ArrayList<ILogAdapter> adapters = PopLayer.getReference().getLogAdapters();
                if (adapters != null && !adapters.isEmpty()) {
                    // With both flags off no adapter could receive anything, so the loop is
                    // skipped.
                    if (logEnabled || trackEnabled) {
                        for (ILogAdapter adapter : adapters) {
                            if (adapter instanceof ITrackLogAdapter) {
                                if (trackEnabled) {
                                    ((ITrackLogAdapter) adapter).Loge(true, page, point, arg, msg);
                                }
                            } else if (logEnabled) {
                                adapter.Loge(msg);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Uses the same routing as trackError at info level, with args passed along unformatted.
     * Unlike trackError, a failure here is reported through logError.
     */
    public static void trackInfo(String page, String point, String arg, String msg, Object... args) {
        try {
            if (PopLayer.getReference() != null) {
                ArrayList<ILogAdapter> adapters = PopLayer.getReference().getLogAdapters();
                if (adapters != null && !adapters.isEmpty()) {
                    if (logEnabled || trackEnabled) {
                        for (ILogAdapter adapter : adapters) {
                            if (adapter instanceof ITrackLogAdapter) {
                                if (trackEnabled) {
                                    ((ITrackLogAdapter) adapter).Logi(true, page, point, arg, msg, args);
                                }
                            } else if (logEnabled) {
                                adapter.Logi(msg, args);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            logError(new StringBuilder("log.error.e=") //
                               .append(e.toString()) //
                               .append(e.getMessage()) //
                               .toString());
        }
    }

    /**
     * Shorthand that records the error under the page name "Common".
     */
    public static void trackCommonError(String point, String arg, String msg) {
        trackError("Common", point, arg, msg);
    }

    public static void logCommonInfo(String point, String arg, String msg, Object... args) {
        trackInfo("Common", point, arg, msg, args);
    }

    /**
     * When toServer is true, the message goes through trackError with page "Exception" and empty
     * point and arg; otherwise it goes through logError. In both cases the message is msg, then
     * "\nstack:", then the throwable's stack trace text.
     */
    public static void logException(boolean toServer, String msg, Throwable throwable) {
        if(toServer){
            trackError(
                 "Exception",
                 "",
                 "",
                 new StringBuilder().append(msg).append("\nstack:").append(Log.getStackTraceString(throwable)).toString());
        }else{
            logError(new StringBuilder().append(msg).append("\nstack:").
                                            append(Log.getStackTraceString(throwable)).toString());
        }
        
    }

    /**
     * formatLogMessage calls this when its formatting fails; the report always takes the local
     * logError route.
     */
    public static void logTrackException(Throwable throwable) {
        logException(false, "generateTrackMsg error", throwable);
    }

    /**
     * Copies biz_id and sceneValue into a new JSON object under the keys bizId and sceneValue; a
     * null scene throws.
     */
    public static JSONObject buildSceneJson(Scene scene) {
        JSONObject json = new JSONObject();
        json.put("bizId", scene.biz_id);
        json.put("sceneValue", scene.sceneValue);
        return json;
    }

    /**
     * Callers never get null or "": an empty account id, or an Exception during lookup (logged
     * first), yields the fixed "guest_user_id".
     */
    public static String getUserId() {
        try {
            String userId = LazAccountProvider.getInstance().getId();
            if (TextUtils.isEmpty(userId)) {
                return "guest_user_id";
            }

            return userId;
        } catch (Exception e) {
            AppLogger.logError("MiddlewareLoginUtils", "getLoginId error", e);
        }
        return "guest_user_id";
    }

    /**
     * Builds "[PoplayerSDK_<bizType>]", then "[uuid:<uuid>]" if uuid is non-empty, then
     * "[MainProcess:false]" when not in the main process, then ":" and the message. format goes
     * through String.format only when argv is non-empty, so a lone format containing % stays
     * literal. Example: bizType "Page", uuid "u1", main process, format "n=%d", argv {3} gives
     * "[PoplayerSDK_Page][uuid:u1]:n=3". An empty bizType returns "".
     */
    public static String formatLogMessage(String bizType,String uuid, String format, Object... argv){
        if(TextUtils.isEmpty(bizType)){
            return "";
        }
        try{
            return new StringBuilder().append("[PoplayerSDK_").append(bizType).append("]")
                                         .append(TextUtils.isEmpty(uuid)?"":"[uuid:" +uuid + "]")
                                         .append(PopLayer.getReference().isMainProcess() ? "":"[MainProcess:false]")
                                         .append(":")
                                         .append(argv.length != 0
                                                 ? String.format(format, argv) : format).toString();
        }catch(Throwable throwable){
            // A bad format or a missing PopLayer reference lands here: the failure is logged and
            // only the prefix tags are returned, without the message.
            logTrackException(throwable);
            return new StringBuilder().append("[PoplayerSDK_").append(bizType).append("]")
                                         .append(TextUtils.isEmpty(uuid)?"":"[uuid:" +uuid + "]").toString();
        }
    }

    /**
     * Created at most once by initMtop. It is volatile so the unlocked first checks in initMtop
     * and getMtop see a fully published reference.
     */
    private static volatile Mtop mtopInstance;
    /**
     * Optional fallback hook, set through setMtopInitializer and used only by getMtop.
     */
    private static MtopForceInitializer mtopInitializer;
    /**
     * Double-checked creation: a fast return once the instance exists, then a second check while
     * holding the LazMtopClient class lock, so concurrent callers create only one instance.
     * envMode applies only on the call that creates it; later calls ignore their argument.
     * Exceptions are swallowed. If Mtop.instance throws, the field stays null and a later call
     * tries again; if a later step throws, the field stays set and those steps do not run again.
     */
    public static void initMtop(EnvModeEnum envMode){
        Objects.toString(mtopInstance);
        if (mtopInstance != null) {
            return;
        }
        synchronized (LazMtopClient.class) {
            if (mtopInstance != null) {
                return;
            }
            try{
                // removePreLimitOfLogin is cleared before the instance is created, and only when
                // this switch is on.
                if(CommonSwitchConfig.isMtopStreamUpgrade()){
                    RemoteConfig.getInstance().removePreLimitOfLogin = false;
                }
                mtopInstance = Mtop.instance("INNER", LazGlobal.application, OrangeServerConfig.clientTag);
                mtopsdk.mtop.intf.a_2.a("INNER", "taobao");
                mtopInstance.registerTtid(OrangeServerConfig.clientTag);
                mtopInstance.switchEnvMode(envMode);
             }catch(Exception e){

             }
        }
    }

    /**
     * Returns null when initMtop has not succeeded and no initializer is set. If an initializer is
     * set, forceInitMtop runs first and the field is read afterwards, so the result is whatever
     * that hook has left in it.
     */
    public static Mtop getMtop() {
        Objects.toString(mtopInstance);
        if (mtopInstance == null) {
            if (mtopInitializer != null) {
                // 兜底
                mtopInitializer.forceInitMtop();
            }
        }
        return mtopInstance;
    }

    /**
     * Replaces any earlier initializer; passing null turns off the fallback in getMtop.
     */
    public static void setMtopInitializer(MtopForceInitializer mtopInitializer0){
        mtopInitializer = mtopInitializer0;
    }


    /**
     * 加载必须要的so库
     */
    public static void loadNativeLibs() {
        // The first two libraries are each tried a second time if the first load throws, and a
        // second failure propagates. ObjectFactory.initialize runs last, so it runs only after all
        // three loads have succeeded.
        try {
            System.loadLibrary("c++_shared");
        } catch (Throwable e) {
            System.loadLibrary("c++_shared");
        }

        try {
            System.loadLibrary("tbffmpeg");
        } catch (Throwable e) {
            System.loadLibrary("tbffmpeg");
        }

        System.loadLibrary("taopai-jni");
        ObjectFactory.initialize();
    }

    /**
     * Returns false if the source is missing, an existing target cannot be deleted, or the
     * target's parent cannot be created. A parent that is not writable is made writable, with the
     * result unchecked, before renameTo. renameTo does not copy data, so a move across filesystems
     * can fail. A failed rename calls c_2.f with the source name and returns false. A target with
     * no parent path throws NullPointerException.
     */
    public static boolean moveFile(File file, File targetFile){
        if(!file.exists()){
            return false;
        }
        if(targetFile.exists()&&!targetFile.delete()){
            return false;
        }

        if(!targetFile.getParentFile().exists()&&!targetFile.getParentFile().mkdirs()){
            return false;
        }

        if(!targetFile.getParentFile().canWrite()){
            targetFile.getParentFile().setWritable(true);
        }
        if(file.renameTo(targetFile)){
            return true;
        }

        android.taobao.windvane.jsbridge.api.c_2.f("FileUtils", "mvFile", "rename fail",file.getName());
        return false;
    }

    /**
     * Each float takes 4 bytes, so count 3 gives 12 bytes holding array[0..2]. Native byte order
     * means native code reading the memory sees the values as written. Only the float view is
     * written, so the returned buffer stays at position 0. array must hold at least count elements
     * or put throws.
     */
    public static ByteBuffer createFloatBuffer(int count,float[] array){
        ByteBuffer buffer = ByteBuffer.allocateDirect(count * 4);
        buffer.order(ByteOrder.nativeOrder());
        buffer.asFloatBuffer().put(array, 0, count);
        return buffer;
    }

    /**
     * Returns the contents of the APK's APK Signing Block and its offset in the file.
     *
     * @throws IOException                 if an I/O error is encountered while reading the file
     * @throws SignatureNotFoundException  if this APK does not contain an APK Signing Block
     */
    public static Pair2 readApkSignatures(FileChannel channel) throws SignatureNotFoundException, IOException {
        // The ZIP End of Central Directory (EOCD) record is 22 bytes long,
        // followed by an optional comment of at most 65535 bytes.
        long fileSize = channel.size();

        // Below 22 bytes there is no room even for an EOCD record with an empty comment.
        if (fileSize < 22L) {
            throw new IOException("APK too small for ZIP End of Central Directory (EOCD) record");
        }

        // maxCommentStart is where the EOCD would begin if the comment were empty. The loop moves
        // backwards one byte per guessed comment length, stopping at 65535 bytes or the start of
        // the file. Example: for a 1000-byte file with a 10-byte comment, the record is found at
        // 1000 - 22 - 10 = 968.
        long maxCommentStart = fileSize - 22L;
        long maxCommentLength = Math.min(maxCommentStart, 65535L);
        int commentLength = 0;
        while (true) {
            long expectedCommentLength = commentLength;
            if (expectedCommentLength > maxCommentLength) {
                throw new IOException("ZIP End of Central Directory (EOCD) record not found");
            }
            long eocdPosition = maxCommentStart - expectedCommentLength;
            ByteBuffer magicBuffer = ByteBuffer.allocate(4);
            channel.position(eocdPosition);
            channel.read(magicBuffer);
            ByteOrder order = ByteOrder.LITTLE_ENDIAN;
            magicBuffer.order(order);
            // EOCD record signature
            if (magicBuffer.getInt(0) == 0x06054b50) {
                ByteBuffer commentLengthBuffer = ByteBuffer.allocate(2);
                channel.position(eocdPosition + 20L);
                channel.read(commentLengthBuffer);
                commentLengthBuffer.order(order);
                short actualCommentLength = commentLengthBuffer.getShort(0);
                if (actualCommentLength == commentLength) {
                    ByteBuffer centralDirOffsetBuffer = ByteBuffer.allocate(4);
                    centralDirOffsetBuffer.order(order);
                    // The central directory offset field sits 16 bytes into the EOCD, which is 6
                    // bytes before the record's end, hence size minus comment length minus 6.
                    channel.position(channel.size() - actualCommentLength - 6L);
                    channel.read(centralDirOffsetBuffer);
                    long centralDirOffset = centralDirOffsetBuffer.getInt(0);
                    // Space for the 8-byte leading size plus the 24-byte footer must fit before
                    // the central directory, so an offset below 32 cannot hold a block.
                    if (centralDirOffset < 32L) {
                        throw new SignatureNotFoundException("APK too small for APK Signing Block. ZIP Central Directory offset: "
                                + centralDirOffset);
                    }
                    // The 24 bytes just before the central directory are the footer: an 8-byte
                    // size followed by the 16-byte magic checked next.
                    channel.position(centralDirOffset - 24L);
                    ByteBuffer footer = ByteBuffer.allocate(24);
                    channel.read(footer);
                    footer.order(order);
                    // APK Signing Block magic
                    if (footer.getLong(8) != 2334950737559900225L || footer.getLong(16) != 3617552046287187010L) {
                        throw new SignatureNotFoundException("No APK Signing Block before ZIP Central Directory");
                    }
                    // sizeInFooter counts the block minus its leading 8-byte size, so it must be
                    // at least the 24-byte footer. The cap keeps 8 + size within an int for the
                    // allocation. Example: sizeInFooter 4088 gives totalSize 4096, so the block
                    // starts 4096 bytes before the central directory.
                    long sizeInFooter = footer.getLong(0);
                    if (sizeInFooter < footer.capacity() || sizeInFooter > 2147483639L) {
                        throw new SignatureNotFoundException("APK Signing Block size out of range: " + sizeInFooter);
                    }
                    int totalSize = (int) (8L + sizeInFooter);
                    long blockOffset = centralDirOffset - totalSize;
                    if (blockOffset < 0L) {
                        throw new SignatureNotFoundException("APK Signing Block offset out of range: " + blockOffset);
                    }
                    channel.position(blockOffset);
                    ByteBuffer block = ByteBuffer.allocate(totalSize);
                    channel.read(block);
                    block.order(order);
                    // The size is stored at both ends of the block; a mismatch means the bytes
                    // read are not one consistent block.
                    long sizeInHeader = block.getLong(0);
                    if (sizeInHeader != sizeInFooter) {
                        throw new SignatureNotFoundException("APK Signing Block sizes in header and footer do not match: "
                                + sizeInHeader + " vs " + sizeInFooter);
                    }
                    // The block is little-endian and sits at its end after the read;
                    // parseSigningBlockPairs works from capacity, so that position does not affect
                    // it.
                    return Pair2.of(block, blockOffset);
                }
            }
            commentLength++;
        }
    }

    /**
     * Expects a whole block as returned by readApkSignatures. It skips the 8-byte leading size and
     * the 24-byte footer, then reads entries made of an 8-byte length, a 4-byte int id, and length
     * - 4 bytes of value. Keys are Integer ids and values are views sharing the block's memory.
     * Map order follows the file; a repeated id keeps its first position but takes the later
     * value.
     */
    public static LinkedHashMap parseSigningBlockPairs(ByteBuffer buffer) throws SignatureNotFoundException {
        if(buffer.order() != ByteOrder.LITTLE_ENDIAN){
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
        // Example: capacity 100 gives a content region from byte 8 to byte 76, which is 68 bytes.
        int length = buffer.capacity();
        int equalEndPos = length - 24;
        ByteBuffer contentBuffer = null;
        
        // A buffer under 32 bytes has no content region at all.
        if (equalEndPos < 8) {
            throw new IllegalArgumentException("end < start: " + equalEndPos + " < " + 8);
        } else {
            int capacity = buffer.capacity();
            if (equalEndPos > buffer.capacity()) {
                throw new IllegalArgumentException("end > capacity: " + equalEndPos + " > " + capacity);
            } else {
                int originalLimit = buffer.limit();
                int originalPosition = buffer.position();

                // Limit and position are restored in finally, so the caller's buffer is unchanged
                // even if slicing throws. The slice needs its order set because slice does not
                // inherit it.
                try {
                    buffer.position(0);
                    buffer.limit(equalEndPos);
                    buffer.position(8);
                    contentBuffer = buffer.slice();
                    contentBuffer.order(buffer.order());
                } finally {
                    buffer.position(0);
                    buffer.limit(originalLimit);
                    buffer.position(originalPosition);
                }
            }
        }
        //这里以上先处理好内容区，再往下解析

        int idValuePairIndex = 0;

        LinkedHashMap idValuePairs = new LinkedHashMap();

        while (contentBuffer.hasRemaining()) {
            ++idValuePairIndex;
            // Each entry begins with 8 bytes of length, so fewer trailing bytes mean a truncated
            // block.
            if (contentBuffer.remaining() < 8) {
                throw new SignatureNotFoundException("Insufficient data to read size of APK Signing Block entry #" + idValuePairIndex);
            } else {
                long idValuePairLen = contentBuffer.getLong();
                // A length of at least 4 leaves room for the id, and lengths beyond int range are
                // rejected before the cast.
                if (idValuePairLen >= 4L && idValuePairLen <= 2147483647L) {
                    int hIdValuePairLen = (int) idValuePairLen;
                    // offset is where the next entry starts. It is computed before the id is read,
                    // so the position jumps there afterwards. Example: length 12 means a 4-byte id
                    // and an 8-byte value, and the next entry starts 12 bytes later.
                    int offset = contentBuffer.position() + hIdValuePairLen;
                    if (hIdValuePairLen > contentBuffer.remaining()) {
                        throw new SignatureNotFoundException("APK Signing Block entry #" + idValuePairIndex + " size out of range: " + hIdValuePairLen + ", available: " + contentBuffer.remaining());
                    } else {
                        Integer id = contentBuffer.getInt();
                        ByteBuffer value = getByteBuffer(hIdValuePairLen - 4, contentBuffer);
                        idValuePairs.put(id, value);
                        contentBuffer.position(offset);
                    }
                } else {
                    throw new SignatureNotFoundException("APK Signing Block entry #" + idValuePairIndex + " size out of range: " + idValuePairLen);
                }
            }
        }

        return idValuePairs;
    }

    /**
     * Returns a view of the next size bytes and moves contentBuffer past them. The limit is
     * narrowed only while slicing and is restored in finally. The limit >= position check catches
     * an int overflow of position + size, and running past the original limit throws
     * BufferUnderflowException.
     */
    private static ByteBuffer getByteBuffer(int size, ByteBuffer contentBuffer) {
        if (size < 0) {
            throw new IllegalArgumentException("size: " + size);
        } else {
            int originalLimit = contentBuffer.limit();
            int position = contentBuffer.position();
            int limit = position + size;
            if (limit >= position && limit <= originalLimit) {
                contentBuffer.limit(limit);

                ByteBuffer result;
                try {
                    ByteBuffer slice = contentBuffer.slice();
                    slice.order(contentBuffer.order());
                    contentBuffer.position(limit);
                    result = slice;
                } finally {
                    contentBuffer.limit(originalLimit);
                }

                return result;
            } else {
                throw new BufferUnderflowException();
            }
        }
    }
}
