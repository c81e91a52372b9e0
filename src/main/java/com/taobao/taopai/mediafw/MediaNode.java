/*
 * Defines a media processing node with numbered input and output ports, links between ports, start
 * and stop control, command dispatch and per-port buffer setup; the members marked PipelineThread
 * are meant to be called on the pipeline's thread.
 */
package com.taobao.taopai.mediafw;

import java.io.Closeable;
import java.util.concurrent.ExecutionException;

public interface MediaNode extends Closeable {

    int getPortCount();

    @PipelineThread
    ConsumerPort getInputPort(int index);

    @PipelineThread
    ProducerPort getOutputPort(int index);

    @PipelineThread
    void setSourcePortLink(int portIndex, ConsumerPort link);

    @PipelineThread
    void setSinkPortLink(int portIndex, ProducerPort link);

    int start();

    int stop() throws InterruptedException, ExecutionException;

    int dispatchCommand(int command, int arg);

    @PipelineThread
    void setPortBuffers(int portIndex, int bufferCount);

    @PipelineThread
    void clearPort(int portIndex);

    int getNodeId();

    /**
     * Besides the three steady states, the transitional states name each move between LOADED, IDLE
     * and EXECUTING.
     */
    enum State {
        LOADED,
        IDLE,
        EXECUTING,

        LOADED_TO_IDLE,
        IDLE_TO_LOADED,
        IDLE_TO_EXECUTING,
        EXECUTING_TO_IDLE,
    }
}
