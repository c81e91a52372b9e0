/*
 * Audio node that runs PCM samples through an FFFilterGraph built from a description string. Setup
 * order is: constructor, createPorts (which initializes the graph and makes one port per graph
 * input and output), the link setters, then configure with the input format. onRun offers each
 * output port to its consumer, which calls put() to read filtered data. When nothing was written
 * but data was requested, onRun pulls more input through requestInputs, whose linked producers
 * deliver samples through receive() into the graph. End of input on a port is recorded by
 * onCallArg and forwarded to the graph once.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaFormat;
import android.os.Looper;

import com.ali.ha.fulltrace.FullTraceUtils;
import com.taobao.taopai.media.FFFilterGraph;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.ObjectConsumerPort;
import com.taobao.taopai.mediafw.ObjectProducerPort;
import com.taobao.taopai.mediafw.ObjectSink;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SampleReceiver;
import com.taobao.taopai.mediafw.SignalProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.tixel.android.media.MediaFormats;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final
class FilterGraphNode
    extends HandlerNode
{
    private FFFilterGraph filterGraph = new FFFilterGraph();

    private FilterInputPort[] inputs;

    private FilterOutputPort[] outputs;

    /**
     * Bit 1 is set once every output port has reached end of stream; after that, onRun stops
     * requesting input.
     */
    private int eosFlags;

    public final
    void configure(MediaFormat inputFormat)
    {
        // Only graph input 0 is described, so each format array holds one entry.
        final int[] sampleRates = {
                inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE),
        };
        int sampleFormat = MediaFormats.getPcmEncoding(inputFormat);
        // map the PCM encoding to the filter graph's sample format
        switch (sampleFormat) {
            case 3:
                sampleFormat = 0;
                break;
            case 4:
                sampleFormat = 3;
                break;
            // Any encoding other than 3 and 4 maps to 1.
            default:
                sampleFormat = 1;
                break;
        }
        final int[] sampleFormats = {
                sampleFormat,
        };
        // The channel layout is derived from the channel count alone.
        final int channelCount = inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        final long[] channelLayouts = {
                FullTraceUtils.getChannelLayout(channelCount),
        };
        final int[] channelCounts = {
                channelCount,
        };
        filterGraph.setInputFormats(sampleRates, sampleFormats, channelLayouts, channelCounts);
        filterGraph.configure();
    }

    public
    FilterGraphNode(Looper looper, NodeEventListener listener, String filterDescription)
    {
        super(looper, listener);
        this.filterGraph.setDescription(filterDescription);
    }

    private final
    class FilterInputPort
        implements SimplePullPort, SampleReceiver<MediaSample<ByteBuffer>>
    {
        final int index;

        /**
         * Bit 1 marks that the producer reported end of input (set by onCallArg); bit 2 marks that
         * end of stream was already sent to the graph, so it is sent only once.
         */
        int flags;

        ObjectProducerPort<MediaSample<ByteBuffer>> link;

        FilterInputPort(int index)
        {
            this.index = index;
        }

        @Override
        public final
        void pull()
        {
            String.format("Node(%d, %s): sink port sample available: %d", ((DefaultNodeHolder)context).id, context.getTag(), index);
            postDelayed(this.index);
        }

        @Override
        public final
        int receive(MediaSample<ByteBuffer> sample)
        {
            // The graph's return code for the write goes straight back to the producer.
            return writeAudio(FilterGraphNode.this, index, sample);
        }
    }

    private final
    class FilterOutputPort
        implements SignalProducerPort, ObjectSink
    {
        final int index;

        int flags;

        /**
         * Set by put() so onRun can tell whether the consumer actually asked for data during
         * attachSink, and not only refused before reading.
         */
        boolean produced;

        ObjectConsumerPort<MediaSample<ByteBuffer>> consumer;

        public FilterOutputPort(final int index)
        {
            this.index = index;
        }

        @Override
        public final
        void signal()
        {
            String.format("Node(%d, %s): requestSample %d", ((DefaultNodeHolder)context).id, context.getTag(), this.index);
            postOnce(8);
        }

        @Override
        public final
        int put(Object object)
        {
            MediaSample<ByteBuffer> sample = (MediaSample<ByteBuffer>)object;
            this.produced = true;
            // Reads filtered output at the buffer's position; a negative length leaves the limit
            // untouched and is returned to the consumer as it is.
            final int length = filterGraph.readOutput(this.index, sample.buffer);
            if (length >= 0) {
                ((Buffer) sample.buffer).limit(sample.buffer.position() + length);
            }
            return length;
        }
    }

    @Override
    protected
    void onRun(int arg1)
    {
        // Each round drains all outputs and repeats while any output yielded data; otherwise it
        // feeds more input only if some consumer requested data, not every output is finished,
        // inputs exist and all needed inputs could supply.
        boolean wroteAny = false;
        boolean requestAny = false;

        do {
            wroteAny = false;
            requestAny = false;

            // Every output must have a consumer linked before the node runs.
            for (int i = 0; i < outputs.length; ++i) {
                FilterOutputPort output = outputs[i];
                output.produced = false;

                final int rv = output.consumer.attachSink(output);

                if (output.produced) {
                    requestAny = true;
                }

                // A positive return counts as written data; zero and other negative values are
                // neither written data nor end of stream.
                if (rv > 0) {
                    wroteAny = true;
                } else if (-541478725 == rv) {
                    // end of stream on this output
                    output.flags |= 1;
                    // Passes the finished output's index to the context.
                    context.setThreadPriority(i);

                    // eosFlags is set only when all outputs are finished; e.g. with two outputs,
                    // the first finishing alone changes nothing.
                    boolean all = true;
                    for (FilterOutputPort o : outputs) {
                        if (0 == (o.flags & 1)) {
                            all = false;
                        }
                    }

                    if (all) {
                        eosFlags |= 1;
                    }
                }
            }

            String.format("Node(%d, %s): pull graph output: output=%b request=%b", ((DefaultNodeHolder)context).id, this.context.getTag(), wroteAny, requestAny);

            if (wroteAny) {
                continue;
            }

            // No consumer asked for data, so pulling input now would only buffer it inside the
            // graph.
            if (!requestAny) {
                return;
            }

            if ((eosFlags & 1) > 0) {
                return;
            }

            if (inputs.length <= 0) {
                return;
            }

            final boolean allOk = requestInputs();
            if (!allOk) {
                return;
            }
        } while (true);
    }

    /**
     * For each graph input the graph wants data on, asks the linked producer to deliver a sample;
     * returns false if any such input could not deliver and has not reached end of input, which
     * makes onRun stop and wait.
     */
    private
    boolean requestInputs()
    {
        boolean allOk = true;

        for (int i = 0; i < inputs.length; ++i) {
            FilterInputPort input = inputs[i];

            final int request = filterGraph.getRequestCount(i);
            String.format("Node(%d, %s): sink port %d request count %d", ((DefaultNodeHolder)context).id, this.context.getTag(), i, request);

            if (request > 0) {
                // A non-negative result means a sample was delivered through receive().
                final int attachRv = input.link.attachConsumer(input);
                if (attachRv >= 0) {
                    continue;
                }

                boolean noMoreInput = false;

                if (0 != (input.flags & 1)) {
                    noMoreInput = true;

                    if (0 == (input.flags & 2)) {
                        String.format("Node(%d, %s): sink port %d eos", ((DefaultNodeHolder)context).id, this.context.getTag(), i);
                        filterGraph.sendEndOfStream(i);
                        input.flags |= 2;
                    }
                }

                if (!noMoreInput) {
                    allOk = false;
                    String.format("Node(%d, %s): sink port %d no input: rv=%d", ((DefaultNodeHolder)context).id, this.context.getTag(), i, attachRv);
                }
            }
        }

        return allOk;
    }

    @Override
    public
    final ConsumerPort getInputPort(int docIndex)
    {
        return inputs[docIndex];
    }

    @Override
    public
    final ProducerPort getOutputPort(int docIndex)
    {
        return outputs[docIndex];
    }

    @Override
    protected
    void onCallArg(int arg1)
    {
        // arg1 is the input index; marking it ended before running lets requestInputs send end of
        // stream to the graph.
        inputs[arg1].flags |= 1;
        onRun(arg1);
    }

    @Override
    protected
    void onTick()
    {
        // A tick first pushes pending input, then drains outputs.
        requestInputs();
        this.onRun(0);
    }

    @Override
    protected
    void onStart()
    {
        // Message 8 matches the one output ports post from signal().
        postOnce(8);
    }

    @Override
    protected
    void onStop()
    {
    }

    public
    void createPorts()
    {
        // The graph must be initialized before its input and output counts are read, so this runs
        // after the constructor has set the description.
        filterGraph.initialize();

        {
            final int inputCount = filterGraph.getInputCount();
            inputs = new FilterInputPort[inputCount];
            for (int i = 0; i < inputCount; ++i) {
                inputs[i] = new FilterInputPort(i);
            }
        }

        {
            final int outputCount = filterGraph.getOutputCount();
            outputs = new FilterOutputPort[outputCount];
            for (int i = 0; i < outputCount; ++i) {
                outputs[i] = new FilterOutputPort(i);
            }
        }
    }

    @Override
    public
    void setSinkPortLink(int localIndex, ProducerPort port)
    {
        inputs[localIndex].link = (ObjectProducerPort<MediaSample<ByteBuffer>>)port;
    }

    @Override
    public
    void setSourcePortLink(int localIndex, ConsumerPort port)
    {
        outputs[localIndex].consumer = (ObjectConsumerPort<MediaSample<ByteBuffer>>)port;
    }

    static
    int writeAudio(FilterGraphNode node, int index, MediaSample<ByteBuffer> sample)
    {
        String.format("Node(%d, %s): writeAudio index=%d", ((DefaultNodeHolder)node.context).id, node.context.getTag(), index);
        // The sample's pts is handed to the graph together with its buffer.
        return node.filterGraph.writeInput(sample.pts, index, sample.buffer);
    }
}
