/*
 * An abstract GPU sync point that can be waited on and then closed.
 */
package com.taobao.taopai.opengl;

import java.io.Closeable;

public abstract
class Fence implements Closeable
{
    abstract void await();

    @Override
    public abstract void close();
}
