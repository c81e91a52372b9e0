/*
 * Moves MediaCodec events onto one Looper thread and applies them to a MediaCodecNode. Each post
 * method runs its work at once when already on the handler's thread and otherwise sends a message
 * whose what code picks the branch in handleMessage: 0 input buffer, 1 output buffer, 3 output
 * format, 8 error. Codes 4, 6, 7 and 9 are sent by MediaCodecNode to signal end of input, create
 * the input surface, prepare and stop the codec. The handler, codec and node fields are shared
 * with subclasses.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.taopai.util.ThreadChecks;

public abstract class CodecCallbackHandler implements Handler.Callback
{
    protected Handler handler;
    protected MediaCodec codec;
    protected MediaCodecNode node;

    @Override
    public boolean handleMessage(final Message message) {
        switch (message.what) {
            case 0: {
                this.node.onInputBufferAvailable(message.arg1);
                break;
            }
            case 1: {
                this.dispatchOutputBuffer(message.arg1, (MediaCodec.BufferInfo) message.obj);
                break;
            }
            case 3: {
                this.dispatchOutputFormat((MediaFormat) message.obj);
                break;
            }
            case 4: {
                // end of input: signal it once for surface input
                final MediaCodecNode node = this.node;
                // Bit 0x1 marks end of input requested and 0x2 marks it handled; since 0x2 is set
                // after the first pass, a repeated message 4 skips the signal, which goes to the
                // codec only for surface input because buffer input ends with an EOS-flagged
                // buffer from onSample.
                node.eosFlags |= 0x1;
                if ((node.eosFlags & 0x1) != 0x0 && (node.eosFlags & 0x2) == 0x0) {
                    if (node.isSurfaceFormat()) {
                        try {
                            // Whether or not this throws, 0x2 is set below, so the signal is
                            // attempted once.
                            node.codec.signalEndOfInputStream();
                        } catch (Throwable t) {
                            String.format("Node(%d, %s): signalEndOfInputStream", ((DefaultNodeHolder) node.context).id, node.context.getTag());
                        }
                    }
                    final MediaCodecNode node2 = node;
                    node2.eosFlags |= 0x2;
                    break;
                }
                break;
            }
            case 7:
                this.node.prepareCodec();
                break;
            case 9: {
                final MediaCodecNode node = this.node;
                try {
                    // A stop failure is reported as 768, and completion of command 2 is reported
                    // to the listener either way.
                    node.codec.stop();
                } catch (Throwable t) {
                    node.context.onFailure(768, t);
                }
                node.context.onCommand(2, 0);
                break;
            }
            case 6: {
                node.createInputSurface();
                break;
            }
            case 8: {
                // Carries the exception queued by postError from another thread; reported with the
                // same code 769 as the direct path.
                final Exception ex = (Exception) message.obj;
                this.node.context.onFailure(769, ex);
                break;
            }
        }
        return true;
    }

    public CodecCallbackHandler(final MediaCodec mediaCodec, final MediaCodecNode node, final Looper looper) {
        this.codec = mediaCodec;
        // The handler dispatches to this object's handleMessage on the given looper's thread.
        this.handler = new Handler(looper, (Handler.Callback) this);
        this.node = node;
    }

    /**
     * Reports inline on the handler thread, else queues message 8, so onFailure runs on that
     * looper in both cases.
     */
    protected final void postError(final Exception ex) {
        if (ThreadChecks.isOnHandlerThread(this.handler)) {
            this.node.context.onFailure(769, ex);
        } else {
            this.handler.obtainMessage(8, (Object) ex).sendToTarget();
        }
    }

    /**
     * Exceptions from the node's output hook are caught and reported as failure 768 so they do not
     * escape the handler.
     */
    private void dispatchOutputBuffer(final int index, final MediaCodec.BufferInfo bufferInfo) {
        final MediaCodecNode node = this.node;
        String.format("Node(%d, %s): dequeueOutputBuffer index=%d %d +%d flags=%d pts=%d", ((DefaultNodeHolder) node.context).id, node.context.getTag(), index, bufferInfo.offset, bufferInfo.size, bufferInfo.flags, bufferInfo.presentationTimeUs);
        try {
            node.onOutputBufferReceived(index, bufferInfo);
        } catch (Throwable t) {
            node.context.onFailure(768, t);
        }
    }

    protected final void postInputAvailable(final int i) {
        if (ThreadChecks.isOnHandlerThread(this.handler)) {
            this.node.onInputBufferAvailable(i);
        } else {
            // arg1 carries the buffer index that case 0 reads back.
            this.handler.obtainMessage(0, i, 0).sendToTarget();
        }
    }

    protected final void postOutputBuffer(final int i, final MediaCodec.BufferInfo bufferInfo) {
        if (ThreadChecks.isOnHandlerThread(this.handler)) {
            this.dispatchOutputBuffer(i, bufferInfo);
        } else {
            // BufferInfo rides in obj so case 1 can cast it back.
            this.handler.obtainMessage(1, i, 0, bufferInfo).sendToTarget();
        }
    }

    protected final void postOutputFormat(final MediaFormat mediaFormat) {
        if (ThreadChecks.isOnHandlerThread(this.handler)) {
            this.dispatchOutputFormat(mediaFormat);
        } else {
            this.handler.obtainMessage(3, mediaFormat).sendToTarget();
        }
    }

    /**
     * Reads the mime key, then defers onOutputFormatChanged through context.post, so the format is
     * stored on whatever thread the listener's post uses, not necessarily this handler's.
     */
    private void dispatchOutputFormat(final MediaFormat mediaFormat) {
        final MediaCodecNode node = this.node;
        final String string = mediaFormat.getString("mime");
        String.format("Node(%d, %s): output format available: %s", ((DefaultNodeHolder) node.context).id, node.context.getTag(), string);
        node.context.post(() -> node.onOutputFormatChanged(mediaFormat));
    }
}
