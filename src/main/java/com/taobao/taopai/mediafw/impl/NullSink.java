/*
 * Frame consumer that holds nothing: hasFrame always answers true, and release and flush do
 * nothing.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.taopai.mediafw.FrameConsumerPort;

final
class NullSink
    implements FrameConsumerPort
{
    @Override
    public
    void release()
    {

    }

    @Override
    public final
    boolean hasFrame()
    {
        return true;
    }

    @Override
    public final
    void flush()
    {

    }
}
